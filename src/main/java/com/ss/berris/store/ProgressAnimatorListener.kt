/*
 * Chains the unlock reveal for one item. When the animator it listens to ends, it hides view,
 * animates progressLine to progress and types the unlock message. It then turns textView white and
 * shows a tick in imageView.
 */
package com.ss.berris.store

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ss.a2is.hud.R
import com.ss.arison.views.AutoTypeTextView
import com.ss.aris.open.console.text.TypingOption
import com.ss.views.ProgressLineView

import android.animation.AnimatorListenerAdapter as a

class ProgressAnimatorListener(private val view: View, private val progressLine: ProgressLineView, private val progress: Int, private val typingView: AutoTypeTextView, private val activity: GoPremiumFreeActivity, private val textView: TextView, private val imageView: ImageView) : a() {
    override fun onAnimationEnd(animator: Animator) {
        view.visibility = View.GONE
        // Once the progress line is filled, type the unlock message and mark the item as unlocked
        progressLine.animateTo(progress) {
            // The colour and icon change only after typing completes; TypingOption(50) is passed
            // to the typing view.
            typingView.typeText(activity.getString(R.string.item_unlock), TypingOption(50)) {
                textView.setTextColor(activity.resources.getColor(R.color.white))
                imageView.setImageResource(R.drawable.ic_tick)
            }
        }
    }
}
