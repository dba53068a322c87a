/*
 * Holds a flat table of named int constants and nothing else: no methods, no state that changes,
 * and no other code runs here. Other code reads a value by its field name, and because each field
 * is static, final and set from a literal, Java treats it as a compile-time constant. Compile-time
 * constants can be used as switch case labels, and the compiler copies their values into every
 * class that reads them. The values rise from the top of the list to the bottom, with some numbers
 * skipped, and each name maps to exactly one number.
 */
package com.ss.arison;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so callers never
 * need an instance. With no constructor declared, Java supplies a default public one, but the
 * fields are reached through the class name rather than through an object. Adding a field only
 * adds a name. No lookup table, loop or reflection here walks the fields, so a new constant is
 * visible only to code that names it.
 */
public final class DrawableResources {
    /**
     * Because this initializer is a literal, javac inlines 2131230737 into each class that reads
     * the field, and that class keeps no reference to this one. If this number is edited, classes
     * compiled against the old value keep using 2131230737 until they are recompiled too. Every
     * field below follows the same rule.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230737;

    /**
     * Each value in this listing is larger than the one declared above it, so no two names share a
     * number. Keep it that way. A switch that uses two of these fields as case labels will not
     * compile if they ever hold equal values, and == comparisons between different names would
     * match by mistake.
     */
    public static final int abc_action_bar_item_background_material = 2131230738;

    public static final int abc_btn_borderless_material = 2131230739;

    public static final int abc_btn_check_material = 2131230740;

    public static final int abc_btn_check_material_anim = 2131230741;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230742;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230743;

    public static final int abc_btn_colored_material = 2131230744;

    public static final int abc_btn_default_mtrl_shape = 2131230745;

    public static final int abc_btn_radio_material = 2131230746;

    public static final int abc_btn_radio_material_anim = 2131230747;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230748;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230749;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230750;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230751;

    public static final int abc_cab_background_internal_bg = 2131230752;

    public static final int abc_cab_background_top_material = 2131230753;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230754;

    public static final int abc_control_background_material = 2131230755;

    public static final int abc_dialog_material_background = 2131230756;

    public static final int abc_edit_text_material = 2131230757;

    public static final int abc_ic_ab_back_material = 2131230758;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230759;

    public static final int abc_ic_clear_material = 2131230760;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230761;

    public static final int abc_ic_go_search_api_material = 2131230762;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230763;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230764;

    public static final int abc_ic_menu_overflow_material = 2131230765;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230766;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230767;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230768;

    public static final int abc_ic_search_api_material = 2131230769;

    public static final int abc_ic_star_black_16dp = 2131230770;

    public static final int abc_ic_star_black_36dp = 2131230771;

    public static final int abc_ic_star_black_48dp = 2131230772;

    public static final int abc_ic_star_half_black_16dp = 2131230773;

    public static final int abc_ic_star_half_black_36dp = 2131230774;

    public static final int abc_ic_star_half_black_48dp = 2131230775;

    public static final int abc_ic_voice_search_api_material = 2131230776;

    public static final int abc_item_background_holo_dark = 2131230777;

    public static final int abc_item_background_holo_light = 2131230778;

    public static final int abc_list_divider_material = 2131230779;

    public static final int abc_list_divider_mtrl_alpha = 2131230780;

    public static final int abc_list_focused_holo = 2131230781;

    public static final int abc_list_longpressed_holo = 2131230782;

    public static final int abc_list_pressed_holo_dark = 2131230783;

    public static final int abc_list_pressed_holo_light = 2131230784;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230785;

    public static final int abc_list_selector_background_transition_holo_light = 2131230786;

    public static final int abc_list_selector_disabled_holo_dark = 2131230787;

    public static final int abc_list_selector_disabled_holo_light = 2131230788;

    public static final int abc_list_selector_holo_dark = 2131230789;

    public static final int abc_list_selector_holo_light = 2131230790;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230791;

    public static final int abc_popup_background_mtrl_mult = 2131230792;

    public static final int abc_ratingbar_indicator_material = 2131230793;

    public static final int abc_ratingbar_material = 2131230794;

    public static final int abc_ratingbar_small_material = 2131230795;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230796;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230797;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230798;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230799;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230800;

    public static final int abc_seekbar_thumb_material = 2131230801;

    public static final int abc_seekbar_tick_mark_material = 2131230802;

    public static final int abc_seekbar_track_material = 2131230803;

    public static final int abc_spinner_mtrl_am_alpha = 2131230804;

    public static final int abc_spinner_textfield_background_material = 2131230805;

    public static final int abc_switch_thumb_material = 2131230806;

    public static final int abc_switch_track_mtrl_alpha = 2131230807;

    public static final int abc_tab_indicator_material = 2131230808;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230809;

    public static final int abc_text_cursor_material = 2131230810;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230811;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230812;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230813;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230814;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230815;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230816;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230817;

    public static final int abc_textfield_default_mtrl_alpha = 2131230818;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230819;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230820;

    public static final int abc_textfield_search_material = 2131230821;

    public static final int abc_vector_test = 2131230822;

    public static final int above_shadow = 2131230823;

    public static final int ad_choices = 2131230824;

    public static final int admob_close_button_black_circle_white_cross = 2131230825;

    public static final int admob_close_button_white_circle_black_cross = 2131230826;

    public static final int agent_coulson = 2131230827;

    public static final int agent_map_1 = 2131230828;

    public static final int agent_map_2 = 2131230829;

    public static final int agent_map_3 = 2131230830;

    public static final int al_exo_controls_fastforward = 2131230831;

    public static final int al_exo_controls_fullscreen_enter = 2131230832;

    public static final int al_exo_controls_fullscreen_exit = 2131230833;

    public static final int al_exo_controls_next = 2131230834;

    public static final int al_exo_controls_pause = 2131230835;

