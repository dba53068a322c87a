/*
 * Holds named int constants, each a fixed literal inlined into callers at compile time; no two
 * fields share a value.
 */
package com.ss.arison;

public final class ResourceBools {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int always_show_bottom_widget = 2131034115;
    public static final int app_drawer_always_use_icons = 2131034116;
    public static final int app_drawer_enabled = 2131034117;
    /**
     * The value one below this field's is not assigned, so the sequence skips a number here.
     */
    public static final int bottom_widget_disabled = 2131034119;
    public static final int df_apply_icons_color = 2131034120;
    public static final int df_isDockEnabled = 2131034121;
    public static final int df_isSideFolderEnabled = 2131034122;
    public static final int df_showPlugins = 2131034123;
    public static final int disable_display_view = 2131034124;
    public static final int display_view_enabled = 2131034125;
    public static final int enable_system_alarm_service_default = 2131034126;
    public static final int enable_system_foreground_service_default = 2131034127;
    public static final int enable_system_job_service_default = 2131034128;
    public static final int isEarnPointsFragmentReady = 2131034129;
    public static final int isTablet = 2131034130;
    public static final int isTutorialCardReady = 2131034131;
    public static final int isWidgetLocked = 2131034132;
    /**
     * Another single value is skipped before this field.
     */
    public static final int landscape = 2131034134;
    public static final int lock_plugin = 2131034135;
    public static final int mtrl_btn_textappearance_all_caps = 2131034136;
    public static final int popup_window_enabled = 2131034137;
    /**
     * Declaration order and value order part here: this field holds a higher value than the
     * useTheme2 field after it, which is harmless because each field is referenced by name, and
     * neither uses the value between them.
     */
    public static final int use_simple_results = 2131034141;
    public static final int useTheme2 = 2131034139;
    /**
     * This field holds the highest value in the class.
     */
    public static final int workmanager_test_configuration = 2131034142;
}
