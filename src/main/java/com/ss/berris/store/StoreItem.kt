/*
 * Base for persisted store entries that sort by billing price, highest first.
 */
package com.ss.berris.store

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ss.berris.scope.Defaults

import indi.shinado.piping.downloadable.Payable

abstract class StoreItem : Model(), MultiItemEntity, Payable, Comparable<StoreItem> {
    override fun compareTo(other: StoreItem): Int {
        // Subtracting this price from the other's reverses the order: prices 300 and 100 give
        // -200, so the 300 item sorts first.
        return (other.getBillingPrice() - getBillingPrice()).toInt()
    }

    @Column(name = "scope")
    private var scope = Defaults.DEFAULT.defaultValue

    abstract fun getBillingPrice(): Long
}
