/*
 * Shows the console's results as a RecyclerView of pipe views, with a different item view and
 * layout manager for each result style and for landscape. setup must run first: it reads configs,
 * fills a color map from remote-config JSON, finds the list tagged "selections", creates the
 * adapter, wires drag-and-drop and calls updateLayout. displayResult puts the first result's chain
 * of previous pipes in front of the results. The adapter uses each item's neighbours to pick its
 * connector type, and a click executes the pipe through the console helper. A drag saves the new
 * order and posts an index-change event, and the drag start opens a context menu that closes once
 * the finger moves past a 10dp slop.
 */
package com.ss.arison.result.horizontal

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.ryg.dynamicload.internal.DLProxyImpl
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.IConsoleHelper
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.IConsoleResult
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.results.IResultTextView
import com.ss.aris.open.results.IResultView
import com.ss.aris.open.results.ResultColor
import com.ss.common.Logger
import com.ss.arison.FlagSource
import com.ss.arison.LayoutRes
import com.ss.arison.MenuRes
import com.ss.arison.ResourceBools
import com.ss.arison.StringResourceIds
import com.ss.arison.StyleRes
import com.ss.arison.ViewIds
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.WrapContentLinearLayoutManager
import com.ss.berris.impl.drag.ItemDragCallback
import app.analytics.RemoteConfigManager
import indi.shinado.piping.bridge.ISwipe
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.core.AbsPipeManager
import indi.shinado.piping.pipes.core.PipeManager
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.manage.OnAppIndexChangeEvent
import indi.shinado.piping.pipes.impl.manage.ScriptEntity
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.EventBus
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Every lateinit field is assigned only in setup, so calling an override that reads one before
 * setup throws UninitializedPropertyAccessException.
 */
class DefaultResultView : IResultView {

    /**
     * Column count for the portrait grid styles 3 and 4; landscape uses landscapeColumns instead.
     */
    private val gridColumns = 6
    private val landscapeColumns = 3

    private lateinit var consoleHelper: IConsoleHelper
    private lateinit var console: Console
    /**
     * Stays null until setTypeface or loadTypeface sets it; loadTypeface fills it only while it is
     * still null, so a typeface set earlier is kept.
     */
    private var typeface: Typeface? = null
    /**
     * Read only in onCreateViewHolder, so a later setTextSize reaches newly created holders but
     * not views already built.
     */
    private var textSize = 11
    /**
     * Passed to every item on bind; setTextColor stores it and rebinds the whole list.
     */
    private var textColor = 0
    private lateinit var context2: Context
    private lateinit var configs: InternalConfigs

    /**
     * Style code: 0 plain, 1 styled, 2 card, 3 and 4 grid variants. Any other value falls back to
     * the plain view in createResultTextView and to the horizontal list in updateLayout. setup
     * replaces the default of 1 with configs.getResultView().
     */
    private var resultStyle = 1

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ResultAdapter

    /**
     * Run from each item's click listener; the console helper does the actual execution.
     */
    protected fun executePipe(pipe: Pipe?) {
        consoleHelper.execute(pipe)
    }

    /**
     * Called once per view holder. Landscape overrides the style, so style 2 gives
     * CardResultTextView in portrait but InstantRunRepository in landscape.
     */
    protected fun createResultTextView(parent: ViewGroup?): IResultTextView {
        return if (context2.resources.getBoolean(ResourceBools.landscape)) {
            InstantRunRepository(
                context2, parent
            )
        } else if (resultStyle == 0) {
            PlainResultTextView(
                context2, parent
            )
        } else if (resultStyle == 1) {
            StyledResultTextView(
                context2,
                parent
            )
        } else if (resultStyle == 2) {
            CardResultTextView(
                context2,
                parent
            )
        } else if (resultStyle == 3) {
            InstantRunRepository(
                context2,
                parent
            )
        } else if (resultStyle == 4) {
            InstantRunRepository(context2, parent)
        } else {
            PlainResultTextView(
                context2,
                parent
            )
        }
    }

    /**
     * Stores the new style and rebuilds the list's size and layout manager before starting the
     * console's pipe manager.
     */
    override fun changeResultDisplay(display: Int) {
        Logger.d("DefaultResultView", "changeResultDisplay -> " + display)
        this.resultStyle = display
        updateLayout()
        console.getPipeManager().start()
    }

