package indi.shinado.piping.bridge

/** What the launchers and plug-ins ask of the host activity: settings pages, unlocking, themes. */
interface IConfigBridge {

    companion object {
        // the settings pages config() opens
        const val DOCK = 1
        const val INSTANT_RUN = 2
        const val AUTO_INPUT = 3
        const val POPUP_WINDOW = 4
    }

    enum class Status {
        NONE, APPLIED, REWARDED, PURCHASED, FAILED, AD_NOT_DISPLAYED, GO_EARN_POINTS, LOADED, WATCHED, LOADING,
        AD_DISABLED, CAMPAIGN_DISPLAYED
    }

    fun config(page: Int)
    fun selectColorTemplate(type: String)
    fun rateUs(fromUser: Boolean, callback: (Boolean) -> Unit)
    fun selectConsole()
    fun selectBannerWidget(callback: (Int) -> Unit)
    fun applyForFree(sku: String, preview: String, callback: (Status) -> Unit)
    fun watchAdToUnlock(sku: String, preview: String, manual: Boolean, callback: (Status) -> Unit)
    fun displayThemes(from: String)
    fun showFreeMethodDialog(from: String, callback: (Status) -> Unit)
    /** lets the user pick a plug-in for the slot; the callback gets the chosen size and whether it is a preview */
    fun selectPlugins(pluginId: Int, selected: Int, callback: (Int, Boolean) -> Unit)
}
