package indi.shinado.piping.addons.icons

import android.content.Context

/** one of the app's own packs: a single drawable used for every item, kept as "drawable://<name>" */
class ArisIconPack(context: Context, drawable: Int, name: String) : IIconPack {
    override val packageName: String = "drawable://" + context.resources.getResourceEntryName(drawable)
    override val title: String = name
}
