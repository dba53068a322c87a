// Stand-in for flask colorpicker's AlphaSlider (com.flask.colorpicker.slider, not served): transparent to the
// picked colour over a grey ground; its value is the colour's opacity.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

public class AlphaSlider extends AbsCustomSlider {

    public AlphaSlider(Context context) {
        this(context, null);
    }

    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawBar(Canvas canvas, float left, float right) {
        float cy = getHeight() / 2f;
        bar.setShader(null);
        // Plain grey ground here; the library draws a checkerboard.
        bar.setColor(Color.LTGRAY);
        canvas.drawRect(left, cy - cy / 2, right, cy + cy / 2, bar);
        int opaque = color | 0xff000000;
        bar.setShader(new LinearGradient(left, cy, right, cy, opaque & 0x00ffffff, opaque, Shader.TileMode.CLAMP));
        canvas.drawRect(left, cy - cy / 2, right, cy + cy / 2, bar);
    }
}
