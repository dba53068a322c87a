/*
 * Declares a configuration provider that also sets and reports text colors, either for each
 * ColorType or as one color for all text.
 */
package com.ss.aris.open.console.functionality;

import com.ss.berris.ConfigProvider;

public interface ITextureAris extends ConfigProvider {

    void setTextColor(ColorType type, int color);

    int getDefaultTextColor(ColorType type);

    int getDefaultTextColor();

    /**
     * Redeclares the single-color setter that the ConfigProvider supertype already declares.
     */
    @Override
    void setTextColor(int color);

    int getThemeTextColor();

    enum ColorType{
        BASE,
        INIT,
        FEED,
        APP,
        CONTACT,
        PIPE,
        THEME,
        TERMINAL_BAR,
        TERMINAL_BACKGROUND
    }
}
