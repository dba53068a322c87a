/*
 * Sends a notification's PendingIntent when its row in a RecyclerView is tapped, looking the row
 * up in the adapter's data. It only watches touches and never takes them, so scrolling and the
 * rows' own handling keep working.
 */
package com.ss.arison

import android.app.PendingIntent
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/** Tapping a notification in a notification window sends its pending intent. */
class NotificationTouchListener(
    private val adapter: BaseQuickAdapter<TerminalNotificationLauncher.NotificationItem, *>
) : RecyclerView.OnItemTouchListener {

    private var detector: GestureDetector? = null

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Built on the first touch, since it needs the RecyclerView's context, then reused.
        val d = detector ?: GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(ev: MotionEvent): Boolean {
                val child = rv.findChildViewUnder(ev.x, ev.y) ?: return false
                val position = rv.getChildAdapterPosition(child)
                // Skips taps off any row or at -1 (no adapter position).
                if (position < 0 || position >= adapter.data.size) return false
                try {
                    adapter.data[position].pendingIntent?.send()
                } catch (ex: PendingIntent.CanceledException) {
                }
                return true
            }
        }).also { detector = it }
        d.onTouchEvent(e)
        // False leaves every touch to the list.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
