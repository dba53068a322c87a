/*
 * A text view that loads its typeface from the app asset namecard.ttf each time an instance is
 * constructed.
 */
package com.ss.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NameCardTextView(
    context: Context,
    attributeSet: AttributeSet
) : AppCompatTextView(context, attributeSet) {

  init {
    typeface = Typeface.createFromAsset(context.assets, "namecard.ttf")
  }
}
