package com.ss.berris.home

import android.content.res.Resources
import android.view.ContextThemeWrapper

/**
 * ContextThemeWrapper whose resources are taken from the given `BaseHome`.
 */
class BaseHomeThemeWrapper(
    private val baseHome: BaseHome,
    themeResId: Int
) : ContextThemeWrapper(baseHome, themeResId) {

    /**
     * The theme comes from themeResId, but the resources are always those of baseHome.
     */
    override fun getResources(): Resources {
        return baseHome.baseResources
    }
}
