package com.ss.arison;

/**
 * Layout resource ids used by the launchers and shared screens (a layout comes with the screen that shows it).
 */
public final class LayoutRes {
    public static final int activity_terminal = R.layout.activity_terminal;
    public static final int menu_share = R.layout.menu_share;
    // widgets, plugins and their windows (wp8)
    public static final int dialog_hide_app = R.layout.dialog_hide_app;
    public static final int dialog_log_in_to_unlock = R.layout.dialog_log_in_to_unlock;
    public static final int dialog_set_default_home_free_unlock = R.layout.dialog_set_default_home_free_unlock;
    public static final int item_dock_result_text = R.layout.item_dock_result_text;
    public static final int item_dock_result_text_6 = R.layout.item_dock_result_text_6;
    public static final int item_folder_pipe = R.layout.item_folder_pipe;
    public static final int item_rolling_code_widget = R.layout.item_rolling_code_widget;
    public static final int layout_item_notification = R.layout.layout_item_notification;
    public static final int layout_termux_widget = R.layout.layout_termux_widget;
    public static final int layout_widget_apps_folder = R.layout.layout_widget_apps_folder;
    public static final int layout_widget_apps_folder_tall = R.layout.layout_widget_apps_folder_tall;
    public static final int layout_widget_camo = R.layout.layout_widget_camo;
    public static final int layout_widget_edex = R.layout.layout_widget_edex;
    public static final int layout_widget_rolling_code = R.layout.layout_widget_rolling_code;
    public static final int layout_widget_spin = R.layout.layout_widget_spin;
    public static final int layout_widget_terminal = R.layout.layout_widget_terminal;
    public static final int layout_widget_terminal_row = R.layout.layout_widget_terminal_row;
    public static final int layout_widget_ww = R.layout.layout_widget_ww;
    public static final int widget_console_batman = R.layout.widget_console_batman;
    public static final int widget_console_batman2 = R.layout.widget_console_batman2;
    public static final int widget_console_display = R.layout.widget_console_display;
    public static final int widget_console_globe = R.layout.widget_console_globe;
    public static final int widget_console_hud = R.layout.widget_console_hud;
    public static final int widget_console_image = R.layout.widget_console_image;
    public static final int widget_console_ironman = R.layout.widget_console_ironman;
    public static final int widget_console_ironman2 = R.layout.widget_console_ironman2;
    public static final int widget_console_matrix = R.layout.widget_console_matrix;
    public static final int widget_console_notification = R.layout.widget_console_notification;
    public static final int widget_hud = R.layout.widget_hud;
    public static final int widget_land_coding = R.layout.widget_land_coding;
    public static final int widget_texts = R.layout.widget_texts;
}
