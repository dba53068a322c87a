/*
 * A pipe that asks the console for the phone-state and phone-number permissions, then outputs the
 * device's own line number.
 */
package com.ss.arison.pipes.developer.system

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import com.ss.aris.open.pipes.BasePipe.OutputCallback
import com.ss.arison.pipes.developer.TextPipe

/** "phonenumber" hands on this phone's own number, once the user allows reading it. */
class PhoneNumberPipe(id: Int) : TextPipe(id, "phonenumber") {

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun transform(input: String, arg: String, callback: OutputCallback) {
        console.requestPermission(arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)) { granted, _ ->
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // A granted request whose line number is null yields an empty output. A refusal yields
            // the error text rather than an exception.
            callback.onOutput(if (granted) tm.line1Number ?: "" else "phonenumber: permission denied")
        }
    }
}
