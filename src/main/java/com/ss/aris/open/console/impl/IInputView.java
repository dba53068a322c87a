package com.ss.aris.open.console.impl;

/**
 * The line the user types into, with its blinking cursor.
 */
public interface IInputView {

    void show();

    void hide();

    void setTextColor(int color);

    void setTextSize(int size);

    void startTicking();

    void stopTicking();

    /**
     * shows the text typed so far
     */
    void validateInput(String input);
}
