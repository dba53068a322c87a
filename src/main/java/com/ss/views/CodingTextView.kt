package com.ss.views

import android.content.Context
import android.util.AttributeSet
import com.ss.aris.open.console.text.TypingOption
import com.ss.arison.views.AutoTypeTextView

/** A button-like text that codes its label in at the speed of its style. */
class CodingTextView(context: Context, attributeSet: AttributeSet?) : AutoTypeTextView(context, attributeSet) {

    open class Style(delay: Int) : TypingOption(delay) {
        companion object {
            fun defaultStyle(): Style = Speed.NORMAL()
        }
    }

    sealed class Speed(delay: Int) : Style(delay) {
        class FASTEST : Speed(2)
        class NORMAL : Speed(30)
    }
}
