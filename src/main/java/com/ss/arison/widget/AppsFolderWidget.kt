/*
 * Shows a grid of pipes taken from the alias pipe's folder entries, runs a pipe on tap, offers a
 * remove/uninstall/info menu on long press, and maps fast vertical flings to the notification
 * panel or a search. getView attaches the adapter and grid, then fills them through loadPipes once
 * the console is ready. EventBus registration spans onCreate to onDestroy, and in that window app
 * add/remove events edit the list in place while an icon pack change reloads it. The adapter, the
 * item layout and the grid span all follow one type number, and changeLayout swaps all three
 * together.
 */
package com.ss.arison.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.results.IResultTextView
import com.ss.arison.FlagSource
import com.ss.arison.LayoutRes
import com.ss.arison.MenuRes
import com.ss.arison.StringResourceIds
import com.ss.arison.ViewIds
import com.ss.arison.result.horizontal.TerminalResultTextView
import icons.pack.event.IconPackAppliedEvent
import indi.shinado.piping.bridge.ISwipe
import indi.shinado.piping.pipes.core.AbsPipeManager
import indi.shinado.piping.pipes.core.PipeManager
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppManager
import java.lang.reflect.Method
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The columns value selects both the item layout in createAdapter and the grid span: 0 or 1 gives
 * 4 columns, any other value gives 7.
 */
