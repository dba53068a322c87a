/*
 * Runs a theme store screen with a three-column grid of themes not yet applied and a horizontal
 * strip of applied ones, both first filled from the local ActiveAndroid table of Theme2 rows.
 * onViewCreated wires both lists and registers with EventBus, which onDestroyView undoes. It then
 * loads local themes, shows a campaign card and asks the server only if the table is empty. Server
 * pages are keyed on updatedAt: a refresh asks for themes newer than the first grid item and a
 * load-more for themes older than the last, 20 at most. New rows are saved locally before they are
 * shown.
 */
package com.ss.berris.themes

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.RemoteConfigManager
import app.resources.ViewIds
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.a2is.hud.R
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.berris.configs.ThemeConfigManager
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.market.CampaignManager
import com.ss.berris.store.EventTracker
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.WrapImageLoader
import com.ss.common.terminal.BaseFragment
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeSet

/**
 * Reads an isTestServer boolean from its arguments; when set, server queries use the test backend
 * and the local table is not used to fill the grid.
 */
class ThemeStoreFragment : BaseFragment() {

    /**
     * Created in onViewCreated, before showCampaignCard or any click reads it.
     */
    private lateinit var themeManager: AppPrefs
    /**
     * Source of the applied theme ids; created in onViewCreated before loadAppliedThemes reads it.
     */
    private lateinit var configs: InternalConfigs
    private var isTestServer: Boolean = false

    /**
     * Starts loading the store's remote config entry as soon as the fragment is constructed, ahead
     * of any view.
     */
    init {
        RemoteConfigManager().preload(RemoteConfigManager.getThemeStoreKey())
    }

    private val collectionAdapter = ThemeCollectionAdapter()

    /**
     * Grid adapter with the single item type 0; its order drives paging, since the first item
     * bounds a refresh and the last item bounds a load-more.
     */
    private val themeAdapter: BaseMultiItemQuickAdapter<Theme2, BaseViewHolder> =
        object : BaseMultiItemQuickAdapter<Theme2, BaseViewHolder>() {
            init {
                addItemType(0, R.layout.item_theme)
            }

            override fun convert(helper: BaseViewHolder, item: Theme2) {
                val screenshot: ImageView = helper.getView(R.id.screenshot)
                // When either AppConfig flag is on, every cell's tag shows the theme id; otherwise
                // it shows the editor-choice text, and only on adapter positions 0 to 5.
                if (AppConfig.showAllThemes() || AppConfig.showThemeIds()) {
                    helper.setVisible(R.id.new_theme_tag, true)
                    helper.setText(R.id.new_theme_tag, item.getThemeId().toString())
                } else {
                    helper.setVisible(
                        R.id.new_theme_tag,
                        helper.adapterPosition < 6
                    )
                    helper.setText(R.id.new_theme_tag, R.string.editor_choice)
                }

                helper.setVisible(
                    R.id.icon_locked,
                    false
                )

                val url = item.getScreenshotUrl()
                logMessage("themeurl: $url")
                WrapImageLoader.getInstance().displayImage(
                    url,
                    R.drawable.theme_placeholder, screenshot
                )
            }
        }