    public static final int al_exo_controls_play = 2131230836;

    public static final int al_exo_controls_previous = 2131230837;

    public static final int al_exo_controls_repeat_all = 2131230838;

    public static final int al_exo_controls_repeat_off = 2131230839;

    public static final int al_exo_controls_repeat_one = 2131230840;

    public static final int al_exo_controls_rewind = 2131230841;

    public static final int al_exo_controls_shuffle_off = 2131230842;

    public static final int al_exo_controls_shuffle_on = 2131230843;

    public static final int al_exo_controls_vr = 2131230844;

    public static final int al_exo_notification_fastforward = 2131230845;

    public static final int al_exo_notification_next = 2131230846;

    public static final int al_exo_notification_pause = 2131230847;

    public static final int al_exo_notification_play = 2131230848;

    public static final int al_exo_notification_previous = 2131230849;

    public static final int al_exo_notification_rewind = 2131230850;

    public static final int al_exo_notification_small_icon = 2131230851;

    public static final int al_exo_notification_stop = 2131230852;

    public static final int al_exo_styled_controls_audiotrack = 2131230853;

    public static final int al_exo_styled_controls_check = 2131230854;

    public static final int al_exo_styled_controls_fastforward = 2131230855;

    public static final int al_exo_styled_controls_fullscreen_enter = 2131230856;

    public static final int al_exo_styled_controls_fullscreen_exit = 2131230857;

    public static final int al_exo_styled_controls_next = 2131230858;

    public static final int al_exo_styled_controls_overflow_hide = 2131230859;

    public static final int al_exo_styled_controls_overflow_show = 2131230860;

    public static final int al_exo_styled_controls_pause = 2131230861;

    public static final int al_exo_styled_controls_play = 2131230862;

    public static final int al_exo_styled_controls_previous = 2131230863;

    public static final int al_exo_styled_controls_repeat_all = 2131230864;

    public static final int al_exo_styled_controls_repeat_off = 2131230865;

    public static final int al_exo_styled_controls_repeat_one = 2131230866;

    public static final int al_exo_styled_controls_rewind = 2131230867;

    public static final int al_exo_styled_controls_settings = 2131230868;

    public static final int al_exo_styled_controls_shuffle_off = 2131230869;

    public static final int al_exo_styled_controls_shuffle_on = 2131230870;

    public static final int al_exo_styled_controls_speed = 2131230871;

    public static final int al_exo_styled_controls_subtitle_off = 2131230872;

    public static final int al_exo_styled_controls_subtitle_on = 2131230873;

    public static final int al_exo_styled_controls_vr = 2131230874;

    public static final int alipay = 2131230875;

    public static final int applovin_creative_debugger_report_ad_rounded_button = 2131230876;

    public static final int applovin_exo_edit_mode_logo = 2131230877;

    public static final int applovin_exo_ic_audiotrack = 2131230878;

    public static final int applovin_exo_ic_check = 2131230879;

    public static final int applovin_exo_ic_chevron_left = 2131230880;

    public static final int applovin_exo_ic_chevron_right = 2131230881;

    public static final int applovin_exo_ic_default_album_image = 2131230882;

    public static final int applovin_exo_ic_forward = 2131230883;

    public static final int applovin_exo_ic_fullscreen_enter = 2131230884;

    public static final int applovin_exo_ic_fullscreen_exit = 2131230885;

    public static final int applovin_exo_ic_pause_circle_filled = 2131230886;

    public static final int applovin_exo_ic_play_circle_filled = 2131230887;

    public static final int applovin_exo_ic_rewind = 2131230888;

    public static final int applovin_exo_ic_settings = 2131230889;

    public static final int applovin_exo_ic_skip_next = 2131230890;

    public static final int applovin_exo_ic_skip_previous = 2131230891;

    public static final int applovin_exo_ic_speed = 2131230892;

    public static final int applovin_exo_ic_subtitle_off = 2131230893;

    public static final int applovin_exo_ic_subtitle_on = 2131230894;

    public static final int applovin_exo_icon_circular_play = 2131230895;

    public static final int applovin_exo_icon_fastforward = 2131230896;

    public static final int applovin_exo_icon_fullscreen_enter = 2131230897;

    public static final int applovin_exo_icon_fullscreen_exit = 2131230898;

    public static final int applovin_exo_icon_next = 2131230899;

    public static final int applovin_exo_icon_pause = 2131230900;

    public static final int applovin_exo_icon_play = 2131230901;

    public static final int applovin_exo_icon_previous = 2131230902;

    public static final int applovin_exo_icon_repeat_all = 2131230903;

    public static final int applovin_exo_icon_repeat_off = 2131230904;

    public static final int applovin_exo_icon_repeat_one = 2131230905;

    public static final int applovin_exo_icon_rewind = 2131230906;

    public static final int applovin_exo_icon_shuffle_off = 2131230907;

    public static final int applovin_exo_icon_shuffle_on = 2131230908;

    public static final int applovin_exo_icon_stop = 2131230909;

    public static final int applovin_exo_icon_vr = 2131230910;

    public static final int applovin_exo_rounded_rectangle = 2131230911;

    public static final int applovin_ic_check_mark_bordered = 2131230912;

    public static final int applovin_ic_check_mark_borderless = 2131230913;

    public static final int applovin_ic_disclosure_arrow = 2131230914;

    public static final int applovin_ic_mediation_adcolony = 2131230915;

    public static final int applovin_ic_mediation_admob = 2131230916;

    public static final int applovin_ic_mediation_amazon_marketplace = 2131230917;

    public static final int applovin_ic_mediation_amazon_tam = 2131230918;

    public static final int applovin_ic_mediation_applovin = 2131230919;

    public static final int applovin_ic_mediation_bidmachine = 2131230920;

    public static final int applovin_ic_mediation_chartboost = 2131230921;

