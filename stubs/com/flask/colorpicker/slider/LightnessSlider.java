// Stand-in for flask colorpicker's LightnessSlider (com.flask.colorpicker.slider, not served): black to the
// picked colour; its value is the colour's brightness.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

public class LightnessSlider extends AbsCustomSlider {

    public LightnessSlider(Context context) {
        this(context, null);
    }

    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawBar(Canvas canvas, float left, float right) {
        float cy = getHeight() / 2f;
        bar.setShader(new LinearGradient(left, cy, right, cy, Color.BLACK, color, Shader.TileMode.CLAMP));
        canvas.drawRect(left, cy - cy / 2, right, cy + cy / 2, bar);
    }
}
