/*
 * Gives 1379 names to fixed int values that run with no gaps from 2131361792 to 2131363170. Each
 * one is one more than the constant declared before it. Every field is public, static and final,
 * with a literal initializer, so each is a compile-time constant that any class can read by name.
 * Nothing here computes, reads or changes a value; the only rule kept is that the values are all
 * different. A constant's value is 2131361792 plus its zero-based position in the declaration
 * order.
 */
package app.resources;

/**
 * The class has only static fields and no declared constructor, so Java supplies a public
 * no-argument one whose objects carry no state. Being final, it cannot be subclassed. The fields
 * are compile-time constants, so javac copies their literal values into every class that uses
 * them. If a value here changes, classes compiled against the old value keep that old number until
 * they are recompiled too.
 */
public final class ViewIds {

    /**
     * ALT holds the lowest value, 2131361792. Every later constant is this base plus its
     * zero-based position. For example, CIRCLE is fifth, so its value is 2131361792 + 4 =
     * 2131361797.
     */
    public static final int ALT = 2131361792;

    /**
     * The four BaseQuickAdapter_ constants sit next to each other, from 2131361793 to 2131361796,
     * and follow ALT with no gap.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131361793;

    public static final int BaseQuickAdapter_dragging_support = 2131361794;

    public static final int BaseQuickAdapter_swiping_support = 2131361795;

    public static final int BaseQuickAdapter_viewholder_support = 2131361796;

    /**
     * CIRCLE and the lowercase circle further down are separate fields, because Java names are
     * case-sensitive. CIRCLE is 2131361797 and circle is 2131362170, which is 373 apart. Mixing up
     * the two spellings gives a different number and no compile error.
     */
    public static final int CIRCLE = 2131361797;

    public static final int CTRL = 2131361798;

    public static final int FLOWER = 2131361799;

    public static final int FUNCTION = 2131361800;

    public static final int META = 2131361801;

    public static final int SHIFT = 2131361802;

    public static final int SYM = 2131361803;

    /**
     * The twelve names that start with a capital letter all come before this one. This constant is
     * thirteenth, at zero-based position 12, so its value is 2131361792 + 12 = 2131361804, just
     * after SYM at 2131361803.
     */
    public static final int abc_sym_keyboardView = 2131361804;

    public static final int accessibility_action_clickable_span = 2131361805;

    /**
     * The accessibility_custom_action_ names follow text order, not number order. After _1
     * (2131361807) come _10 to _19 (2131361808 to 2131361817), and only then _2 at 2131361818. The
     * number in a name is therefore not the offset from _0: _2 is 12 above _0's 2131361806, and _9
     * is 2131361837, 31 above it.
     */
    public static final int accessibility_custom_action_0 = 2131361806;

    public static final int accessibility_custom_action_1 = 2131361807;

    public static final int accessibility_custom_action_10 = 2131361808;

    public static final int accessibility_custom_action_11 = 2131361809;

    public static final int accessibility_custom_action_12 = 2131361810;

    public static final int accessibility_custom_action_13 = 2131361811;

    public static final int accessibility_custom_action_14 = 2131361812;

    public static final int accessibility_custom_action_15 = 2131361813;

    public static final int accessibility_custom_action_16 = 2131361814;

    public static final int accessibility_custom_action_17 = 2131361815;

    public static final int accessibility_custom_action_18 = 2131361816;

    public static final int accessibility_custom_action_19 = 2131361817;

    /**
     * _2 sorts after _19 because its second character is compared with '1' in "19", and '2' is
     * greater. That is why _2 lands at 2131361818 and not at 2131361808.
     */
    public static final int accessibility_custom_action_2 = 2131361818;

    public static final int accessibility_custom_action_20 = 2131361819;

    public static final int accessibility_custom_action_21 = 2131361820;

    public static final int accessibility_custom_action_22 = 2131361821;

    public static final int accessibility_custom_action_23 = 2131361822;

    public static final int accessibility_custom_action_24 = 2131361823;

    public static final int accessibility_custom_action_25 = 2131361824;

    public static final int accessibility_custom_action_26 = 2131361825;

    public static final int accessibility_custom_action_27 = 2131361826;

    public static final int accessibility_custom_action_28 = 2131361827;

    public static final int accessibility_custom_action_29 = 2131361828;

    public static final int accessibility_custom_action_3 = 2131361829;

    public static final int accessibility_custom_action_30 = 2131361830;

    /**
     * _31 at 2131361831 is the highest-numbered name in this group. The group still ends with _4
     * through _9, at 2131361832 to 2131361837, because single-digit endings sort after two-digit
     * ones that begin with a smaller digit.
     */
    public static final int accessibility_custom_action_31 = 2131361831;

    public static final int accessibility_custom_action_4 = 2131361832;

    public static final int accessibility_custom_action_5 = 2131361833;

    public static final int accessibility_custom_action_6 = 2131361834;

    public static final int accessibility_custom_action_7 = 2131361835;

    public static final int accessibility_custom_action_8 = 2131361836;

    public static final int accessibility_custom_action_9 = 2131361837;

    /**
     * account_input at 2131361838 directly follows accessibility_custom_action_9 at 2131361837, so
     * the numbering keeps rising by one across name groups.
     */
    public static final int account_input = 2131361838;

    public static final int account_pwd = 2131361839;

    /**
     * action0 comes before action_bar because the character '0' has a lower code than '_'. The
     * values follow that order: action0 is 2131361840 and action_bar is 2131361841.
     */
    public static final int action0 = 2131361840;

    public static final int action_bar = 2131361841;

    public static final int action_bar_activity_content = 2131361842;

    public static final int action_bar_container = 2131361843;

    public static final int action_bar_root = 2131361844;

    public static final int action_bar_spinner = 2131361845;

    public static final int action_bar_subtitle = 2131361846;

    public static final int action_bar_title = 2131361847;

    public static final int action_container = 2131361848;

    public static final int action_context_bar = 2131361849;

    public static final int action_divider = 2131361850;

    public static final int action_image = 2131361851;

    public static final int action_menu_divider = 2131361852;

    public static final int action_menu_presenter = 2131361853;

    public static final int action_mode_bar = 2131361854;

    public static final int action_mode_bar_stub = 2131361855;

    public static final int action_mode_close_button = 2131361856;

    public static final int action_share = 2131361857;

    public static final int action_text = 2131361858;

    public static final int actions = 2131361859;

    public static final int activity_chooser_view_content = 2131361860;

    public static final int ad_choice = 2131361861;

    public static final int ad_control_button = 2131361862;

    public static final int ad_controls_view = 2131361863;

    public static final int ad_place_holder = 2131361864;

    public static final int ad_presenter_view = 2131361865;

    public static final int ad_view_container = 2131361866;

    public static final int add = 2131361867;

    public static final int add_intent = 2131361868;

    public static final int add_or_remove = 2131361869;

    public static final int add_website = 2131361870;

    public static final int adjust_height = 2131361871;

    public static final int adjust_width = 2131361872;

    /**
     * The agent_ names take 22 values in a row, from agent_card_background at 2131361873 to
     * agent_profile at 2131361894. For example, agent_card_progress1 and agent_card_progress2 are
     * 2131361878 and 2131361879.
     */
    public static final int agent_card_background = 2131361873;

    public static final int agent_card_bar = 2131361874;

    public static final int agent_card_boundary = 2131361875;

    public static final int agent_card_group = 2131361876;

    public static final int agent_card_name = 2131361877;

    public static final int agent_card_progress1 = 2131361878;

    public static final int agent_card_progress2 = 2131361879;

    public static final int agent_code = 2131361880;

    public static final int agent_collections_progressView = 2131361881;

    public static final int agent_collections_tv = 2131361882;

    public static final int agent_exp_progressView = 2131361883;

    public static final int agent_exp_tv = 2131361884;

    public static final int agent_image_profile = 2131361885;

    public static final int agent_image_qr = 2131361886;

    public static final int agent_info_group = 2131361887;

    public static final int agent_level = 2131361888;

    public static final int agent_located_tv = 2131361889;

    public static final int agent_name = 2131361890;

    public static final int agent_name_tv = 2131361891;

    public static final int agent_points_progressView = 2131361892;

    public static final int agent_points_tv = 2131361893;

    public static final int agent_profile = 2131361894;

    /**
     * The al_exo_ names form one unbroken run of 42 values, 2131361895 through 2131361936. A value
     * v belongs to this run exactly when 2131361895 <= v <= 2131361936; no other constant falls in
     * that interval.
     */
    public static final int al_exo_ad_overlay = 2131361895;

    public static final int al_exo_artwork = 2131361896;

    public static final int al_exo_audio_track = 2131361897;

    public static final int al_exo_basic_controls = 2131361898;

    public static final int al_exo_bottom_bar = 2131361899;

    public static final int al_exo_buffering = 2131361900;

    public static final int al_exo_center_controls = 2131361901;

    public static final int al_exo_content_frame = 2131361902;

    public static final int al_exo_controller = 2131361903;

    public static final int al_exo_controller_placeholder = 2131361904;

    public static final int al_exo_controls_background = 2131361905;

    public static final int al_exo_duration = 2131361906;

    public static final int al_exo_error_message = 2131361907;

    public static final int al_exo_extra_controls = 2131361908;

    public static final int al_exo_extra_controls_scroll_view = 2131361909;

    public static final int al_exo_ffwd = 2131361910;

    public static final int al_exo_ffwd_with_amount = 2131361911;

