/*
 * Adds device-level controls to Console, such as ticking, the input type, clearing and the
 * typeface, text color and text size it reports.
 */
package com.ss.aris.open.console.impl;

import android.graphics.Typeface;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Pipe;

public interface DeviceConsole extends Console{

    void startTicking();

    void stopTicking();

    void displayInitText(Runnable callback);

    void setInputType(InputType type);

    void notify(Pipe pipe);

    void clear();

    enum InputType{
        TYPE_ABC,
        TYPE_NUM
    }

    void clearInput();

    /**
     * Pairs with reconnectIO, which restores the connection that this call cuts.
     */
    void disconnectIO();

    void reconnectIO();

    Typeface getTypeface();

    int getTextColor();

    int getTextSize();
}
