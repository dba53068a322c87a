/*
 * Picks one native feed ad network from a semicolon-separated list of key:id entries and presents
 * it as a single AdsAgent. initialize passes entry 0 to loadAgent. There, a three-character key is
 * used only when its stored try count is a multiple of its last digit. An error from the active
 * agent moves currentKey to the next entry and loads it. load, bindView, createView and destroy
 * forward to the agent under currentKey at call time, and createView falls back to a locally
 * inflated layout when there is none.
 */
package app.ads.agent

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads.core.AdConfigStore
import com.ss.common.Logger
import com.ss.common.ads.AdsAgent
import com.ss.common.ads.AdsAgent.AdsAgentListener
import com.ss.a2is.hud.R

abstract class NewsFeedAdAgent : AdsAgent {
    abstract fun getAgents(): Map<String, AdsAgent>
    /**
     * Created in initialize, and loadAgent reads it, so initialize must run before any entry is
     * processed.
     */
    private lateinit var limiter: AdConfigStore
    private var listener: AdsAgentListener? = null

    private fun findCurrentAgent(): AdsAgent? = getAgents()[currentKey]

    private fun loadAgent(context: Context, agentKeys: List<String>, i: Int) {
        log("init: $agentKeys, $i")
        val current = agentKeys[i]
        val split = current.split(":")
        if (split.size == 2) {
            var key = split[0]
            val id = split[1]
            // a three-character key carries a display interval as its last digit
            if (key.length == 3) {
                // With "xy2:N", try counts 0, 2 and 4 divide evenly by 2 and select key "xy". Odd
                // counts skip to the next entry or, on the last one, report "no agent".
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

            // The outer listener is read through the field at callback time, so setListener may be
            // called after initialize and still receive these events.
            findCurrentAgent()?.setListener(object : AdsAgentListener {
                override fun onError(ads: AdsAgent, msg: String) {
                    log("error[$msg], index: $i")
                    if (i + 1 < agentKeys.size) {
                        // Cleared so that a skipped or malformed next entry leaves no agent for
                        // the load call below.
                        currentKey = ""
                        loadAgent(context, agentKeys, i + 1)
                        findCurrentAgent()?.load()
                    } else {
                        log("error, $msg")
                        listener?.onError(this@NewsFeedAdAgent, msg)
                    }
                }

                // The inner agent's onDismissed reaches the caller as onLoaded; onError and this
                // are the only two events handled.
                override fun onDismissed(ads: AdsAgent) {
                    log("onAdLoaded: $currentKey")
                    listener?.onLoaded(this@NewsFeedAdAgent)
                }
            })
        } else {
            log("error, wrong format")
        }
    }

    private fun log(s: String) {
        Logger.d("IEAdsAgent", s)
    }

    override fun initialize(context: Context, ids: String) {
        this.limiter = AdConfigStore(context)
        val agentKeys = ids.split(";")

        // An empty ids string still yields one empty entry, which loadAgent rejects as malformed.
        if (agentKeys.isNotEmpty()) {
            loadAgent(context, agentKeys, 0)
        }
    }

    private var currentKey = ""

    override fun load() {
        log("loading... $currentKey")

        val currentAgent = findCurrentAgent()
        if (currentAgent == null) {
            listener?.onError(this, "agentisnil")
        } else {
            currentAgent.load()
        }
    }

    override fun bindView(view: View, position: Int) {
        findCurrentAgent()?.bindView(view, position)
    }

    override fun createView(
        context: Context,
        parent: ViewGroup?,
        viewType: Int,
        onImpression: () -> Unit
    ): View {
        // Without a current agent, an inflated placeholder layout is returned, so callers get a
        // non-null View. bindView on it goes through the same agent lookup.
        return findCurrentAgent()?.createView(
            context, parent, viewType, onImpression
        ) ?: LayoutInflater.from(context).inflate(R.layout.item_news_feed_ad, parent, false)
            .apply {
                bindView(this, viewType)
            }
    }

    override fun destroy() {
        findCurrentAgent()?.destroy()
    }

    override fun setListener(listener: AdsAgentListener) {
        this.listener = listener
    }
}
