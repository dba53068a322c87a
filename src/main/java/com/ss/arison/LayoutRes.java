package com.ss.arison;

/**
 * Layout resource ids used by the launchers and shared screens (a layout comes with the screen that shows it).
 */
public final class LayoutRes {
    public static final int activity_terminal = R.layout.activity_terminal;
    public static final int menu_share = R.layout.menu_share;
}