    public static final int applovin_ic_mediation_criteo = 2131230922;

    public static final int applovin_ic_mediation_facebook = 2131230923;

    public static final int applovin_ic_mediation_fyber = 2131230924;

    public static final int applovin_ic_mediation_google_ad_manager = 2131230925;

    public static final int applovin_ic_mediation_hyprmx = 2131230926;

    public static final int applovin_ic_mediation_inmobi = 2131230927;

    public static final int applovin_ic_mediation_ironsource = 2131230928;

    public static final int applovin_ic_mediation_line = 2131230929;

    public static final int applovin_ic_mediation_maio = 2131230930;

    public static final int applovin_ic_mediation_mintegral = 2131230931;

    public static final int applovin_ic_mediation_mobilefuse = 2131230932;

    public static final int applovin_ic_mediation_mopub = 2131230933;

    public static final int applovin_ic_mediation_mytarget = 2131230934;

    public static final int applovin_ic_mediation_nend = 2131230935;

    public static final int applovin_ic_mediation_ogury_presage = 2131230936;

    public static final int applovin_ic_mediation_pangle = 2131230937;

    public static final int applovin_ic_mediation_placeholder = 2131230938;

    public static final int applovin_ic_mediation_smaato = 2131230939;

    public static final int applovin_ic_mediation_snap = 2131230940;

    public static final int applovin_ic_mediation_tapjoy = 2131230941;

    public static final int applovin_ic_mediation_tiktok = 2131230942;

    public static final int applovin_ic_mediation_unity = 2131230943;

    public static final int applovin_ic_mediation_verizon = 2131230944;

    public static final int applovin_ic_mediation_verve = 2131230945;

    public static final int applovin_ic_mediation_vungle = 2131230946;

    public static final int applovin_ic_mediation_yandex = 2131230947;

    public static final int applovin_ic_mute_to_unmute = 2131230948;

    public static final int applovin_ic_privacy_icon = 2131230949;

    public static final int applovin_ic_privacy_icon_layered_list = 2131230950;

    public static final int applovin_ic_share = 2131230951;

    public static final int applovin_ic_unmute_to_mute = 2131230952;

    public static final int applovin_ic_warning = 2131230953;

    public static final int applovin_ic_white_small = 2131230954;

    public static final int applovin_ic_x_mark = 2131230955;

    public static final int applovin_rounded_button = 2131230956;

    public static final int applovin_rounded_text_view_border = 2131230957;

    /**
     * The numbers need not be consecutive. This field holds 2131230958 and the next one holds
     * 2131230961, so code must not find a neighbour by adding or subtracting one from a known
     * value.
     */
    public static final int arc_jarvis = 2131230958;

    public static final int avd_hide_password = 2131230961;

    public static final int avd_show_password = 2131230962;

    public static final int b_widget_camo = 2131230963;

    public static final int b_widget_edex = 2131230964;

    public static final int b_widget_folder = 2131230965;

    public static final int b_widget_h2d = 2131230966;

    public static final int b_widget_hud = 2131230967;

    public static final int b_widget_termux = 2131230968;

    public static final int b_widget_text = 2131230969;

    public static final int b_widget_ubuntu = 2131230970;

    public static final int b_widget_w = 2131230971;

    /**
     * Another jump in numbering: 2131230972 here is followed by 2131230974 on the next field. Only
     * the names are meant to be used; the spacing between values carries no meaning that the shown
     * code relies on.
     */
    public static final int backgorund_agent_card2 = 2131230972;

    public static final int background_batman_widget2 = 2131230974;

    public static final int background_beth_progress = 2131230975;

    public static final int background_beth_time = 2131230976;

    public static final int background_black_panther = 2131230977;

    public static final int background_black_panther2 = 2131230978;

    public static final int background_button_blue = 2131230979;

    public static final int background_globe = 2131230981;

    /**
     * The numbers follow the text order of the names, not the numeric suffix. Here
     * background_hud_1 is 2131230982 and background_hud_10 is 2131230983, so adding one to the _1
     * value yields the _10 field, not _3 (2131230984). Any code that builds these values from an
     * index needs an explicit table from index to field.
     */
    public static final int background_hud_1 = 2131230982;

    public static final int background_hud_10 = 2131230983;

    public static final int background_hud_3 = 2131230984;

    public static final int background_hud_4 = 2131230985;

    public static final int background_hud_5 = 2131230986;

    public static final int background_hud_6 = 2131230987;

    public static final int background_hud_7 = 2131230988;

    public static final int background_hud_8 = 2131230989;

    public static final int background_hud_9 = 2131230990;

    public static final int background_hud_globe = 2131230991;

    public static final int background_input_bookmark = 2131230993;

    /**
     * The same text ordering holds here: _1 is 2131230994, then _10 (2131230995) and _11
     * (2131230996), and only then _2 (2131230997). Computing 2131230994 + 1 gives _10, not _2.
     */
    public static final int background_ironman_1 = 2131230994;

    public static final int background_ironman_10 = 2131230995;

    public static final int background_ironman_11 = 2131230996;

    public static final int background_ironman_2 = 2131230997;

    public static final int background_ironman_3 = 2131230998;

    public static final int background_ironman_5 = 2131230999;

    public static final int background_ironman_7 = 2131231000;

    public static final int background_ironman_8 = 2131231001;

    public static final int background_ironman_9 = 2131231002;

    public static final int background_namecard_top_layer = 2131231003;

    public static final int background_plugin_beth = 2131231004;

    public static final int background_plugin_seth = 2131231005;

    public static final int background_popup_dialog = 2131231006;

    public static final int background_popup_dialog_center = 2131231007;

    public static final int background_preview_overlay = 2131231008;

    public static final int background_set_home_dialog = 2131231012;

    public static final int background_seth_detector = 2131231013;

