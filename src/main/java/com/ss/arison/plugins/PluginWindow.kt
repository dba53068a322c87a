/*
 * Provides the shared window shell for plugin views. bindTerminal must run first: it inflates the
 * subclass layout and fills every lateinit field that later methods read. Subclasses supply the
 * layout id and decide when content is ready through runWhenReady, which revealContent uses to
 * show the first content child and then the title. attachView swaps in a single child that stays
 * invisible until that reveal. Touch handling maps fast vertical flings to the notification panel
 * or a console search, and the lock area runs paired show and reverse animations.
 */
package com.ss.arison.plugins

import android.annotation.SuppressLint
import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.arison.FlagSource
import com.ss.arison.ViewIds
import com.ss.common.Logger
import com.ss.views.TerminalWindowView
import android.animation.AnimatorListenerAdapter as a
import indi.shinado.piping.bridge.ISwipe
import indi.shinado.piping.config.InternalConfigs

/**
 * Base window for plugins: inflates the layout and holds the title, the config button
 * and the content area, and handles gestures and the lock animation.
 */
abstract class PluginWindow {
    lateinit var context: Context
    lateinit var console: Console
    lateinit var btnConfig: ImageView
    private lateinit var contentGroup: ViewGroup
    fun getContentGroup(): ViewGroup = contentGroup
    var titleView: TextView? = null
        private set
    lateinit var iTerminal: PluginContext
    lateinit var view: View
    private lateinit var config: InternalConfigs

    /**
     * Must be called before any other method, since it fills every lateinit field. The console
     * must be an AdvanceConsole, or the typeface cast throws ClassCastException. Until
     * setConfigButton replaces it, clicking the config button destroys the plugin context.
     */
    open fun bindTerminal(iTerminal: PluginContext, container: ViewGroup?) {
        context = iTerminal.getContext()
        console = iTerminal.getConsole()
        config = InternalConfigs(context)
        this.iTerminal = iTerminal
        view =
            LayoutInflater.from(context).inflate(getLayoutId(), container, false)
        btnConfig = view.findViewById(ViewIds.btn_config)
        titleView = view.findViewById(ViewIds.title)
        titleView?.setTypeface((console as AdvanceConsole).getTypeface())
        contentGroup = view.findViewById(ViewIds.content)
        titleView?.setText(iTerminal.getName())
        btnConfig.setOnClickListener { iTerminal.onDestroy() }
    }

    /**
     * Replaces the destroy-on-click listener installed by bindTerminal with the given action.
     */
    fun setConfigButton(resId: Int, click:() -> Unit){
        btnConfig.setImageResource(resId)
        btnConfig.setOnClickListener { click() }
    }

    abstract fun getLayoutId(): Int

    abstract fun runWhenReady(action:() -> Unit)


    /**
     * For different plugins to override.
     */
    open fun setTitleColor(color: Int){
        titleView?.setTextColor(color)
    }

    /**
     * Only the first child of the content group is made visible. attachView keeps exactly one
     * child there, set to INVISIBLE, so this is the step that makes it appear. With an empty
     * group, only the title step runs.
     */
    fun revealContent(then: () -> Unit) {
        runWhenReady {
            contentGroup.getChildAt(0)?.visibility = View.VISIBLE
            showTitleThen(then)
        }
    }

    /**
     * For different plugins to override.
     *
     * @param then a function to do after display title
     */
    open fun showTitleThen(then: () -> Unit){
        titleView?.visibility = View.VISIBLE
        then.invoke()
    }

    /**
     * Reverses showLockArea. The text fades and shrinks over 200 ms and is then set GONE. The
     * terminal view plays backwards and hides the whole lock area when it finishes.
     */
    fun playLockAnimation(){
        val lockArea = getLockArea()
        val text = lockArea.findViewById<View>(ViewIds.text)
        // Stops the infinite AlphaAnimation started by showLockArea so it no longer drives the
        // text while it fades out.
        text.clearAnimation()
        text.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(200)
            .setListener(object : a(){
                override fun onAnimationEnd(animation: Animator?) {
                    text.visibility = View.GONE
                }
            }).start()

        lockArea.findViewById<TerminalWindowView>(ViewIds.lock_terminal_console).reverse {
            lockArea.visibility = View.GONE
        }
    }

    fun addView(child: View): View = attachView(child, null)


