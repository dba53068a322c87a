package com.ss.arison.plugins;

/**
 * A plugin the user can put in a slot: its id (also called its type and its widget id, the number
 * PluginManager.createPlugin builds it from), its icon (shown as its preview) and whether it is free.
 * Java, because callers read both getId() and id, isFree() and isFree.
 */
public class PluginConfig {

    private final int id;
    private final int iconRes;
    private final boolean free;

    public PluginConfig(int id, int iconRes, boolean isFree) {
        this.id = id;
        this.iconRes = iconRes;
        this.free = isFree;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public int getWidgetId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIcon() {
        return iconRes;
    }

    public int getDrawable() {
        return iconRes;
    }

    public int getPreviewRes() {
        return iconRes;
    }

    public boolean isFree() {
        return free;
    }
}
