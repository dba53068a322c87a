/*
 * Binds a list of ResolveInfo entries to item_resolve_info rows and shows each entry's icon,
 * loaded through the context's PackageManager.
 */
package indi.shinado.piping.pipes.impl.apps

import android.content.Context
import android.content.pm.ResolveInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.arison.ViewIds
import com.ss.arison.LayoutRes

class ResolveInfoAdapter(val context: Context, shortcuts: List<ResolveInfo>) : BaseQuickAdapter<ResolveInfo, BaseViewHolder>(LayoutRes.item_resolve_info, shortcuts) {
    override fun convert(helper: BaseViewHolder?, item: ResolveInfo?) {
        // Rows bound with a null item or holder are left untouched.
        if(item == null || helper == null) return
        val pm = context.packageManager
        val pName = item.loadLabel(pm).toString()
        // Icon loading goes through the PackageManager on every bind; nothing is cached.
        val activityIcon = item.loadIcon(pm)

        helper.setImageDrawable(ViewIds.resolve_info_iconn, activityIcon)
    }

}
