/*
 * Boots the application. It sets logging flags from the debug and test configuration and runs app
 * setup, then performs startup tasks, ad SDK initialisation and Firebase messaging setup only in
 * the main process, meaning the one whose name equals the package name. Activity lifecycle
 * callbacks and the installer run in every process. The callbacks record the latest activity for
 * each lifecycle event and log transitions.
 */
package com.ss.berris

import ads.core.AdInitializer
import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessaging
import com.ss.berris.impl.AppConfig
import com.ss.common.CommonApplication
import com.ss.common.Logger
import lib.install.core.Installer
import lib.install.core.callbacks.Callback
import lib.logging.core.LogConfig
import lib.setup.core.AppSetup
import startup.StartupTasks
import app.launcher.misc.SupportHelper

class BerrisApplication : CommonApplication(), Application.ActivityLifecycleCallbacks {

    /**
     * Each field holds a strong reference to the last activity seen by its callback. They are read
     * only for logging in onActivityPaused.
     */
    private var createdActivity: Activity? = null
    private var startedActivity: Activity? = null
    private var resumedActivity: Activity? = null
    private var destroyedActivity: Activity? = null
    private var stoppedActivity: Activity? = null
    private var pausedActivity: Activity? = null

    private fun initFirebase() {
        log("start initializing")
        // The token result is only logged, through FcmTokenListener.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenListener())
        // Debug and test builds also subscribe to an extra topic, with an empty completion
        // handler.
        if (AppConfig.isDebug() || AppConfig.isTest()) {
            FirebaseMessaging.getInstance().subscribeToTopic("test2").addOnCompleteListener { }
        }
        FirebaseMessaging.getInstance().subscribeToTopic("notify").addOnCompleteListener {
            log("subscribe[notify]: ${it.isSuccessful}")
        }
    }

    private fun log(message: String) {
        Logger.d("BerrisApp", message)
    }

    /**
     * Returns the current process name; before API 28 it is read from ActivityThread by reflection.
     */
    @JvmName("currentProcessName")
    fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        var processName: String? = null
        try {
            val atClass = Class.forName("android.app.ActivityThread")
            // Below P the name is read from ActivityThread by reflection, and the method name
            // depends on the SDK level.
            val methodName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                "currentProcessName"
            else
                "currentPackageName"
            val getProcessName = atClass.getDeclaredMethod(methodName)
            // A reflection failure, or a null or non-String result failing the cast, is caught and
            // leaves processName null.
            processName = getProcessName.invoke(null) as String
        } catch (ignored: Exception) {

        }

        return processName
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        log("onActivityCreated: ${activity.javaClass.simpleName}")
        createdActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        log("onActivityDestroyed: ${activity.javaClass.simpleName}")
        destroyedActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        log("onActivityPaused: ${activity.javaClass.simpleName}")
        pausedActivity = activity

        // stoppedActivity is cleared in onActivityStarted, so here it is non-null only if an
        // activity has stopped since the last start.
        log("lastStoppedActivity: ${stoppedActivity?.javaClass?.simpleName}")
        log("lastPausedActivity: ${pausedActivity?.javaClass?.simpleName}")
        log("lastResumedActivity: ${resumedActivity?.javaClass?.simpleName}")
    }

    override fun onActivityResumed(activity: Activity) {
        log("onActivityResumed: ${activity.javaClass.simpleName}")
        resumedActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        log("onActivitySaveInstanceState: ${activity.javaClass.simpleName}")
    }

    override fun onActivityStarted(activity: Activity) {
        log("onActivityStarted: ${activity.javaClass.simpleName}")
        startedActivity = activity
        stoppedActivity = null
    }

    override fun onActivityStopped(activity: Activity) {
        log("onActivityStopped: ${activity.javaClass.simpleName}")
        stoppedActivity = activity
    }


    override fun onCreate() {
        super.onCreate()
        // Set to false at every process start, before any setup runs.
        AppConfig.initialized = false

        com.ss.common.Logger.shouldLog = AppConfig.isDebug() || AppConfig.isTest()
        LogConfig.enabled = AppConfig.isDebug() || AppConfig.isTest()
        com.ss.common.Logger.shouldLog = AppConfig.isDebug() || AppConfig.isTest()
        AppSetup.init(this)

        val processName = getProcessName()
        log("onCreated: $processName")

        // A null process name fails this comparison, so main-process setup is skipped when the
        // name cannot be read.
        if (packageName == processName) {
            SupportHelper.instance.init(this)
            StartupTasks.run(this)
            AdInitializer.initSdk(this) {
                // ready is set from the SDK's callback, not synchronously in onCreate.
                ready = true
            }
            initFirebase()
        }

        // Registered after the main-process setup, but in every process, so activity logging
        // covers all of them.
        registerActivityLifecycleCallbacks(this)

        Installer.install(this, Callback())
    }
}
