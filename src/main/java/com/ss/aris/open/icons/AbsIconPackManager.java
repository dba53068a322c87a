package com.ss.aris.open.icons;

import android.graphics.drawable.Drawable;

import com.ss.aris.open.pipes.entity.Pipe;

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

    /** the pack's icon for the item, null if it has none */
    public abstract Drawable getIcon(Pipe pipe);
}
