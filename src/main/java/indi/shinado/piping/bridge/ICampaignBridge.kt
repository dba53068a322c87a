package indi.shinado.piping.bridge

import android.view.ViewGroup

/** The host that shows a campaign banner of the given type in a container. */
interface ICampaignBridge {
    fun displayCampaign(container: ViewGroup, type: String, from: String, style: Int,
                        onLoaded: () -> Unit, onError: () -> Unit, onClosed: () -> Unit)
}
