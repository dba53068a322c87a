/*
 * On its first layout pass only, sets every current child's alpha to zero, so those children start
 * fully transparent; children added afterwards keep their own alpha.
 */
package com.ss.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AnimatingLinearLayout(context: Context, attrs: AttributeSet):
  LinearLayout(context, attrs) {

  private var laidOut = false

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    if (!laidOut) {
      laidOut = true

      for (i in 0 until childCount) {
        getChildAt(i).alpha = 0f
      }
    }
  }
}
