/*
 * Describes one settings row. The int type also serves as the adapter view type, title and
 * description are string resource ids, the meaning of the string value depends on the type, and
 * onClick takes the adapter position and a string. The companion object holds the type constants
 * and exposes them through getters, some of which carry JvmName aliases. Secondary constructors
 * build group rows and choice rows.
 */
package com.ss.berris.configs

import com.chad.library.adapter.base.entity.MultiItemEntity

class ConfigItem(val type: Int, val title: Int, val description: Int, value: String, val onClick: (Int, String) -> Unit = { _, _ -> }, val key: String = "") : MultiItemEntity {

    // The setter only assigns; ConfigAdapter writes this field after switch toggles and choice
    // changes.
    var value: String = value
        set(value) {
            field = value
        }
    var iconRes: Int = 0
    // Only the choice-row constructor sets this; ConfigAdapter uses !! on it for choice rows.
    var options: Array<String>? = null
        private set

    // Builds a group header row with no description and an empty value.
    constructor(title: Int) : this(getGroupType(), title, 0, "")

    override fun getItemType(): Int {
        return type
    }

    companion object Companion {
        private val TYPE_COLOR = 1
        private val TYPE_TEXT = 2
        val TYPE_BOOLEAN = 3
        private val TYPE_CHOICE = 4
        private val TYPE_GROUP = 10
        private val TYPE_COPYRIGHT = 11
        private val TYPE_TEXT_ICON = 12
        /**
         * These aliases return the same numbers as the group, boolean, color and text-icon types.
         */
        val TYPE_TITLE @JvmName("titleType") get() = TYPE_GROUP
        val switchType @JvmName("switchType") get() = TYPE_BOOLEAN
        val colorType @JvmName("colorType") get() = TYPE_COLOR
        val textIconType @JvmName("textIconType") get() = TYPE_TEXT_ICON

        fun create(): ConfigItem {
            return ConfigItem(getCopyrightType(),0, 0, "")
        }

        fun getBooleanType(): Int {
            return TYPE_BOOLEAN
        }

        fun getColorType(): Int {
            return TYPE_COLOR
        }

        fun getCopyrightType(): Int {
            return TYPE_COPYRIGHT
        }

        fun getGroupType(): Int {
            return TYPE_GROUP
        }

        fun getChoiceType(): Int {
            return TYPE_CHOICE
        }

        fun getTextType(): Int {
            return TYPE_TEXT
        }

        fun getTextIconType(): Int {
            return TYPE_TEXT_ICON
        }
    }

    // Choice item: value holds the selected index into options
    constructor(title: Int, description: Int, value: String, options: Array<String>, onClick: (Int, String) -> Unit, key: String = "") : this(getChoiceType(), title, description, value, onClick, key) {
        this.options = options
    }
}
