// Stand-in for flask colorpicker's ColorPickerDialogBuilder (com.flask.colorpicker, not served), under the
// obfuscated name the code calls (com.flask.colorpicker.j.b): s = with, h = initialColor, q = showAlphaSlider,
// m = setPositiveButton, c = build. The dialog holds a ColorPickerView with its lightness (and alpha) slider.
package com.flask.colorpicker.j;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

public class b {

    private final Context context;
    private int initialColor = 0xffffffff;
    private boolean alphaSlider;
    private int positiveText;
    private a positive;

    private b(Context context) {
        this.context = context;
    }

    public static b s(Context context) {
        return new b(context);
    }

    public b h(int color) {
        initialColor = color;
        return this;
    }

    public b q(boolean showAlphaSlider) {
        alphaSlider = showAlphaSlider;
        return this;
    }

    public b m(int textRes, a listener) {
        positiveText = textRes;
        positive = listener;
        return this;
    }

    public AlertDialog c() {
        int pad = dp(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        ColorPickerView picker = new ColorPickerView(context);
        layout.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(240)));
        LightnessSlider lightness = new LightnessSlider(context);
        layout.addView(lightness, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(36)));
        picker.setLightnessSlider(lightness);
        if (alphaSlider) {
            AlphaSlider alpha = new AlphaSlider(context);
            layout.addView(alpha, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(36)));
            picker.setAlphaSlider(alpha);
        }
        picker.setColor(initialColor);
        // Always adds a Cancel button, which the library's builder adds only when
        // setNegativeButton is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout)
                .setNegativeButton(android.R.string.cancel, null);
        if (positive != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                int color = picker.getSelectedColor();
                positive.a(dialog, color, new Integer[]{color});
            });
        }
        return builder.create();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
