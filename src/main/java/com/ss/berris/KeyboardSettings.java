package com.ss.berris;

/** A launcher with its own keyboard: the theme's defaults and the settings the host can change. */
public interface KeyboardSettings {
    int getDefaultKeyboardBackground();

    int getDefaultKeyboardTextColor();

    int getDefaultKeyboardButtonColor();

    int getDefaultKeyboardStyle();

    int getDefaultTextSize();

    void setKeyboardStyle(int style);

    void setKeyboardButtonColor(int color);

    void setKeyboardBackground(int color);

    void setKeyboardTextColor(int color);

    void setKeyboardSoundEffectEnabled(boolean enabled);

    void setKeyboardVibrate(int vibrate);

    void setKeyboardHeight(int height);

    void displaySymbols(boolean symbols);

    void setInputMethod(int method);
}