    /**
     * Picks height and layout manager. Landscape is a 150dp grid of 3 columns, style 3 a 100dp
     * grid of 6, and other styles a wrap-content horizontal list. Style 4 clamps rows to at least
     * and at most 4: 10 items give 10/6 = 1, raised to 4, so the height is 4 × 50 = 200dp whatever
     * the item count.
     */
    private fun updateLayout() {
        Logger.d("DefaultResultView", "adapter size: " + adapter.data.size)
        val layoutParams = recyclerView.getLayoutParams()
        val layoutManager: RecyclerView.LayoutManager?
        if (context2.resources.getBoolean(ResourceBools.landscape)) {
            layoutParams.height = DisplayUtil.dip2px(context2, 150f).toInt()
            layoutManager = GridLayoutManager(context2, this.landscapeColumns)
        } else {
            if (resultStyle == 3) {
                layoutParams.height = DisplayUtil.dip2px(context2, 100f).toInt()
                layoutManager = GridLayoutManager(context2, gridColumns)
            } else if (resultStyle == 4) {
                val itemCount = adapter.data.size
                val columns = gridColumns
                val rows = (itemCount / columns).coerceAtLeast(4).coerceAtMost(4)
                val itemHeightDp = 50f // 预估高度
                layoutParams.height = DisplayUtil.dip2px(context2, itemHeightDp * rows).toInt()
                layoutManager = GridLayoutManager(context2, gridColumns)
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutManager = createLayoutManager()

            }
        }
        // The changed height only takes effect once the params object is set back on the view.
        recyclerView.setLayoutParams(layoutParams)
        recyclerView.setLayoutManager(layoutManager)
        // 延迟 250ms 执行
        Handler().postDelayed({ recyclerView.setAdapter(adapter) }, 250)
        if (resultStyle == 3) {
            // Every path returns false, so RecyclerView still performs its own fling after these
            // swipe gestures.
            recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
                override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                    if (console is ISwipe) {
                        val canShowKeyboard = (console as ISwipe).isSwipeEnabled("keyboard")
                        // A fling with vertical velocity below -5000 is handled as the "down"
                        // swipe and one above 5000 as the "up" swipe, each only when ISwipe
                        // enables it.
                        if (velocityY < -5000) {
                            val canExpand = (console as ISwipe).isSwipeEnabled("down")
                            if (canShowKeyboard) {
                                // When the keyboard swipe is enabled and hideInputMethod reports
                                // true, the fling only closes the keyboard and the notification
                                // panel is not expanded.
                                if (console.hideInputMethod(true)) {
                                    return false
                                }
                            }
                            if (canExpand) {
                                expandNotificationPanel(context2)
                            }
                        } else if (velocityY > 5000) {
                            val canExpand = (console as ISwipe).isSwipeEnabled("up")
                            if (console is FlagSource && canExpand) {
                                (console as FlagSource).isEnabled()
                            }
                        }
                    }
                    return false
                }
            }
        }
    }

    /**
     * Replaces the data with an empty list whether or not force is set.
     */
    override fun clear(force: Boolean) {
        Logger.d("DefaultResultView", "clear: $force")
        adapter.setNewData(ArrayList())
    }

    /**
     * The list shown is the results with the first result's ancestors in front of them.
     */
    override fun displayResult(resultList: List<Pipe>) {
        Logger.d("DefaultResultView", "display result: " + resultList.size)
        adapter.setNewData(buildResultList(resultList))
    }

    /**
     * Matches by equals against the adapter data. Returns null when the pipe is absent or its
     * position has no laid-out view.
     */
    override fun findViewByPipe(pipe: Pipe): View? {
        val list = adapter.data
        for (i in 0..list.size - 1) {
            if (pipe == list[i]) {
                return recyclerView.getLayoutManager()?.findViewByPosition(i)
            }
        }
        return null
    }

    /**
     * Checks only alias entries, parsing each executable as a PRI and comparing its id. The first
     * match wins, and null is returned if none matches or its view is not laid out.
     */
    override fun findViewByAliasId(id: Int): View? {
        val list = adapter.data
        val size = list.size
        for (index in 0..(size - 1)) {
            val pipe = list[index]
            if (pipe.id == PipeManager.ALIAS_ID) {
                val pri = PRI.parse(pipe.executable)
                if (pri != null && pri.id == id) {
                    return recyclerView.getLayoutManager()?.findViewByPosition(index)
                }
            }
        }
        return null
    }

    override fun hasResult(): Boolean {
        return !adapter.data.isEmpty()
    }

    /**
     * Example: results [C, D] where C.previous is B and B.previous is A become [A, B, C, D]. Only
     * the first result's chain is added, and empty or null input gives an empty list.
     */
    private fun buildResultList(apps: List<Pipe>?): MutableList<Pipe> {
        if (apps == null || apps.isEmpty()) {
            return ArrayList()
        }
        val result = apps.toMutableList()
        addPreviousPipes(apps[0], result)

        return result
    }

    /**
     * Each ancestor is inserted at index 0 before recursing into its own previous, so the oldest
     * ancestor ends up first. The recursion stops when previous.get() returns null.
     */
    private fun addPreviousPipes(pipe: Pipe, result: MutableList<Pipe>) {
        val previous = pipe.previous.get()
        if (previous != null) {
            result.add(0, previous)
            addPreviousPipes(previous, result)
        }
    }

    /**
     * The font name comes from configs.getFont("result") plus ".ttf" and is read from the assets.
     * Any failure, such as a missing asset, falls back to Typeface.DEFAULT.
     */
    private fun loadTypeface() {
        if (this.typeface == null) {
            try {
                this.typeface = Typeface.createFromAsset(
                    context2.assets,
                    configs.getFont("result") + ".ttf"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                this.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * The order is needed: the adapter must exist before setupDragAndDrop and updateLayout, since
     * both read it.
     */
    override fun setup(
        context: Context,
        console: Console,
        consoleHelper: IConsoleHelper,
        view: ViewGroup
    ) {
        this.context2 = context
        // Inside a DLProxy context, configs are read for the proxy's target package; otherwise for
        // the context itself.
        val pkg: String? = if (context is DLProxyImpl.DLProxy) context.targetPackageName else null

        this.configs = if (pkg == null) InternalConfigs(context) else InternalConfigs(
            context, pkg
        )
        this.console = console
        this.consoleHelper = consoleHelper

        // Looks up the colors under the suffixed key first, and uses the plain pipeColors key when
        // that value is empty.
        val key = RemoteConfigManager.pipeColors + "_" + AppConfig.getConfigSuffix(context)
        var pipeJson = RemoteConfigManager().getString(key)
        pipeJson =
            if (pipeJson.isEmpty()) RemoteConfigManager().getString(RemoteConfigManager.pipeColors) else pipeJson
        try {
            // Malformed JSON is only logged, leaving colorMap empty. A repeated id keeps the last
            // color, because SparseArray.put replaces the earlier value.
            val colorList: List<ResultColor>? =
                Gson().fromJson(pipeJson, ResultColorListToken().type)
            if (colorList != null) {
                for (color in colorList) {
                    colorMap.put(color.id, color.color)
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        this.resultStyle = this.configs.getResultView()
        // The list is found by the tag "selections" inside the layout passed in.
        this.recyclerView = view.findViewWithTag("selections")
        Logger.d("DefaultResultView", "init style -> " + this.resultStyle)


        adapter = ResultAdapter()
        // Attached right away so the drag helper has a bound list; updateLayout attaches it again
        // after the delay.
        recyclerView.setAdapter(adapter)

        // Setup drag and drop
        setupDragAndDrop()

        updateLayout()
        loadTypeface()
    }


    /**
     * Maps pipe id to the color string parsed from remote config in setup.
     */
    private val colorMap = SparseArray<String>()

    // 定义内部类用于解析 JSON 数据
    private class ResultColorListToken : TypeToken<List<ResultColor>>()

    /**
     * Non-reversed horizontal list, used in portrait for every style except 3 and 4.
     */
    protected fun createLayoutManager(): RecyclerView.LayoutManager? {
        return WrapContentLinearLayoutManager(context2, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Each item starts 160px lower and transparent, then slides up and fades in over 80ms after a
     * delay of 30ms per position; for example, position 5 starts after 150ms. If the animation
     * setup throws, the view is made fully opaque so it is not left invisible.
     */
    protected fun animateItemIn(view: View, position: Int) {
        try {
            view.setTranslationY(160f)
            view.setAlpha(0f)

            val animate = ViewCompat.animate(view)
            animate.setDuration(80)
            animate.translationY(0f)
            animate.alpha(1f)
            animate.setStartDelay((position * 30).toLong())
            animate.setInterpolator(DecelerateInterpolator())
            animate.start()
        } catch (e: Exception) {
            e.printStackTrace()
            view.alpha = 1f
        }
    }

    /**
     * Called instead of the entry animation when a position is bound again.
     */
    protected fun onItemRebound(view: View?, position: Int) {
    }

    override fun setTypeface(typeface: Typeface) {
        this.typeface = typeface
    }

    override fun setTextSize(size: Int) {
        this.textSize = size
    }

    /**
     * The color type is ignored: one color applies to every item, and all items are rebound to
     * show it.
     */
    override fun setTextColor(type: ITextureAris.ColorType, color: Int) {
        this.textColor = color
        adapter.notifyDataSetChanged()
    }

    /**
     * Draggable adapter that starts empty; its data is replaced through setNewData.
     */
    inner class ResultAdapter :
        BaseItemDraggableAdapter<Pipe, ResultTextViewHolder>(ArrayList<Pipe>()) {
        /**
         * Entries are never removed, even across setNewData, so each position plays the entry
         * animation only the first time it is bound.
         */
        private val animatedPositions: MutableSet<Int?> = HashSet<Int?>()

        override fun convert(
            helper: ResultTextViewHolder,
            item: Pipe
        ) {
            val position = helper.getAdapterPosition()
            val previous = item.previous.get()
            val hasPrevious = previous != null
            // The following row counts as next only if its previous is this item, so the
            // connectors link only items of the same chain.
            val next = if (position < getData().size - 1) getData()[position + 1] else null
            val hasNext = next != null && item == next.previous.get()
            val resultTextView = helper.resultTextView
            item.id
            // Any item with a previous pipe is marked first, as is position 0.
            val isFirst = position == 0 || hasPrevious
            // Example: for the chain [A, B, C], A gets INPUT, B gets BOTH and C gets OUTPUT, while
            // an unrelated single item gets NONE.
            resultTextView.display(
                item,
                this@DefaultResultView.textColor,
                isFirst,
                if ((hasNext && hasPrevious))
                    IResultTextView.Type.BOTH
                else if ((hasNext))
                    IResultTextView.Type.INPUT
                else if ((hasPrevious))
                    IResultTextView.Type.OUTPUT
                else
                    IResultTextView.Type.NONE)
            val view: View = resultTextView.getView()
            // The item view takes the pipe's id.
            view.setId(item.id)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is read when the click happens rather than at bind time, so a
                    // click after a drag executes the item now in that row.
                    this@DefaultResultView.executePipe(getItem(helper.getAdapterPosition()))
                }
            })

            val adapterPosition = helper.getAdapterPosition()

            // The first bind of a position animates it in; later binds go to onItemRebound.
            if (!animatedPositions.contains(adapterPosition)) {
                animatedPositions.add(adapterPosition)
                this@DefaultResultView.animateItemIn(view, adapterPosition)
            } else {
                this@DefaultResultView.onItemRebound(view, adapterPosition)
            }
        }

        /**
         * Typeface and text size are applied once, when the holder is made.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ResultTextViewHolder {
            val pipeTextView = this@DefaultResultView.createResultTextView(parent)
            pipeTextView.setTypeface(this@DefaultResultView.typeface)

            pipeTextView.setTextSize(this@DefaultResultView.textSize)
            return ResultTextViewHolder(pipeTextView)
        }
    }


    /**
     * The ItemTouchHelper is built on ItemDragCallback and attached to the list, then handed to
     * the adapter so dragging items is enabled.
     */
    private fun setupDragAndDrop() {
        val callback = ItemDragCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)

        adapter.enableDragItem(touchHelper)

        val dragListener: OnItemDragListener = object : OnItemDragListener {
            // Start position of the current drag, set in onItemDragStart and used when the drag
            // ends.
            private var dragStartPosition = 0
            private var popupMenu: androidx.appcompat.widget.PopupMenu? = null
            // Movement threshold of 10dp in pixels; moving this far closes the popup menu.
            private val touchSlop: Float = DisplayUtil.dip2px(context2, 10f)

            override fun onItemDragStart(
                viewHolder: RecyclerView.ViewHolder,
                pos: Int
            ) {
                dragStartPosition = pos
                // The menu opens as soon as a drag starts, so a long press without movement acts
                // as a menu press.
                popupMenu = createPopupMenu(pos, viewHolder.itemView)
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {
            }

            // Example: dragging from 5 to 2 saves positions 2 through 5 with their new indexes,
            // and only that range is written.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                // 持久化排序
                if (dragStartPosition < 0 || pos < 0) return

                val data = adapter.getData()
                var start = dragStartPosition
                var end = pos
                if (start > end) {
                    val temp = start
                    start = end
                    end = temp
                }
                for (i in start..end) {
                    // Stops at the end of the data in case a stored position is past it.
                    if (i >= data.size) break
                    val entity = data[i]
                    ScriptEntity.update(entity.getExecutable(), i)
                }

                EventBus.getDefault().post(OnAppIndexChangeEvent())
            }

            override fun onItemDragging(
                viewHolder: RecyclerView.ViewHolder,
                dx: Float,
                dy: Float,
                isInCancelView: Boolean
            ) {
                // 检查拖动距离是否超过阈值
                if (isBeyondTouchSlop(dx, dy)) {
                    // 统一处理菜单关闭
                    popupMenu?.let {
                        // Set to null after dismissing so that later dragging callbacks do not
                        // dismiss the menu again.
                        it.dismiss()
                        popupMenu = null
                    }
                }
            }

            // Returns null, and shows no menu, when pos is outside the data or an alias cannot be
            // converted to its target pipe.
            private fun createPopupMenu(
                pos: Int,
                anchorView: View
            ): androidx.appcompat.widget.PopupMenu? {
                val data = adapter.getData()
                if (pos >= data.size) return null

                val pipe = data[pos]
                val isAlias: Boolean = isAliasPipe(pipe)
                val isApp: Boolean = isAppPipe(pipe)
                var toTransform: Pipe? = pipe
                // Alias entries are converted to the pipe their executable names, so the app
                // actions act on the target app.
                if (pipe.id == PipeManager.ALIAS_ID) {
                    toTransform = convertExecutable(pipe)
                }

                if (toTransform == null) return null

                val menuPopup = androidx.appcompat.widget.PopupMenu(context2, anchorView)
                val inflater = menuPopup.menuInflater
                inflater.inflate(MenuRes.menu_folder_popup, menuPopup.menu)

                // The first menu item reads remove for pipes already in the alias list and add for
                // the others.
                val addOrRemoveItem = menuPopup.menu.findItem(ViewIds.add_or_remove)
                addOrRemoveItem.title = context2.getString(
                    if (isAlias) StringResourceIds.remove else StringResourceIds.add
                )

                val uninstallItem = menuPopup.menu.findItem(ViewIds.uninstall)
                uninstallItem.isVisible = isApp

                val appInfoItem = menuPopup.menu.findItem(ViewIds.app_info)
                appInfoItem.isVisible = isApp

                val hideItem = menuPopup.menu.findItem(ViewIds.app_hide)
                hideItem.isVisible = isApp

                // For app pipes the target's base pipe is cast to ApplicationPipe; canHide decides
                // whether the hide item reads hide or show.
                val canHide = if (isApp) (toTransform.basePipe as ApplicationPipe).canHideApp(
                    toTransform
                ) else false

                if (isApp) {
                    val hideTitle =
                        if (canHide) StringResourceIds.hide else StringResourceIds.show
                    hideItem.title = context2.getString(hideTitle)
                }

                // The click listener uses these fixed copies.
                val finalToTransform = toTransform
                val finalCanHide = canHide

                menuPopup.setOnMenuItemClickListener { item ->
                    val itemId = item.itemId
                    when (itemId) {
                        // Add and remove act on the original pipe, while uninstall, info and hide
                        // act on the converted target.
                        ViewIds.add_or_remove -> {
                            if (isAlias) {
                                removePipeFromFolder(pipe)
                            } else {
                                addAliasPipe(pipe)
                            }
                        }

                        ViewIds.uninstall -> {
                            AppManager.uninstall(context2, finalToTransform.executable)
                        }

                        ViewIds.app_info -> {
                            AppManager.info(context2, finalToTransform.executable)
                        }

                        ViewIds.app_hide -> {
                            if (finalCanHide) {
                                showHideDialog(finalToTransform)
                            } else {
                                reenableApplication(finalToTransform)
                            }
                        }
                    }
                    (console as IConsoleResult).onEnter(pipe, "menu")
                    false
                }

                menuPopup.show()
                return menuPopup
            }

            // Euclidean distance of the drag offset; for example, dx 6px and dy 8px give 10px.
            private fun isBeyondTouchSlop(x: Float, y: Float): Boolean {
                val distance = sqrt(x.toDouble().pow(2.0) + y.toDouble().pow(2.0))
                return distance >= touchSlop
            }
        }
        adapter.setOnItemDragListener(dragListener)
    }


    /**
     * True when the AliasPipe's list contains the pipe by equals.
     */
    private fun isAliasPipe(pipe: Pipe): Boolean {
        val mgr = console.getPipeManager() as AbsPipeManager
        val aliasPipe = mgr.getBasePipeById(PipeManager.ALIAS_ID) as AliasPipe
        val all = aliasPipe.all
        return all.contains(pipe)
    }

    /**
     * A pipe counts as an app if its own id is ApplicationPipe.ID or if its executable parses to a
     * PRI with that id.
     */
    private fun isAppPipe(pipe: Pipe): Boolean {
        if (pipe.id == ApplicationPipe.ID) {
            return true
        }
        val pri = PRI.parse(pipe.executable)
        return pri != null && pri.id == ApplicationPipe.ID
    }

    private fun removePipeFromFolder(pipe: Pipe?) {
        if (pipe != null) {
            (console.getPipeManager() as PipeManager).removeFromFolder(pipe)
        }
    }

    /**
     * Does nothing unless the base pipe is an ApplicationPipe.
     */
    private fun reenableApplication(pipe: Pipe) {
        if (pipe.getBasePipe() is ApplicationPipe) {
            val basePipe = pipe.getBasePipe() as ApplicationPipe
            basePipe.reenable(pipe)
        }
    }


    /**
     * Returns true when the pipe was passed to addAlias, and false for null.
     */
    private fun addAliasPipe(pipe: Pipe?): Boolean {
        if (pipe != null) {
            (console.getPipeManager() as PipeManager).addAlias(pipe)
            return true
        }
        return false
    }

    /**
     * Resolves the executable through ScriptExecutor against the pipe manager; null input gives
     * null.
     */
    private fun convertExecutable(pipe: Pipe?): Pipe? {
        if (pipe == null) return null
        return ScriptExecutor.convert(console.getPipeManager() as AbsPipeManager, pipe.executable)
    }

    /**
     * Calls expandNotificationsPanel on the "statusbar" system service through reflection; any
     * failure is only logged.
     */
    @SuppressLint("WrongConstant")
    private fun expandNotificationPanel(context: Context) {
        try {
            @SuppressLint("WrongConstant") val statusBarService =
                context.getSystemService("statusbar")
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val method = statusbarManager.getMethod("expandNotificationsPanel")
            method.invoke(statusBarService)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both fields must match. A match renames the app with the typed code, shows a toast and
     * closes the dialog. A mismatch shows a toast and leaves the dialog open, so two empty fields
     * also count as a match.
     */
    private fun showHideDialog(pipe: Pipe) {
        val dialog = Dialog(context2, StyleRes.MGDialog)
        dialog.setContentView(LayoutRes.dialog_hide_app)
        dialog.show()
        dialog.findViewById<View>(ViewIds.btn_ok).setOnClickListener {
            val pwd =
                dialog.findViewById<TextInputEditText>(ViewIds.input_pwd).text.toString()
            val pwd2 =
                dialog.findViewById<TextInputEditText>(ViewIds.input_pwd2).text.toString()
            if (pwd == pwd2) {
                if (pipe.getBasePipe() is ApplicationPipe) {
                    val basePipe = pipe.getBasePipe() as ApplicationPipe
                    basePipe.rename(pipe, pwd)
                    Toast.makeText(
                        context2,
                        StringResourceIds.hide_code_set,
                        Toast.LENGTH_LONG
                    ).show()
                }
                dialog.dismiss()
            } else {
                Toast.makeText(
                    context2,
                    StringResourceIds.hide_code_not_match,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * The holder keeps the IResultTextView so convert can call display on it; the holder's item
     * view is that view's getView.
     */
    inner class ResultTextViewHolder(var resultTextView: IResultTextView) :
        BaseViewHolder(resultTextView.getView())
}