    public static final int background_survey = 2131231014;

    public static final int background_tap_left = 2131231017;

    public static final int background_tap_right = 2131231018;

    public static final int background_web_url = 2131231019;

    public static final int banner_unlock_widget = 2131231026;

    public static final int banner_youtube = 2131231027;

    public static final int bar_background = 2131231028;

    public static final int base_button_background = 2131231029;

    public static final int batman_suit_widget = 2131231030;

    public static final int batman_suite_widget2 = 2131231031;

    public static final int battery_bcg_left = 2131231032;

    public static final int battery_bcg_right = 2131231033;

    public static final int bcg_element = 2131231040;

    public static final int bcg_element_battery_left = 2131231041;

    public static final int bcg_element_battery_right = 2131231042;

    public static final int bcg_element_memory_left = 2131231044;

    public static final int bcg_element_memory_right = 2131231045;

    public static final int bcg_element_storage_left = 2131231046;

    public static final int bcg_element_storage_right = 2131231047;

    public static final int bcg_element_time = 2131231048;

    public static final int bcg_global = 2131231049;

    public static final int bcg_jarvis_assistant = 2131231051;

    public static final int bcg_result_5 = 2131231053;

    public static final int bcg_result_6 = 2131231054;

    public static final int bcg_section_1_2 = 2131231055;

    public static final int bcg_section_1_2_9 = 2131231056;

    public static final int bcg_section_1_2_progress = 2131231057;

    public static final int bcg_section_3_divider = 2131231058;

    public static final int bcg_section_4_line = 2131231059;

    public static final int bcg_storage_left = 2131231065;

    public static final int bcg_storage_right = 2131231066;

    public static final int bcg_top = 2131231068;

    public static final int bcg_world_map = 2131231069;

    public static final int below_shadow = 2131231070;

    public static final int berris_banner_empty = 2131231071;

    public static final int bg_dynamic_click_selector = 2131231073;

    public static final int black_panther2 = 2131231074;

    public static final int blue_bcg_grid = 2131231075;

    public static final int blue_date_arc = 2131231076;

    public static final int blue_date_background = 2131231077;

    public static final int btn_base = 2131231078;

    public static final int btn_blue = 2131231079;

    public static final int btn_blue_solid = 2131231081;

    public static final int btn_checkbox_checked_mtrl = 2131231082;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231083;

    public static final int btn_checkbox_unchecked_mtrl = 2131231084;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231085;

    /**
     * The numbering jumps from 2131231085 on the line above to 2131231096 here. The btn_radio
     * fields that follow are consecutive among themselves (2131231096 to 2131231099), but that
     * holds only within this run.
     */
    public static final int btn_radio_off_mtrl = 2131231096;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231097;

    public static final int btn_radio_on_mtrl = 2131231098;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231099;

    public static final int btn_white_stroke = 2131231100;

    public static final int btn_white_stroke_4dp = 2131231101;

    public static final int c_widget_bat2 = 2131231104;

    public static final int c_widget_batman = 2131231105;

    public static final int c_widget_coding = 2131231106;

    public static final int c_widget_display = 2131231107;

    public static final int c_widget_globe = 2131231108;

    public static final int c_widget_ironman = 2131231109;

    public static final int c_widget_ironman2 = 2131231110;

    public static final int c_widget_map = 2131231111;

    public static final int c_widget_matrix = 2131231112;

    public static final int c_widget_notification = 2131231113;

    public static final int c_widget_panther = 2131231114;

    public static final int c_widget_terminal = 2131231115;

    public static final int camera = 2131231116;

    public static final int camo_gadget_background = 2131231117;

    public static final int camo_gadget_foreground = 2131231118;

    public static final int camo_text = 2131231119;

    public static final int chrome = 2131231121;

    public static final int circle_large_full = 2131231122;

    public static final int common_full_open_on_phone = 2131231127;

    public static final int common_google_signin_btn_icon_dark = 2131231128;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231129;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231130;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231131;

    public static final int common_google_signin_btn_icon_disabled = 2131231132;

    public static final int common_google_signin_btn_icon_light = 2131231133;

    public static final int common_google_signin_btn_icon_light_focused = 2131231134;

    public static final int common_google_signin_btn_icon_light_normal = 2131231135;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131231136;

    public static final int common_google_signin_btn_text_dark = 2131231137;

    public static final int common_google_signin_btn_text_dark_focused = 2131231138;

    public static final int common_google_signin_btn_text_dark_normal = 2131231139;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131231140;

    public static final int common_google_signin_btn_text_disabled = 2131231141;

    public static final int common_google_signin_btn_text_light = 2131231142;

    public static final int common_google_signin_btn_text_light_focused = 2131231143;

    public static final int common_google_signin_btn_text_light_normal = 2131231144;

    public static final int common_google_signin_btn_text_light_normal_background = 2131231145;

    /**
     * console_frame_1 is 2131231151 and console_frame_2 is 2131231152, but
     * console_frame_2_titlebar takes 2131231153. That pushes console_frame_3 to 2131231154, so
     * frame_1 + 2 gives the titlebar field rather than frame_3.
     */
    public static final int console_frame_1 = 2131231151;

    public static final int console_frame_2 = 2131231152;

    public static final int console_frame_2_titlebar = 2131231153;

    public static final int console_frame_3 = 2131231154;

    public static final int cursor = 2131231174;

    public static final int dark_click_selector = 2131231175;

    public static final int decoration_right = 2131231176;

    public static final int demo_config_level_1 = 2131231177;

    public static final int demo_config_level_3 = 2131231179;

    public static final int design_bottom_navigation_item_background = 2131231180;

    public static final int design_fab_background = 2131231181;

    public static final int design_ic_visibility = 2131231182;

    public static final int design_ic_visibility_off = 2131231183;

