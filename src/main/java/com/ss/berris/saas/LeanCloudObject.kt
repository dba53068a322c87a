/*
 * Keeps two maps: fields, the whole known row that the getters read, and changes, the writes made
 * since the last successful save. save passes only changes, with the table name and objectId, to
 * LeanCloudStore.save. It then merges the returned row into fields and takes the row's objectId
 * from it.
 */
package com.ss.berris.saas

import android.os.Handler
import android.os.Looper
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import java.util.Date

/**
 * A row of a LeanCloud table. put() changes it here; save() sends the changed fields (a new row when it has no
 * objectId yet) and answers on the main thread with the row's objectId.
 */
class LeanCloudObject() : ISObject {

    private var name = ""
    private var objectId: String? = null
    private val fields = HashMap<String, Any?>()
    private val changes = HashMap<String, Any?>()

    /**
     * Builds an object from a row returned by a query; the row's objectId becomes this object's
     * id.
     */
    internal constructor(table: String, row: Map<String, Any?>) : this() {
        name = table
        objectId = row["objectId"] as String?
        fields.putAll(row)
    }

    override fun getObjectId(): String? = objectId

    override fun setObjectId(objectId: String?) {
        this.objectId = objectId
    }

    override fun setName(table: String) {
        name = table
    }

    override fun getString(key: String): String? = fields[key]?.toString()

    /**
     * Accepts numbers and numeric text, so "12" gives 12; anything else gives 0.
     */
    override fun getInt(key: String): Int = (fields[key] as? Number)?.toInt() ?: fields[key]?.toString()?.toIntOrNull() ?: 0

    /**
     * True only for Boolean true or the text "true".
     */
    override fun getBoolean(key: String): Boolean = fields[key] == true || fields[key] == "true"

    override fun getDate(key: String): Date? = fields[key] as? Date

    override fun put(key: String, value: Any?) {
        fields[key] = value
        changes[key] = value
    }

    override fun save(callback: ISucceedCallback) {
        // An empty table name skips the store and ends in onFail.
        val saved = if (name.isEmpty()) null else LeanCloudStore.save(name, objectId, changes)
        if (saved != null) {
            // Changes are cleared only on success, so a failed save keeps them for the next try.
            changes.clear()
            fields.putAll(saved)
            objectId = saved["objectId"] as String
        }
        Handler(Looper.getMainLooper()).post {
            // The failure message names the table and the objectId, which is "null" for a row
            // never saved.
            if (saved != null) callback.onSucceed(objectId) else callback.onFail("Object not found: $name/$objectId")
        }
    }

    override fun toString(): String = "$name$fields"
}
