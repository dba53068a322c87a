/*
 * Wraps the private SharedPreferences file "berris_pref" with typed getters and setters for
 * wallpaper choices, reward points, watched-ad counts, premium flags, unlocked items and one-shot
 * flags. Every write goes through apply(), so later reads in the same process see the new value at
 * once while the disk write finishes in the background. Some methods read a value and write a
 * changed one back in a single call: points, watched-ad count, unlocked items and the alternating
 * ad type. consumeFirstInstall and isFirstTimeFor return a stored flag and then clear it, so only
 * the first call returns true.
 */
package com.ss.berris.impl

import android.content.Context
import android.content.SharedPreferences
import kotlin.math.max

class AppPrefs(private val context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("berris_pref", Context.MODE_PRIVATE)

    /**
     * Wallpapers are stored per package under "wpp_" plus the package name, the same key that
     * setWallpaper and clearWallpaper use. The default package is this app's own, and the result
     * is null when nothing is stored.
     */
    fun getWallpaper(pkg: String = context.packageName): String? {
        return prefs.getString("wpp_" + pkg, null)
    }

    fun getPoints(): Int {
        return prefs.getInt("points", 0)
    }

    /**
     * The delta may be negative, and the stored total is floored at zero: 5 stored plus -8 saves
     * 0. Each call also stamps lastRewardVideoWatchMs, which getLastRewardVideoTime reads.
     */
    fun addPoints(points: Int): Int {
        val newPoints = getPoints() + points
        prefs.edit().putInt("points", max(0, newPoints))
            .putLong("lastRewardVideoWatchMs", System.currentTimeMillis())
            .apply()
        return newPoints
    }

    fun getClickedThemeIds(): String = prefs.getString("clickedThemeIds", "") ?: ""

    /**
     * Each id is appended after a ";", so the string starts with a separator: "" then 3 then 7
     * gives ";3;7". A null id writes nothing, and repeated ids are appended again.
     */
    fun addClickedThemeId(id: Int?) {
        id?.let {
            prefs.edit()
                .putString("clickedThemeIds", getClickedThemeIds() + ";" + it)
                .apply()
        }
    }

    /**
     * Clears the shouldUpdateNotificationIcon flag but keeps the stored icon value, returning 0 if
     * none was ever saved.
     */
    fun consumeNotificationIcon(): Int {
        prefs.edit().putBoolean("shouldUpdateNotificationIcon", false)
            .apply()
        return prefs.getInt("notificationIcon", 0)
    }

    fun setWidgetUnlockedIfDefaultLauncher(value: Boolean) {
        prefs.edit().putBoolean("unlockWidgetIfDefaultLauncherSet", value)
            .apply()
    }

    fun setWidget4FreeUnlocked() {
        prefs.edit().putLong("unlockWidget4Free", System.currentTimeMillis())
            .apply()
    }

    fun setPremiumVip(b: Boolean) {
        prefs.edit().putBoolean("isPremiumVIP", b)
            .apply()
    }

    fun setPremiumPlus(b: Boolean) {
        prefs.edit().putBoolean("isPremiumPlus", b)
            .apply()
    }

    fun setPolicyAgreed() {
        prefs.edit().putBoolean("isPolicyAgreed", true)
            .apply()
    }

    fun setLastInterstitialTime(adPos: Int, timeMs: Long) {
        prefs.edit().putLong("last_displayed_interstitial_" + adPos, timeMs)
            .apply()
    }

    fun setPurchaseAttempted(b: Boolean) {
        prefs.edit().putBoolean("hasAttemptPurchase", b)
            .apply()
    }

    /**
     * Returns true only on the first call. That call also stamps installedTime, so
     * getInstalledTime returns 0 until this has run once.
     */
    fun consumeFirstInstall(): Boolean {
        val re = prefs.getBoolean("firstInstalled", true)
        if (re) {
            prefs.edit().putBoolean("firstInstalled", false)
                .putLong("installedTime", System.currentTimeMillis())
                .apply()
        }
        return re
    }

    fun isPremiumByInviting() = prefs.getBoolean("isPremiumByInviting", false)

    fun isPremiumByInvited() = prefs.getBoolean("isPremiumByInvited", false)

    fun isPremiumPlus() = prefs.getBoolean("isPremiumPlus", false)

    /**
     * VIP is true when the build-level AppConfig reports premium, when the stored VIP flag is set,
     * or when Plus is set.
     */
    val isPremiumVip get() = AppConfig.isPremiumVersion() || prefs.getBoolean("isPremiumVIP", false) || isPremiumPlus()

    /**
     * Either of two stored premium flags, or any VIP condition, counts as premium here.
     */
    fun hasPremium() = prefs.getBoolean("isPremium", false)
            || prefs.getBoolean("isPremium2", false) || isPremiumVip

    fun getWatchedAdCount() = prefs.getInt("watchedAdCount", 0)

    /**
     * Unlike addPoints, this stores the difference without a floor, so the count can go below
     * zero.
     */
    fun subtractWatchedAd(c: Int): Int {
        val re = getWatchedAdCount() - c
        prefs.edit().putInt("watchedAdCount", re)
            .apply()
        return re
    }

    fun addWatchedAd(c: Int): Int {
        val re = getWatchedAdCount() + c
        prefs.edit().putInt("watchedAdCount", re)
            .apply()
        return re
    }

    fun getInstalledTime() = prefs.getLong("installedTime", 0)

    fun getOriginal() = prefs.getString("original", null)

    val unlockedItems get() = prefs.getString("unlockedItems", "") ?: ""

    /**
     * Alternates between 0 and 1 for each name. The first call returns 0 and stores 1, the next
     * returns 1 and stores 0.
     */
    fun nextAdTypeFor(name: String): Int {
        val key = "last_" + name + "_type"
        val re = prefs.getInt(key, 0)
        prefs.edit().putInt(key, (re + 1) % 2)
            .apply()
        return re
    }

    fun getLastRewardVideoTime() = prefs.getLong("lastRewardVideoWatchMs", 0)

    /**
     * The deadline is fixed on the first call at now plus 4,350,000 ms (72.5 minutes). Later calls
     * return that same stored value, even after it has passed.
     */
    fun getPromotionEndTime(): Long {
        var promotionEndTime = prefs.getLong("promotion_end_time", 0)
        if (promotionEndTime == 0L) {
            promotionEndTime = System.currentTimeMillis() + 3600000L + 720000L + 30000L
            prefs.edit().putLong("promotion_end_time", promotionEndTime)
                .apply()
        }
        return promotionEndTime
    }

    fun getLastInterstitialTime(adPos: Int) =
        prefs.getLong("last_displayed_interstitial_" + adPos, 0)

    fun setWallpaper(pkg: String, value: String) {
        prefs.edit().putString("wpp_" + pkg, value).apply()
    }

    fun clearWallpaper(pkg: String) {
        prefs.edit().remove("wpp_" + pkg).apply()
    }

    fun hasAttemptedPurchase() = prefs.getBoolean("hasAttemptPurchase", false)

    /**
     * Returns true once for each distinct `using` string, then false from then on.
     */
    fun isFirstTimeFor(using: String): Boolean {
        val isFirstTime = prefs.getBoolean("isFirstTimeWith" + using, true)
        prefs.edit().putBoolean("isFirstTimeWith" + using, false)
            .apply()
        return isFirstTime
    }

    /**
     * Items are kept as ";a;b". If the string already contains ";$it", it is returned unchanged
     * with no write.
     */
    fun unlockItem(it: String): String {
        val oldItems = unlockedItems
        if (oldItems.contains(";$it")) return oldItems
        val newItems = "$oldItems;$it"
        prefs.edit().putString("unlockedItems", newItems)
            .apply()
        return newItems
    }

    fun isPolicyAgreed() = prefs.getBoolean("isPolicyAgreed", false)

    /**
     * The redeem-code branch checks only that the "redeemCode" key exists, whatever its value.
     */
    fun isPremium() = hasPremium() || isPremiumByInvited() || isPremiumByInviting() ||
            (hasRedeemCode() && alwaysAllowed())

    private fun hasRedeemCode(): Boolean {
        return prefs.contains("redeemCode")
    }

    private fun alwaysAllowed(): Boolean {
        return true
    }

}