    public static final int design_password_eye = 2131231184;

    public static final int design_snackbar_background = 2131231185;

    public static final int dialog_enter_to_launch = 2131231186;

    public static final int dot_blue = 2131231187;

    public static final int dot_red = 2131231189;

    public static final int drawer_item_icon_selector = 2131231191;

    public static final int drawer_item_text_selector = 2131231192;

    public static final int facebook = 2131231193;

    public static final int facebook_messenger_2020 = 2131231194;

    public static final int fastscroll_thumb_default = 2131231195;

    public static final int fastscroll_thumb_pressed = 2131231196;

    public static final int font_beb = 2131231197;

    public static final int font_consolas = 2131231198;

    public static final int font_digital = 2131231199;

    public static final int font_expressway = 2131231200;

    public static final int font_future = 2131231201;

    public static final int font_future2 = 2131231202;

    public static final int font_future3 = 2131231203;

    public static final int font_future4 = 2131231204;

    public static final int font_playfair = 2131231205;

    public static final int font_ubuntu = 2131231206;

    public static final int font_word = 2131231207;

    public static final int foreground_map_menu = 2131231208;

    public static final int foreground_map_net = 2131231209;

    public static final int gallery = 2131231218;

    public static final int globe = 2131231219;

    public static final int google_assistant = 2131231220;

    public static final int google_authenticator = 2131231221;

    public static final int google_calendar_2020 = 2131231222;

    public static final int google_camera = 2131231223;

    public static final int google_cardboard = 2131231224;

    public static final int google_chat_12 = 2131231225;

    public static final int google_drive_2020 = 2131231226;

    public static final int google_duo = 2131231227;

    public static final int google_earth = 2131231228;

    public static final int google_files = 2131231229;

    public static final int google_find_device = 2131231230;

    public static final int google_gboard = 2131231231;

    public static final int google_gesture = 2131231232;

    public static final int google_hangouts = 2131231233;

    public static final int google_keep_2020 = 2131231234;

    public static final int google_keyboard = 2131231235;

    public static final int google_mail_2020 = 2131231236;

    public static final int google_maps_2020 = 2131231237;

    public static final int google_meet = 2131231238;

    public static final int google_messenger = 2131231239;

    public static final int google_music = 2131231240;

    public static final int google_news_12 = 2131231241;

    public static final int google_pay_12 = 2131231242;

    public static final int google_pdf = 2131231243;

    public static final int google_photos_2020 = 2131231244;

    public static final int google_play_books = 2131231245;

    public static final int google_play_games_12 = 2131231246;

    public static final int google_play_movies = 2131231247;

    public static final int google_play_music = 2131231248;

    public static final int google_play_newsstand = 2131231249;

    public static final int google_playstore = 2131231250;

    public static final int google_search2 = 2131231251;

    public static final int google_settings = 2131231252;

    public static final int google_settings_12 = 2131231253;

    public static final int google_translate = 2131231254;

    public static final int google_voice = 2131231255;

    public static final int google_voicesearch = 2131231256;

    public static final int google_voicesearchl = 2131231257;

    public static final int google_wallet_22 = 2131231258;

    public static final int google_wallpapers = 2131231259;

    public static final int google_weather = 2131231260;

    public static final int google_wifi = 2131231261;

    public static final int google_youtube_12 = 2131231262;

    public static final int googleg_disabled_color_18 = 2131231263;

    public static final int googleg_standard_color_18 = 2131231264;

    public static final int guide_add_to_folder = 2131231265;

    public static final int h2ck_bcg_status = 2131231266;

    public static final int h2d0_background_round = 2131231267;

    public static final int h2d0_image_section_1_1 = 2131231268;

    public static final int h2d0_image_section_1_1_short = 2131231269;

    public static final int h2d1_soundtrack_foreground = 2131231270;

    public static final int h2d_time_bcg = 2131231271;

    public static final int h2d_time_fgd = 2131231272;

    public static final int h3d_bcg_memory = 2131231273;

    public static final int hud_decoration_right = 2131231274;

    public static final int ic2_facebook = 2131231277;

    public static final int ic2_instagram = 2131231278;

    public static final int ic2_telegram = 2131231279;

    public static final int ic2_twitter = 2131231280;

    public static final int ic2_whatsapp = 2131231282;

    public static final int ic_add = 2131231284;

    public static final int ic_all_apps = 2131231285;

    public static final int ic_app_hide = 2131231288;

    public static final int ic_app_menu_add = 2131231289;

    public static final int ic_app_menu_info = 2131231290;

    public static final int ic_app_menu_uninstall = 2131231291;

    public static final int ic_arrow_backward = 2131231296;

    public static final int ic_arrow_forward = 2131231297;

    public static final int ic_arrow_right = 2131231298;

    public static final int ic_arrow_right_single = 2131231299;

    public static final int ic_back = 2131231300;

    public static final int ic_background = 2131231301;

    public static final int ic_backspace = 2131231302;

    public static final int ic_btn_collapse = 2131231310;

    public static final int ic_btn_expand = 2131231311;

    public static final int ic_car_mode = 2131231312;

    public static final int ic_check_box = 2131231313;

    public static final int ic_close = 2131231314;

    public static final int ic_close_ad = 2131231315;

    public static final int ic_close_large = 2131231316;

    public static final int ic_close_red = 2131231317;

    public static final int ic_color_lens = 2131231318;

    public static final int ic_config = 2131231319;

    public static final int ic_config_theme = 2131231328;

    public static final int ic_connect = 2131231331;

    public static final int ic_contact = 2131231332;

    public static final int ic_coulson = 2131231333;

    public static final int ic_dot_red = 2131231338;

    public static final int ic_down = 2131231339;

    public static final int ic_drawer_app_rate = 2131231340;

    public static final int ic_drawer_buy_ultimate = 2131231341;

