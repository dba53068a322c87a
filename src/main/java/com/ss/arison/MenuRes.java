/*
 * Holds seven named int constants with consecutive values in declaration order, fixed literals
 * that Java inlines into code using them.
 */
package com.ss.arison;

public final class MenuRes {
    public static final int creative_debugger_displayed_ad_activity_menu = 2131623936;
    public static final int mediation_debugger_activity_menu = 2131623937;
    public static final int menu_app_popup = 2131623938;
    public static final int menu_app_popup2 = 2131623939;
    public static final int menu_dock_item_popup = 2131623940;
    public static final int menu_file = 2131623941;
    public static final int menu_folder_popup = 2131623942;
}
