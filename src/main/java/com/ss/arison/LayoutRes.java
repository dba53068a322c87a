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
