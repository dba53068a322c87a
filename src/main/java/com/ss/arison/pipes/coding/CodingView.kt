package com.ss.arison.pipes.coding

import android.content.Context
import android.util.AttributeSet
import com.ss.aris.open.console.text.TypingOption
import com.ss.arison.views.AutoTypeTextView

/** Code typed out in a widget, [delay] ms between characters. */
class CodingView(context: Context, attributeSet: AttributeSet?) : AutoTypeTextView(context, attributeSet) {

    fun typeText(text: String, delay: Int) = typeText(text, TypingOption(delay))
}
