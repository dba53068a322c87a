/*
 * Holds named int constants, one per field, each set to a fixed literal; no method reads or
 * computes them here. Because each is a static final primitive initialized with a constant, Java
 * inlines the value into any class that uses it, so a changed value only reaches callers after
 * they are recompiled.
 */
package com.ss.arison;

public final class IntegerResources {
    /**
     * Values rise by one per field in declaration order through
     * mtrl_tab_indicator_anim_duration_ms, then jump by five.
     */
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int al_exo_media_button_opacity_percentage_disabled = 2131427330;
    public static final int al_exo_media_button_opacity_percentage_enabled = 2131427331;
    public static final int app_bar_elevation_anim_duration = 2131427332;
    public static final int app_drawer_style = 2131427333;
    public static final int bottom_sheet_slide_duration = 2131427334;
    public static final int cancel_button_image_alpha = 2131427335;
    public static final int config_tooltipAnimTime = 2131427336;
    public static final int design_snackbar_text_max_lines = 2131427337;
    public static final int design_tab_indicator_anim_duration_ms = 2131427338;
    public static final int df_consoleIdeStyle = 2131427339;
    public static final int df_consoleStyle = 2131427340;
    public static final int df_consoleWidgetId = 2131427341;
    public static final int df_icon_set_id = 2131427342;
    public static final int df_input_method = 2131427343;
    public static final int df_result_view = 2131427344;
    public static final int df_top_widgetId = 2131427345;
    public static final int df_widgetId = 2131427346;
    public static final int display_on_empty_input = 2131427347;
    public static final int google_play_services_version = 2131427348;
    public static final int hide_password_duration = 2131427349;
    public static final int mtrl_btn_anim_delay_ms = 2131427350;
    public static final int mtrl_btn_anim_duration_ms = 2131427351;
    public static final int mtrl_chip_anim_duration = 2131427352;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427353;
    /**
     * The sequence resumes here after four skipped values and again runs one apart to the last
     * field.
     */
    public static final int show_password_duration = 2131427358;
    public static final int slot0_default_id = 2131427359;
    public static final int slot1_default_id = 2131427360;
    public static final int slot2_default_id = 2131427361;
    public static final int slot3_default_id = 2131427362;
    public static final int slot4_default_id = 2131427363;
    public static final int status_bar_notification_info_maxnum = 2131427364;
    /**
     * No two fields share a value, so a stored int can be compared against these fields to tell
     * them apart.
     */
    public static final int theme_id = 2131427365;
}
