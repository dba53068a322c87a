/*
 * Shows a full-screen menu of configuration entries over a fading root view and reports the chosen
 * entry's index through EventBus before closing. onCreate reads the theme color, wires the close
 * button and the outside area, fills the RecyclerView and starts the entrance animation. The rows
 * are tinted with themeColor when they are bound. The close button, an outside tap and the back
 * key all run the exit animation and finish after animDuration ms, while picking an entry finishes
 * at once. An extra exit entry follows configItems only while HomeLauncher reports this app as the
 * default home.
 */
package com.ss.berris.configs

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.a2is.hud.R
import com.ss.aris.ConsoleConfig
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.analytics.Analytics
import com.ss.berris.home2.HomeLauncher
import com.ss.common.Logger
import com.ss.common.terminal.BaseActivity
import com.ss.common.terminal.ActivityHelper
import app.resources.ViewIds
import androidx.core.view.ViewCompat
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import com.ss.berris.configs.ValueHolder as HomeConfigClickEvent

class HomeConfigActivity : BaseActivity() {

    /**
     * Caches findViewById results by id for findCachedView. Only non-null views are stored, so an
     * id missing from the layout is looked up again on every call.
     */
    private val viewCache = LinkedHashMap<Int, View?>()

    /**
     * Milliseconds, shared by the entrance and exit animations and by the delay before finish, so
     * the activity closes just as the exit animation ends.
     */
    private val animDuration = 240L

    private fun onCloseClicked(v: View) {
        exitWithAnimation()
    }

    private fun onOutsideClicked(v: View) {
        exitWithAnimation()
    }

    /**
     * The close button starts invisible, at zero scale and turned two full turns (720°), then
     * spins back to 0° and overshoots slightly past full size while the root fades in over the
     * same duration.
     */
    @SuppressLint("WrongViewCast")
    private fun animateEntrance() {
        val root = findViewById<View>(R.id.root)
        root.alpha = 0f
        root.animate().alpha(1f).setDuration(animDuration).start()

        val btnClose = findViewById<View>(R.id.btn_close) as ImageView
        btnClose.scaleX = 0f
        btnClose.scaleY = 0f
        btnClose.alpha = 0f
        btnClose.rotation = 720f
        btnClose.animate()
            .scaleX(1f).scaleY(1f).alpha(1f)
            .setDuration(animDuration)
            .setInterpolator(OvershootInterpolator())
            .rotation(0f)
            .start()
    }

    @SuppressLint("WrongViewCast")
    private fun exitWithAnimation() {
        animateExit()
        // Delays finishDelayed by animDuration so the exit animation can play. Calling finish
        // directly would remove the window before the fade and spin are seen.
        Handler().postDelayed(finishDelayed, animDuration)
    }

