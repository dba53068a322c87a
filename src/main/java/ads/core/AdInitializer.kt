package ads.core

import android.content.Context

/** Initializes the ad SDKs. Delegates to [SdkInitializer]. */
object AdInitializer {
    /**
     * Same contract as SdkInitializer.initAll: then runs from AppLovin's init callback.
     */
    fun initSdk(context: Context, then: () -> Unit) =
        SdkInitializer.initAll(context, then)
}
