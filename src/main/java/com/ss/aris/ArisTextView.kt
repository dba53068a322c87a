/*
 * A text view that, when inflated from XML, loads ubuntu.ttf from the app assets as its typeface.
 */
package com.ss.aris

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ArisTextView : AppCompatTextView {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        typeface = Typeface.createFromAsset(context.assets, "ubuntu.ttf")
    }
}
