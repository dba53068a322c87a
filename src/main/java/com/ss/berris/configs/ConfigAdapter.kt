package com.ss.berris.configs

import android.content.Context
import android.content.res.Resources
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.a2is.hud.R
import com.ss.common.Logger
import com.ss.common.WrapImageLoader

class ConfigAdapter(private val context: Context, private var unlocked: Boolean, private var unlockedItems: String, private val premiumListener : PremiumListener) : BaseMultiItemQuickAdapter<ConfigItem, BaseViewHolder>() {

    interface PremiumListener{
        fun onGoPremium()
    }

    private val resources: Resources = context.resources

    /**
     * Builds an adapter that starts locked, has no unlocked items and uses a premium listener that
     * does nothing.
     */
    constructor(context: Context) : this(context, false, "", object : PremiumListener{override fun onGoPremium() {}}) {}

    init {
        addItemType(ConfigItem.getColorType(), R.layout.item_config_color)
        addItemType(ConfigItem.getBooleanType(), R.layout.item_config_boolean)
        addItemType(ConfigItem.getTextType(), R.layout.item_config_text)
        addItemType(ConfigItem.getTextIconType(), R.layout.item_config_text_icon)
        // Choice rows reuse the text layout because both show a single value through bindValue.
        addItemType(ConfigItem.getChoiceType(), R.layout.item_config_text)
        addItemType(ConfigItem.getGroupType(), R.layout.item_config_group)
        addItemType(ConfigItem.getCopyrightType(), R.layout.item_config_copyright)
    }

    private fun bindValue(holder : BaseViewHolder, s : String){
        if(s.startsWith("drawable://")){
            holder.setText(R.id.config_value, "")
            holder.setVisible(R.id.config_value_image, true)
            WrapImageLoader.getInstance().displayImage(s, holder.getView<ImageView>(R.id.config_value_image))
        }else{
            holder.setText(R.id.config_value, s)
            holder.setVisible(R.id.config_value_image, false)
        }
    }


    override fun convert(helper: BaseViewHolder, item: ConfigItem) {

        if (item.type == ConfigItem.getGroupType())
            helper.setText(R.id.config_group, item.title)
        else if(item.type == ConfigItem.getCopyrightType()) {
            // Copyright rows have nothing to bind
        }else {
            helper.setText(R.id.config_title, item.title)
            // A description of 0 means there is no string resource, so setText is skipped.
            if (item.description != 0) {
                helper.setText(R.id.config_desc, item.description)
            }

            val title = helper.getView<TextView>(R.id.config_title)

            if (!unlocked && !unlockedItems.contains(item.key)) {
                helper.setTextColor(R.id.config_title, resources.getColor(R.color.disabledTextColor))
                helper.setTextColor(R.id.config_desc, resources.getColor(R.color.disabledTextColor))
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0)
            } else {
                helper.setTextColor(R.id.config_title, resources.getColor(R.color.baseTextColor))
                helper.setTextColor(R.id.config_desc, resources.getColor(R.color.secondaryTextColor))
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            val type = item.type
            if (type == ConfigItem.getColorType()) {
                // A color value is stored as a decimal int string; toInt throws
                // NumberFormatException for anything else.
                helper.setBackgroundColor(R.id.config_value, item.value.toInt())
            } else if (type == ConfigItem.getBooleanType()) {
                // The old listener is removed before setChecked so that restoring the state on a
                // recycled holder does not fire the previous row's listener.
                helper.setOnCheckedChangeListener(R.id.config_value, null)
                helper.setChecked(R.id.config_value, item.value.toBoolean())
                helper.setOnCheckedChangeListener(R.id.config_value) { checkable, value ->
                    if (!unlocked && !unlockedItems.contains(item.key)) {
                        // Flips the switch back to undo the user's toggle; item.value and onClick
                        // are left unchanged.
                        checkable.isChecked = !value
                        premiumListener.onGoPremium()
                        return@setOnCheckedChangeListener
                    }
                    item.value = "$value"
                    item.onClick.invoke(helper.adapterPosition, "$value")
                }
            } else if (type == ConfigItem.getTextType()) {
                bindValue(helper, item.value)
            } else if(type == ConfigItem.getTextIconType()){
                // Text-icon rows do not check the lock before calling onClick, which gets an empty
                // string.
                helper.setOnClickListener(R.id.root) {item.onClick.invoke(helper.adapterPosition, "") }
                helper.setImageResource(R.id.config_icon, item.iconRes)
            }else if (type == ConfigItem.getChoiceType()) {
                // The value is an index into options; a negative index skips the value display,
                // while an index at or past options.size throws.
                val ret = item.value.toInt()
                if (ret >= 0) {
                    val ss = item.options!![ret]
                    Logger.d("configs", "display ${helper.adapterPosition} -> $ss")
                    bindValue(helper, ss)
                }
                helper.setOnClickListener(R.id.root) {
                    if (!unlocked && !unlockedItems.contains(item.key)) {
                        premiumListener.onGoPremium()
                        return@setOnClickListener
                    }

                    // Moves to the next option and wraps around: with 3 options and value "2", the
                    // result is 3 % 3 = 0, the first option.
                    var r = item.value.toInt() + 1
                    r %= item.options!!.size
                    val s = "$r"
                    Logger.d("configs", "change ${helper.adapterPosition} -> $s")
                    // onClick receives the new index before item.value is updated;
                    // notifyItemChanged then rebinds the row so it shows the new option.
                    item.onClick.invoke(helper.adapterPosition, s)
                    item.value = s
                    notifyItemChanged(helper.adapterPosition)
                }
            }

            // Text and color rows share one click handler, which passes an empty string to onClick
            // and does not change item.value.
            if (item.type == ConfigItem.getTextType() || item.type == ConfigItem.getColorType()) {
                helper.setOnClickListener(R.id.root) {
                    if (!unlocked && !unlockedItems.contains(item.key)) {
                        premiumListener.onGoPremium()
                        return@setOnClickListener
                    }
                    item.onClick.invoke(helper.adapterPosition, "")
                }
            }
        }
    }

    /**
     * Redraws every row so that lock colors, icons and listeners reflect the new flag.
     */
    fun setUnlocked(unlocked: Boolean) {
        this.unlocked = unlocked
        notifyDataSetChanged()
    }

    /**
     * The new string is matched by substring against each item key on the next bind.
     */
    fun setUnlockedItems(u: String) {
        unlockedItems = u
        notifyDataSetChanged()
    }
}
