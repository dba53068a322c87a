package com.ss.aris.open.console.text;

/**
 * Marks a console line that is still to be typed out, and whom to tell when it is shown.
 */
public class AutoTypeTag {

    public final OnMessageDisplayedCallback callback;
    public final TypingOption option;

    public AutoTypeTag(OnMessageDisplayedCallback callback, TypingOption option) {
        this.callback = callback;
        this.option = option;
    }
}
