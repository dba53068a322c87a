// Stand-in for flask colorpicker's ColorPickerClickListener (com.flask.colorpicker, not served), under the
// obfuscated name next to the builder (com.flask.colorpicker.j.a): the dialog, the picked colour, all colours.
package com.flask.colorpicker.j;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
