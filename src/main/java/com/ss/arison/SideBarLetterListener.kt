/*
 * Ties a side bar to the app list. One callback shows the tips view when passed true and makes it
 * invisible otherwise. The other forwards the letter and touch data to the tips view, then scrolls
 * the list to the position stored for that letter in the launcher's letterIndexes.
 */
package com.ss.arison

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.quicksidebar.QuickSideBarTipsView
import com.bigkoo.quicksidebar.d.a

class SideBarLetterListener(
    private val tipsView: QuickSideBarTipsView,
    private val launcher: BaseAppDrawerLauncher,
    private val recyclerView: RecyclerView
) : a {

    override fun a(outOfBounds: Boolean) {
        tipsView.visibility = if (outOfBounds) View.VISIBLE else View.INVISIBLE
    }

    override fun b(letter: String, position: Int, y: Float) {
        tipsView.b(letter, position, y)
        // Letters with no entry in letterIndexes leave the list where it is; a matched index is
        // scrolled to the top with zero offset.
        if (launcher.letterIndexes.containsKey(letter)) {
            val selectedIndex = launcher.letterIndexes[letter] ?: 0
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selectedIndex, 0)
        }
    }
}
