/*
 * Turns an incoming encrypted string into plain text by restoring '+' characters and passing it to
 * CipherUtil.decrypt, logging the text before, between and after each step.
 */
package com.ss.aris.open.pipes

import com.ss.common.Logger
import com.ss.common.util.CipherUtil

object MarketingHelper {

    fun decrypt(encryption: String): String {
        log("before: $encryption")
        // spaces in the incoming text stand for '+' characters
        val encoded = encryption.replace(" ", "+")
        log("decode : $encoded")
        val decrypt = CipherUtil.decrypt(encoded)
        log("decrypt: $decrypt")
        return decrypt
    }

    private fun log(msg: String) {
        Logger.d("MarketingHelper", msg)
    }
}
