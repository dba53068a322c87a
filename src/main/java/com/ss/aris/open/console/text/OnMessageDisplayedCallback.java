/*
 * Notified once a console message, such as an auto-typed line, is shown.
 */
package com.ss.aris.open.console.text;

public interface OnMessageDisplayedCallback {
    void onMessageDisplayed();
}