    /**
     * Page size for each server query; being a getter, every read yields 20.
     */
    private val pageSize: Int
        get() = 20

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_theme_store2, container, false)
    }

    /**
     * Pairs with the register call in onViewCreated; without it the bus would keep this fragment
     * and still deliver ThemeAppliedEvent after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onThemeApplied(event: ThemeAppliedEvent) {
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        EventTracker.logEvent(context, "store", "show")
        // A missing arguments bundle or a missing key both give false.
        isTestServer = arguments?.getBoolean("isTestServer", false) ?: false

        themeManager = AppPrefs(context)
        val showPremium = themeManager.isPremiumVip

        configs = InternalConfigs(context)
        val newThemeStr = configs.newThemes
        val newThemeIds = newThemeStr.split(";")
        configs.clearNewThemes()


        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
            .setOnRefreshListener {
                loadThemes(true)
            }

        // Gives each grid cell the full spacing above it and half of it on each side, so two
        // neighbouring cells end up one full spacing apart.
        val transparentDivider1 = object : RecyclerView.ItemDecoration() {
            private val spacing = DisplayUtil.dip2px(context, 6f)

            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                outRect.top = spacing.toInt()
                outRect.left = (spacing / 2).toInt()
                outRect.right = (spacing / 2).toInt()
            }

        }
        requireView().findViewById<RecyclerView>(ViewIds.app_theme_rv).addItemDecoration(
            transparentDivider1
        )

        requireView().findViewById<RecyclerView>(ViewIds.app_theme_rv)
            .layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(ViewIds.app_theme_rv).adapter = themeAdapter
        requireView().findViewById<RecyclerView>(ViewIds.app_theme_rv)
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View, position: Int
                ) {
                    // getItem can return null here; handleThemeClick checks for that.
                    handleThemeClick(themeAdapter.getItem(position))
                }
            })

        // Strip items get half the spacing left and right and no vertical offset.
        val transparentDivider = object : RecyclerView.ItemDecoration() {
            private val spacing = DisplayUtil.dip2px(context, 4f)

            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                outRect.left = (spacing / 2).toInt()
                outRect.right = (spacing / 2).toInt()
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.my_collections_rv).addItemDecoration(
            transparentDivider
        )
        requireView().findViewById<RecyclerView>(ViewIds.my_collections_rv)
            .layoutManager = LinearLayoutManager(context, 0, false)
        requireView().findViewById<RecyclerView>(ViewIds.my_collections_rv).adapter = collectionAdapter
        requireView().findViewById<RecyclerView>(ViewIds.my_collections_rv)
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View, position: Int
                ) {
                    val item = collectionAdapter.getItem(position)
                    if (item != null) {
                        // A collected theme is applied straight from its stored theme string with
                        // source "purchase", without going through ConsumeThemeHelper.
                        ThemeConfigManager.applyThemeFromString(
                            context,
                            item.getThemeString(),
                            item.getPreview(),
                            item.getThemeId(),
                            "purchase"
                        )
                    }
                }
            })

        // loadAppliedThemes must run while themeAdapter is still empty, so queryLocalThemes uses
        // the current time as its bound and returns every local row; loadIfEmpty then asks the
        // server only when the table has no rows.
        loadAppliedThemes()
        showCampaignCard()
        loadIfEmpty()
    }

    /**
     * Picks the updatedAt cursor for a server page: the first item for a refresh, the last item
     * for a load-more, or 0 when the adapter is empty; an empty grid thus refreshes with updatedAt
     * after Date(0) and gets the newest 20.
     */
    private fun getBoundaryTimestamp(
        adapter: BaseQuickAdapter<Theme2, *>, refresh: Boolean
    ): Long {
        return if (adapter.data.isEmpty()) 0 else {
            if (refresh) adapter.data[0].getUpdatedAt() else adapter.data[adapter.data.size - 1].getUpdatedAt()
        }
    }

    private fun showCampaignCard() {
        val m = CampaignManager(activity!!, themeManager, null)
        // The first callback reveals the campaign group; the second does nothing.
        m.displayInto(
            activity!!,
            RemoteConfigManager.getCampaignStore(),
            requireView().findViewById<CardView>(ViewIds.campaign_cardview),
            CampaignManager.defaultStyle(),
            "store",
            { requireView().findViewById<LinearLayout>(
                ViewIds.campaign_group).visibility = View.VISIBLE },
            {

            }
        )
    }

    /**
     * A local theme whose id is in the semicolon-separated applied list goes to the strip and any
     * other goes to the grid; with showAllThemes all go to the grid. Example: applied ids "3;7"
     * and local themes 3, 5 and 7 put 5 in the grid and 3 and 7 in the strip.
     */
    private fun loadAppliedThemes() {
        val themeIds = configs.appliedThemesIds.split(";")


        val localThemes = queryLocalThemes()
        val uncollectedThemes = arrayListOf<Theme2>()
        val myCollections = arrayListOf<Theme2>()

        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        localThemes.forEach {
            logDebug("local: ${it.getThemeId()}, ${df.format(it.getLastUpdateTime())}")
            if (AppConfig.showAllThemes()) {
                uncollectedThemes.add(it)
            } else {
                if (themeIds.contains(it.getThemeId().toString())) {
                    myCollections.add(it)
                } else {
                    uncollectedThemes.add(it)
                }
            }
        }

        themeAdapter.addData(uncollectedThemes)
        collectionAdapter.addData(myCollections)

        // The empty hint shows exactly when no collected theme was found.
        requireView().findViewById<TextView>(ViewIds.collection_empty_hint).visibility = if (myCollections.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Asks the server for one page around the adapter's boundary timestamp and merges the answer
     * into adapter; query lets the caller narrow the base query, and both callers here pass it
     * through unchanged.
     */
    private fun fetchThemes(
        refresh: Boolean, adapter: BaseQuickAdapter<Theme2, *>,
        query: (ISQuery) -> ISQuery
    ) {
        // Returns before touching any view if onDestroyView already ran.
        if (isViewDestroyed()) return
        if (refresh) requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
        // Load-more can be switched off per country through remote config and defaults to on; when
        // it is off the list is told there are no more pages.
        if (!refresh && !RemoteConfigManager().getBooleanByCountry(
                context,
                "load_more_enabled",
                true
            )
        ) {
            logDebug("load more disabled")
            adapter.loadMoreEnd()
            return
        }

        val timestamp = getBoundaryTimestamp(adapter, refresh)
        logDebug("loadFromServer: ${Date(timestamp)}, $refresh")
        // A refresh asks for updatedAt after the boundary and a load-more for before it; both are
        // ordered newest first and capped at pageSize.
        val baseQuery = if (refresh) {
            SaasFactory.getThemes(context, isTestServer).greaterThan(
                "updatedAt",
                Date(timestamp)
            ).orderByDescending("updatedAt").limit(pageSize)
        } else {
            SaasFactory.getThemes(context, isTestServer).lessThan(
                "updatedAt",
                Date(timestamp)
            ).orderByDescending("updatedAt").limit(pageSize)
        }

        ThemeLoadLogger.logMessage(context, "store_${if (refresh) "r" else "m"}")
        query(baseQuery).find(object : IFoundCallback {
            override fun found(list: List<ISObject>?) {
                // The answer arrives asynchronously, so the view may be gone by now; onFailed
                // makes the same check.
                if (isViewDestroyed()) return

                if (refresh) requireView().findViewById<SwipeRefreshLayout>(
                    ViewIds.swipeRefreshLayout).isRefreshing = false
                if (list != null && list.isNotEmpty()) {
                    logMessage("found: " + list.size)
                    // TreeSet orders the new themes and drops duplicates by Theme2's compareTo
                    // before they are added.
                    val themes = TreeSet<Theme2>()
                    list.forEach { obj ->
                        logMessage("has next")
                        val theme = Theme2(obj)
                        if (theme.isValid()) {
                            // A theme already in the adapter, by equals, updates that entry in
                            // place and is set again at the same index so its cell redraws; it is
                            // neither saved nor added a second time.
                            if (adapter.data.contains(theme)) {
                                logMessage("update: ${theme.getThemeId()}")
                                val index = adapter.data.indexOf(theme)
                                val localTheme = adapter.data[index]
                                localTheme.update(theme)
                                adapter.setData(index, localTheme)
                            } else {
                                // Only themes new to the adapter are written to the local table,
                                // so later local loads find them.
                                theme.save()
                                logMessage("save: ${theme.getThemeId()}")
                                themes.add(theme)
                            }
                        } else {
                            logMessage("not valid: ${theme.getThemeId()}")
                        }
                    }
                    addThemes(themes, refresh, adapter)
                } else {
                    logMessage("not found")
                    // An empty or null page ends paging for a load-more; for a refresh the spinner
                    // is already stopped and nothing else changes.
                    if (!refresh) adapter.loadMoreEnd()
                }
            }

            override fun onFailed(msg: String?) {
                logMessage("failed")
                if (isViewDestroyed()) return
                // A failed load-more ends paging instead of retrying; a failed refresh only stops
                // the spinner.
                if (!refresh) {
                    adapter.loadMoreEnd()
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing =
                        false
                }
            }
        })
    }

    /**
     * Reads local rows older than the last grid item by lastUpdateTime, newest first and without a
     * limit, while server paging uses updatedAt instead. With an empty grid the bound is the
     * current time, so every past row comes back. For the test server it returns an empty list.
     */
    private fun queryLocalThemes(): List<Theme2> {
        if (isTestServer) return ArrayList()
        val count = themeAdapter.data.size
        val lastUpdateTime = if (count > 0) themeAdapter.data[count - 1].getLastUpdateTime() else System.currentTimeMillis()
        return Select().from(Theme2::class.java)
            .where("lastUpdateTime < ?", lastUpdateTime)
            .orderBy("lastUpdateTime DESC")
            .execute()
    }

    /**
     * A load-more serves older local rows first and asks the server only once the local query
     * returns nothing; a refresh always asks the server.
     */
    private fun loadThemes(refresh: Boolean) {
        logDebug("loadThemesFromServer: $refresh")
        if (!refresh) {
            val themes = queryLocalThemes()
            logDebug("load from local: ${themes.size}")
            addThemes(themes, refresh, themeAdapter)

            if (themes.isEmpty()) {
                fetchThemes(refresh, themeAdapter) { query -> query }
            }
        } else {
            fetchThemes(refresh, themeAdapter) { it }
        }
    }

    /**
     * A refresh puts the themes at the top and scrolls there; a load-more appends them and ends
     * paging on an empty batch, otherwise it marks the current page complete.
     */
    private fun addThemes(
        themes: Collection<Theme2>, refresh: Boolean, adapter: BaseQuickAdapter<Theme2, *>
    ) {
        logDebug("size: ${themes.size}")
        if (refresh) {
            adapter.addData(0, themes)
            requireView().findViewById<RecyclerView>(
                ViewIds.app_theme_rv).layoutManager?.scrollToPosition(0)
        } else {
            adapter.addData(themes)
            if (themes.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    private fun handleThemeClick(c: Theme2?) {
        if (c == null) {
            logDebug("item is null")
            return
        }

        EventTracker.logClick(context, "store", "${c.getThemeId()}")

        // Goes on only when ThemeHelper.checkMinVersion returns true for this theme.
        if (ThemeHelper.checkMinVersion(context, c)) {
            ConsumeThemeHelper(activity!!, themeManager.isPremiumVip).onThemeClicked(
                null,
                c,
                "store",
                false
            ) {
                // Once ConsumeThemeHelper calls back, the theme moves from the grid to the
                // collection strip and the activity closes 500 ms later.
                themeAdapter.remove(c)
                collectionAdapter.addData(c)

                // Handler() binds to the looper of the current thread, here the thread the click
                // arrives on.
                Handler().postDelayed({
                    activity?.finish()
                }, 500)
            }
        }
    }

    private fun logMessage(message: String) {
        logDebug(message)
    }

    /**
     * Reports the viewDestroyed state that the async callbacks check before touching views.
     */
    override fun isViewDestroyed(): Boolean {
        return viewDestroyed
    }

    private fun loadIfEmpty() {
        // exists() is true if any Theme2 row is stored; only an empty table triggers an automatic
        // refresh from the server.
        val hasTheme = Select().from(Theme2::class.java).exists()
        if (!hasTheme) {
            logDebug("no themes. load themes")
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
            loadThemes(true)
        }
    }

    companion object ThemeStoreNav {

        /**
         * Opens the store with no wallpaper and the non-test server.
         */
        fun start(context: Context, packageName: String?) {
            open(context, packageName, null)
        }

        fun open(
            context: Context, packageName: String?, wallpaper: String?, isTestServer: Boolean = false
        ) {
            // Only non-null package and wallpaper values go into the extras; isTestServer is
            // always put and is read back in onViewCreated.
            val extras = Bundle()
            packageName?.let {
                extras.putString("package", packageName)
            }
            wallpaper?.let {
                extras.putString("wallpaper", wallpaper)
            }
            extras.putBoolean("isTestServer", isTestServer)
            // launch flags for the hosting terminal activity
            TerminalActivity.start(
                context,
                ThemeStoreFragment::class.java,
                extras,
                1048592
            )
        }
    }

    /**
     * Strip adapter drawing a fixed-height cell with only the screenshot; the lock icon and tag
     * are always hidden.
     */
    private class ThemeCollectionAdapter :
        BaseMultiItemQuickAdapter<Theme2, BaseViewHolder>() {

        init {
            addItemType(0, R.layout.item_theme_fixed_height)
        }

        override fun convert(helper: BaseViewHolder, item: Theme2) {
            helper.setVisible(R.id.icon_locked, false)
            helper.setVisible(R.id.new_theme_tag, false)
            val screenshot: ImageView = helper.getView(R.id.screenshot)
            WrapImageLoader.getInstance().displayImage(
                item.getScreenshotUrl(),
                R.drawable.theme_placeholder, screenshot
            )
        }

    }
}