    public static final int al_exo_fullscreen = 2131361912;

    public static final int al_exo_minimal_controls = 2131361913;

    public static final int al_exo_minimal_fullscreen = 2131361914;

    public static final int al_exo_next = 2131361915;

    public static final int al_exo_overflow_hide = 2131361916;

    public static final int al_exo_overflow_show = 2131361917;

    public static final int al_exo_overlay = 2131361918;

    public static final int al_exo_pause = 2131361919;

    public static final int al_exo_play = 2131361920;

    public static final int al_exo_play_pause = 2131361921;

    public static final int al_exo_playback_speed = 2131361922;

    public static final int al_exo_position = 2131361923;

    public static final int al_exo_prev = 2131361924;

    public static final int al_exo_progress = 2131361925;

    public static final int al_exo_progress_placeholder = 2131361926;

    public static final int al_exo_repeat_toggle = 2131361927;

    public static final int al_exo_rew = 2131361928;

    public static final int al_exo_rew_with_amount = 2131361929;

    public static final int al_exo_settings = 2131361930;

    public static final int al_exo_shuffle = 2131361931;

    public static final int al_exo_shutter = 2131361932;

    public static final int al_exo_subtitle = 2131361933;

    public static final int al_exo_subtitles = 2131361934;

    public static final int al_exo_time = 2131361935;

    public static final int al_exo_vr = 2131361936;

    /**
     * alertTitle comes after the al_exo_ run because '_' (code 95) sorts below 'e' (code 101) at
     * the third character. So alertTitle takes the next value, 2131361937.
     */
    public static final int alertTitle = 2131361937;

    public static final int all = 2131361938;

    public static final int alpha_slider = 2131361939;

    public static final int always = 2131361940;

    public static final int anchor = 2131361941;

    public static final int anchored = 2131361942;

    public static final int androidLbTv = 2131361943;

    public static final int androidValTv = 2131361944;

    /**
     * appBar at 2131361945 comes before app_drawer at 2131361946, because an uppercase 'B' has a
     * lower code than '_'.
     */
    public static final int appBar = 2131361945;

    public static final int app_drawer = 2131361946;

    public static final int app_hide = 2131361947;

    public static final int app_icon = 2131361948;

    public static final int app_info = 2131361949;

    public static final int app_label = 2131361950;

    public static final int app_name = 2131361951;

    public static final int app_open_ad_control_button = 2131361952;

    public static final int app_open_ad_control_view = 2131361953;

    public static final int app_screenshot = 2131361954;

    public static final int app_theme_rv = 2131361955;

    public static final int app_widget_host = 2131361956;

    /**
     * The applovin_native_ names use 16 consecutive values, from 2131361957 to 2131361972. The
     * applovin_native_ad_ names come first because "ad" sorts before "advertiser", "badge" and the
     * rest.
     */
    public static final int applovin_native_ad_content_linear_layout = 2131361957;

    public static final int applovin_native_ad_view_container = 2131361958;

    public static final int applovin_native_advertiser_text_view = 2131361959;

    public static final int applovin_native_badge_text_view = 2131361960;

    public static final int applovin_native_body_text_view = 2131361961;

    public static final int applovin_native_cta_button = 2131361962;

    public static final int applovin_native_guideline = 2131361963;

    public static final int applovin_native_icon_and_text_layout = 2131361964;

    public static final int applovin_native_icon_image_view = 2131361965;

    public static final int applovin_native_icon_view = 2131361966;

    public static final int applovin_native_inner_linear_layout = 2131361967;

    public static final int applovin_native_inner_parent_layout = 2131361968;

    public static final int applovin_native_leader_icon_and_text_layout = 2131361969;

    public static final int applovin_native_media_content_view = 2131361970;

    public static final int applovin_native_options_view = 2131361971;

    public static final int applovin_native_title_text_view = 2131361972;

    public static final int apply_free_message = 2131361973;

    public static final int apply_super_theme_subtitle = 2131361974;

    public static final int applying_theme_ep_group = 2131361975;

    public static final int apps_folder_recyclerView = 2131361976;

    public static final int as_default_cb = 2131361977;

    public static final int async = 2131361978;

    public static final int auto = 2131361979;

    /**
     * background, background1 and background2 are 2131361980, 2131361981 and 2131361982. A name
     * with a digit suffix follows its bare form directly, so the suffix equals the offset from the
     * bare name in this case.
     */
    public static final int background = 2131361980;

    public static final int background1 = 2131361981;

    public static final int background2 = 2131361982;

    public static final int background_clock = 2131361983;

    public static final int background_results_area = 2131361984;

    public static final int bad = 2131361985;

    public static final int badge_button = 2131361986;

    public static final int badge_collector_1 = 2131361987;

    public static final int badge_collector_2 = 2131361988;

    public static final int badge_home = 2131361989;

    public static final int badge_icon = 2131361990;

    public static final int badge_label = 2131361991;

    public static final int badge_premium = 2131361992;

    public static final int badge_share = 2131361993;

    public static final int badge_text = 2131361994;

    public static final int badge_vip = 2131361995;

    public static final int badges_group = 2131361996;

    public static final int banner = 2131361997;

    public static final int banner_ad_view_container = 2131361998;

    public static final int banner_control_button = 2131361999;

    public static final int banner_control_view = 2131362000;

    public static final int banner_label = 2131362001;

    public static final int banner_placeholder = 2131362002;

    /**
     * bar through bar4 hold 2131362003 to 2131362007, so barN = 2131362003 + N for N from 1 to 4.
     * barGroup follows at 2131362008 because digits sort before capital letters.
     */
    public static final int bar = 2131362003;

    public static final int bar1 = 2131362004;

    public static final int bar2 = 2131362005;

    public static final int bar3 = 2131362006;

    public static final int bar4 = 2131362007;

    public static final int barGroup = 2131362008;

    public static final int barrier = 2131362009;

    public static final int base_center = 2131362010;

    /**
     * bat_codingTv and the other bat_ names come before battery at 2131362016, because '_' sorts
     * below 't' at the fourth character.
     */
    public static final int bat_codingTv = 2131362011;

    public static final int bat_date_arc = 2131362012;

    public static final int bat_date_background = 2131362013;

    public static final int bat_date_day = 2131362014;

    public static final int bat_date_month = 2131362015;

    /**
     * battery is 2131362016, and the camel-case battery names that follow, through batteryView at
     * 2131362025, all come before battery_percent_tv at 2131362026. Any uppercase letter sorts
     * below '_'.
     */
    public static final int battery = 2131362016;

    public static final int batteryGroup = 2131362017;

    public static final int batteryLabel = 2131362018;

    public static final int batteryProgress = 2131362019;

    public static final int batteryProgressView = 2131362020;

    public static final int batteryStatusTextTv = 2131362021;

    public static final int batteryStatusTv = 2131362022;

    public static final int batteryTextTv = 2131362023;

    public static final int batteryTv = 2131362024;

    public static final int batteryView = 2131362025;

    public static final int battery_percent_tv = 2131362026;

    /**
     * battery_progressView (2131362027) and battery_progressview (2131362028) differ only in the
     * case of one letter, and they are separate constants with different values. The capital 'V'
     * sorts first.
     */
    public static final int battery_progressView = 2131362027;

    public static final int battery_progressview = 2131362028;

    public static final int battery_title = 2131362029;

    public static final int battery_tv = 2131362030;

    public static final int battery_value = 2131362031;

    public static final int bcg_rewarded_points = 2131362032;

    public static final int bcg_world_map = 2131362033;

    public static final int beginning = 2131362034;

    public static final int bling = 2131362035;

    public static final int blocking = 2131362036;

    public static final int bookmark_name_input = 2131362037;

    public static final int bottom = 2131362038;

    public static final int bottom_left = 2131362039;

    public static final int bottom_right = 2131362040;

    /**
     * bottom_text1 through bottom_text5 are contiguous, 2131362041 to 2131362045, so bottom_textN
     * = 2131362040 + N.
     */
    public static final int bottom_text1 = 2131362041;

    public static final int bottom_text2 = 2131362042;

    public static final int bottom_text3 = 2131362043;

    public static final int bottom_text4 = 2131362044;

    public static final int bottom_text5 = 2131362045;

    public static final int bottom_to_top = 2131362046;

    public static final int bottom_vp = 2131362047;

    /**
     * boundary is the 257th constant, at zero-based position 256, so its value is 2131361792 + 256
     * = 2131362048.
     */
    public static final int boundary = 2131362048;

    public static final int boundaryView = 2131362049;

    public static final int bp_results = 2131362050;

    public static final int browser_actions_header_text = 2131362051;

    public static final int browser_actions_menu_item_icon = 2131362052;

    public static final int browser_actions_menu_item_text = 2131362053;

    public static final int browser_actions_menu_items = 2131362054;

    public static final int browser_actions_menu_view = 2131362055;

    public static final int browser_bar = 2131362056;

    /**
     * The btn_ names cover 79 consecutive values, from btn_add at 2131362057 to btn_yes at
     * 2131362135. Each is distinct, so any set of them can serve as case labels in one switch
     * statement without a duplicate-label error.
     */
    public static final int btn_add = 2131362057;

    public static final int btn_add_bookmark = 2131362058;

    public static final int btn_agree = 2131362059;

    public static final int btn_agreement = 2131362060;

    public static final int btn_another = 2131362061;

    public static final int btn_apply = 2131362062;

    public static final int btn_back = 2131362063;