    public static final int ic_drawer_insert_color = 2131231342;

    public static final int ic_drawer_read_only = 2131231343;

    public static final int ic_drawer_right = 2131231344;

    public static final int ic_drawer_settings = 2131231345;

    public static final int ic_drawer_syntax_highlight = 2131231346;

    public static final int ic_drawer_templates = 2131231347;

    public static final int ic_drawer_textures = 2131231348;

    public static final int ic_drawer_validator = 2131231349;

    public static final int ic_drop_status_bar = 2131231350;

    public static final int ic_edit_copy = 2131231352;

    public static final int ic_edit_cut = 2131231353;

    public static final int ic_edit_delete_line = 2131231354;

    public static final int ic_edit_duplicate_line = 2131231355;

    public static final int ic_edit_paste = 2131231356;

    public static final int ic_edit_redo = 2131231357;

    public static final int ic_edit_select_all = 2131231358;

    public static final int ic_edit_select_line = 2131231359;

    public static final int ic_edit_selection_line = 2131231360;

    public static final int ic_edit_undo = 2131231361;

    public static final int ic_facebook_full = 2131231362;

    public static final int ic_fexplorer_document = 2131231363;

    public static final int ic_fexplorer_fab_document = 2131231364;

    public static final int ic_fexplorer_fab_folder = 2131231365;

    public static final int ic_fexplorer_folder = 2131231366;

    public static final int ic_file_1 = 2131231367;

    public static final int ic_file_2 = 2131231368;

    public static final int ic_file_3 = 2131231369;

    public static final int ic_file_close = 2131231370;

    public static final int ic_file_new = 2131231371;

    public static final int ic_file_open = 2131231372;

    public static final int ic_file_properties = 2131231373;

    public static final int ic_file_save = 2131231374;

    public static final int ic_file_white = 2131231375;

    public static final int ic_folder_1 = 2131231377;

    public static final int ic_folder_2 = 2131231378;

    public static final int ic_folder_3 = 2131231379;

    public static final int ic_folder_white = 2131231380;

    public static final int ic_host_icon = 2131231384;

    public static final int ic_info_outline = 2131231386;

    public static final int ic_instagram_full = 2131231387;

    public static final int ic_keyboard_tool = 2131231388;

    public static final int ic_launcher = 2131231389;

    public static final int ic_launcher_background = 2131231391;

    public static final int ic_launcher_foreground = 2131231392;

    public static final int ic_logo_jarvis = 2131231396;

    public static final int ic_menu_edit = 2131231397;

    public static final int ic_menu_file = 2131231398;

    public static final int ic_minimal = 2131231399;

    public static final int ic_mtrl_chip_checked_black = 2131231402;

    public static final int ic_mtrl_chip_checked_circle = 2131231403;

    public static final int ic_mtrl_chip_close_circle = 2131231404;

    public static final int ic_my_location = 2131231405;

    public static final int ic_note_delete = 2131231406;

    public static final int ic_note_exit = 2131231407;

    public static final int ic_note_new = 2131231408;

    public static final int ic_note_save = 2131231409;

    public static final int ic_notification_default = 2131231411;

    public static final int ic_notification_small = 2131231412;

    public static final int ic_p_add = 2131231413;

    public static final int ic_p_app_drawer = 2131231414;

    public static final int ic_p_app_drawer2 = 2131231415;

    public static final int ic_p_bluetooth = 2131231416;

    public static final int ic_p_camera = 2131231417;

    public static final int ic_p_clear = 2131231418;

    public static final int ic_p_clipboard = 2131231419;

    public static final int ic_p_code = 2131231420;

    public static final int ic_p_config = 2131231421;

    public static final int ic_p_directory = 2131231422;

    public static final int ic_p_file = 2131231423;

    public static final int ic_p_folder = 2131231424;

    public static final int ic_p_globe = 2131231425;

    public static final int ic_p_home = 2131231426;

    public static final int ic_p_info = 2131231427;

    public static final int ic_p_keyboard = 2131231428;

    public static final int ic_p_location = 2131231429;

    public static final int ic_p_lock = 2131231430;

    public static final int ic_p_memory = 2131231431;

    public static final int ic_p_note = 2131231432;

    public static final int ic_p_phone = 2131231433;

    public static final int ic_p_qr_code = 2131231434;

    public static final int ic_p_rate_us = 2131231435;

    public static final int ic_p_restart = 2131231436;

    public static final int ic_p_snake = 2131231437;

    public static final int ic_p_store = 2131231438;

    public static final int ic_p_theme_wtf = 2131231439;

    public static final int ic_p_torch = 2131231440;

    public static final int ic_p_wallpaper = 2131231441;

    public static final int ic_p_wifi = 2131231442;

    public static final int ic_pipe = 2131231443;

    public static final int ic_play = 2131231445;

    public static final int ic_radio_button_checked = 2131231456;

    public static final int ic_rate_us = 2131231457;

    public static final int ic_recording = 2131231458;

    public static final int ic_search = 2131231463;

    public static final int ic_search_find = 2131231464;

    public static final int ic_search_goto_line = 2131231465;

    public static final int ic_search_replace = 2131231466;

    public static final int ic_settings = 2131231467;

    public static final int ic_share = 2131231469;

    public static final int ic_share_button = 2131231470;

    public static final int ic_share_to = 2131231471;

    public static final int ic_shop = 2131231472;

    public static final int ic_shortcut_file_explorer = 2131231473;

    public static final int ic_shortcut_settings = 2131231474;

    public static final int ic_tab_close = 2131231479;

    public static final int ic_theme_white = 2131231480;

    public static final int ic_tick = 2131231481;

    public static final int ic_tiktok_full = 2131231482;

    public static final int ic_tool = 2131231483;

    public static final int ic_uninstall = 2131231484;

    public static final int ic_up = 2131231486;

