// Stand-in for flask colorpicker's ColorPickerView (com.flask.colorpicker, not served): a colour wheel (hue round
// the circle, saturation out from the centre); touching it picks a colour, whose lightness and alpha come from the
// attached sliders; every change goes to the listeners added with a(..).
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorChangedListener> listeners = new ArrayList<>();
    private final float[] hsv = {0f, 0f, 1f};
    private float alpha = 1f;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3f);
    }

    /** addOnColorChangedListener */
    public void a(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(Math.round(alpha * 255), hsv);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color) / 255f;
        syncSliders();
        invalidate();
    }

    public LightnessSlider getLightnessSlider() {
        return lightnessSlider;
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        if (slider != null) slider.setColorPicker(this);
        syncSliders();
    }

    public AlphaSlider getAlphaSlider() {
        return alphaSlider;
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        if (slider != null) slider.setColorPicker(this);
        syncSliders();
    }

    /** Called by an attached slider when the user moves it. */
    public void onSliderChanged() {
        if (lightnessSlider != null) hsv[2] = lightnessSlider.getValue();
        if (alphaSlider != null) alpha = alphaSlider.getValue();
        syncSliders();
        changed();
    }

    private void syncSliders() {
        int full = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
        if (lightnessSlider != null) lightnessSlider.show(full, hsv[2]);
        if (alphaSlider != null) alphaSlider.show(Color.HSVToColor(hsv), alpha);
    }

    private void changed() {
        invalidate();
        int color = getSelectedColor();
        for (OnColorChangedListener l : new ArrayList<>(listeners)) l.onColorChanged(color);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - marker.getStrokeWidth() * 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        if (r <= 0) return;
        paint.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(new RadialGradient(cx, cy, r, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(null);
        paint.setColor(Color.BLACK);
        paint.setAlpha(Math.round((1f - hsv[2]) * 255));
        canvas.drawCircle(cx, cy, r, paint);
        double angle = Math.toRadians(hsv[0]);
        float mx = cx + (float) Math.cos(angle) * hsv[1] * r, my = cy + (float) Math.sin(angle) * hsv[1] * r;
        marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mx, my, marker.getStrokeWidth() * 3, marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        // Takes hue and saturation straight from the touch point, where the library snaps the
        // selection to the nearest of the colour circles it draws.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        hsv[0] = hue < 0 ? hue + 360 : hue;
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(1f, radius()));
        syncSliders();
        changed();
        return true;
    }
}
