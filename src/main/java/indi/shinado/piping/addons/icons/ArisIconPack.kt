package indi.shinado.piping.addons.icons

import android.content.Context

/** One of the app's own icons used for every item; stored as "drawable://<name>". */
class ArisIconPack(context: Context, drawableRes: Int, override val title: String) : IIconPack {
    override val packageName: String = "drawable://" + context.resources.getResourceEntryName(drawableRes)
}
