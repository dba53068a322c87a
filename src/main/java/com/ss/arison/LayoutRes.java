package com.ss.arison;

/**
 * Layout resource ids used by the launchers and shared screens (a layout comes with the screen that shows it).
 */
public final class LayoutRes {
    public static final int activity_terminal = R.layout.activity_terminal;
    public static final int menu_share = R.layout.menu_share;
    // the launcher chain (wp6b)
    public static final int activity_enable_notification_hint = R.layout.activity_enable_notification_hint;
    public static final int activity_set_home_hint = R.layout.activity_set_home_hint;
    public static final int activity_set_home_hint2 = R.layout.activity_set_home_hint2;
    public static final int dialog_free_unlocked = R.layout.dialog_free_unlocked;
    public static final int dialog_hint_pop_up_display = R.layout.dialog_hint_pop_up_display;
    public static final int dialog_set_default_home = R.layout.dialog_set_default_home;
    public static final int drawer_banner_rate_us = R.layout.drawer_banner_rate_us;
    public static final int drawer_banner_set_home = R.layout.drawer_banner_set_home;
    public static final int item_drawer_grid = R.layout.item_drawer_grid;
    public static final int item_drawer_linear = R.layout.item_drawer_linear;
    public static final int item_drawer_small = R.layout.item_drawer_small;
    public static final int item_file_system_file_large = R.layout.item_file_system_file_large;
    public static final int layout_config_preview_overlay = R.layout.layout_config_preview_overlay;
    public static final int layout_display_window = R.layout.layout_display_window;
    public static final int layout_file_folder = R.layout.layout_file_folder;
    public static final int layout_keyboard_locked_overlay = R.layout.layout_keyboard_locked_overlay;
    public static final int layout_new_window = R.layout.layout_new_window;
    public static final int layout_popup_apply_keyboard = R.layout.layout_popup_apply_keyboard;
    public static final int layout_popup_tutorial_in_config = R.layout.layout_popup_tutorial_in_config;
    public static final int layout_theme_preview_overlay = R.layout.layout_theme_preview_overlay;
    public static final int layout_widget_apps_folder = R.layout.layout_widget_apps_folder;
    public static final int layout_widget_apps_folder_tall = R.layout.layout_widget_apps_folder_tall;
    public static final int windwo_image_viewer = R.layout.windwo_image_viewer;
}
