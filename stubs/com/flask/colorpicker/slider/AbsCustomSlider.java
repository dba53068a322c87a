// Stand-in for flask colorpicker's AbsCustomSlider (com.flask.colorpicker.slider, not served): a horizontal bar
// with a handle at its value (0..1); dragging the handle sets the value and tells the attached ColorPickerView.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

public abstract class AbsCustomSlider extends View {

    protected final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int color = Color.WHITE;
    private float value = 1f;
    private ColorPickerView colorPicker;

    public AbsCustomSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle.setStyle(Paint.Style.STROKE);
        handle.setStrokeWidth(3f);
    }

    public float getValue() {
        return value;
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    /** Shows the colour the bar is drawn for, and the handle at value. */
    public void show(int color, float value) {
        this.color = color;
        this.value = value;
        invalidate();
    }

    /** Paints the bar between left and right (the handle's range). */
    protected abstract void drawBar(Canvas canvas, float left, float right);

    private float inset() {
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = inset(), right = getWidth() - inset();
        if (right <= left) return;
        drawBar(canvas, left, right);
        handle.setColor(Color.WHITE);
        canvas.drawCircle(left + value * (right - left), getHeight() / 2f, getHeight() / 3f, handle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        float width = Math.max(1f, getWidth() - 2 * inset());
        value = Math.max(0f, Math.min(1f, (event.getX() - inset()) / width));
        invalidate();
        if (colorPicker != null) colorPicker.onSliderChanged();
        return true;
    }
}