    public static final int btn_cancel = 2131362064;

    public static final int btn_close = 2131362065;

    public static final int btn_config = 2131362066;

    public static final int btn_config_keyboard = 2131362067;

    public static final int btn_connect = 2131362068;

    public static final int btn_contact_support = 2131362069;

    public static final int btn_continue = 2131362070;

    public static final int btn_delete = 2131362071;

    public static final int btn_disable = 2131362072;

    public static final int btn_disagree = 2131362073;

    public static final int btn_dismiss = 2131362074;

    public static final int btn_done = 2131362075;

    public static final int btn_download = 2131362076;

    public static final int btn_drag = 2131362077;

    public static final int btn_earn_points = 2131362078;

    public static final int btn_forward = 2131362079;

    public static final int btn_free_option = 2131362080;

    public static final int btn_from_file = 2131362081;

    public static final int btn_from_plate = 2131362082;

    public static final int btn_from_plugin = 2131362083;

    public static final int btn_from_system = 2131362084;

    public static final int btn_go = 2131362085;

    public static final int btn_go_apply = 2131362086;

    public static final int btn_go_collect = 2131362087;

    public static final int btn_go_contribute = 2131362088;

    public static final int btn_go_missionn = 2131362089;

    public static final int btn_go_premium = 2131362090;

    public static final int btn_go_premium_pay = 2131362091;

    public static final int btn_go_redeem = 2131362092;

    public static final int btn_go_text = 2131362093;

    public static final int btn_go_vip = 2131362094;

    public static final int btn_join = 2131362095;

    public static final int btn_keep = 2131362096;

    public static final int btn_keyboard = 2131362097;

    public static final int btn_local_file = 2131362098;

    public static final int btn_login = 2131362099;

    public static final int btn_login_with_pwd = 2131362100;

    public static final int btn_minimal = 2131362101;

    public static final int btn_more = 2131362102;

    public static final int btn_more_themes = 2131362103;

    public static final int btn_negative = 2131362104;

    public static final int btn_next = 2131362105;

    public static final int btn_no = 2131362106;

    public static final int btn_ok = 2131362107;

    public static final int btn_play = 2131362108;

    public static final int btn_policy = 2131362109;

    public static final int btn_positive = 2131362110;

    public static final int btn_prev = 2131362111;

    public static final int btn_quit = 2131362112;

    public static final int btn_rate_us = 2131362113;

    public static final int btn_refresh = 2131362114;

    public static final int btn_remind_me = 2131362115;

    public static final int btn_reselect = 2131362116;

    public static final int btn_resume = 2131362117;

    public static final int btn_setting = 2131362118;

    public static final int btn_share = 2131362119;

    public static final int btn_share_facebook = 2131362120;

    public static final int btn_share_instagram = 2131362121;

    public static final int btn_share_more = 2131362122;

    public static final int btn_share_tiktok = 2131362123;

    public static final int btn_sign_out = 2131362124;

    public static final int btn_skip = 2131362125;

    public static final int btn_start = 2131362126;

    /**
     * btn_step0 through btn_step4 are contiguous from 2131362127. A step index n from 0 to 4 maps
     * to 2131362127 + n; for example, btn_step3 is 2131362130.
     */
    public static final int btn_step0 = 2131362127;

    public static final int btn_step1 = 2131362128;

    public static final int btn_step2 = 2131362129;

    public static final int btn_step3 = 2131362130;

    public static final int btn_step4 = 2131362131;

    public static final int btn_themes = 2131362132;

    public static final int btn_update = 2131362133;

    public static final int btn_wallpaper = 2131362134;

    public static final int btn_yes = 2131362135;

    public static final int button = 2131362136;

    public static final int buttonPanel = 2131362137;

    public static final int button_cta = 2131362138;

    public static final int button_ctv = 2131362139;

    public static final int button_insufficient_memory = 2131362140;

    /**
     * Each camo background and foreground pair takes two neighbouring values: camo1 uses
     * 2131362141 and 2131362142, and camo2 uses 2131362143 and 2131362144. In each pair the
     * foreground is the background plus 1.
     */
    public static final int camo1_background = 2131362141;

    public static final int camo1_foreground = 2131362142;

    public static final int camo2_background = 2131362143;

    public static final int camo2_foreground = 2131362144;

    /**
     * The campaign_ names use 11 values in a row, from 2131362145 to 2131362155.
     */
    public static final int campaign_banner = 2131362145;

    public static final int campaign_btn_close = 2131362146;

    public static final int campaign_btn_cta = 2131362147;

    public static final int campaign_cardview = 2131362148;

    public static final int campaign_content = 2131362149;

    public static final int campaign_cta = 2131362150;

    public static final int campaign_group = 2131362151;

    public static final int campaign_icon = 2131362152;

    public static final int campaign_recycler_view = 2131362153;

    public static final int campaign_title = 2131362154;

    public static final int campaign_video = 2131362155;

    public static final int cancel = 2131362156;

    public static final int cancel_action = 2131362157;

    public static final int cb_ues_original_wpp = 2131362158;

    public static final int center = 2131362159;

    public static final int center_horizontal = 2131362160;

    public static final int center_vertical = 2131362161;

    public static final int chains = 2131362162;

    public static final int chat_content = 2131362163;

    public static final int chat_name = 2131362164;

    public static final int chat_time = 2131362165;

    public static final int checkbox = 2131362166;

    public static final int checkbox_text = 2131362167;

    public static final int checked = 2131362168;

    public static final int chronometer = 2131362169;

    public static final int circle = 2131362170;

    public static final int circle_base = 2131362171;

    /**
     * circle_f1 and circle_f2 are 2131362172 and 2131362173. They follow circle at 2131362170 and
     * circle_base at 2131362171.
     */
    public static final int circle_f1 = 2131362172;

    public static final int circle_f2 = 2131362173;

    public static final int clamp = 2131362174;

    public static final int clear = 2131362175;

    public static final int clickable_base = 2131362176;

    public static final int clickable_image = 2131362177;

    public static final int clip_horizontal = 2131362178;

    public static final int clip_vertical = 2131362179;

    public static final int clock_layout = 2131362180;

    public static final int clock_spin = 2131362181;

    public static final int code = 2131362182;

    public static final int codeLbTv = 2131362183;

    public static final int codeLine = 2131362184;

    public static final int codeValTv = 2131362185;

    public static final int codeView = 2131362186;

    public static final int codingTv = 2131362187;

    /**
     * codingView, codingView1 and codingView2 are 2131362188, 2131362189 and 2131362190.
     * coding_recyclerView follows at 2131362191 because '_' sorts above the capital 'V'.
     */
    public static final int codingView = 2131362188;

    public static final int codingView1 = 2131362189;

    public static final int codingView2 = 2131362190;

    public static final int coding_recyclerView = 2131362191;

    public static final int collapseActionView = 2131362192;

    public static final int collapsed = 2131362193;

    public static final int collapsingToolbar = 2131362194;

    public static final int collection_empty_hint = 2131362195;

    public static final int color = 2131362196;

    public static final int colorPicker = 2131362197;

    public static final int colorRecyclerView = 2131362198;

    public static final int color_indicator = 2131362199;

    /**
     * Each columnN group has four names in the same internal order, so matching members of two
     * columns differ by 4 times the difference in N. For example, column1_progress is 2131362203
     * and column3_progress is 2131362203 + 8 = 2131362211.
     */
    public static final int column1 = 2131362200;

    public static final int column1_background = 2131362201;

    public static final int column1_boundary = 2131362202;

    public static final int column1_progress = 2131362203;

    public static final int column2 = 2131362204;

    public static final int column2_background = 2131362205;

    public static final int column2_boundary = 2131362206;

    public static final int column2_progress = 2131362207;

    public static final int column3 = 2131362208;

    public static final int column3_background = 2131362209;

    public static final int column3_boundary = 2131362210;

    public static final int column3_progress = 2131362211;

    public static final int config_btn_done = 2131362212;

    public static final int config_desc = 2131362213;

    public static final int config_file = 2131362214;

    public static final int config_folder = 2131362215;

    public static final int config_group = 2131362216;

    public static final int config_icon = 2131362217;

    public static final int config_input_btn_done = 2131362218;

    public static final int config_input_hints_layout = 2131362219;

    public static final int config_input_input = 2131362220;

    public static final int config_input_title = 2131362221;

    public static final int config_privilege_image = 2131362222;

    public static final int config_privilege_layer = 2131362223;

    public static final int config_privilege_level = 2131362224;

    /**
     * config_privilege_list_1 to config_privilege_list_3 run from 2131362225 to 2131362227, so the
     * list number n gives 2131362224 + n.
     */
    public static final int config_privilege_list_1 = 2131362225;

    public static final int config_privilege_list_2 = 2131362226;

    public static final int config_privilege_list_3 = 2131362227;

    public static final int config_privilege_title = 2131362228;

    public static final int config_recyclerView = 2131362229;

    public static final int config_subtitle = 2131362230;

    public static final int config_themes_group = 2131362231;

    public static final int config_tick = 2131362232;

    public static final int config_title = 2131362233;

    public static final int config_value = 2131362234;

    public static final int config_value_image = 2131362235;

    public static final int console = 2131362236;

    public static final int console_ad_removed_tv = 2131362237;

    public static final int console_container = 2131362238;

    public static final int console_title_tv = 2131362239;

    public static final int container = 2131362240;

    public static final int content = 2131362241;

    public static final int contentLayout = 2131362242;

