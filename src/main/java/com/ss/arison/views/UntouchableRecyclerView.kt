package com.ss.arison.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.ss.common.Logger

class UntouchableRecyclerView(context: Context, attributeSet: AttributeSet) : RecyclerView(context, attributeSet) {

    // Swallows every touch event so the list cannot be touched.
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        Logger.d("UntouchableRecyclerView", "dispatchTouchEvent")
        // Returning false reports the touch as unhandled, so the parent may hand it to views below
        // or handle it itself.
        return false
    }

}
