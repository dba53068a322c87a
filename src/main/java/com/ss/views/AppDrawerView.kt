/*
 * A ViewPager, generic over item type T, that holds lists of items in subListAdapter along with a
 * pager adapter and an item adapter. Both adapters are lateinit and must be assigned before they
 * are read.
 */
package com.ss.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

// 创建一个网格列表，每列3行
class AppDrawerView <T>(context: Context, attributeSet: AttributeSet?) :
  ViewPager(context, attributeSet) {

  interface ItemPositionChangeListener

  lateinit var pagerAdapter: PagerAdapterBase
  lateinit var adapter: ItemAdapter<T>
  var itemPositionChangeListener: ItemPositionChangeListener? = null

  val subListAdapter = mutableListOf<List<T>>()

  // 每个子列表分割的行数
  var row = 3
  // 每个子列表分割的列数
  var column = 3

  /**
   * Items per page: the defaults of 3 rows by 3 columns give 9.
   */
  private val pageSize: Int
    get() {
      return row * column
    }

  abstract class ItemAdapter<T> {

  }
}
