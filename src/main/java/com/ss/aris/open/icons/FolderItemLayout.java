/*
 * Builds a vertical folder cell in code: a square icon above a centred single-line label. The
 * constructor creates both views and exposes them as final fields, so callers such as
 * Pipe.displayIcon set them directly.
 */
package com.ss.aris.open.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A cell of an apps folder: the item's icon above its label.
 */
public class FolderItemLayout extends LinearLayout {

    public final ImageView iconView;
    public final TextView labelView;

    public FolderItemLayout(Context context) {
        this(context, null);
    }

    public FolderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // This is 40dp in pixels; at density 1.33125 that is 53.25, which the cast truncates to
        // 53.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setSingleLine(true);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getLabelView() {
        return labelView;
    }
}
