// Stand-in for timqi's ColorfulRingProgressView (com.timqi.sectorprogressview, not served): a ring whose arc, from
// the top clockwise, covers `percent` of 100, painted in a gradient from the start to the end foreground colour.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent = 75;
    private int fgColorStart = 0xffffe400, fgColorEnd = 0xffff4800;
    private final int bgColor = 0xffe1e1e1;

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        // XML attributes are not read here, so the ring starts at 75 percent with fixed colours
        // and a 4dp stroke, unlike the real view, which takes these from its declared attributes.
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setFgColorStart(int color) {
        fgColorStart = color;
        invalidate();
    }

    public void setFgColorEnd(int color) {
        fgColorEnd = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (percent == 0) return;
        SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(),
                new int[]{fgColorStart, fgColorEnd}, new float[]{0f, percent / 100f});
        Matrix rotate = new Matrix();
        rotate.setRotate(-90, oval.centerX(), oval.centerY());
        gradient.setLocalMatrix(rotate);
        paint.setColor(Color.WHITE);
        paint.setShader(gradient);
        canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
    }
}
