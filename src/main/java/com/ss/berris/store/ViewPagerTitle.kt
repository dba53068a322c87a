/*
 * Title bar layout that holds a ViewPager reference, a back-press listener and a fullscreen flag;
 * the LayoutTransition set in init animates child views as they appear and disappear.
 */
package com.ss.berris.store

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

class ViewPagerTitle(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    var fullscreen = false

    init {
        layoutTransition=LayoutTransition()
    }
    var viewPager : ViewPager ?=null
    var onBackPressListener: OnBackPressListener?=null

    fun setLightTheme(light:Boolean){
    }

    interface OnBackPressListener {

    }
}