    public static final int contentPanel = 2131362243;

    public static final int coordinator = 2131362244;

    public static final int core4 = 2131362245;

    public static final int cpu_index_tv = 2131362246;

    public static final int cpu_info_tv = 2131362247;

    public static final int cpu_percent_tv = 2131362248;

    public static final int cpu_progress = 2131362249;

    public static final int cpu_table = 2131362250;

    public static final int cta_progress = 2131362251;

    public static final int current_points_tv = 2131362252;

    public static final int custom = 2131362253;

    public static final int customPanel = 2131362254;

    public static final int dark = 2131362255;

    /**
     * dateDayTv (2131362256) and the other camel-case date names come before date_arc
     * (2131362261), because uppercase letters sort below '_'.
     */
    public static final int dateDayTv = 2131362256;

    public static final int dateGroupView = 2131362257;

    public static final int dateMonthTv = 2131362258;

    public static final int dateProgressView = 2131362259;

    public static final int dateTv = 2131362260;

    public static final int date_arc = 2131362261;

    public static final int date_background = 2131362262;

    public static final int date_day = 2131362263;

    public static final int date_month = 2131362264;

    public static final int date_weekday = 2131362265;

    public static final int dayTv = 2131362266;

    public static final int decor_content_parent = 2131362267;

    public static final int decorator = 2131362268;

    public static final int default_activity_button = 2131362269;

    public static final int desc_3 = 2131362270;

    public static final int description = 2131362271;

    public static final int design_bottom_sheet = 2131362272;

    public static final int design_menu_item_action_area = 2131362273;

    public static final int design_menu_item_action_area_stub = 2131362274;

    public static final int design_menu_item_text = 2131362275;

    public static final int design_navigation_view = 2131362276;

    public static final int detailImageView = 2131362277;

    /**
     * The dialog_ names fill 12 consecutive values, 2131362278 through 2131362289.
     */
    public static final int dialog_bar = 2131362278;

    public static final int dialog_btn = 2131362279;

    public static final int dialog_button = 2131362280;

    public static final int dialog_content = 2131362281;

    public static final int dialog_content_msg = 2131362282;

    public static final int dialog_icon = 2131362283;

    public static final int dialog_image = 2131362284;

    public static final int dialog_image_place_holder = 2131362285;

    public static final int dialog_message = 2131362286;

    public static final int dialog_title = 2131362287;

    public static final int dialog_title_icon = 2131362288;

    public static final int dialog_title_title = 2131362289;

    public static final int dimensions = 2131362290;

    public static final int direct = 2131362291;

    public static final int disableHome = 2131362292;

    public static final int displayArea = 2131362293;

    public static final int displayView = 2131362294;

    public static final int display_headers_layout = 2131362295;

    public static final int display_image = 2131362296;

    public static final int display_video = 2131362297;

    public static final int divider = 2131362298;

    public static final int dockLine = 2131362299;

    public static final int dot = 2131362300;

    public static final int drag_icon = 2131362301;

    public static final int drag_layer = 2131362302;

    public static final int drag_layer_background = 2131362303;

    public static final int drawer = 2131362304;

    public static final int drawer_banner = 2131362305;

    public static final int drawer_icon = 2131362306;

    public static final int drawer_info_layout = 2131362307;

    public static final int drawer_label = 2131362308;

    public static final int drop = 2131362309;

    public static final int drop_here_to_add_view = 2131362310;

    public static final int edit = 2131362311;

    public static final int edit_query = 2131362312;

    public static final int edit_text = 2131362313;

    public static final int editor = 2131362314;

    public static final int elements = 2131362315;

    public static final int email_input = 2131362316;

    public static final int email_report_tv = 2131362317;

    public static final int encouraging_content = 2131362318;

    public static final int encouraging_image = 2131362319;

    public static final int encouraging_title = 2131362320;

    public static final int encrypt_btn = 2131362321;

    public static final int encrypt_input = 2131362322;

    public static final int encryptingTv = 2131362323;

    public static final int end = 2131362324;

    public static final int end_padder = 2131362325;

    public static final int enterAlways = 2131362326;

    public static final int enterAlwaysCollapsed = 2131362327;

    public static final int equalizer = 2131362328;

    public static final int exitUntilCollapsed = 2131362329;

    public static final int exit_subtitle = 2131362330;

    /**
     * The exo_ names form their own run of 7 values, 2131362331 to 2131362337, far from the
     * al_exo_ run. A check for one prefix's range does not match the other.
     */
    public static final int exo_check = 2131362331;

    public static final int exo_icon = 2131362332;

    public static final int exo_main_text = 2131362333;

    public static final int exo_settings_listview = 2131362334;

    public static final int exo_sub_text = 2131362335;

    public static final int exo_text = 2131362336;

    public static final int exo_track_selection_view = 2131362337;

    public static final int expand_activities_button = 2131362338;

    public static final int expanded = 2131362339;

    public static final int expanded_menu = 2131362340;

    public static final int fab = 2131362341;

    public static final int fast_scroller = 2131362342;

    /**
     * The feed_ names take 17 consecutive values, from feed_btn_close at 2131362343 to feed_title
     * at 2131362359.
     */
    public static final int feed_btn_close = 2131362343;

    public static final int feed_content_content = 2131362344;

    public static final int feed_content_lyt = 2131362345;

    public static final int feed_content_title = 2131362346;

    public static final int feed_icon = 2131362347;

    public static final int feed_item_banner = 2131362348;

    public static final int feed_item_cta = 2131362349;

    public static final int feed_item_desc = 2131362350;

    public static final int feed_item_icon = 2131362351;

    public static final int feed_item_name = 2131362352;

    public static final int feed_item_sponsor = 2131362353;

    public static final int feed_item_title = 2131362354;

    public static final int feed_large_image = 2131362355;

    public static final int feed_reply = 2131362356;

    public static final int feed_root = 2131362357;

    public static final int feed_time = 2131362358;

    public static final int feed_title = 2131362359;

    public static final int file_icon = 2131362360;

    public static final int file_label = 2131362361;

    public static final int filesystem_placeholder = 2131362362;

    public static final int filesystem_recyclerView = 2131362363;

    public static final int fill = 2131362364;

    public static final int fill_horizontal = 2131362365;

    public static final int fill_vertical = 2131362366;

    public static final int filled = 2131362367;

    public static final int fit = 2131362368;

    public static final int fixed = 2131362369;

    public static final int fixed_height = 2131362370;

    public static final int fixed_width = 2131362371;

    public static final int folder_icon = 2131362372;

    public static final int folder_label = 2131362373;

    public static final int forever = 2131362374;

    public static final int fragment = 2131362375;

    public static final int fragment_container_view_tag = 2131362376;

    public static final int free_method_content = 2131362377;

    public static final int free_method_title = 2131362378;

    public static final int general_dialog_msg = 2131362379;

    public static final int general_dialog_title = 2131362380;

    public static final int ghost_view = 2131362381;

    public static final int glide_custom_view_target_tag = 2131362382;

    public static final int globeBackground = 2131362383;

    public static final int globeView = 2131362384;

    public static final int globe_background = 2131362385;

    public static final int go_premium_free_msg = 2131362386;

    public static final int go_premium_title = 2131362387;

    public static final int gone = 2131362388;

    public static final int grid = 2131362389;

    public static final int grid_background = 2131362390;

    public static final int grid_line = 2131362391;

    public static final int grid_percent = 2131362392;

    public static final int grid_status = 2131362393;

    /**
     * The group_ names run for 15 values, 2131362394 to 2131362408. groups comes next at
     * 2131362409 because '_' sorts below 's'.
     */
    public static final int group_activity = 2131362394;

    public static final int group_agent = 2131362395;

    public static final int group_battery = 2131362396;

    public static final int group_battery_circle = 2131362397;

    public static final int group_content = 2131362398;

    public static final int group_date = 2131362399;

    public static final int group_divider = 2131362400;

    public static final int group_integrity = 2131362401;

    public static final int group_memory = 2131362402;

    public static final int group_progresses = 2131362403;

    public static final int group_round_progress = 2131362404;

    public static final int group_storage = 2131362405;

    public static final int group_time = 2131362406;

    public static final int group_user = 2131362407;

    public static final int group_vertical_lines = 2131362408;

    public static final int groups = 2131362409;

    public static final int gutter = 2131362410;

    public static final int headTv = 2131362411;

    public static final int header_coin_tv = 2131362412;

    public static final int header_hits_tv = 2131362413;

    public static final int header_launch_tv = 2131362414;

    public static final int header_rank_tv = 2131362415;

    public static final int hidden = 2131362416;

    public static final int hide = 2131362417;

    public static final int hintView = 2131362418;

    public static final int hint_ctv = 2131362419;

    public static final int hint_layout = 2131362420;

    public static final int hint_set_default = 2131362421;

    public static final int hint_tv = 2131362422;

    public static final int home = 2131362423;

    public static final int homeAsUp = 2131362424;

    public static final int home_config_icon = 2131362425;

    public static final int home_config_label = 2131362426;

    public static final int home_config_locked = 2131362427;

    public static final int home_dock = 2131362428;

    public static final int home_folder = 2131362429;

    public static final int home_keyboard = 2131362430;

    public static final int horizontal = 2131362431;

    public static final int hour = 2131362432;

    public static final int hourLabel = 2131362433;

    public static final int hub_detail_view = 2131362434;

    public static final int hub_group_icon = 2131362435;

