package com.ss.common.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Scrambles texts the app hands out and reads back (AES with the app's key, Base64 text). */
object CipherUtil {

    private const val ALGORITHM = "AES/ECB/PKCS5Padding"
    private val key = SecretKeySpec("aris.terminal.ky".toByteArray(Charsets.UTF_8), "AES")

    @JvmStatic
    fun encrypt(text: String): String {
        val cipher = Cipher.getInstance(ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** the text, or "" if it is not one encrypt() made */
    @JvmStatic
    fun decrypt(encrypted: String): String = try {
        val cipher = Cipher.getInstance(ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, key)
        String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), Charsets.UTF_8)
    } catch (e: Exception) {
        ""
    }
}
