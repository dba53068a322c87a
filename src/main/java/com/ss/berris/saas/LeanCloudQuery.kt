/*
 * Each builder method adds a predicate on a row map, or sets the order or the limit, and returns
 * this so calls chain. find hands the predicates, the order key and the limit to
 * LeanCloudStore.find, then wraps each returned row as a LeanCloudObject of the same table.
 */
package com.ss.berris.saas

import android.os.Handler
import android.os.Looper
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import java.util.Date

/**
 * A query on a LeanCloud table; find() answers on the main thread with the matching rows (at most 100 unless
 * limit() says otherwise, as the server does).
 */
class LeanCloudQuery() : ISQuery {

    private var name = ""
    private val conditions = ArrayList<(Map<String, Any?>) -> Boolean>()
    private var order: String? = null
    private var limit = 100

    override fun setName(table: String): ISQuery = apply { name = table }

    override fun equalTo(key: String, value: Any?): ISQuery = apply {
        // Numbers of different types are compared through LeanCloudStore.compare, so an Int 3 can
        // match a stored Long 3 when compare ranks them equal.
        conditions.add { it[key] == value || value is Number && it[key] is Number && LeanCloudStore.compare(it[key], value) == 0 }
    }

    override fun greaterThan(key: String, date: Date): ISQuery = apply {
        // Rows whose value is not a Date never match; the bound itself is excluded.
        conditions.add { (it[key] as? Date)?.after(date) == true }
    }

    override fun lessThan(key: String, date: Date): ISQuery = apply {
        conditions.add { (it[key] as? Date)?.before(date) == true }
    }

    /**
     * Only one ordering is kept; a later call replaces the key.
     */
    override fun orderByDescending(key: String): ISQuery = apply { order = key }

    override fun limit(limit: Int): ISQuery = apply { this.limit = limit }

    override fun find(callback: IFoundCallback) {
        val rows: List<ISObject> = LeanCloudStore.find(name, conditions, order, limit).map { LeanCloudObject(name, it) }
        Handler(Looper.getMainLooper()).post { callback.found(rows) }
    }
}