    public static final int hub_group_label = 2131362436;

    public static final int hub_group_recyclerview = 2131362437;

    public static final int hub_group_view = 2131362438;

    public static final int ic_applied = 2131362439;

    public static final int ic_selected = 2131362440;

    public static final int icon = 2131362441;

    public static final int icon_group = 2131362442;

    public static final int icon_location = 2131362443;

    public static final int icon_locked = 2131362444;

    public static final int icon_only = 2131362445;

    public static final int id_adapter_icon_label_item = 2131362446;

    public static final int idialog_content = 2131362447;

    public static final int idialog_image = 2131362448;

    public static final int idialog_title = 2131362449;

    public static final int ifRoom = 2131362450;

    public static final int image = 2131362451;

    /**
     * Four differently written names stand for four different values: imageView is 2131362452,
     * image_map 2131362453, image_preview 2131362454, image_view 2131362455 and imageview
     * 2131362456. imageView sorts before the underscore names because 'V' is below '_', and
     * imageview sorts after them because 'v' is above '_'.
     */
    public static final int imageView = 2131362452;

    public static final int image_map = 2131362453;

    public static final int image_preview = 2131362454;

    public static final int image_view = 2131362455;

    public static final int imageview = 2131362456;

    public static final int img_close = 2131362457;

    public static final int indicator = 2131362458;

    public static final int info = 2131362459;

    public static final int infoTv = 2131362460;

    public static final int initTextView = 2131362461;

    /**
     * input at 2131362462 is followed by its camel-case forms, inputAnchor through inputView,
     * before input_pwd at 2131362469.
     */
    public static final int input = 2131362462;

    public static final int inputAnchor = 2131362463;

    public static final int inputArea = 2131362464;

    public static final int inputDisplay = 2131362465;

    public static final int inputDisplayArea = 2131362466;

    public static final int inputDisplayHint = 2131362467;

    public static final int inputView = 2131362468;

    /**
     * input_pwd and input_pwd2 are 2131362469 and 2131362470, next to each other.
     */
    public static final int input_pwd = 2131362469;

    public static final int input_pwd2 = 2131362470;

    public static final int input_text_data = 2131362471;

    public static final int input_text_desc = 2131362472;

    public static final int input_text_flag = 2131362473;

    public static final int input_text_name = 2131362474;

    public static final int input_text_package = 2131362475;

    public static final int input_text_url = 2131362476;

    public static final int input_view = 2131362477;

    public static final int input_view_input = 2131362478;

    public static final int input_view_send_btn = 2131362479;

    public static final int installed_themes_group = 2131362480;

    public static final int instant_run_group = 2131362481;

    public static final int interstitial_control_button = 2131362482;

    public static final int interstitial_control_view = 2131362483;

    public static final int invisible = 2131362484;

    public static final int invited_friends_group = 2131362485;

    public static final int ipLbTv = 2131362486;

    public static final int ipValTv = 2131362487;

    public static final int ironman_background = 2131362488;

    public static final int ironman_button1 = 2131362489;

    public static final int ironman_button2 = 2131362490;

    public static final int it_line = 2131362491;

    public static final int it_percent = 2131362492;

    public static final int it_status = 2131362493;

    public static final int italic = 2131362494;

    public static final int item_boundary = 2131362495;

    public static final int item_dock_icon = 2131362496;

    public static final int item_dock_indicator = 2131362497;

    public static final int item_gpt_content = 2131362498;

    public static final int item_gpt_icon = 2131362499;

    public static final int item_gpt_name = 2131362500;

    public static final int item_icon = 2131362501;

    public static final int item_image = 2131362502;

    public static final int item_result_icon = 2131362503;

    public static final int item_result_label = 2131362504;

    public static final int item_tick = 2131362505;

    public static final int item_touch_helper_previous_elevation = 2131362506;

    public static final int iv_arrow = 2131362507;

    public static final int kernel_tv = 2131362508;

    /**
     * The four colour names are not contiguous, because other keyboard_ names fall between them in
     * sort order: keyboard_blue is 2131362509, keyboard_green 2131362511, keyboard_red 2131362513
     * and keyboard_yellow 2131362515.
     */
    public static final int keyboard_blue = 2131362509;

    public static final int keyboard_color_value = 2131362510;

    public static final int keyboard_green = 2131362511;

    public static final int keyboard_preview = 2131362512;

    public static final int keyboard_red = 2131362513;

    public static final int keyboard_view = 2131362514;

    public static final int keyboard_yellow = 2131362515;

    public static final int kk = 2131362516;

    public static final int label = 2131362517;

    public static final int labeled = 2131362518;

    public static final int land_widget_holder = 2131362519;

    public static final int largeLabel = 2131362520;

    public static final int last_minute_counting = 2131362521;

    public static final int layer_locked = 2131362522;

    public static final int layout = 2131362523;

    public static final int layout_aris_input = 2131362524;

    public static final int layout_grant_permission = 2131362525;

    public static final int layout_header = 2131362526;

    public static final int layout_loading = 2131362527;

    public static final int layout_not_finished = 2131362528;

    public static final int layout_plugins = 2131362529;

    public static final int layout_progress = 2131362530;

    public static final int layout_rewarded_points = 2131362531;

    public static final int left = 2131362532;

    public static final int left_to_right = 2131362533;

    public static final int light = 2131362534;

    public static final int lightness_slider = 2131362535;

    public static final int line = 2131362536;

    /**
     * line1 and line2 each take three values, the bare name then _title then _value. So line2
     * (2131362540) is line1 (2131362537) plus 3. line3 has only a bare name, at 2131362543.
     */
    public static final int line1 = 2131362537;

    public static final int line1_title = 2131362538;

    public static final int line1_value = 2131362539;

    public static final int line2 = 2131362540;

    public static final int line2_title = 2131362541;

    public static final int line2_value = 2131362542;

    public static final int line3 = 2131362543;

    public static final int lineChartView = 2131362544;

    public static final int lineCountTv = 2131362545;

    public static final int lineGroupView = 2131362546;

    public static final int line_activity = 2131362547;

    public static final int line_count = 2131362548;

    public static final int line_date = 2131362549;

    public static final int line_memory = 2131362550;

    public static final int line_time = 2131362551;

    public static final int linear = 2131362552;

    public static final int listMode = 2131362553;

    public static final int listView = 2131362554;

    public static final int list_item = 2131362555;

    public static final int load_more_load_end_view = 2131362556;

    public static final int load_more_load_fail_view = 2131362557;

    public static final int load_more_loading_view = 2131362558;

    public static final int loadingTv = 2131362559;

    public static final int loading_progress = 2131362560;

    public static final int loading_text = 2131362561;

    public static final int loading_view = 2131362562;

    public static final int loading_wallpaper_view = 2131362563;

    public static final int location_send = 2131362564;

    public static final int location_send_line = 2131362565;

    public static final int location_send_tv = 2131362566;

    public static final int location_view = 2131362567;

    public static final int lock_body = 2131362568;

    public static final int lock_chain = 2131362569;

    public static final int lock_message_tv = 2131362570;

    public static final int lock_terminal_console = 2131362571;

    public static final int lock_view = 2131362572;

    public static final int locked_cover = 2131362573;

    public static final int locked_icon = 2131362574;

    public static final int locked_view = 2131362575;

    public static final int login_subtitle_tv = 2131362576;

    public static final int login_succeed_content = 2131362577;

    public static final int login_succeed_more = 2131362578;

    public static final int login_succeed_title = 2131362579;

    public static final int login_title_tv = 2131362580;

    public static final int luckyWheel = 2131362581;

    public static final int map = 2131362582;

    public static final int map_overlay = 2131362583;

    public static final int masked = 2131362584;

    public static final int matrix = 2131362585;

    public static final int media_actions = 2131362586;

    public static final int memoryLabel = 2131362587;

    public static final int memoryProgress = 2131362588;

    public static final int memoryProgressRoundView = 2131362589;

    public static final int memoryProgressView = 2131362590;

    public static final int memoryTextTv = 2131362591;

    public static final int memoryTv = 2131362592;

    public static final int memoryView = 2131362593;

    public static final int memory_line = 2131362594;

    public static final int memory_percent_tv = 2131362595;

    public static final int memory_progressview = 2131362596;

    public static final int memory_title = 2131362597;

    public static final int memory_tv = 2131362598;

    public static final int memory_value = 2131362599;

    public static final int menu_add = 2131362600;

    public static final int menu_app_group = 2131362601;

    public static final int menu_app_icon = 2131362602;

    public static final int menu_app_name = 2131362603;

    public static final int menu_icon = 2131362604;

    public static final int menu_label = 2131362605;

    public static final int message = 2131362606;

    public static final int message1 = 2131362607;

    public static final int message2 = 2131362608;

    public static final int middle = 2131362609;

    public static final int minLabel = 2131362610;

    public static final int mini = 2131362611;

    public static final int minute = 2131362612;

    public static final int mirror = 2131362613;

    public static final int missions_group = 2131362614;

    public static final int mrec_ad_view_container = 2131362615;

    public static final int mrec_control_button = 2131362616;

    public static final int mrec_control_view = 2131362617;

    public static final int msgSentTv = 2131362618;

    public static final int mtrl_child_content_container = 2131362619;

    public static final int mtrl_internal_children_alpha_tag = 2131362620;

    public static final int multiply = 2131362621;

    public static final int my_collections_group = 2131362622;

    public static final int my_collections_rv = 2131362623;

