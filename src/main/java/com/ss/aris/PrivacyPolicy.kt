/*
 * Holds the privacy policy web address as a single constant string.
 */
package com.ss.aris

object PrivacyPolicy {
    val privacyUrl: String = "https://app.example/privacy/"
}
