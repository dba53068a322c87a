package com.ss.berris;

/** A launcher whose console text size the settings can set. */
public interface TextSizeProvider {
    int getTextSize();

    void setTextSize(int size);

    int getDefaultTextSize();
}