    public static final int name = 2131362624;

    public static final int name_card_bottom = 2131362625;

    public static final int native_ad_view_container = 2131362626;

    public static final int native_advertiser = 2131362627;

    public static final int native_control_button = 2131362628;

    public static final int native_control_view = 2131362629;

    public static final int native_cta = 2131362630;

    public static final int native_icon_image = 2131362631;

    public static final int native_main_image = 2131362632;

    public static final int native_media = 2131362633;

    public static final int native_media_group = 2131362634;

    public static final int native_option_viewgroup = 2131362635;

    public static final int native_outer_view = 2131362636;

    public static final int native_privacy_information_icon_image = 2131362637;

    public static final int native_sponsored_text_view = 2131362638;

    public static final int native_text = 2131362639;

    public static final int native_title = 2131362640;

    public static final int navigation_header_container = 2131362641;

    public static final int networkLbTv = 2131362642;

    public static final int networkValTv = 2131362643;

    public static final int never = 2131362644;

    public static final int new_theme_tag = 2131362645;

    public static final int new_window_place_holder = 2131362646;

    public static final int news_item = 2131362647;

    /**
     * The nnf_ names occupy 11 consecutive values, 2131362648 to 2131362658.
     */
    public static final int nnf_action_createdir = 2131362648;

    public static final int nnf_button_cancel = 2131362649;

    public static final int nnf_button_container = 2131362650;

    public static final int nnf_button_ok = 2131362651;

    public static final int nnf_button_ok_newfile = 2131362652;

    public static final int nnf_buttons_container = 2131362653;

    public static final int nnf_current_dir = 2131362654;

    public static final int nnf_item_container = 2131362655;

    public static final int nnf_newfile_button_container = 2131362656;

    public static final int nnf_picker_toolbar = 2131362657;

    public static final int nnf_text_filename = 2131362658;

    public static final int none = 2131362659;

    public static final int normal = 2131362660;

    /**
     * The notification_ names, together with the bare notification, take 10 consecutive values,
     * 2131362661 to 2131362670.
     */
    public static final int notification = 2131362661;

    public static final int notification_background = 2131362662;

    public static final int notification_content = 2131362663;

    public static final int notification_item = 2131362664;

    public static final int notification_item_cb = 2131362665;

    public static final int notification_item_icon = 2131362666;

    public static final int notification_item_label = 2131362667;

    public static final int notification_main_column = 2131362668;

    public static final int notification_main_column_container = 2131362669;

    public static final int notification_title = 2131362670;

    public static final int number_animation_background = 2131362671;

    public static final int number_animation_group = 2131362672;

    public static final int number_animation_tv = 2131362673;

    public static final int number_animation_tv_group = 2131362674;

    public static final int number_hint_tv = 2131362675;

    public static final int off = 2131362676;

    public static final int offer_time = 2131362677;

    public static final int on = 2131362678;

    public static final int one = 2131362679;

    public static final int open_new_window = 2131362680;

    public static final int order_id_input = 2131362681;

    public static final int outline = 2131362682;

    /**
     * p40_ takes 6 values, 2131362683 to 2131362688, and p41_ continues right after with 9 values,
     * 2131362689 to 2131362697.
     */
    public static final int p40_line = 2131362683;

    public static final int p40_object1 = 2131362684;

    public static final int p40_track_bcg = 2131362685;

    public static final int p40_track_c1 = 2131362686;

    public static final int p40_track_center = 2131362687;

    public static final int p40_tracking_view = 2131362688;

    public static final int p41_background = 2131362689;

    public static final int p41_c1 = 2131362690;

    public static final int p41_c2 = 2131362691;

    public static final int p41_coding1 = 2131362692;

    public static final int p41_coding2 = 2131362693;

    public static final int p41_coding3 = 2131362694;

    public static final int p41_line1 = 2131362695;

    public static final int p41_line2 = 2131362696;

    public static final int p41_line3 = 2131362697;

    public static final int packed = 2131362698;

    public static final int painting_battery_bottom = 2131362699;

    public static final int painting_battery_left = 2131362700;

    public static final int painting_battery_right = 2131362701;

    public static final int painting_storage_left = 2131362702;

    public static final int painting_storage_right = 2131362703;

    public static final int parallax = 2131362704;

    public static final int parent = 2131362705;

    public static final int parentPanel = 2131362706;

    public static final int parent_matrix = 2131362707;

    public static final int part_keyboard = 2131362708;

    public static final int part_result = 2131362709;

    public static final int part_text = 2131362710;

    public static final int part_theme = 2131362711;

    public static final int percent = 2131362712;

    public static final int percentTv = 2131362713;

    public static final int perfect = 2131362714;

    public static final int phone = 2131362715;

    public static final int pin = 2131362716;

    public static final int pingLbTv = 2131362717;

    public static final int pingValTv = 2131362718;

    /**
     * plugin1 and plugin2 are 2131362719 and 2131362720. plugin_container follows at 2131362721
     * because digits sort below '_'.
     */
    public static final int plugin1 = 2131362719;

    public static final int plugin2 = 2131362720;

    public static final int plugin_container = 2131362721;

    public static final int plugins = 2131362722;

    public static final int plugins_recyclerView = 2131362723;

    public static final int points_group = 2131362724;

    public static final int points_tv = 2131362725;

    public static final int power = 2131362726;

    public static final int powerLbTv = 2131362727;

    public static final int powerValTv = 2131362728;

    /**
     * The premium_ names fill 13 consecutive values, 2131362729 to 2131362741.
     */
    public static final int premium_banner = 2131362729;

    public static final int premium_dialog_subtitle_tv = 2131362730;

    public static final int premium_dialog_title_tv = 2131362731;

    public static final int premium_dialog_vip_desc_tv = 2131362732;

    public static final int premium_dialog_watched_count_tv = 2131362733;

    public static final int premium_root = 2131362734;

    public static final int premium_selection_multiple = 2131362735;

    public static final int premium_selection_single = 2131362736;

    public static final int premium_single_desc = 2131362737;

    public static final int premium_vip_countdown = 2131362738;

    public static final int premium_vip_desc = 2131362739;

    public static final int premium_vip_original = 2131362740;

    public static final int premium_vip_price = 2131362741;

    public static final int preview = 2131362742;

    public static final int previewSubtitle = 2131362743;

    public static final int previewTitle = 2131362744;

    public static final int preview_background = 2131362745;

    public static final int preview_button_apply = 2131362746;

    public static final int preview_button_layout = 2131362747;

    public static final int preview_image = 2131362748;

    /**
     * preview_place_holder (2131362749) and preview_placeholder (2131362750) are different fields
     * with different values. Using one where the other was meant compiles and yields a number one
     * apart.
     */
    public static final int preview_place_holder = 2131362749;

    public static final int preview_placeholder = 2131362750;

    /**
     * privilege_1 through privilege_5 run from 2131362751 to 2131362755, so privilege_n =
     * 2131362750 + n.
     */
    public static final int privilege_1 = 2131362751;

    public static final int privilege_2 = 2131362752;

    public static final int privilege_3 = 2131362753;

    public static final int privilege_4 = 2131362754;

    public static final int privilege_5 = 2131362755;

    public static final int privilege_free_premium = 2131362756;

    public static final int privilege_free_premium_text = 2131362757;

    public static final int privilege_group = 2131362758;

    public static final int profile = 2131362759;

    public static final int profile_image = 2131362760;

    /**
     * progress1 through progress4 are 2131362761 to 2131362764. progressBar comes next at
     * 2131362765, because digits sort below uppercase letters.
     */
    public static final int progress1 = 2131362761;

    public static final int progress2 = 2131362762;

    public static final int progress3 = 2131362763;

    public static final int progress4 = 2131362764;

    public static final int progressBar = 2131362765;

    /**
     * progressLineView through progressLineView3 run from 2131362766 to 2131362769, so the
     * numbered forms are the bare value plus their digit.
     */
    public static final int progressLineView = 2131362766;

    public static final int progressLineView1 = 2131362767;

    public static final int progressLineView2 = 2131362768;

    public static final int progressLineView3 = 2131362769;

    public static final int progressTv = 2131362770;

    public static final int progressView = 2131362771;

    public static final int progress_battery = 2131362772;

    public static final int progress_battery_percent = 2131362773;

    public static final int progress_circular = 2131362774;

    public static final int progress_content = 2131362775;

    public static final int progress_earn_point = 2131362776;

    public static final int progress_group = 2131362777;

    public static final int progress_horizontal = 2131362778;

    public static final int progress_loading = 2131362779;

    public static final int progress_memory = 2131362780;

    public static final int progress_ram_percent = 2131362781;

    public static final int progress_storage = 2131362782;

    public static final int progress_storage_percent = 2131362783;

    public static final int progress_title = 2131362784;

    public static final int progress_tv = 2131362785;

    public static final int progress_view = 2131362786;

    public static final int promotion_banner = 2131362787;

    public static final int promotion_content = 2131362788;

    public static final int promotion_cta = 2131362789;

    public static final int promotion_title = 2131362790;

    public static final int purchase_desc = 2131362791;

    public static final int purchase_msg_promotion = 2131362792;

    public static final int purchase_price = 2131362793;

    public static final int purchase_price_original = 2131362794;

    public static final int purchase_price_promotion = 2131362795;

    public static final int purchase_title = 2131362796;

    public static final int purchase_title_promotion = 2131362797;

    public static final int qrcode = 2131362798;

    public static final int quickSideBarTipsView = 2131362799;

