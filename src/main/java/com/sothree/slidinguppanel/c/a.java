/*
 * Named int constants, one per entry, used as identifiers. Most are assigned inline, but
 * above_shadow and below_shadow are assigned in the static initializer.
 */
package com.sothree.slidinguppanel.c;

public final class a {

    /**
     * Blank final assigned in the static block, so it is not a compile-time constant: other
     * classes read it when this class initializes instead of having the value copied into their
     * own code.
     */
    public static final int above_shadow;

    public static final int below_shadow;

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

    static {
        // Only these two blank finals are set here, and each must be assigned exactly once before
        // class initialization ends.
        above_shadow = 2131230823;
        below_shadow = 2131231070;
    }

}
