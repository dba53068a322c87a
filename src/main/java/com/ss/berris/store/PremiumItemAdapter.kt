/*
 * Binds premium rewards into list rows, showing the first unlockedCount rows as unlocked with a
 * tick and all later rows behind a lock overlay.
 */
package com.ss.berris.store

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.a2is.hud.R

import java.util.ArrayList

class PremiumItemAdapter(private val unlockedCount: Int, list: ArrayList<GoPremiumFreeActivity.Reward>) : BaseQuickAdapter<GoPremiumFreeActivity.Reward, BaseViewHolder>(R.layout.item_go_premium_free_item, list) {
    override fun convert(helper: BaseViewHolder, reward: GoPremiumFreeActivity.Reward) {
        helper.setImageResource(R.id.image, reward.imageRes)
        // The row's position decides its state, not the reward itself: with unlockedCount 2, rows
        // 0 and 1 are unlocked and rows from 2 onward stay locked.
        if (unlockedCount > 0 && helper.adapterPosition < unlockedCount) {
            helper.setVisible(R.id.locked_view, false)
            helper.setImageResource(R.id.locked_icon, R.drawable.ic_premium_tick)
        } else {
            helper.setVisible(R.id.locked_view, true)
            helper.setImageResource(R.id.locked_icon, R.drawable.ic_p_lock)
        }
    }
}
