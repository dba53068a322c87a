package com.ss.arison;

/**
 * Style resource ids used by the launchers' dialogs.
 */
public final class StyleRes {
    public static final int MGDialog = R.style.MGDialog;
}
