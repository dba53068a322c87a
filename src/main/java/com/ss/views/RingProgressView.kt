/*
 * A ColorfulRingProgressView kept square and given an intro animation. When animated, animateIn
 * sets a random percent and scales the view up from zero over 800 ms, then calls itself
 * unanimated. Unanimated, it starts an endless linear spin about the view's center, one turn every
 * three seconds. setThemeColor sets both ends of the foreground color to one value.
 */
package com.ss.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.ss.common.util.RandomUtils
import com.timqi.sectorprogressview.ColorfulRingProgressView

class RingProgressView(context: Context, attrs: AttributeSet):
  ColorfulRingProgressView(context, attrs) {

  init {
    val callback = {}
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    // Forces the height to equal the measured width, so the ring's bounds are a square sized by
    // the width.
    setMeasuredDimension(measuredWidth, measuredWidth)
  }

  fun animateIn(startDelay: Int, animated: Boolean = true) {
    if (animated) {
      percent = RandomUtils.randomInt(100, 0)
      scaleX = 0f
      scaleY = 0f

      animate()
          .scaleX(1f)
          .scaleY(1f)
          .setDuration(800L)
          .setStartDelay(startDelay.toLong())
          .setInterpolator(DecelerateInterpolator())
          .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
              // Once the scale-up ends, the unanimated branch starts the continuous rotation.
              animateIn(0, false)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
          })
          .start()
    } else {
      val rotate = RotateAnimation(
          0f, 360f,
          Animation.RELATIVE_TO_SELF, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.5f
      ).apply {
        duration = 3000
        interpolator = LinearInterpolator()
        repeatMode = Animation.RESTART
        repeatCount = Animation.INFINITE
      }

      startAnimation(rotate)
    }

  }

  fun setThemeColor(color: Int) {
    setFgColorStart(color)
    setFgColorEnd(color)
  }
}
