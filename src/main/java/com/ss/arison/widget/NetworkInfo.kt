package com.ss.arison.widget

import java.net.Inet4Address
import java.net.NetworkInterface

object NetworkInfo {

    /** The first address of this device that is not a loopback one, IPv4 or IPv6 (without zone); "" if none. */
    fun getIpAddress(useIPv4: Boolean): String {
        try {
            for (network in NetworkInterface.getNetworkInterfaces()?.toList() ?: emptyList()) {
                for (address in network.inetAddresses.toList()) {
                    if (address.isLoopbackAddress || (address is Inet4Address) != useIPv4) continue
                    return address.hostAddress?.substringBefore('%') ?: continue
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