    public static final int quickSideBarView = 2131362800;

    public static final int radarView = 2131362801;

    public static final int radial = 2131362802;

    public static final int radio = 2131362803;

    public static final int ratingBar = 2131362804;

    public static final int recording_video_view = 2131362805;

    public static final int rect_memory = 2131362806;

    public static final int recyclerView = 2131362807;

    public static final int redeem_code_input = 2131362808;

    public static final int redeem_subtitle = 2131362809;

    public static final int redeem_title = 2131362810;

    public static final int remove = 2131362811;

    public static final int repeat = 2131362812;

    public static final int report_ad_button = 2131362813;

    public static final int resolve_info_iconn = 2131362814;

    public static final int resolve_info_label = 2131362815;

    public static final int restart = 2131362816;

    public static final int resultTv = 2131362817;

    public static final int result_color_value = 2131362818;

    public static final int result_div_lv = 2131362819;

    public static final int result_div_tv1 = 2131362820;

    public static final int result_div_tv2 = 2131362821;

    public static final int result_divider = 2131362822;

    public static final int results = 2131362823;

    public static final int reverse = 2131362824;

    public static final int rewarded_control_button = 2131362825;

    public static final int rewarded_control_view = 2131362826;

    public static final int rewarded_interstitial_control_button = 2131362827;

    public static final int rewarded_interstitial_control_view = 2131362828;

    public static final int rewarded_points_number = 2131362829;

    public static final int rewarded_points_text = 2131362830;

    public static final int right = 2131362831;

    public static final int right_bottom = 2131362832;

    public static final int right_icon = 2131362833;

    public static final int right_side = 2131362834;

    public static final int right_to_left = 2131362835;

    /**
     * ring1 to ring3 are 2131362836 to 2131362838. ringGroup follows at 2131362839 and
     * ring_view_group at 2131362840, in the order digit, then uppercase, then '_'.
     */
    public static final int ring1 = 2131362836;

    public static final int ring2 = 2131362837;

    public static final int ring3 = 2131362838;

    public static final int ringGroup = 2131362839;

    public static final int ring_view_group = 2131362840;

    public static final int ripple = 2131362841;

    public static final int ripple_1 = 2131362842;

    public static final int root = 2131362843;

    public static final int rootView = 2131362844;

    public static final int save_image_matrix = 2131362845;

    public static final int save_non_transition_alpha = 2131362846;

    public static final int save_scale_type = 2131362847;

    public static final int scale = 2131362848;

    public static final int scale_down = 2131362849;

    public static final int screen = 2131362850;

    public static final int screenshot = 2131362851;

    public static final int screenshot_group = 2131362852;

    public static final int scroll = 2131362853;

    public static final int scrollIndicatorDown = 2131362854;

    public static final int scrollIndicatorUp = 2131362855;

    public static final int scrollView = 2131362856;

    public static final int scrollable = 2131362857;

    /**
     * The search_ names use 10 consecutive values, 2131362858 to 2131362867.
     */
    public static final int search_badge = 2131362858;

    public static final int search_bar = 2131362859;

    public static final int search_button = 2131362860;

    public static final int search_close_btn = 2131362861;

    public static final int search_edit_frame = 2131362862;

    public static final int search_go_btn = 2131362863;

    public static final int search_mag_icon = 2131362864;

    public static final int search_plate = 2131362865;

    public static final int search_src_text = 2131362866;

    public static final int search_voice_btn = 2131362867;

    public static final int secLabel = 2131362868;

    public static final int second = 2131362869;

    public static final int secondTv = 2131362870;

    public static final int section_1_1 = 2131362871;

    public static final int select_dialog_listview = 2131362872;

    public static final int select_plugins_rv = 2131362873;

    public static final int select_plugins_title = 2131362874;

    public static final int select_popup_window_rv = 2131362875;

    public static final int selected = 2131362876;

    public static final int selections = 2131362877;

    public static final int set_profile_message = 2131362878;

    public static final int shake = 2131362879;

    public static final int share_group = 2131362880;

    public static final int share_image = 2131362881;

    public static final int share_text = 2131362882;

    public static final int shortcut = 2131362883;

    public static final int shortcut_icon = 2131362884;

    public static final int shortcut_label = 2131362885;

    public static final int showCustom = 2131362886;

    public static final int showHome = 2131362887;

    public static final int showTitle = 2131362888;

    public static final int show_mrec_button = 2131362889;

    public static final int show_native_button = 2131362890;

    public static final int slide = 2131362891;

    public static final int slidingUpPanel = 2131362892;

    public static final int smallLabel = 2131362893;

    public static final int snackbar_action = 2131362894;

    public static final int snackbar_text = 2131362895;

    public static final int snap = 2131362896;

    public static final int snapMargins = 2131362897;

    public static final int solid_activity = 2131362898;

    public static final int spacer = 2131362899;

    public static final int special_effects_controller_view_tag = 2131362900;

    public static final int spherical_gl_surface_view = 2131362901;

    public static final int spin_base_layer = 2131362902;

    public static final int spin_name_tv = 2131362903;

    public static final int spin_top_layer = 2131362904;

    public static final int split_action_bar = 2131362905;

    public static final int spread = 2131362906;

    public static final int spread_inside = 2131362907;

    public static final int square = 2131362908;

    public static final int src_atop = 2131362909;

    public static final int src_in = 2131362910;

    public static final int src_over = 2131362911;

    public static final int standard = 2131362912;

    public static final int start = 2131362913;

    public static final int state = 2131362914;

    public static final int stateLbTv = 2131362915;

    public static final int stateValTv = 2131362916;

    public static final int status_bar_latest_event_content = 2131362917;

    public static final int status_layout = 2131362918;

    public static final int status_line = 2131362919;

    public static final int status_textview = 2131362920;

    public static final int storage = 2131362921;

    public static final int storageGroupView = 2131362922;

    public static final int storageLbTv = 2131362923;

    public static final int storageProgress = 2131362924;

    public static final int storageProgressView = 2131362925;

    public static final int storageTextTv = 2131362926;

    public static final int storageTv = 2131362927;

    public static final int storageValTv = 2131362928;

    public static final int storageView = 2131362929;

    public static final int storage_side_view = 2131362930;

    public static final int storage_title = 2131362931;

    public static final int storage_value = 2131362932;

    public static final int stretch = 2131362933;

    public static final int stroke = 2131362934;

    public static final int sub = 2131362935;

    public static final int sub_selection_monthly = 2131362936;

    public static final int sub_selection_yearly = 2131362937;

    public static final int submenuarrow = 2131362938;

    public static final int submit_area = 2131362939;

    public static final int subtext_activity = 2131362940;

    public static final int subtext_date = 2131362941;

    public static final int subtext_memory = 2131362942;

    public static final int subtext_time = 2131362943;

    public static final int subtext_weekday = 2131362944;

    public static final int subtitle = 2131362945;

    public static final int suggestion_title = 2131362946;

    public static final int surface_view = 2131362947;

    public static final int swap = 2131362948;

    public static final int swipeRefreshLayout = 2131362949;

    public static final int switchButton = 2131362950;

    public static final int switch_lock = 2131362951;

    public static final int sysLbTv = 2131362952;

    public static final int sysValTv = 2131362953;

    /**
     * system_message1 through system_message5 hold 2131362954 to 2131362958, so system_messageN =
     * 2131362953 + N.
     */
    public static final int system_message1 = 2131362954;

    public static final int system_message2 = 2131362955;

    public static final int system_message3 = 2131362956;

    public static final int system_message4 = 2131362957;

    public static final int system_message5 = 2131362958;

    public static final int tabMode = 2131362959;

    public static final int tabTitleContainer = 2131362960;

    /**
     * The tag_ names take 13 consecutive values, 2131362961 to 2131362973.
     */
    public static final int tag_accessibility_actions = 2131362961;

    public static final int tag_accessibility_clickable_spans = 2131362962;

    public static final int tag_accessibility_heading = 2131362963;

    public static final int tag_accessibility_pane_title = 2131362964;

    public static final int tag_on_apply_window_listener = 2131362965;

    public static final int tag_on_receive_content_listener = 2131362966;

    public static final int tag_on_receive_content_mime_types = 2131362967;

    public static final int tag_screen_reader_focusable = 2131362968;

    public static final int tag_state_description = 2131362969;

    public static final int tag_transition_group = 2131362970;

    public static final int tag_unhandled_key_event_manager = 2131362971;

    public static final int tag_unhandled_key_listeners = 2131362972;

    public static final int tag_window_insets_animation_callback = 2131362973;

    public static final int tap_4_permission = 2131362974;

    public static final int tap_for_permission = 2131362975;

    public static final int tap_for_permission_tv = 2131362976;

    public static final int template = 2131362977;

    public static final int terminalConsoleView = 2131362978;

    public static final int terminal_console = 2131362979;

    public static final int terminal_new_window = 2131362980;

    public static final int terminal_placeholder = 2131362981;

    public static final int terminal_table = 2131362982;

    /**
     * text is 2131362983, and text1 through text5 follow at 2131362984 to 2131362988. Here too
     * each digit suffix equals the offset from the bare name.
     */
    public static final int text = 2131362983;

    public static final int text1 = 2131362984;

    public static final int text2 = 2131362985;

    public static final int text3 = 2131362986;

    public static final int text4 = 2131362987;

    public static final int text5 = 2131362988;

    public static final int textSpacerNoButtons = 2131362989;