    public static final int ic_user = 2131231488;

    public static final int ic_vpn = 2131231489;

    public static final int ic_website_back_white = 2131231490;

    public static final int ic_website_backward = 2131231491;

    public static final int ic_website_forward = 2131231492;

    public static final int ic_website_refresh = 2131231493;

    public static final int ic_website_star = 2131231494;

    public static final int ic_website_star_selected = 2131231495;

    public static final int icon_ads = 2131231498;

    public static final int image_add_to_folder = 2131231501;

    public static final int image_add_to_folder_with_code = 2131231502;

    public static final int image_bat_plane = 2131231503;

    public static final int image_batmobi = 2131231504;

    public static final int image_enable_chat = 2131231505;

    public static final int image_enable_contact = 2131231506;

    public static final int image_enable_notification = 2131231507;

    public static final int image_enable_notification_in_system = 2131231508;

    public static final int image_location_display_with_feed = 2131231509;

    public static final int image_remove_from_folder = 2131231510;

    public static final int image_set_launcher = 2131231511;

    public static final int image_setup_instant_run = 2131231512;

    public static final int img = 2131231513;

    public static final int img_popup_widgets = 2131231514;

    public static final int instagram_2020 = 2131231515;

    public static final int ironman = 2131231516;

    public static final int ironman2_widget_ironman_large = 2131231517;

    public static final int ironman_background = 2131231518;

    public static final int ironman_background_bottom = 2131231519;

    public static final int ironman_background_top = 2131231520;

    public static final int keyboard_blue = 2131231521;

    public static final int map_radar = 2131231525;

    public static final int map_wakanda = 2131231526;

    public static final int message3 = 2131231527;

    public static final int meta_widget_city1 = 2131231528;

    public static final int meta_widget_ironman_1 = 2131231529;

    public static final int meta_widget_ironman_list = 2131231530;

    public static final int meta_widget_ironman_upper_body = 2131231531;

    public static final int mtrl_snackbar_background = 2131231534;

    public static final int mtrl_tabs_default_indicator = 2131231535;

    public static final int name_card_bg_location_bottom = 2131231536;

    public static final int name_card_bg_location_top_left = 2131231537;

    public static final int name_card_bg_location_top_right = 2131231538;

    public static final int name_card_bg_location_top_right_layer = 2131231539;

    public static final int namecard_location = 2131231540;

    public static final int navigation_empty_icon = 2131231541;

    public static final int notification_action_background = 2131231545;

    public static final int notification_bg = 2131231546;

    public static final int notification_bg_low = 2131231547;

    public static final int notification_bg_low_normal = 2131231548;

    public static final int notification_bg_low_pressed = 2131231549;

    public static final int notification_bg_normal = 2131231550;

    public static final int notification_bg_normal_pressed = 2131231551;

    public static final int notification_icon_background = 2131231552;

    public static final int notification_template_icon_bg = 2131231553;

    public static final int notification_template_icon_low_bg = 2131231554;

    public static final int notification_tile_bg = 2131231555;

    public static final int notify_panel_notification_icon_bg = 2131231556;

    public static final int p38_circle_base = 2131231557;

    public static final int p38_circle_f1 = 2131231558;

    public static final int p38_circle_f2 = 2131231559;

    public static final int p38_left = 2131231560;

    public static final int p38_right_bottom = 2131231561;

    public static final int p39_bottom = 2131231562;

    public static final int p39_part1 = 2131231563;

    public static final int p39_square = 2131231564;

    public static final int p39_square_all = 2131231565;

    public static final int p40_line = 2131231566;

    public static final int p40_object1 = 2131231567;

    public static final int p40_object2 = 2131231568;

    public static final int p40_object3 = 2131231569;

    public static final int p40_object4 = 2131231570;

    public static final int p40_track_bcg = 2131231571;

    public static final int p40_track_c1 = 2131231572;

    public static final int p40_track_c2 = 2131231573;

    public static final int p40_track_center = 2131231574;

    public static final int p41_background = 2131231575;

    public static final int p41_c1 = 2131231576;

    public static final int p41_c2 = 2131231577;

    public static final int p41_line = 2131231578;

    public static final int phone = 2131231579;

    public static final int plugin_agent = 2131231583;

    public static final int plugin_bat = 2131231584;

    public static final int plugin_bat_plane = 2131231585;

    public static final int plugin_bat_suit = 2131231586;

    public static final int plugin_beth = 2131231587;

    public static final int plugin_blue = 2131231588;

    public static final int plugin_bp = 2131231589;

    public static final int plugin_camo = 2131231590;

    public static final int plugin_code = 2131231591;

    public static final int plugin_cyber = 2131231592;

    public static final int plugin_edex = 2131231593;

    public static final int plugin_encrypt = 2131231594;

    public static final int plugin_folder = 2131231595;

    public static final int plugin_frame_window = 2131231596;

    public static final int plugin_globe = 2131231597;

    public static final int plugin_h2ck = 2131231598;

    public static final int plugin_h2d = 2131231599;

    public static final int plugin_h2d0 = 2131231600;

    public static final int plugin_h2d1 = 2131231601;

    public static final int plugin_h3d = 2131231602;

    public static final int plugin_hacker = 2131231603;

    public static final int plugin_hud = 2131231604;

    public static final int plugin_irm2 = 2131231605;

    public static final int plugin_ironman = 2131231606;

    public static final int plugin_linear0 = 2131231607;

    public static final int plugin_linear1 = 2131231608;

    public static final int plugin_map = 2131231609;

    public static final int plugin_matrix = 2131231610;

    public static final int plugin_memory = 2131231611;

    public static final int plugin_my_location = 2131231612;

    public static final int plugin_p38 = 2131231613;

    public static final int plugin_p39 = 2131231614;

    public static final int plugin_p40 = 2131231615;

