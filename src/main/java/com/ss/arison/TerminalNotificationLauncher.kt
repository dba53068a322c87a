/*
 * Shows incoming notification events in floating overlays, one per package, filtered by a
 * semicolon-separated whitelist read from configurations. The whitelist is built in onCreate and
 * rebuilt on each WhiteListChangedEvent. The first accepted event for a package inflates a view
 * titled by the pipe resolved for that package and opens an overlay for it. Later events for that
 * package add rows to the same list. Closing an overlay forgets its view, and clear dismisses
 * every open overlay.
 */
package com.ss.arison

import android.app.PendingIntent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.events.WhiteListChangedEvent
import com.ss.arison.tutorial.BaseBannerAdLauncher
import indi.shinado.piping.feed.NotificationEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe

abstract class TerminalNotificationLauncher : BaseBannerAdLauncher() {

    /**
     * Maps a package name to its view. A missing entry makes showNotification build a new overlay,
     * and a present entry makes it reuse the existing one.
     */
    private val notificationViews: HashMap<String, View> = HashMap()
    /**
     * Holds the open overlays so clear can dismiss them. The close callback removes its own entry.
     */
    private val notificationOverlays: ArrayList<Overlay> = ArrayList()
    /**
     * Holds the allowed package names. When this list is empty, events from every package pass the
     * filter.
     */
    private val whiteList = ArrayList<String>()

    /**
     * Stamps each row with its arrival time, for example "14:05:09".
     */
    private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    override fun clear() {
        super.clear()

        for (overlay in notificationOverlays) {
            overlay.dismiss(DismissOverlayAction)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val whlist = configurations.notificationWhiteList

        // For example, "a.b;c.d;" splits into "a.b", "c.d" and "". An empty setting gives only "",
        // so the whitelist stays empty and allows every package.
        val split = whlist.split(";")

        for (s in split) {
            if(s.isNotEmpty()) {
                whiteList.add(s)
            }
        }

        logDebug("whitelist -> $split")
    }

    @Subscribe
    fun onNotificationEvent(event: NotificationEvent) {

        // Drops the event when the widget id is 4, or when a non-empty whitelist lacks the
        // sender's package.
        if (configurations.consoleWidgetId == 4 || (whiteList.isNotEmpty() && !whiteList.contains(event.pkg))) {
            return
        }
        showNotification(event)
    }

    @Subscribe
    fun onWhiteListChangedEvent(event: WhiteListChangedEvent) {
        val whlist = configurations.notificationWhiteList

        val split = whlist.split(";")

        // Clearing first means packages removed from the setting stop passing the filter.
        whiteList.clear()
        for (s in split) {
            if(s.isNotEmpty()) {
                whiteList.add(s)
            }
        }

        logDebug("whitelist -> $split")
    }

    private fun showNotification(event: NotificationEvent) {

        // Builds a PRI string from "pipe", id 2 and the package name, then uses it to find the
        // pipe that supplies the icon and title.
        val pri = PRI("pipe")
            .addId(2)
            .addExecutable(event.pkg)
            .toString()

        val pipe = ScriptExecutor.getPipe(mPipeManager, pri)
        val view = notificationViews[event.pkg]
        val recyclerView: RecyclerView
        if (view == null) {
            val notificationView = LayoutInflater.from(that).inflate(R.layout.terminal_notification, null)
            val feedIcon = notificationView.findViewById<ImageView>(R.id.feed_icon)
            feedIcon.setImageDrawable(pipe.iconDrawable)
            val feedTitle = notificationView.findViewById<TextView>(R.id.feed_title)
            feedTitle.text = pipe.displayName
            recyclerView = notificationView.findViewById(R.id.recyclerView)
            val linearLayoutManager = LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = linearLayoutManager
            val typeface = typeface
            val adapter = NotificationAdapter(typeface)
            recyclerView.adapter = adapter
            recyclerView.addOnItemTouchListener(NotificationTouchListener(adapter))
            notificationViews[event.pkg] = notificationView
            // The callback is created before displayOverlay returns, so it captures this variable.
            // The variable is then filled in by also.
            var overlay: Overlay? = null
            notificationOverlays.add(displayOverlay(notificationView, null, 240, 240, object : AdvanceConsole.ViewEventCallback {
                override fun onFocusChange(hasFocus: Boolean) {

                }

                override fun onViewClosed(): Boolean {
                    // Removing this entry makes the next event from the package open a new
                    // overlay.
                    notificationViews.remove(event.pkg)
                    overlay?.let { notificationOverlays.remove(it) }
                    return true
                }
            }).also { overlay = it })
        } else {
            recyclerView = view.findViewById(R.id.recyclerView)
        }

        // This cast holds because every stored view got a NotificationAdapter when it was created.
        val adapter = recyclerView.adapter as NotificationAdapter
        // Each accepted event adds one row, and rows keep accumulating while the overlay is open.
        adapter.addData(NotificationItem(event.title, event.content, dateFormat.format(Date()), event.intent))
    }

    private class NotificationAdapter(private val typeface: Typeface) : BaseQuickAdapter<NotificationItem, BaseViewHolder>(R.layout.layout_item_terminal_notification) {
        override fun convert(helper: BaseViewHolder, item: NotificationItem) {
            helper.setTypeface(R.id.notification_title, typeface)
            helper.setTypeface(R.id.notification_content, typeface)
            // The title is followed by the time in red, for example "Mail | 14:05:09".
            // Html.fromHtml turns the font tag into styling.
            val title = item.title + " | " + "<font color='#FF0000'>" + item.time + "</font>"
            helper.setText(R.id.notification_title, Html.fromHtml(title))
            helper.setText(R.id.notification_content, item.content)
        }

    }

    /**
     * Holds one row, keeping the event's PendingIntent alongside the text that is shown.
     */
    class NotificationItem(val title: String, val content: String, val time: String, val pendingIntent: PendingIntent?)
}
