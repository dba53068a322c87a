package com.ss.views

import androidx.viewpager.widget.PagerAdapter

/** The pager adapter an AppDrawerView pages its sub lists through. */
abstract class PagerAdapterBase : PagerAdapter()
