// Stand-in for quicksidebar's QuickSideBarTipsView (com.bigkoo.quicksidebar, not served): a bubble beside the side
// bar showing the letter being touched, at the letter's height.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QuickSideBarTipsView extends View {

    private final Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letter = "";
    private float centerY;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble.setColor(Color.DKGRAY);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the letter in the bubble, centred at y (the letter's centre in the side bar). */
    public void b(String letter, int position, float y) {
        this.letter = letter;
        this.centerY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letter.isEmpty()) return;
        float r = getWidth() / 2f;
        float cy = Math.max(r, Math.min(centerY, getHeight() - r));
        canvas.drawCircle(r, cy, r, bubble);
        text.setTextSize(r);
        canvas.drawText(letter, r, cy - (text.descent() + text.ascent()) / 2, text);
    }
}
