package com.ss.arison.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ss.aris.open.console.text.TypingOption
import com.ss.common.util.RandomUtils

/**
 * A text view that types its text out one character at a time, as the option says (delay between characters,
 * delay before the first one, a random pause after each line), and calls back once the last one is shown.
 */
open class AutoTypeTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

    private val typingHandler = Handler(Looper.getMainLooper())
    private var typing = ""
    private var typed = 0
    private var option = TypingOption()
    private var onTyped: () -> Unit = {}
    private var paused = false

    private val typeNext = object : Runnable {
        override fun run() {
            if (typed < typing.length) {
                typed++
                text = typing.substring(0, typed)
            }
            if (typed < typing.length) {
                val lineEnd = typing[typed - 1] == '\n' && option.maxLinePause > 0
                val delay = if (lineEnd) RandomUtils.randomInt(option.minLinePause, option.maxLinePause) else option.delay
                typingHandler.postDelayed(this, delay.toLong())
            } else {
                onTyped()
            }
        }
    }

    fun typeText(string: String?, option: TypingOption = TypingOption(), callback: () -> Unit = {}) {
        typingHandler.removeCallbacks(typeNext)
        typing = string ?: ""
        typed = 0
        this.option = option
        onTyped = callback
        text = ""
        if (!paused) typingHandler.postDelayed(typeNext, option.startDelay.toLong())
    }

    fun pause() {
        paused = true
        typingHandler.removeCallbacks(typeNext)
    }

    fun resume() {
        if (!paused) return
        paused = false
        if (typed < typing.length) typingHandler.post(typeNext)
    }
}
