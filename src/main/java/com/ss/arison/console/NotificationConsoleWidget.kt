/*
 * Shows device notifications as colored, console-style message blocks in a scrolling list, next to
 * a view that types out a fixed block of text. onCreate stores the config helper and the console
 * typeface and registers for EventBus events. getView inflates the layout and wires up the list,
 * item clicks and the permission hint. enter then matches the hint to the stored flag and starts
 * typing. Notification events add rows, while lifecycle events flip the stored flag and the hint.
 * Calls must run in the order onCreate, getView, then enter or any lifecycle event, because each
 * step reads lateinit fields set by an earlier one.
 */
package com.ss.arison.console

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.a3is.EnableNotificationHintActivity
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.views.HtmlText
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NotificationConsoleWidget : ArisWidget() {

    /**
     * Stays null until getView runs, or if the layout has no coding view, so every use goes
     * through a safe call.
     */
    private var codingView: CodingView? = null

    private lateinit var notificationView: View
    private lateinit var configs: InternalConfigs

    /**
     * Text that enter types into the coding view, five units at a time as passed to typeText.
     */
    private val sampleText =
        "user www-data;\npid /run/nginx.pid;\nworker_processes auto;\nworker_rlimit_nofile 65535;\n\nevents {\n\tmulti_accept on;\n\tworker_connections 65535;\n}\n\nhttp {\n\tcharset utf-8;\n\tsendfile on;\n\ttcp_nopush on;\n\ttcp_nodelay on;\n\tserver_tokens off;\n\tlog_not_found off;\n\ttypes_hash_max_size 2048;\n\tclient_max_body_size 16M;\n\n\tinclude mime.types;\n\tdefault_type application/octet-stream;\n\n\taccess_log /var/log/nginx/access.log;\n\terror_log /var/log/nginx/error.log warn;\n\n\tssl_session_timeout 1d;\n\tssl_session_cache shared:SSL:10m;\n\tssl_session_tickets off;\n\n\tssl_dhparam /etc/nginx/dhparam.pem;\n\n\tssl_protocols TLSv1.2 TLSv1.3;\n\tssl_ciphers ECDHE-ECDSA-AES128-GCM-SHA256:\n\n\tssl_stapling on;\n\tssl_stapling_verify on;\n\tresolver_timeout 2s;\n\n\tinclude /etc/nginx/conf.d/*.conf;\n\tinclude /etc/nginx/sites-enabled/*;\n}\n\nserver {\n\tlisten 443 ssl http2;\n\tlisten [::]:443 ssl http2;\n\n\tserver_name example.com;\n\tset \$base /var/www/example.com;\n\troot \$base/public;\n\n\treturn 301 https://example.com\$request_uri;\n}\n\nserver {\n\tlisten 80;\n\tlisten [::]:80;\n\n\tserver_name .example.com;\n\n\tinclude nginxconfig.io/letsencrypt.conf;\n\n\tlocation / {\n\t\treturn 301 https://example.com\$request_uri;\n\t}\n}\n\n\nBoot complete. "

    /**
     * HTML for one notification row. $p is the pipe's display name, $t the time, $T the title and
     * $m the content. The replacements are case-sensitive, so $t and $T do not clash.
     */
    private val messageTemplate =
        "<font color='#4dff3d'>/** message from \$p</font>\n<font color='#4dff3d'>* </font><font color='#b300ff'>@\$t</font>\n<font color='#4dff3d'>" +
                "*/</font>\n<font color='#ff0000'>-</font> <font color='#ffffff'>\$T</font>\n<font color='#ff0000'>--</font> <font color='#ffffff'>\$m</font>\n<font color='#ffd83d'>" +
                "---- end of message body ----</font>\n"

    /**
     * Read on every bind, so changing it and re-binding recolors all rows.
     */
    private var textColor = Color.WHITE

    private lateinit var typeface:Typeface

    private val adapter = object : BaseQuickAdapter<NotificationItem, BaseViewHolder>(LayoutRes.layout_item_notification) {
        override fun convert(helper: BaseViewHolder, item: NotificationItem) {
            val priStr = PRI("pipe").addId(2).addExecutable(item.pkg).toString()
            val pipe = ScriptExecutor.getPipe(console!!.pipeManager, priStr)
            helper.setTextColor(ViewIds.notification, textColor)
                .setTypeface(ViewIds.notification,typeface)
                .setText(
                    ViewIds.notification,
                    HtmlText.fromHtml(
                        messageTemplate.replace("\$t", item.time)
                            .replace("\$p", pipe?.displayName ?: "")
                            .replace("\$T", item.title)
                            .replace("\$m", item.content)
                    )
                )

        }
    }

    override fun onCreate(ctx: Context, con: Console) {
        super.onCreate(ctx, con)
        configs = InternalConfigs(ctx)

        // Casts the console to DeviceConsole, so this widget works only with that console type.
        // The typeface must be set before getView, which applies it to the coding view.
        typeface = (con as DeviceConsole).typeface
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so EventBus stops delivering events to a widget whose views are gone.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onNotificationEvent(event: NotificationEvent) {
        val pkg = event.pkg
        val title = event.title
        val content = event.content
        // Time of arrival, not of posting, formatted like 14:03:07 and fixed to English so digits
        // do not vary by locale.
        val timeStr = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date())
        val intent = event.intent

        adapter.addData(NotificationItem(pkg, title, content, timeStr, intent))
    }

    @Subscribe
    fun onNotificationLifecycleEvent(event: NotificationLifecycleEvent) {
        when {
            // Any status other than ENABLED counts as disabled.
            event.status == NotificationLifecycleEvent.ENABLED -> {
                // Saves the state so that enter can restore the hint the next time the widget is
                // shown.
                configs.set("notification_plugin_enabled", true)
                notificationView.findViewById<View>(ViewIds.tap_4_permission).visibility =
                    View.GONE

                val timeStr = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date())
                adapter.addData(NotificationItem("", "Notification Lifecycle", "Notification has been enabled", timeStr))
            }
            else -> {
                configs.set("notification_plugin_enabled", false)
                notificationView.findViewById<View>(ViewIds.tap_4_permission).visibility =
                    View.VISIBLE

                val timeStr = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date())
                adapter.addData(NotificationItem("", "Notification Lifecycle", "Notification has been disabled", timeStr))
            }
        }
    }

    override fun enter(finishCallback: () -> Unit, animate: Boolean) {
        // Defaults to false, so on a first run the permission hint is visible and no welcome row
        // is added.
        val enabled = configs.getBoolean("notification_plugin_enabled", false)
        notificationView.findViewById<View>(ViewIds.tap_4_permission).visibility =
            if(enabled) View.GONE else View.VISIBLE

        if (enabled){
            val timeStr = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date())
            adapter.addData(NotificationItem(context.packageName, "Notification", "System notifications will be displayed here", timeStr))
        }


        // Typing starts here, and finishCallback runs straight away without waiting for it to end.
        codingView?.typeText(sampleText, 5)
        finishCallback.invoke()
    }

    override fun onPause() {
        super.onPause()
        codingView?.pause()
    }

    override fun onResume() {
        // Resumes typing only if the widget was paused before. The check happens before
        // super.onResume runs.
        if (hasPaused) {
            codingView?.resume()
        }
        super.onResume()
    }

    override fun getView(container: ViewGroup): View {
        notificationView = LayoutInflater.from(context)
            .inflate(LayoutRes.widget_console_notification, container, false)
        codingView = notificationView.findViewById<CodingView>(ViewIds.codingView)?.apply {
            setTypeface(this@NotificationConsoleWidget.typeface)
        }

        val mRecyclerView = notificationView.findViewById<RecyclerView>(ViewIds.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
        // Sends the row's PendingIntent. Rows from lifecycle and enter have no intent, so tapping
        // them does nothing.
        mRecyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Errors from send, such as a cancelled intent, are caught and dropped, so a stale
                // row cannot crash the list.
                try {
                    val item = this@NotificationConsoleWidget.adapter.getItem(position)
                    item?.intent?.send()
                } catch (e: Exception) {

                }
            }
        })

        notificationView.findViewById<View>(ViewIds.tap_4_permission).setOnClickListener { view ->
            onPermissionTapped(
                view
            )
        }
        return notificationView
    }

    private fun onPermissionTapped(view: View) {
        // Hides the hint at once. If access is later confirmed, the ENABLED event keeps it hidden.
        view.visibility = View.GONE
        // Opens the system settings screen for notification listeners, then starts a separate hint
        // activity.
        val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
        context.startActivity(intent)

        EnableNotificationHintActivity.start(context)
    }

    override fun setTextColor(c: Int) {
        textColor = c
        codingView?.setTextColor(c)
        // Re-binds every row so convert applies the new color to existing items.
        adapter.notifyDataSetChanged()
    }

    /**
     * One list row. The time is a preformatted string. The intent defaults to null for rows that
     * did not come from a notification.
     */
    private class NotificationItem(val pkg:String, val title: String, val content: String, val time: String, val intent: PendingIntent? = null) {

    }
}
