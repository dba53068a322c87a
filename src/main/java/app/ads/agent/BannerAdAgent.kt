/*
 * Selects one banner network from a semicolon-separated list of key:id entries and forwards calls
 * to it, so callers see a single BannerAgent. initialize builds the list and hands entry 0 to
 * loadAgent, which may skip entries based on a stored try count, then initializes the chosen agent
 * and wraps its listener. When that agent reports an error, the wrapper moves currentKey to the
 * next entry, initializes it and loads it, so failover runs down the list until one loads or the
 * last one fails. load, createView and destroy act on whatever agent currentKey names at the time
 * of the call.
 */
package app.ads.agent

import android.content.Context
import android.view.View
import ads.core.AdConfigStore
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import com.ss.common.ads.BannerAgent
import com.ss.common.ads.BannerAgent.BannerListener

abstract class BannerAdAgent : BannerAgent {
    /**
     * Maps the key part of each entry to the agent that serves it; a key missing from the map
     * leaves the calls below with no agent.
     */
    abstract fun getAgents(): Map<String, BannerAgent>
    private lateinit var limiter: AdConfigStore

    private var listener: BannerListener? = null

    private fun findCurrentAgent(): BannerAgent? = getAgents()[currentKey]

    private fun loadAgent(context: Context, agentKeys: List<String>, i: Int) {
        log("init: $agentKeys, $i")
        val current = agentKeys[i]
        val split = current.split(":")
        if (split.size == 2) {
            var key = split[0]
            val id = split[1]
            // a three-character key carries a display interval as its last digit
            if (key.length == 3) {
                // For an entry "ab3:X" the interval is 3: a try count of 6 gives 6 % 3 = 0, so the
                // entry is used under key "ab", while a count of 7 gives 1 and the next entry is
                // tried instead.
                val nextDisplayTime = key[2].toString().toInt()

                val triedCount = limiter.getAndIncrementTryCount(id)
                log("check display time: $key, $id, $nextDisplayTime, $triedCount")

                if (triedCount % nextDisplayTime != 0) {
                    if (i + 1 < agentKeys.size) {
                        log("not ready to display, next")
                        loadAgent(context, agentKeys, i + 1)
                    } else {
                        log("error, no agent")
                        listener?.onError(this, "no agent")
                    }
                    return
                } else {
                    key = key.substring(0, 2)
                }
            }
            currentKey = key


            val currentAgent = findCurrentAgent()

            log("init: $currentKey, $id, $currentAgent")
            currentAgent?.initialize(context, id)

            currentAgent?.setListener(object : BannerListener {
                override fun onError(banner: BannerAgent, msg: String) {
                    log("error[$msg], index: $i")

                    if (i + 1 < agentKeys.size) {
                        // Cleared first so that, if the next entry is skipped or malformed,
                        // findCurrentAgent below finds nothing instead of reloading the failed
                        // agent.
                        currentKey = ""
                        loadAgent(context, agentKeys, i + 1)
                        // The failed agent had already been asked to load, so the replacement
                        // needs its own load call here.
                        findCurrentAgent()?.load()
                    } else {
                        log("error, $msg")
                        listener?.onError(this@BannerAdAgent, msg)
                    }
                }

                override fun onLoaded(banner: BannerAgent) {
                    log("onAdLoaded: $currentKey")
                    listener?.onLoaded(this@BannerAdAgent)
                }

                override fun onClosed(banner: BannerAgent) {
                    listener?.onClosed(this@BannerAdAgent)
                }
            })
        } else {
            // A malformed entry only logs; no listener callback fires and currentKey keeps its
            // previous value.
            log("error, wrong format")
        }
    }

    private fun log(s: String) {
        Logger.d("IEBannerAdsAgent", s)
    }

    override fun initialize(context: Context, ids: String) {
        limiter = AdConfigStore(context)
        val strings =
            if (AppConfig.isTestMode()) listOf("/6499/example/banner") else ids.split(";")

        // split returns at least one element, so an empty ids string still reaches loadAgent as
        // one empty entry, which then fails the format check.
        if (strings.isNotEmpty()) {
            loadAgent(context, strings, 0)
        }
    }

    private var currentKey = ""

    /**
     * Relies on initialize having set currentKey and the limiter; when no agent is registered
     * under currentKey, the listener gets an error instead.
     */
    override fun load() {
        log("loading... $currentKey")
        val currentAgent = findCurrentAgent()

        if (currentAgent == null) {
            listener?.onError(this, "agentisnil")
        } else {
            currentAgent.load()
        }
    }

    override fun setListener(listener: BannerListener?) {
        this.listener = listener
    }

    override fun createView(context: Context, onImpression: () -> Unit): View? {
        return findCurrentAgent()?.createView(context, onImpression)
    }

    override fun destroy() {
        findCurrentAgent()?.destroy()
    }
}
