package com.ss.aris.open.results;

import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * One result on the result bar.
 */
public interface IResultTextView {

    /** where the result stands in a chain: with pipes on both sides, only a next one, only a previous one, alone */
    enum Type {
        BOTH, INPUT, OUTPUT, NONE
    }

    void display(Pipe pipe, int color, boolean isFirst, Type type);

    View getView();

    void setTypeface(Typeface typeface);

    void setTextSize(int size);

    void applyStyle(int color, boolean isFirst, Type type);
}
