package com.ss.arison;

/**
 * Layout resource ids used by the launchers and shared screens (a layout comes with the screen that shows it).
 */
public final class LayoutRes {
    public static final int activity_terminal = R.layout.activity_terminal;
    public static final int menu_share = R.layout.menu_share;
    // console commands (wp9)
    public static final int activity_share_recording = R.layout.activity_share_recording;
    public static final int item_resolve_info = R.layout.item_resolve_info;
    public static final int layout_encrypt = R.layout.layout_encrypt;
    public static final int layout_gpt = R.layout.layout_gpt;
    public static final int layout_item_gpt_me = R.layout.layout_item_gpt_me;
    public static final int layout_item_gpt_you = R.layout.layout_item_gpt_you;
    public static final int layout_memory = R.layout.layout_memory;
}
