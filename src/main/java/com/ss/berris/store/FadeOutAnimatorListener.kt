/*
 * Runs the second stage of a points animation. When the animator it listens to ends, it fades out
 * a text and a view over 300 ms, then flies a text onto the activity's current points counter.
 * When the flight finishes, it writes the activity's currentPoints into the counter, hides the
 * flying view and calls onFinished.
 */
package com.ss.berris.store

import android.animation.Animator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AlphaAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.TextView

import com.ss.a2is.hud.R

import android.animation.AnimatorListenerAdapter as a

class FadeOutAnimatorListener(private val fadingText: TextView, private val fadingView: View, private val activity: GoPremiumFreeActivity, private val flyingText: TextView, private val flyingView: View, private val onFinished: () -> Unit) : a() {
    override fun onAnimationEnd(animator: Animator?) {
        fadingText.animate().alpha(0f).setDuration(300).start()
        fadingView.animate().setDuration(300).alpha(0f).setListener(object : a() {
            override fun onAnimationEnd(animator: Animator?) {
                // Both positions are screen coordinates, so their difference is the translation.
                // For example, text at (100, 800) and a counter at (40, 120) give an offset of
                // (-60, -680).
                val to = IntArray(2)
                val from = IntArray(2)
                val currentPoint = activity.findViewById<TextView>(R.id.current_points_tv)
                currentPoint.getLocationOnScreen(to)
                flyingText.getLocationOnScreen(from)

                activity.log("from: $from to $to")

                // Moves the text onto the current points counter while shrinking and fading it
                val animations = AnimationSet(true)
                val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, (to[0] - from[0]).toFloat(), Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, (to[1] - from[1]).toFloat())
                // No pivot is given, so the text shrinks to one third around its top-left corner.
                val scale = ScaleAnimation(1f, 0.33f, 1f, 0.33f)
                val fadeOut = AlphaAnimation(1f, 0.3f)
                animations.addAnimation(scale)
                animations.addAnimation(animation)
                animations.addAnimation(fadeOut)

                animations.duration = 500
                // Without fillAfter the text snaps back when the animation ends, which is why the
                // end handler hides flyingView.
                animations.fillAfter = false
                animations.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        activity.findViewById<TextView>(R.id.current_points_tv).text = activity.currentPoints.toString()
                        flyingView.visibility = View.GONE
                        onFinished()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                })
                flyingText.startAnimation(animations)
            }
        })
    }
}
