/*
 * Gives a RelativeLayout the Overlay window behaviour and lets callers add buttons. addButton puts
 * each button into the row holding the btn_config view when that row is a LinearLayout. Otherwise
 * it chains the buttons right to left along this layout's top edge, and buttons and lastButton
 * link the chain. dismiss shrinks and fades the view, then detaches it and calls back. resize
 * toggles between a parent-wide square and the saved geometry.
 */
package com.ss.arison.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ss.aris.open.console.impl.Overlay
import com.ss.arison.ViewIds
import com.ss.common.Logger

import android.animation.AnimatorListenerAdapter as SimpleAnimatorListener

class OverlayRelativeLayout(context: Context?, set: AttributeSet?) : RelativeLayout(context!!, set), Overlay {

    private var expanded = false
    private var savedX = 0f
    private var savedY = 0f
    private var savedWidth = 0
    private var savedHeight = 0
    private var buttons = 0
    /**
     * Id of the newest fallback button, which anchors the next one; it is not read until the first
     * fallback button is placed.
     */
    private var lastButton = View.NO_ID

    // A 24dp high button (its icon and a word) left of the window's close button, in its row; where the window has no
    // such row, at the top right, left of where a close button stands and of the buttons added before it.
    override fun addButton(icon: Int, onClick: () -> Unit) {
        // At density 3 this is 72 px, which gives 12 px of padding on each side.
        val size = (24 * resources.displayMetrics.density).toInt()
        val button = WordImageView(context)
        button.setImageResource(icon)
        button.setPadding(size / 6, size / 6, size / 6, size / 6)
        button.setOnClickListener { onClick() }
        // With close at index 2, the first button takes index 2 and pushes close to 3, so the next
        // one lands between them. The return skips the fallback, leaving buttons and lastButton
        // unchanged.
        val close = findViewById<View>(ViewIds.btn_config)
        (close?.parent as? LinearLayout)?.let { row ->
            return row.addView(button, row.indexOfChild(close), LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, size))
        }
        button.id = View.generateViewId()
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, size).apply {
            addRule(ALIGN_PARENT_TOP)
            // The post-increment tests the old count, so the first fallback button aligns right
            // with a 24dp gap, and each later one goes left of lastButton.
            if (buttons++ == 0) {
                addRule(ALIGN_PARENT_RIGHT)
                rightMargin = size
            } else addRule(LEFT_OF, lastButton)
        })
        lastButton = button.id
    }

    override fun addTitleBar(icon: Int, title: String) {
    }

    override fun dismiss(then: () -> Unit) {
        Logger.d("OverlayView", "dismiss")
        animate()
            .alpha(0f)
            .scaleY(0f)
            .scaleX(0f)
            .setDuration(160)
            .setListener(object: SimpleAnimatorListener() {

                override fun onAnimationEnd(animation: Animator) {
                    try {
                        (parent as ViewGroup?)
                            .also { Logger.d("OverlayView", "parent -> $it") }
                            ?.removeView(this@OverlayRelativeLayout)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    then()
                }
            })
            .start()
    }


    // Toggles between filling the parent's width and the saved position and size.
    override fun resize() {
        if (!expanded) {
            savedX = x
            savedY = y
            savedWidth = layoutParams.width
            savedHeight = layoutParams.height

            x = 0f
            y = 0f

            layoutParams = LayoutParams((parent as ViewGroup).width, (parent as ViewGroup).width)
        } else {
            x = savedX
            y = savedY
            layoutParams = LayoutParams(savedWidth, savedHeight)
        }
        expanded = !expanded
    }
}
