/*
 * Tries rewarded ad networks in the order of a semicolon-separated key:id list and presents them
 * as one RewardedAd2. load hands the list to loadAt, which picks the agent for each entry and
 * loads it with a listener. That listener forwards every event to the caller except onFailed,
 * which moves on to the next entry. Running out of entries reports onFailed(-1). show and
 * initialize act on whatever agent currentKey last named.
 */
package app.ads.agent

import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.RewardedAd2
import com.ss.common.ads.RewardedAdListener

abstract class RewardedAdAgent : RewardedAd2 {
    abstract fun getAgents(): Map<String, RewardedAd2>

    private fun findCurrentAgent(): RewardedAd2? = getAgents()[currentKey]

    private var currentKey = ""

    private fun loadAt(context: Context, index: Int, split: List<String>, listener: RewardedAdListener?) {
        if (index < split.size) {
            val value = split[index]

            // An empty entry stops the chain with -2 instead of skipping, so an empty id string,
            // which splits into one empty entry, fails at once.
            if (value.isEmpty()) {
                listener?.onFailed(-2)
                return
            }
            val id = value.split(":")
            // Set before the checks below, so after a skip currentKey still names the skipped key
            // until a later entry replaces it.
            currentKey = id[0]

            // An entry with no colon, such as "x", is skipped, so "x;a:1" goes on to load agent a
            // with id 1.
            val adId = id.getOrNull(1) ?: return loadAt(context, index + 1, split, listener)

            log("loading... $index. $currentKey -> $adId")

            val agent = findCurrentAgent() ?: return loadAt(context, index + 1, split, listener)
            agent.load(context, adId, object : RewardedAdListener {
                override fun onLoaded() {
                    log("loaded: $adId ")
                    listener?.onLoaded()
                }

                override fun onError(code: Int) {
                    // onError is passed through without trying another entry; only onFailed
                    // advances the chain.
                    listener?.onError(code)
                }

                override fun onShown() {
                    listener?.onShown()
                }

                override fun onFailed(code: Int) {
                    log("failed: $adId -> $code. loading next...." + (index + 1))
                    loadAt(context, index + 1, split, listener)
                }

                override fun onRewarded(amount: Int) {
                    listener?.onRewarded(amount)
                }

                override fun onClosed() {
                    listener?.onClosed()
                }

                override fun onClicked() {
                    listener?.onClicked()
                }
            })
        } else {
            log("no more next")
            listener?.onFailed(-1)
        }
    }



    private fun log(s: String) {
        Logger.d("IERewardedAd", s)
    }

    override fun initialize(context: Context) {
        // Before load, currentKey is empty, so this reaches an agent only if getAgents maps the
        // empty key.
        findCurrentAgent()?.initialize(context)
    }

    override fun load(context: Context, id: String, listener: RewardedAdListener?) {
        val split = id.split(";")
        log("init: $split")
        loadAt(context, 0, split, listener)
    }

    override fun show(): Boolean {
        return findCurrentAgent()?.show() ?: false
    }
}
