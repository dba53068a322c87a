/*
 * Wraps several full-screen ad networks behind one FullScreenAd, trying the entries of a
 * semicolon-separated key:id list in order until one succeeds. load stores the list and starts
 * only the first entry. setListener must follow it, because it attaches a wrapping listener to
 * whichever agent is current at that moment. Each error from that agent makes loadNext advance
 * index, load the next entry and run setListener again on it. Running off the end marks the chain
 * finished and bumps a stored failure count, and showAd and destroy consult the finished, shown
 * and destroyed flags set along the way.
 */
package app.ads.agent

import android.content.Context
import android.widget.Toast
import ads.core.AdConfigStore
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import com.ss.common.ads.FullScreenAd
import com.ss.common.ads.FullScreenAd.FullScreenAdCallback
import com.ss.common.ads.FullScreenAd.FullScreenAdListener

abstract class InterstitialAdAgent : FullScreenAd {
    abstract fun getAgents(): Map<String, FullScreenAd>

    private fun findCurrentAgent(): FullScreenAd? = getAgents()[currentKey]

    private var context: Context? = null
    private lateinit var limiter: AdConfigStore

    private var currentKey = ""
    private var currentId = ""

    /**
     * Only index 0 acts, so the loop in load starts just the first entry; later entries are
     * reached through loadNext.
     */
    private fun loadAgent(context: Context, keys: List<String>, i: Int) {
        val split = keys[i].split(":")
        if (split.size == 2) {
            if (i == 0) {
                currentKey = split[0]
                currentId = split[1]
                log("init : ${split[0]} -> ${split[1]}")
                findCurrentAgent()?.load(context, currentId)
            }
        }
    }

    private fun isTestMode() = AppConfig.isTestMode()

    private fun log(s: String) {
        // Any logging before load has run throws, since context is still null.
        Logger.d("IEIAd@${context!!::class.java.simpleName}", s)
    }

    private var destroyed = false

    /**
     * With keys [a:1, bad, b:2] and index 0, an error moves index to 1. "bad" splits into one part
     * and recurses, and index 2 then loads agent b with id 2. setListener is called again so the
     * new agent gets the wrapper.
     */
    private fun loadNext(listener: FullScreenAdListener?, msg: String) {
        if (index + 1 < this.agentKeys!!.size) {
            index++
            val split = this.agentKeys!![index].split(":")
            if (split.size == 2) {
                currentKey = split[0]
                currentId = split[1]
                log("ad error $msg, next: $currentKey -> $currentId")
                findCurrentAgent()?.load(context = context!!, id = currentId)
                setListener(listener)
            } else {
                loadNext(listener, "wrong format: ${agentKeys!![index]}")
            }
        } else {
            log("ad error $msg, finished. ")
            finished = true
            // Reaching the end counts one failure in the store; a successful onShown in
            // setListener resets the count.
            limiter.incrementAdFailedCount()

            listener?.onError(msg)
        }
    }

    /**
     * Once set, showAd reports notReady without touching any agent.
     */
    private var finished = false

    override fun load(context: Context, id: String) {
        limiter = AdConfigStore(context)
        this.context = context
        val agentKeys = id.split(";")
        log("init: $id")
        this.agentKeys = agentKeys
        for (i in agentKeys.indices) {
            loadAgent(context, agentKeys, i)
        }
    }

    /**
     * Null until load runs; loadNext dereferences it with !!, so it relies on load having run
     * first.
     */
    private var agentKeys: List<String>? = null
    private var currentAgent: FullScreenAd? = null
    private var index = 0
    private var loaded = false
    private var shown = false
    private var loadedAd: FullScreenAd? = null
    override fun setListener(listener: FullScreenAdListener?) {
        // In test mode no agent is wired up and the caller gets an immediate error.
        if (isTestMode()) {
            listener?.onError("disabled for test")
            return
        }
        val l = object : FullScreenAdListener {
            override fun onError(msg: String) {
                log("onInterstitialAdError: $currentId")
                // After destroy, the failed agent is released instead of failing over.
                if (!destroyed) {
                    loaded = true
                    loadNext(listener, msg)
                } else {
                    findCurrentAgent()?.destroy()
                }
            }

            override fun onShown(ad: FullScreenAd) {
                log("onInterstitialAdLoaded: $currentId")
                loaded = true
                limiter.resetAdFailedCount()
                loadedAd = ad
                if (!destroyed) {
                    listener?.onShown(ad)
                } else {
                    log("has been destroyed")
                }
            }
        }

        currentAgent = findCurrentAgent()
        if (currentAgent != null) {
            log("load ad..")
            currentAgent?.setListener(l)
        } else {
            // A key with no registered agent is treated like a load error, and the chain moves on.
            if (!destroyed) {
                loadNext(listener, "agent is null")
            } else {
                findCurrentAgent()?.destroy()
            }
        }
    }

    override fun isReady(): Boolean {
        if (isTestMode()) {
            return true
        }
        return findCurrentAgent()?.isReady() ?: false
    }

    override fun showAd(callback: FullScreenAdCallback?): Int {
        log("call show")
        if (isTestMode()) {
            callback?.onFailed(this@InterstitialAdAgent)
            callback?.onDismissed()

            Toast.makeText(context!!, "Showing Ad", Toast.LENGTH_LONG).show()
            return FullScreenAd.ok
        } else {
            // A finished chain returns notReady; otherwise the caller's callback is wrapped so a
            // show can be recorded in shown.
            val s = if (finished) {
                FullScreenAd.notReady
            } else {
                val c = object : FullScreenAdCallback {
                    override fun onLoaded(ad: FullScreenAd) {
                        callback?.onLoaded(ad)
                    }

                    override fun onDismissed() {
                        callback?.onDismissed()
                    }

                    override fun onFailed(ad: FullScreenAd) {
                        log("do show ")
                        // Together with loaded, this decides whether destroy releases the inner
                        // agent.
                        shown = true
                        callback?.onFailed(ad)
                    }
                }
                (findCurrentAgent()?.showAd(c)
                    ?: FullScreenAd.notReady)
            }

            if (s == FullScreenAd.ok) log("clear cache")
            return s
        }
    }

    override fun destroy() {
        log("destroyed")
        destroyed = true
        // If the ad was not both loaded and shown, the inner agent is left alone here. A later
        // error from it reaches the wrapper, which sees destroyed and destroys it then.
        if (loaded && shown) {
            log("destroy current agent")
            findCurrentAgent()?.destroy()
        }
    }
}