    private val finishDelayed = Runnable {
        // Turns off the system window transition, so only the view animation is visible.
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Mirrors animateEntrance: the root fades out, and the close button shrinks and spins back to
     * 720° while it fades.
     */
    private fun animateExit() {
        val root = findViewById<View>(R.id.root)
        root.animate().alpha(0f).setDuration(animDuration).start()

        val btnClose = findViewById<View>(R.id.btn_close) as ImageView
        btnClose.animate()
            .scaleX(0f).scaleY(0f).alpha(0f)
            .setDuration(animDuration)
            .setInterpolator(DecelerateInterpolator())
            .rotation(720f)
            .start()
    }

    private fun setupRecyclerView() {
        // Copies configItems into a new list, so the exit entry can be appended without changing
        // configItems. Positions 0 to configItems.size - 1 map to configItems, and position
        // configItems.size is the exit entry.
        val items = ArrayList<ConfigItem2>()
        items.addAll(configItems)
        // the exit entry is only offered while this app is the default home
        if (HomeLauncher(this).isDefaultHome)
            items.add(
                ConfigItem2(R.drawable.ic_note_exit, R.string.exit)
            )

        val rv = findViewById<View>(R.id.recyclerView) as RecyclerView

        val adapter = HomeConfigAdapter(items, this)

        rv.adapter = adapter

        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv.itemAnimator = ConfigItemAnimator()
        // Only onItemClick acts. The child and long-click callbacks are left empty.
        rv.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildLongClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Matches only the appended exit entry. With the seven configItems it is position
                // 7. Home settings open so the user can pick another launcher, and this activity
                // stays open.
                if (position == configItems.size)
                {
                    HomeLauncher(this@HomeConfigActivity).openHomeSettings()
                    Toast.makeText(this@HomeConfigActivity, R.string.select_another_home_app, Toast.LENGTH_LONG)
                        .show()
                }
                else
                {
                    // Logs, for example, "click_2" for the third entry under sourceTag.
                    Analytics.logEvent(this@HomeConfigActivity, sourceTag, "click_$position")
                    // Posts the raw index wrapped in ValueHolder. Subscribers read it as an index
                    // into configItems, so reordering that list changes what each index means.
                    EventBus.getDefault().post(HomeConfigClickEvent(position))
                    // Closes at once with no window transition, skipping the exit animation.
                    overridePendingTransition(0, 0)
                    finish()
                }
            }
        })
    }

    /**
     * The order of this list sets the index posted for each entry.
     */
    val configItems = listOf(
        ConfigItem2(R.drawable.ic_config_wallpaper, R.string.config_wallpaper),
        ConfigItem2(R.drawable.ic_config_console_style, R.string.title_config_console),
        ConfigItem2(R.drawable.ic_config_typeface, R.string.title_config_text_appearance),
        ConfigItem2(R.drawable.ic_config_results, R.string.title_config_result_view_style),
        ConfigItem2(R.drawable.ic_config_keyboard, R.string.title_config_keyboard_style),
        ConfigItem2(R.drawable.ic_config_color, R.string.color_templates),
        ConfigItem2(R.drawable.ic_settings, R.string.all_settings),
    )

    class HomeConfigAdapter(list: ArrayList<ConfigItem2>, private val activity: HomeConfigActivity) :
        BaseQuickAdapter<ConfigItem2, BaseViewHolder>(R.layout.layout_item_home_config, list) {

        // Binds the icon and the label, both tinted with the activity's themeColor, and hides the
        // lock marker. convert runs on every bind, so recycled rows replay the slide-in while
        // scrolling.
        override fun convert(helper: BaseViewHolder, item: ConfigItem2) {
            Logger.d(activity.sourceTag, "convert->${item.label}")
            item.run {
                helper.setVisible(R.id.home_config_locked, false)
                helper.setImageResource(R.id.home_config_icon, icon)
                val iv = helper.getView<ImageView>(R.id.home_config_icon)
                iv.setColorFilter(activity.themeColor)
                helper.setText(R.id.home_config_label, label)
                helper.setTextColor(R.id.home_config_label, activity.themeColor)
            }
            // Stores the row's adapter position on the item view.
            helper.itemView.tag = helper.adapterPosition
            helper.addOnClickListener(-1)

            // slide each row in from the right, staggered by its position
            helper.itemView.translationX = DisplayUtil.dip2px(helper.itemView.context, 100f).toFloat()
            helper.itemView.alpha = 0f
            ViewCompat.animate(helper.itemView).run {
                setDuration(240)
                translationX(0f)
                alpha(1f)
                setStartDelay((50 * helper.adapterPosition).toLong())
                setInterpolator(DecelerateInterpolator())
                start()
            }
        }
    }
    /**
     * Stays -1 until onCreate reads the saved theme color. Only this class can change it.
     */
    var themeColor = -1
        private set
    /**
     * Used both as the analytics event name and as the log tag in the adapter.
     */
    val sourceTag = "HomeConfig4"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_config)
        ActivityHelper.setup(this)
        Analytics.logEvent(this, sourceTag, "display")

        // Reads the stored THEME color, with ConsoleConfig's secondaryColor passed as the
        // fallback, before the close button and the rows are tinted.
        themeColor = InternalConfigs(this).run {
            ConsoleConfig().let { config ->
                getTextColor(ITextureAris.ColorType.THEME, config.secondaryColor)
            }
        }
        (findCachedView(ViewIds.btn_close) as ImageView).setColorFilter(themeColor)
        (findCachedView(ViewIds.btn_close) as ImageView).setOnClickListener(this::onCloseClicked)
        // The !! throws if the layout has no touch_outside view.
        findCachedView(ViewIds.touch_outside)!!.setOnClickListener(this::onOutsideClicked)
        // The list is built before animateEntrance, and both run after themeColor is set.
        setupRecyclerView()
        animateEntrance()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and runs the animated exit. Every other key goes to the default
        // handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                exitWithAnimation()
                true
            }

            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    fun findCachedView(viewId: Int): View? {
        // Returns the cached view when present, otherwise calls findViewById and caches a non-null
        // result.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }
}
