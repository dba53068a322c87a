/*
 * Holds five colour resource ids as public static constants, each read once when the class is
 * initialised.
 */
package com.ss.arison;

/**
 * Colour resource ids used by the launchers.
 */
public final class ColorResourceIds {
    public static final int background = R.color.background;
    public static final int terminal_bar_color = R.color.terminal_bar_color;
    public static final int terminal_console_color = R.color.terminal_console_color;
    public static final int window_background_color = R.color.window_background_color;
    public static final int dim_transparent = R.color.dim_transparent;
}
