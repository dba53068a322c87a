// Stands in for the LeanCloud server behind com.ss.berris.saas. The server cannot be had, so this in-process store
// keeps the rows the app itself saves (it starts empty, nothing is pre-filled), answers the app's queries on them
// and stamps objectId, createdAt and updatedAt as the server does. No network.
package com.ss.berris.saas

import java.util.Date
import java.util.UUID

internal object LeanCloudStore {

    private val tables = HashMap<String, LinkedHashMap<String, HashMap<String, Any?>>>()

    /**
     * Inserts a row (objectId null) or updates the given fields of an existing one.
     * @return a copy of the saved row, or null when there is no row with that objectId
     */
    @Synchronized
    fun save(table: String, objectId: String?, fields: Map<String, Any?>): Map<String, Any?>? {
        val rows = tables.getOrPut(table) { LinkedHashMap() }
        val now = Date()
        val row = if (objectId == null) {
            val id = UUID.randomUUID().toString().replace("-", "").substring(0, 24)
            HashMap<String, Any?>().also {
                it["objectId"] = id
                it["createdAt"] = now
                rows[id] = it
            }
        } else rows[objectId] ?: return null
        row.putAll(fields)
        row["updatedAt"] = now
        return HashMap(row)
    }

    /**
     * The rows of a table that meet every condition, ordered by the key given (descending, rows saved later
     * first among equals), at most [limit] of them; copies.
     */
    @Synchronized
    fun find(table: String, conditions: List<(Map<String, Any?>) -> Boolean>, orderDescending: String?,
             limit: Int): List<Map<String, Any?>> {
        var rows = tables[table]?.values?.filter { row -> conditions.all { it(row) } } ?: emptyList()
        if (orderDescending != null) {
            rows = rows.reversed().sortedWith { a, b -> compare(b[orderDescending], a[orderDescending]) }
        }
        return rows.take(limit).map { HashMap(it) }
    }

    /** Orders values as the server does: numbers by value, dates by time, strings by text; missing ones first. */
    fun compare(a: Any?, b: Any?): Int = when {
        a == null || b == null -> (if (a == null) 0 else 1) - (if (b == null) 0 else 1)
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is Date && b is Date -> a.compareTo(b)
        else -> a.toString().compareTo(b.toString())
    }
}
