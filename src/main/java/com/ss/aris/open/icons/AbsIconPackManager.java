package com.ss.aris.open.icons;

/**
 * The icon pack the user picked for the console's items.
 */
public abstract class AbsIconPackManager {

    /** whether the pack's icons are tinted in the theme colour */
    private boolean applyThemeColor = false;

    public boolean getApplyThemeColor() {
        return applyThemeColor;
    }

    public void setApplyThemeColor(boolean applyThemeColor) {
        this.applyThemeColor = applyThemeColor;
    }

    /** reads the pack */
    public abstract void load();
}