class AppsFolderWidget(
    private val layoutId: Int = LayoutRes.layout_widget_apps_folder,
    private val columns: Int = 0
) :
    PluginWidget() {

    /**
     * Built at construction, but its convert callbacks read console only when rows are bound, so
     * binding needs the console to be set by then.
     */
    private var adapter = createAdapter(columns)
    private lateinit var recyclerView: RecyclerView

    /**
     * Read by the type 0 and folder item adapters on every bind; setTextColor updates it and
     * rebinds.
     */
    private var textColor = Color.WHITE

    /**
     * Resolves the pipe's executable through ScriptExecutor to the pipe it points at; a null input
     * or a failed conversion gives null.
     */
    private fun convertPipe(pipe: Pipe?): Pipe? {
        pipe ?: return null
        return ScriptExecutor.convert(
            console.pipeManager as PipeManager,
            pipe.executable
        )
    }

    /**
     * Calls the hidden status bar method by reflection, and any failure is only printed, so the
     * call does nothing on devices without it.
     */
    @SuppressLint("WrongConstant")
    private fun expandNotificationPanel(context: Context) {
        try {
            val statusBarService = context.getSystemService("statusbar") //获取状态栏
            val statusBarManager = Class.forName("android.app.StatusBarManager") //找到StatusBarManager这个类
            val expand: Method = statusBarManager.getMethod("expandNotificationsPanel") //找到打开通知面板这个方法
            expand.invoke(statusBarService) //打开通知面板
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 0 styles a terminal text row with textColor, type 1 sets white text regardless of
     * textColor, and any other type shows icon plus label in a folder item; all three use the
     * console's typeface.
     */
    private fun createAdapter(type: Int): BaseQuickAdapter<Pipe, BaseViewHolder> {
        return when (type) {
            0 -> object : BaseQuickAdapter<Pipe, BaseViewHolder>(LayoutRes.item_dock_result_text) {
                override fun convert(helper: BaseViewHolder, item: Pipe) {
                    val pl = helper.getView<TerminalResultTextView>(ViewIds.resultTv)
                    helper.setText(ViewIds.resultTv, item.displayName)
                    pl.applyStyle(textColor, false, IResultTextView.Type.NONE)
                    helper.getView<TextView>(ViewIds.resultTv).apply {
                        typeface = (console as AdvanceConsole).typeface
                    }
                }
            }

            1 -> object :
                BaseQuickAdapter<Pipe, BaseViewHolder>(LayoutRes.item_dock_result_text_6) {
                override fun convert(helper: BaseViewHolder, item: Pipe) {
                    helper.setText(ViewIds.resultTv, item.displayName)
                    helper.setTextColor(ViewIds.resultTv, Color.WHITE)
                    helper.getView<TextView>(ViewIds.resultTv).apply {
                        typeface = (console as AdvanceConsole).typeface
                    }
                }
            }

            else -> object : BaseQuickAdapter<Pipe, BaseViewHolder>(LayoutRes.item_folder_pipe) {
                override fun convert(helper: BaseViewHolder, item: Pipe) {
                    val view = helper.itemView as FolderItemLayout
                    item.displayIcon(view, textColor)
                    view.labelView.text = item.displayName
                    view.labelView.typeface = (console as AdvanceConsole).typeface

                    view.labelView.setTextColor(textColor)

                }
            }
        }

    }

    /**
     * A pipe counts as an app either by its own id or by an executable that parses to a PRI with
     * the application pipe id; an unparsable executable gives false.
     */
    private fun isAppPipe(pipe: Pipe): Boolean {
        return if (pipe.id == ApplicationPipe.ID) {
            true
        } else {
            val pri = PRI.parse(pipe.executable) ?: return false
            pri.id == ApplicationPipe.ID
        }
    }

    /**
     * Returns without touching the adapter when the pipe manager or the alias pipe is missing, so
     * the grid keeps its old data.
     */
    private fun loadPipes() {
        val pipeManager: AbsPipeManager = console.pipeManager as AbsPipeManager? ?: return
        val folderPipe = pipeManager.getBasePipeById(PipeManager.ALIAS_ID) as AliasPipe? ?: return
        val all = folderPipe.all

        // leave out entries that resolve to pipe id 101
        val iterator = all.iterator()
        while (iterator.hasNext()) {
            // Removal goes through the iterator, because removing from the list directly while
            // looping would throw a concurrent modification error.
            val convert = ScriptExecutor.convert(pipeManager, iterator.next().executable)
            if (convert?.id == 101) {
                iterator.remove()
            }
        }

        // The default pipe is dropped after filtering, then setNewData replaces the whole adapter
        // list.
        all.remove(folderPipe.defaultPipe)
        adapter.setNewData(all)
    }

    private fun removeFromFolder(pipe: Pipe?) {
        pipe ?: return
        (console.pipeManager as PipeManager).removeFromFolder(pipe)
    }

    /**
     * Returns null for a stale index or an alias entry that cannot be converted. For alias
     * entries, uninstall and info act on the converted target's executable while remove acts on
     * the folder entry itself.
     */
    private fun showPopupMenu(
        i: Int,
        view: View
    ): PopupMenu? {
        if (i >= adapter.data.size) return null
        val pipe = adapter.data[i]
        var isAppPipe = isAppPipe(pipe)
        val checked = if (pipe.id == PipeManager.ALIAS_ID) {
            convertPipe(pipe)
        } else {
            pipe
        } ?: return null
        val p = PopupMenu(context, view)
        p.menuInflater.inflate(MenuRes.menu_folder_popup, p.menu)
        val item = p.menu.findItem(ViewIds.add_or_remove)
        item.title = context.getString(StringResourceIds.remove)
        p.menu.findItem(ViewIds.uninstall).isVisible = isAppPipe
        p.menu.findItem(ViewIds.app_info).isVisible = isAppPipe

        // Hide is never offered here, and the add/remove item is always titled remove because
        // every row is already in the folder.
        p.menu.findItem(ViewIds.app_hide).isVisible = false

        p.setOnMenuItemClickListener { item2 ->
            when (item2.itemId) {
                ViewIds.add_or_remove -> {
                    removeFromFolder(pipe)
                }

                ViewIds.uninstall -> {
                    AppManager.uninstall(context, checked.executable)
                }

                ViewIds.app_info -> {
                    AppManager.info(context, checked.executable)
                }
            }
            // Returning false reports the click as not consumed.
            false
        }
        p.show()
        return p
    }


    override fun enter(then: () -> Unit, rightSwipe: Boolean) {
        then()
    }

    override fun getView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)

        val recyclerView: RecyclerView = view.findViewById(ViewIds.apps_folder_recyclerView)
        this.recyclerView = recyclerView
        recyclerView.adapter = adapter

        // For example, columns 1 gives 4 spans and columns 2 gives 7.
        recyclerView.layoutManager = if (columns == 0 || columns == 1) {
            GridLayoutManager(context, 4)
        } else {
            GridLayoutManager(context, 7)
        }

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(
                adapter2: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                showPopupMenu(i, view)
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // getItem is nullable, so a position with no item starts nothing.
                this@AppsFolderWidget.adapter.getItem(position)?.startExecution()
            }

        })

        recyclerView.setOnFlingListener(FlingListener(console))
        // Defers the first load until the console reports ready, because loadPipes needs its pipe
        // manager.
        console.waitUntilReady {
            loadPipes()
        }
        return view
    }

    @Subscribe
    fun onAppAddEvent(event: OnAppAddEvent) {
        event.pipe?.let {
            // Added pipes go to the end of the list without the id 101 or default pipe filtering
            // done by loadPipes.
            adapter.addData(it)
        }
    }

    @Subscribe
    fun onAppRemoveEvent(event: OnAppRemoveEvent) {
        event.pipe?.let {
            adapter.remove(it)
        }

    }

    override fun onCreate(context: Context, console: Console) {
        super.onCreate(context, console)
        // Must pair with the unregister in onDestroy, or the bus keeps a reference to this widget
        // and keeps calling its handlers.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onIconPackAppliedEvent(event: IconPackAppliedEvent) {
        // Clearing then reloading rebinds every row so icons are drawn from the new pack.
        adapter.clear()
        loadPipes()
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun setTextColor(color: Int) {
        textColor = color

        // Rebinding the full range makes convert reapply the new textColor to each visible row.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    /**
     * Needs getView to have run first, since recyclerView is lateinit; the new adapter starts
     * empty, so loadPipes refills it.
     */
    fun changeLayout(type: Int) {
        this.adapter = createAdapter(type)
        recyclerView.layoutManager = if (type == 0 || type == 1) {
            GridLayoutManager(context, 4)
        } else {
            GridLayoutManager(context, 7)
        }
        recyclerView.adapter = adapter
        loadPipes()
    }

    /**
     * With velocityY -6000 the down swipe opens the notification panel, with 6000 the up swipe
     * opens search unless the console is a FlagSource that reports enabled, and with 3000 nothing
     * happens. It returns false even after acting, so the RecyclerView still handles the fling
     * itself.
     */
    inner class FlingListener(private val console: Console) : RecyclerView.OnFlingListener() {

        override fun onFling(velocityX: Int, velocityY: Int): Boolean {

            if (console is ISwipe) {
                if (velocityY < -5000) {
                    if (console.isSwipeEnabled("down")) {
                        expandNotificationPanel(context)
                    }
                } else if (velocityY > 5000) {
                    if (console.isSwipeEnabled("up")) {
                        if (console is FlagSource) {
                            if (console.isEnabled()) return false
                        }
                        (console as AdvanceConsole).search("search anything here", false, false) { pipe, b ->
                            startPipe(pipe, b)
                        }
                    }
                }
            }
            return false
        }

        private fun startPipe(pipe: Pipe, b: Boolean) {
            pipe.startExecution()
        }

    }
}
