/*
 * Holds one promotional campaign as a Serializable bean with mutable fields, so it can travel in
 * an Intent extra, and builds lists of campaigns from remote-config JSON. loadFromRemote derives
 * up to three remote-config keys from a base key, passes each non-blank value to parseCampaigns
 * and concatenates the results in order. parseCampaigns turns a JSON array into campaigns,
 * dropping any whose url mentions this app's own package.
 */
package com.ss.berris.market

import android.content.Context
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import app.analytics.RemoteConfigManager
import java.io.Serializable
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class Campaign : Serializable {
    var id: String = ""
    var title: String = ""
    var content: String = ""
    var banner: String = ""
    var icon: String = ""
    var cta: String = ""
    var url: String = ""
    var interval: Int = 0
    var maxTries: Int = 0
    var priority: Int = 0
    var persistent: Boolean = false
    var videoOnly: Boolean = false
    var preview: String = ""
    var videoUrl: String = ""

    /**
     * Leaves every field at its empty-string, zero or false default.
     */
    constructor()
    constructor(id: String,
                title: String,
                content: String,
                banner: String,
                icon: String,
                cta: String,
                url: String,
                interval: Int,
                maxTries: Int,
                priority: Int,
                persistent: Boolean,
                videoOnly: Boolean,
                preview: String,
                videoUrl: String) {
        this.id = id
        this.title = title
        this.content = content
        this.banner = banner
        this.icon = icon
        this.cta = cta
        this.url = url
        this.interval = interval
        this.maxTries = maxTries
        this.priority = priority
        this.persistent = persistent
        this.videoOnly = videoOnly
        this.preview = preview
        this.videoUrl = videoUrl
    }

    companion object {
        private val PRIORITY_TOP = 10
        private val PRIORITY_HIGH = 1
        private val PRIORITY_NONE = 0
        private val PRIORITY_LOW = -1

        /**
         * Looks up `<remoteKey>_<language lowercased>` first, then `<remoteKey>_<country>`. For
         * remoteKey "promo", language "EN" and a country value "us", it reads "promo_en" and then
         * "promo_us". Language results come first in the returned list, and entries are not
         * de-duplicated across keys.
         */
        fun loadFromRemote(context: Context, remoteKey: String): List<Campaign> {
            //country
            val countryStatus = AppConfig.getLang().lowercase(Locale.getDefault())
            val countryKey = remoteKey + "_" + countryStatus
            Logger.d("Campaign", "country key -> $countryKey")

            val campaigns = mutableListOf<Campaign>()

            var raw = RemoteConfigManager().getString(countryKey)
            if(raw.isNotBlank()) {
                campaigns.addAll(parseCampaigns(context, raw))
            }

            val country = AppConfig.getCountry(context)
            val targetKey = remoteKey + "_" + country
            raw = RemoteConfigManager().getString(targetKey)
            // The bare remoteKey is read only when the country-specific value is blank, so it is
            // never combined with a country list.
            if(raw.isBlank()) {
                val remoteConfig = RemoteConfigManager()
                raw = remoteConfig.getString(remoteKey)
            }
            if(raw.isNotBlank()) {
                campaigns.addAll(parseCampaigns(context, raw))
            }


            return campaigns
        }

        /**
         * Any exception, such as malformed JSON, a missing required key like "id" or "interval",
         * or a wrong value type, returns an empty list. This discards even the campaigns parsed
         * before the failure.
         */
        private fun parseCampaigns(context: Context, s: String): List<Campaign> {
            try {
                val campaigns = mutableListOf<Campaign>()
                val rawCampaigns = JSONArray(s)
                val count = rawCampaigns.length()
                for(i in 0..count-1) {
                    val campaignRaw: JSONObject = rawCampaigns.getJSONObject(i)
                    // A missing url becomes "". That campaign passes the package filter below,
                    // because "" does not contain a non-empty package name.
                    val url = if (campaignRaw.has("url")) campaignRaw.getString("url") else ""
                    // Drops campaigns whose url contains this app's package name, for example a
                    // store link back to this app.
                    if (!url.contains(context.packageName)) {
                        val campaign = Campaign(
                                campaignRaw.getString("id"),
                                campaignRaw.getString("title"),
                                campaignRaw.getString("content"),
                                campaignRaw.getString("banner"),
                                campaignRaw.getString("icon"),
                                campaignRaw.getString("cta"),
                                url,
                                campaignRaw.getInt("interval"),
                                campaignRaw.getInt("maxTries"),
                                if (campaignRaw.has("priority")) campaignRaw.getInt("priority") else 0,
                                if (campaignRaw.has("persistent")) campaignRaw.getBoolean("persistent") else false,
                                if (campaignRaw.has("videoOnly")) campaignRaw.getBoolean("videoOnly") else false,
                                if (campaignRaw.has("preview")) campaignRaw.getString("preview") else "",
                                if (campaignRaw.has("videoUrl")) campaignRaw.getString("videoUrl") else ""
                        )
                        campaigns.add(campaign)
                    }
                }

                return campaigns
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            return mutableListOf()
        }

        /**
         * Only the top (10) and high (1) priority values are exposed outside the companion.
         */
        fun topPriority(): Int = PRIORITY_TOP

        fun highPriority(): Int = PRIORITY_HIGH
    }
}
