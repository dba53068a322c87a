// Stand-in for flask colorpicker's OnColorChangedListener (com.flask.colorpicker, not served).
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
