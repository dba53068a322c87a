/*
 * ColorListAdapter turns a list of ColorSwatch values into RecyclerView rows, each row's
 * background painted in its swatch's first colour. The test lays out a real RecyclerView and reads
 * the rows back in order.
 */
package com.ss.berris.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.berris.configs.ColorSwatch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColorListAdapterTest {

    @Test
    fun eachSwatchIsShownAsARowInItsTopLeftColour() {
        // Only the first colour differs between swatches, so a row that takes any other colour
        // would show black.
        val swatches = listOf(
            ColorSwatch(Color.RED, Color.BLACK, Color.BLACK, Color.BLACK),
            ColorSwatch(Color.GREEN, Color.BLACK, Color.BLACK, Color.BLACK),
            ColorSwatch(Color.BLUE, Color.BLACK, Color.BLACK, Color.BLACK)
        )
        val recyclerView = RecyclerView(RuntimeEnvironment.getApplication())
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = ColorListAdapter(swatches)
        // Without an exact measure and layout the RecyclerView creates no children, and childCount
        // would be 0.
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, 480, 800)

        // The cast fails if a row's background is not a plain ColorDrawable.
        val shown = (0 until recyclerView.childCount).map {
            (recyclerView.getChildAt(it).background as ColorDrawable).color
        }
        assertEquals(listOf(Color.RED, Color.GREEN, Color.BLUE), shown)
    }
}