    /**
     * Add a view to the content area.
     *
     * @param child the view to add to the display
     * @param layoutParams LayoutParams for the View, if it's not null.
     * @return the view of the whole window
     */
    fun attachView(child: View, layoutParams: ViewGroup.LayoutParams?): View {
        // A view that still has a parent cannot be added to another ViewGroup without an
        // IllegalStateException, so it is removed from its old parent first.
        detachFromParent(child)

        // Stays hidden until revealContent shows it.
        child.visibility = View.INVISIBLE

        // Clearing first keeps one child at a time, which is what revealContent's getChildAt(0)
        // relies on.
        contentGroup.removeAllViews()
        if(layoutParams == null) {
            contentGroup.addView(child)
        }else{
            contentGroup.addView(child, layoutParams)
        }
        return view
    }

    private fun detachFromParent(child: View?) {
        val parent = child?.parent
        if (parent is ViewGroup) {
            parent.removeView(child)
        }
    }

    /**
     * Call after bindTerminal, since this uses view, console and config. The console is cast to
     * ISwipe on each fling, so it must implement that interface.
     */
    fun setupGestures(){
        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener(){
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                Logger.d("GestureLog", "on fling")
                val swipe = console as ISwipe
                // Velocity is in pixels per second. A downward fling faster than 5000 opens the
                // notification panel and an upward one faster than 5000 starts a search. Slower
                // flings do nothing, but still count as consumed.
                if (velocityY > 5000) {
                    if (swipe.isSwipeEnabled("down")) {
                        openNotifications()
                    }
                } else if (velocityY < -5000) {
                    if (swipe.isSwipeEnabled("up")) {
                        // The search runs only when the console is not a FlagSource, or is one
                        // whose isEnabled returns false.
                        if (swipe !is FlagSource || !swipe.isEnabled()) {
                            (swipe as AdvanceConsole).search(
                                "search anything here",
                                false,
                                false
                            )
                            { pipe, _ ->
                                pipe.startExecution()
                            }
                        }
                    }
                }
                return true
            }

            // Returning true here lets the detector receive the rest of the gesture, so it can
            // report flings.
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }
        })

        view.setOnTouchListener{ v, event ->
            var res = gestureDetector.onTouchEvent(event)
            Logger.d("GestureLog", "touch: ${event.action} -> $res")
            // An ACTION_UP that the detector did not consume, such as a release ending no fling,
            // is treated as a click. The plugin context is destroyed unless the widget is locked,
            // and performClick runs either way.
            if(event.action == MotionEvent.ACTION_UP && !res){
                Logger.d("GestureLog", "perform click")
                if(!config.isWidgetLocked)
                    iTerminal.onDestroy()
                v.performClick()
            }
            res
        }
    }

    fun getLockArea(): View = view.findViewById(ViewIds.view_lock_area)

    fun getMoreIcon(): View = btnConfig

    /**
     * Fades the lock area in over 200 ms, then starts its terminal view. When that finishes, the
     * text is reset and pulses from full to zero opacity every 400 ms, reversing indefinitely
     * until playLockAnimation clears it.
     */
    fun showLockArea(): View {
        val lockArea = getLockArea()
        lockArea.visibility = View.VISIBLE

        lockArea.animate().alpha(1f).setDuration(200)
            .setListener(object : a(){
                override fun onAnimationEnd(animation: Animator?) {
                    lockArea.findViewById<TerminalWindowView>(ViewIds.lock_terminal_console)
                        .start(true) {
                            val ani = AlphaAnimation(1f, 0f)
                            ani.repeatCount = Animation.INFINITE
                            ani.repeatMode = Animation.REVERSE
                            ani.duration = 400
                            ani.interpolator = AccelerateInterpolator(3f)
                            val text = lockArea.findViewById<View>(ViewIds.text)
                            // A pending shrink from playLockAnimation is cancelled before the
                            // properties are reset and the text made visible, so that animation
                            // cannot overwrite the restored values.
                            text.animate().cancel()
                            text.alpha = 1f
                            text.scaleX = 1f
                            text.scaleY = 1f
                            text.visibility = View.VISIBLE
                            text.startAnimation(ani)
                        }
                }
            }).start()

        return lockArea
    }

    fun setTitle(title: String){
        titleView?.text = title
    }

    fun setTypeface(face: Typeface){
        titleView?.setTypeface(face)
    }

    open fun onLayoutChanged(widthSpec: Int, heightSpec: Int){

    }

    fun getTextArea(): View {
        return view.findViewById(ViewIds.text_area)
    }

    // Expands the notification panel through the hidden StatusBarManager API
    @SuppressLint("WrongConstant")
    private fun openNotifications() {
        // Any reflective failure is printed and swallowed, so a downward fling simply has no
        // effect when the call is not available.
        try {
            val statusbarService = context.getSystemService("statusbar")
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val expand = statusbarManager.getMethod("expandNotificationsPanel")
            expand.invoke(statusbarService)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
