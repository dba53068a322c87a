/*
 * Text view that shows its text in the asset font ubuntu.ttf.
 */
package com.ss.arison.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class UbuntuTextView(context: Context, attributeSet: AttributeSet) : AppCompatTextView(context, attributeSet) {
    init {
        // A missing asset makes createFromAsset throw during construction.
        this.setTypeface(Typeface.createFromAsset(context.assets, "ubuntu.ttf"))
    }
}
