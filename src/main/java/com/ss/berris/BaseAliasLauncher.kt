/*
 * Extends the keyboard launcher with pause and destroy flags and a one-time seeding of folder
 * aliases. After apps load, initFolderPipes checks a first-time key scoped to mFrom. If the key is
 * set, it clears the key and adds default aliases through mPipeManager while the EventBus
 * subscription is dropped. A new intent carrying an "apps" extra sets a flag that makes the next
 * resume skip the base resume once. Subclasses hook in through onFirstUse, onAppsIntent and
 * addDefaultAliases.
 */
package com.ss.berris

import android.content.Intent
import com.ss.aris.open.icons.AbsIconPackManager
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.common.Logger
import com.ss.arison.ResourceBools
import com.ss.arison.StringResourceIds
import indi.shinado.piping.addons.icons.AndroidIconPackManager
import indi.shinado.piping.console.BaseKeyboardLauncher

abstract class BaseAliasLauncher : BaseKeyboardLauncher() {

    private var destroyed = false
    private var paused = false
    /**
     * Set by onNewIntent and consumed by the next resume call.
     */
    private var openedFromApps = false

    override fun isDestroyed(): Boolean = destroyed

    protected fun isPaused(): Boolean = paused

    protected fun initFolderPipes() {
        if (configurations?.isFirstTimeWith("folder_init_$mFrom") == true) {
            // The key is cleared before seeding, so the seeding is not repeated on the next apps
            // load even if addDefaultAliases throws.
            configurations.clearFirstTimeWith("folder_init_$mFrom")
            // The launcher is unsubscribed from the default EventBus while aliases are added, so
            // events posted during seeding are not delivered to it. It subscribes again
            // afterwards.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
            addDefaultAliases()
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
    }

    protected fun logDebug(message: String) {
        Logger.d("DefaultLauncher", message)
    }

    protected fun removePipeFromFolder(pipe: Pipe?) {
        pipe?.let { mPipeManager.removeFromFolder(pipe) }
    }

    fun triggerFirstUse() {
        onFirstUse()
    }

    protected fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    override fun getIpManager(iconPack: String): AbsIconPackManager {
        return AndroidIconPackManager(that, iconPack)
    }

    override fun onAppsLoaded() {
        super.onAppsLoaded()
        initFolderPipes()
    }

    override fun onContentViewSet() {
        super.onContentViewSet()
        // onFirstUse runs when configurations reports first use of "install:" plus the package
        // name. triggerFirstUse calls the same hook without this check.
        if (configurations.isFirstTimeUsing("install:" + that.packageName)) {
            onFirstUse()
        }
    }

    protected open fun onFirstUse() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Set after the base teardown, so isDestroyed still returns false while super.onDestroy
        // runs.
        destroyed = true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("DefaultLauncher", "onNewIntent")

        if (intent.hasExtra("apps")) {
            openedFromApps = true
            onAppsIntent()
        }

    }

    open fun onAppsIntent() {

    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    /**
     * Swallows exactly one resume after an intent with the "apps" extra. Later resumes reach the
     * base class again.
     */
    override fun resume(animated: Boolean) {
        if (openedFromApps) {
            openedFromApps = false
        } else {
            super.resume(animated)
        }
    }

    open fun addDefaultAliases() {
        // Simple-results builds add only two fixed ids. Otherwise the ids come from a
        // semicolon-separated resource; for example, "3;x;7" adds 3 and 7 and prints a stack trace
        // for x.
        if (that.resources.getBoolean(ResourceBools.use_simple_results)) {
            addAliasById(10)
            addAliasById(19)
        } else {
            val string = getString(StringResourceIds.default_plugins_in_folder)
            for (id in string.split(";").toTypedArray()) {
                try {
                    addAliasById(Integer.parseInt(id))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            // A further alias comes from a fixed pipe id, with its executable and display name set
            // to the camera folder before it is added.
            val pipe = mPipeManager.getDefaultPipeById(78)
            pipe.executable = "/storage/emulated/0/DCIM/Camera"
            pipe.displayName = "/Camera"
            addAlias(pipe)

            for (script in getDefaultScripts()) {
                // A script the manager cannot resolve yields null and is skipped.
                mPipeManager.getPipeByScript(script)?.run {
                    addAlias(this)
                }
            }
        }
    }

    /**
     * Returns false only for a null pipe. The manager's own result is not checked.
     */
    protected fun addAlias(pipe: Pipe?): Boolean {
        if (pipe == null) return false
        mPipeManager.addAlias(pipe)
        return true
    }

    protected fun addAliasById(id: Int) {
        Logger.d("Alias", "add by id->$id")
        // Adds nothing when there is no base pipe for the id or it has no defaultPipe.
        val basePipe = mPipeManager.getBasePipeById(id)
        basePipe?.defaultPipe?.let {
            addAlias(it)
        }
    }

    /**
     * Every script uses pipe id 2 with a package name as its exe. The list order is the order in
     * which aliases are added.
     */
    protected fun getDefaultScripts(): Array<String> {
        val scripts = ArrayList<String>()
        scripts.add("pipe://id=2/exe=com.android.contacts")
        scripts.add("pipe://id=2/exe=com.android.camera")
        scripts.add("pipe://id=2/exe=com.whatsapp")
        scripts.add("pipe://id=2/exe=com.tencent.mm")
        scripts.add("pipe://id=2/exe=com.facebook.katana")
        scripts.add("pipe://id=2/exe=com.instagram.android")
        return scripts.toTypedArray()
    }
}