    public static final int textSpacerNoTitle = 2131362990;

    public static final int textStart = 2131362991;

    public static final int textView = 2131362992;

    public static final int textView_location = 2131362993;

    public static final int textView_status = 2131362994;

    public static final int textView_title = 2131362995;

    public static final int text_activity = 2131362996;

    public static final int text_area = 2131362997;

    public static final int text_battery = 2131362998;

    public static final int text_color_value = 2131362999;

    public static final int text_date = 2131363000;

    public static final int text_dock1 = 2131363001;

    public static final int text_dock2 = 2131363002;

    public static final int text_grant_permission = 2131363003;

    public static final int text_group = 2131363004;

    public static final int text_image_compressed = 2131363005;

    public static final int text_input_password_toggle = 2131363006;

    public static final int text_layout = 2131363007;

    public static final int text_loading = 2131363008;

    public static final int text_memory = 2131363009;

    public static final int text_point = 2131363010;

    public static final int text_point_total = 2131363011;

    /**
     * text_row1 to text_row8 are contiguous, 2131363012 to 2131363019, so text_rowN = 2131363011 +
     * N for N from 1 to 8.
     */
    public static final int text_row1 = 2131363012;

    public static final int text_row2 = 2131363013;

    public static final int text_row3 = 2131363014;

    public static final int text_row4 = 2131363015;

    public static final int text_row5 = 2131363016;

    public static final int text_row6 = 2131363017;

    public static final int text_row7 = 2131363018;

    public static final int text_row8 = 2131363019;

    public static final int text_storage = 2131363020;

    public static final int text_time = 2131363021;

    public static final int text_view = 2131363022;

    public static final int text_weekday = 2131363023;

    public static final int textinput_counter = 2131363024;

    public static final int textinput_error = 2131363025;

    public static final int textinput_helper_text = 2131363026;

    public static final int texture_view = 2131363027;

    public static final int themeRv = 2131363028;

    public static final int theme_color_value = 2131363029;

    public static final int theme_preview = 2131363030;

    public static final int theme_preview_container = 2131363031;

    public static final int theme_preview_overlay = 2131363032;

    public static final int themes = 2131363033;

    public static final int themesRv = 2131363034;

    public static final int thinWorm = 2131363035;

    public static final int time = 2131363036;

    public static final int timeGroupView = 2131363037;

    public static final int timeTerminalView = 2131363038;

    public static final int timeTv = 2131363039;

    public static final int timeViewGroup = 2131363040;

    public static final int time_line = 2131363041;

    public static final int time_tv = 2131363042;

    public static final int title = 2131363043;

    public static final int titleDividerNoCustom = 2131363044;

    public static final int titleLayout = 2131363045;

    public static final int titleTv = 2131363046;

    public static final int title_bar = 2131363047;

    public static final int title_layout_line = 2131363048;

    public static final int title_template = 2131363049;

    public static final int titlebar = 2131363050;

    public static final int titlebar_btn_close = 2131363051;

    public static final int titlebar_label = 2131363052;

    public static final int toggle = 2131363053;

    public static final int toolbar = 2131363054;

    public static final int top = 2131363055;

    public static final int topPanel = 2131363056;

    public static final int top_left = 2131363057;

    public static final int top_right = 2131363058;

    public static final int top_to_bottom = 2131363059;

    public static final int touchView = 2131363060;

    public static final int touch_outside = 2131363061;

    public static final int transition_current_scene = 2131363062;

    public static final int transition_layout_save = 2131363063;

    public static final int transition_position = 2131363064;

    public static final int transition_scene_layoutid_cache = 2131363065;

    public static final int transition_transform = 2131363066;

    /**
     * The tutorial_ names fill 7 consecutive values, 2131363067 to 2131363073.
     */
    public static final int tutorial_horizontal = 2131363067;

    public static final int tutorial_rv = 2131363068;

    public static final int tutorial_subtitle = 2131363069;

    public static final int tutorial_subtitle2 = 2131363070;

    public static final int tutorial_text = 2131363071;

    public static final int tutorial_title = 2131363072;

    public static final int tutorial_vertical = 2131363073;

    public static final int tv_battery = 2131363074;

    public static final int tv_battery_percent = 2131363075;

    public static final int tv_latlng = 2131363076;

    public static final int tv_loading = 2131363077;

    public static final int tv_memory = 2131363078;

    public static final int tv_memory_usage = 2131363079;

    public static final int tv_prompt = 2131363080;

    public static final int tv_ram = 2131363081;

    public static final int tv_ram_percent = 2131363082;

    public static final int tv_storage = 2131363083;

    public static final int tv_storage_percent = 2131363084;

    public static final int tv_time = 2131363085;

    public static final int txt_name = 2131363086;

    public static final int type = 2131363087;

    public static final int u_widget_background = 2131363088;

    public static final int u_widget_profile = 2131363089;

    public static final int unchecked = 2131363090;

    public static final int uniform = 2131363091;

    public static final int uninstall = 2131363092;

    public static final int unlabeled = 2131363093;

    public static final int unselected = 2131363094;

    public static final int up = 2131363095;

    public static final int useLogo = 2131363096;

    public static final int user_avatar = 2131363097;

    public static final int user_level = 2131363098;

    public static final int user_name = 2131363099;

    public static final int user_name_input = 2131363100;

    public static final int user_points = 2131363101;

    public static final int user_premium = 2131363102;

    public static final int user_profile = 2131363103;

    public static final int value_customization_tv = 2131363104;

    public static final int value_launch_cat_tv = 2131363105;

    public static final int value_launches_tv = 2131363106;

    public static final int verLbTv = 2131363107;

    public static final int verValTv = 2131363108;

    public static final int versionTv = 2131363109;

    public static final int vertical = 2131363110;

    public static final int video_decoder_gl_surface_view = 2131363111;

    public static final int viewGroupBattery = 2131363112;

    public static final int viewGroupMemory = 2131363113;

    public static final int viewGroupStorage = 2131363114;

    public static final int viewPager = 2131363115;

    public static final int view_lock_area = 2131363116;

    public static final int view_offset_helper = 2131363117;

    public static final int view_tree_lifecycle_owner = 2131363118;

    public static final int view_tree_saved_state_registry_owner = 2131363119;

    public static final int view_tree_view_model_store_owner = 2131363120;

    public static final int view_tutorial = 2131363121;

    /**
     * The vip icon and text pairs alternate, so for N from 0 to 5, vipNIcon = 2131363122 + 2N and
     * vipNTv = 2131363123 + 2N. For example, vip5Tv = 2131363123 + 10 = 2131363133.
     */
    public static final int vip0Icon = 2131363122;

    public static final int vip0Tv = 2131363123;

    public static final int vip1Icon = 2131363124;

    public static final int vip1Tv = 2131363125;

    public static final int vip2Icon = 2131363126;

    public static final int vip2Tv = 2131363127;

    public static final int vip3Icon = 2131363128;

    public static final int vip3Tv = 2131363129;

    public static final int vip4Icon = 2131363130;

    public static final int vip4Tv = 2131363131;

    public static final int vip5Icon = 2131363132;

    public static final int vip5Tv = 2131363133;

    public static final int visible = 2131363134;

    public static final int visible_removing_fragment_view_tag = 2131363135;

    public static final int wallpaper = 2131363136;

    public static final int wallpaperPreview = 2131363137;

    public static final int wallpaper_original = 2131363138;

    public static final int watch_ad_tv = 2131363139;

    public static final int webView = 2131363140;

    public static final int web_url_input = 2131363141;

    public static final int weekTv = 2131363142;

    public static final int wheelPicker = 2131363143;

    /**
     * The three wheel_date_picker_ fields come in pairs of a bare name then its _tv form: day uses
     * 2131363144 and 2131363145, month 2131363146 and 2131363147, and year 2131363148 and
     * 2131363149.
     */
    public static final int wheel_date_picker_day = 2131363144;

    public static final int wheel_date_picker_day_tv = 2131363145;

    public static final int wheel_date_picker_month = 2131363146;

    public static final int wheel_date_picker_month_tv = 2131363147;

    public static final int wheel_date_picker_year = 2131363148;

    public static final int wheel_date_picker_year_tv = 2131363149;

    public static final int when_playing = 2131363150;

    public static final int wide = 2131363151;

    public static final int widgetLayout = 2131363152;

    public static final int widget_image = 2131363153;

    public static final int widgets = 2131363154;

    /**
     * The wifi_ names occupy 7 consecutive values, 2131363155 to 2131363161.
     */
    public static final int wifi_icon = 2131363155;

    public static final int wifi_id = 2131363156;

    public static final int wifi_loading = 2131363157;

    public static final int wifi_not_available = 2131363158;

    public static final int wifi_pwd = 2131363159;

    public static final int wifi_title = 2131363160;

    public static final int wifi_value = 2131363161;

    public static final int window_title = 2131363162;

    public static final int window_title_icon = 2131363163;

    public static final int withText = 2131363164;

    public static final int worm = 2131363165;

    public static final int wrap = 2131363166;

    public static final int wrap_content = 2131363167;

    public static final int wv_main_wheel = 2131363168;

    public static final int yearTv = 2131363169;

    /**
     * zoom holds the highest value, 2131363170, which is 2131361792 + 1378 for the 1379th
     * constant. It stays below Integer.MAX_VALUE (2147483647) by 16120477, so every value here is
     * positive and fits in int without overflow.
     */
    public static final int zoom = 2131363170;

}
