package billing

/**
 * Asks the home to load a new interstitial ad.
 */
class ReloadAdEvent