    public static final int plugin_p41 = 2131231616;

    public static final int plugin_radar = 2131231617;

    public static final int plugin_scan_body = 2131231618;

    public static final int plugin_seth = 2131231619;

    public static final int plugin_tech = 2131231620;

    public static final int plugin_terminal = 2131231621;

    public static final int plugin_wakanda = 2131231622;

    public static final int plugin_world_map = 2131231623;

    public static final int premium_all2 = 2131231628;

    public static final int premium_porsche = 2131231629;

    /**
     * In this group the suffix and the number do not follow each other. Style_0 is 2131231630,
     * style_4 is 2131231631, style_5 is 2131231632, style_2 is 2131231633, style_1 is 2131231634
     * and style_3 is 2131231635. A base-plus-index rule would therefore go wrong: 2131231630 + 1
     * gives style_4, not style_1. Pick these values by name, for example through a switch or an
     * array written out in suffix order.
     */
    public static final int preview_console_style_0 = 2131231630;

    public static final int preview_console_style_4 = 2131231631;

    public static final int preview_console_style_5 = 2131231632;

    public static final int preview_console_style_2 = 2131231633;

    public static final int preview_console_style_1 = 2131231634;

    public static final int preview_console_style_3 = 2131231635;

    /**
     * This group is scrambled in a different way from the console group. Style_1 is 2131231641 and
     * style_0 is 2131231644, so neither the suffix nor the console group's order can be used to
     * derive an entry. For example, style_0 + 1 gives 2131231645, which is style_4.
     */
    public static final int preview_keyboard_style_1 = 2131231641;

    public static final int preview_keyboard_style_2 = 2131231642;

    public static final int preview_keyboard_style_5 = 2131231643;

    public static final int preview_keyboard_style_0 = 2131231644;

    public static final int preview_keyboard_style_4 = 2131231645;

    public static final int preview_keyboard_style_3 = 2131231646;

    public static final int profile_bane = 2131231647;

    public static final int profile_dolores = 2131231648;

    public static final int profile_killmonger = 2131231649;

    public static final int red_stroke = 2131231650;

    public static final int screenshot_pwd = 2131231659;

    public static final int screenshot_set_home_app = 2131231660;

    public static final int selector_wifi = 2131231662;

    public static final int share_bg_fb = 2131231663;

    public static final int share_bg_more = 2131231664;

    public static final int share_bg_twitter = 2131231665;

    public static final int share_bg_whatsapp = 2131231666;

    public static final int share_bg_white = 2131231667;

    public static final int share_icon_more = 2131231668;

    public static final int snapchat = 2131231669;

    public static final int suit_batman = 2131231672;

    public static final int telegram = 2131231673;

    public static final int test_image_location = 2131231674;

    public static final int tik__tok_filled = 2131231676;

    public static final int tooltip_frame_dark = 2131231677;

    public static final int tooltip_frame_light = 2131231678;

    public static final int twitter = 2131231679;

    public static final int verification_edit_bg_focus = 2131231680;

    public static final int verification_edit_bg_normal = 2131231681;

    /**
     * These four fields happen to be consecutive and in suffix order: 2131231682 + n gives
     * view_result_style_n for n from 0 to 3. The pattern covers only these four values, so an
     * index outside 0 to 3 lands on an unrelated field or on a number no field holds.
     */
    public static final int view_result_style_0 = 2131231682;

    public static final int view_result_style_1 = 2131231683;

    public static final int view_result_style_2 = 2131231684;

    public static final int view_result_style_3 = 2131231685;

    public static final int wechat = 2131231688;

    public static final int whatsapp = 2131231689;

    /**
     * Text order applies again: window_img_1 is 2131231690, then _10 to _15 take 2131231691 to
     * 2131231696, and window_img_2 is 2131231697. The _1 value plus one is therefore _10. Reaching
     * _2 from _1 takes plus seven, which shows why an index must map to names explicitly.
     */
    public static final int window_img_1 = 2131231690;

    public static final int window_img_10 = 2131231691;

    public static final int window_img_11 = 2131231692;

    public static final int window_img_12 = 2131231693;

    public static final int window_img_13 = 2131231694;

    public static final int window_img_14 = 2131231695;

    public static final int window_img_15 = 2131231696;

    public static final int window_img_2 = 2131231697;

    public static final int window_img_3 = 2131231698;

    public static final int window_img_4 = 2131231699;

    public static final int window_img_5 = 2131231700;

    public static final int window_img_6 = 2131231701;

    public static final int window_img_7 = 2131231702;

    public static final int window_img_8 = 2131231703;

    public static final int window_img_9 = 2131231704;

    /**
     * world_map has no suffix and sits first at 2131231705. It is followed by world_map1
     * (2131231706), world_map10 (2131231707), world_map11 (2131231708) and then world_map2
     * (2131231709). After world_map2 the next field is world_map4 at 2131231710, so even the
     * numbered names skip a suffix while the values stay consecutive.
     */
    public static final int world_map = 2131231705;

    public static final int world_map1 = 2131231706;

    public static final int world_map10 = 2131231707;

    public static final int world_map11 = 2131231708;

    public static final int world_map2 = 2131231709;

    public static final int world_map4 = 2131231710;

    public static final int world_map5 = 2131231711;

    public static final int world_map6 = 2131231712;

    public static final int world_map7 = 2131231713;

    public static final int world_map8 = 2131231714;

    public static final int world_map9 = 2131231715;

    public static final int ww_background_left = 2131231716;

    /**
     * This is the largest value in the table, 2131231717. Like every value here it is positive,
     * and it lies 16,251,930 below Integer.MAX_VALUE (2147483647). Int arithmetic on these
     * constants therefore overflows into negative numbers only when more than about sixteen
     * million is added.
     */
    public static final int ww_background_right = 2131231717;
}
