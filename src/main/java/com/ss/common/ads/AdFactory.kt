/*
 * Creates ad agents by reflection from class names held in AppConfig. Each factory method loads
 * the named class, calls its no-argument constructor and casts it to the expected interface, so
 * callers get null instead of an exception when an ad provider is absent.
 */
package com.ss.common.ads

import android.util.Log
import com.ss.berris.impl.AppConfig

class AdFactory {
    companion object FACTORY {
        /**
         * create a new banner ads agent
         *
         * @return new banner agent created or null if class not found
         */
        fun createBannerAgent(): BannerAgent? {
            val className = AppConfig.getBannerClassName()
            return try {
                // Any Exception is caught here, including a missing class, a class without an
                // accessible no-argument constructor, or a class of the wrong type that fails the
                // cast.
                Class.forName(className).newInstance() as BannerAgent
            } catch (e: Exception) {
                // Only the banner path logs a failure; the other factories return null silently.
                Log.e("Banner", "$className not found")
                null
            }
        }

        /**
         * create a new full screen ads
         *
         * @return new full screen ads agent
         */
        fun createFullScreenAd(): FullScreenAd? {

            val className = AppConfig.getFullScreenAdClassName()
            return try {
                Class.forName(className).newInstance() as FullScreenAd
            } catch (e: Exception) {
                null
            }
        }

        fun createAdsAgent(): AdsAgent? {
            val className = AppConfig.getAdsAgentClassName()
            return try {
                Class.forName(className).newInstance() as AdsAgent
            } catch (e: Exception) {
                null
            }
        }

        fun createRewardedAd(): RewardedAd2? {
            val className = AppConfig.getRewardedAdClassName()
            return try {
                Class.forName(className).newInstance() as RewardedAd2
            } catch (e: Exception) {
                null
            }
        }
    }
}
