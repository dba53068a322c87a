/*
 * Exposes the styleable arrays and attribute indices from com.ss.a2is.hud.R as constants in this
 * package, for the views' attribute reads.
 */
package com.ss.views;

import com.ss.a2is.hud.R;

/**
 * The attributes of the app's own views.
 */
public final class StyleableIds {
    /**
     * Each index belongs to the array above it; for example, ProgressLineView_bColor indexes
     * ProgressLineView.
     */
    public static final int[] ProgressLineView = R.styleable.ProgressLineView;
    public static final int ProgressLineView_bColor = R.styleable.ProgressLineView_bColor;
    public static final int[] TerminalLineView = R.styleable.TerminalLineView;
    public static final int TerminalLineView_tOrientation = R.styleable.TerminalLineView_tOrientation;
    public static final int TerminalLineView_tColor = R.styleable.TerminalLineView_tColor;
}
