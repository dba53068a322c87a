/*
 * Makes a CardView act as an Overlay window. addTitleBar fills the card's own title icon and text
 * views. dismiss fades and shrinks the card to nothing over 160 ms, then detaches it and calls
 * back. resize flips between a square as wide as the parent and the earlier geometry. The saved
 * fields hold the position and size captured on expanding, and expanded records which state is
 * current.
 */
package com.ss.arison.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ss.aris.open.console.impl.Overlay
import com.ss.arison.ViewIds
import com.ss.common.Logger

import android.animation.AnimatorListenerAdapter as SimpleAnimatorListener

class OverlayCardviewLayout(context: Context?, set: AttributeSet?) : CardView(context!!, set), Overlay {

    private var expanded = false
    private var savedX = 0f
    private var savedY = 0f
    private var savedWidth = 0
    private var savedHeight = 0

    override fun addButton(icon: Int, onClick: () -> Unit) {
    }

    override fun addTitleBar(icon: Int, title: String) {
        // Both views must exist inside this card; an absent id fails on null.
        findViewById<ImageView>(ViewIds.window_title_icon)
            .setImageResource(icon)

        findViewById<TextView>(ViewIds.window_title)
            .setText(title)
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
                    // A null parent skips removal, an exception is only printed, and then() runs
                    // in every case.
                    try {
                        (parent as ViewGroup?)
                            .also { Logger.d("OverlayView", "parent -> $it") }
                            ?.removeView(this@OverlayCardviewLayout)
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

            // A parent 1080 wide gives a 1080 by 1080 card at the parent's top left.
            layoutParams = RelativeLayout.LayoutParams((parent as ViewGroup).width, (parent as ViewGroup).width)
        } else {
            x = savedX
            y = savedY
            layoutParams = RelativeLayout.LayoutParams(savedWidth, savedHeight)
        }
        expanded = !expanded
    }
}
