/*
 * Hosts one fragment, named by class in the launching intent, under a toolbar whose look comes
 * from a bit-mask theme. launch packs the fragment class name, the theme and any params into the
 * intent. onCreate sets the layout, builds the fragment reflectively with the intent extras as its
 * arguments, then finds the toolbar and applies the theme flags. Back presses, options items and
 * activity results go to the current fragment first, and a ThemedFragment supplies the menu
 * resource used each time the menu is prepared.
 */
package com.ss.common.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ss.arison.ColorResourceIds
import com.ss.arison.LayoutRes
import com.ss.common.Logger
import com.ss.common.ResourceIds

open class BaseTerminalActivity : BaseActivity() {
    private var currentFragment: Fragment? = null
    private var menuRes = 0

    private var toolbar: Toolbar? = null
    override fun log(s: String) {
        Logger.d("BaseTerminalActivity", s)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so a fragment can receive the outcome of activities started through
        // this activity.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The fragment may consume the back press; otherwise the activity's default handling runs.
        if (currentFragment is BaseFragment && (currentFragment as BaseFragment).handleBackPressed()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives THEME_NONE (0), which matches no flag.
        var theme = intent.getIntExtra(EXTRA_THEME, THEME_NONE)
        setContentView(LayoutRes.activity_terminal)

        loadFragment(intent)
        // The toolbar has to be found before applyTheme, because hiding it and tinting its
        // background both dereference it.
        toolbar = findViewById<View>(ResourceIds.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        applyTheme(theme)


    }

    open override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        // Items other than home go to the loaded fragment first, which requires loadFragment to
        // have succeeded.
        if (currentFragment!!.onOptionsItemSelected(item))
            return true

        return super.onOptionsItemSelected(item)

    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Clearing first stops items from piling up when the menu is prepared again.
        menu.clear()
        if (menuRes == 0) {
            return super.onPrepareOptionsMenu(menu)
        }
        menuInflater.inflate(menuRes, menu)
        return true
    }

    protected fun hideToolbar() {
        log("applyNoToolBarTheme")
        toolbar!!.visibility = View.GONE
    }

    companion object Launcher {
        private const val EXTRA_FRAGMENT = "fragment"
        private const val EXTRA_THEME = "theme"
        private const val THEME_NONE = 0

        // theme flags, combined as a bit mask
        private const val FLAG_TRANSPARENT = 1
        /**
         * Each flag is a separate bit, so a theme of 17 (1 + 16) selects both the toolbarless and
         * the transparent styles.
         */
        private const val FLAG_TOOLBARLESS = 16
        private const val FLAG_BACK_BUTTON = 256
        private const val FLAG_FULLSCREEN = 4096
        private const val FLAG_HIDE_TOOLBAR = 1048576

        fun launch(
            context: Context, activity: Class<out BaseTerminalActivity?>?,
            fragment: Class<out Fragment?>,
            params: Bundle?,
            theme: Int
        ) {
            val intent = Intent(context, activity)
            intent.putExtra(EXTRA_FRAGMENT, fragment.name)
            intent.putExtra(EXTRA_THEME, theme)
            if (params != null)
                // Params are added after the fragment and theme extras, so a params key named
                // "fragment" or "theme" overwrites them.
                intent.putExtras(params)
            context.startActivity(intent)
        }
    }

    private fun applyFullscreenTheme() {
        ThemeHelper.applyFullscreen(this)
    }

    private fun applyToolbarlessTheme() {
        log("applyNoToolBarTheme")
        ThemeHelper.applyToolbarless(this)
        // A toolbarless theme always includes the transparent background.
        applyTransparentBackground()
    }

    private fun applyTheme(theme: Int) {
        log("applyTheme: $theme")
        if (hasFlag(FLAG_HIDE_TOOLBAR, theme)) {
            hideToolbar()
        }
        if (hasFlag(FLAG_BACK_BUTTON, theme)) {

        }
        if (hasFlag(FLAG_TOOLBARLESS, theme)) {
            applyToolbarlessTheme()
        }
        if (hasFlag(FLAG_FULLSCREEN, theme)) {
            applyFullscreenTheme()
        }
        if (hasFlag(FLAG_TRANSPARENT, theme)) {
            applyTransparentBackground()
        }
    }

    /**
     * Checks every bit of FLAG: for a theme of 17 and FLAG 16, 17 and 16 is 16, so the flag is
     * set. A zero FLAG never matches.
     */
    private fun hasFlag(FLAG: Int, theme: Int) = FLAG != 0 && theme and FLAG == FLAG

    /**
     * Subclasses can override this to choose the fragment another way; the default returns an
     * empty string when the extra is missing.
     */
    protected open fun getFragmentClassName(intent: Intent?): String {
        var className = ""
        if (intent != null) {
            val fragment = intent.getStringExtra(EXTRA_FRAGMENT)
            if (fragment != null) {
                className = fragment
            }
        }
        return className
    }

    protected fun applyTransparentBackground() {
        toolbar!!.setBackgroundColor(
            ContextCompat.getColor(
                this,
                ColorResourceIds.dim_transparent
            )
        )
        // The placeholder may be absent, so it is looked up with a safe call before its padding is
        // cleared.
        findViewById<View>(ResourceIds.terminal_placeholder)?.setPadding(0, 0, 0, 0)
    }

    protected fun loadFragment(intent: Intent) {
        val className = getFragmentClassName(intent)
        try {
            val cls = Class.forName(className)
            val fragment: Fragment = cls.newInstance() as Fragment
            // The fragment receives every intent extra, including the fragment and theme entries
            // along with any params.
            fragment.setArguments(intent.getExtras())
            showFragment(fragment)
            currentFragment = fragment
            if (fragment is ThemedFragment) {
                // menuRes drives onPrepareOptionsMenu; it stays 0, so no menu is inflated, for
                // fragments that are not ThemedFragment.
                menuRes = fragment.getMenuRes()
            }
        } catch (e: ClassNotFoundException) {
            // On a failed lookup or construction the stack trace is printed and currentFragment
            // stays null.
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    fun showFragment(fragment: Fragment) {
        val tx = supportFragmentManager.beginTransaction()
        // Replaces whatever fragment is in the placeholder; the commit runs asynchronously.
        tx.replace(ResourceIds.terminal_placeholder, fragment)
        tx.commit()
    }
}
