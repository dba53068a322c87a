/*
 * Stores a wallpaper listing as a row of the ActiveAndroid Wallpaper table and adapts it to
 * StoreItem. Every wallpaper is free, its sku and pricing are empty, and purchase and price
 * updates do nothing.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.store.StoreItem

@Table(name = "Wallpaper")
class Wallpaper(@Column(name = "serverId") private var sId: Int, @Column(name = "preview") private var preview: String, @Column(name = "url") private var url: String, @Column(name = "author") private var author: String, @Column(name = "authorImg") private var authorImg: String, @Column(name = "authorLink") private var authorLink: String, @Column(name = "isLightTheme") private var lightTheme: Boolean, @Column(name = "updateTime") private var updateTimestamp: Long) : StoreItem() {

    /**
     * Creates an instance with zero ids and timestamp, empty strings, and lightTheme set to true.
     */
    constructor() : this(0, "", "", "", "", "", true, 0)

    override fun getBillingPrice() = getPrice()

    /**
     * Returns the update timestamp, so getBillingPrice yields that timestamp as well.
     */
    override fun getPrice(): Long {
        return updateTimestamp
    }

    override fun setPrice(price: String) {


    }

    override fun getSku(): String {
        return ""
    }

    override fun purchased() {

    }

    override fun isFree(): Boolean {
        return true
    }

    override fun equals(other: Any?): Boolean {
        // Two wallpapers are equal when their url matches, whatever their other fields hold.
        return other != null && other is Wallpaper && other.url == url
    }

    override fun getServerId(): Int {
        return sId
    }

    override fun pricing(): String {
        return ""
    }

    override fun hashCode(): Int {
        return sId
    }

    override fun getItemType(): Int {
        return 0
    }

}
