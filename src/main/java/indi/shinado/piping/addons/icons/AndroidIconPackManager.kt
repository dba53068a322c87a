package indi.shinado.piping.addons.icons

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.ss.aris.open.icons.AbsIconPackManager
import com.ss.aris.open.pipes.entity.Pipe
import org.xmlpull.v1.XmlPullParser

/**
 * The icon pack of the setting: "" for none, a drawable id (one of the app's own icons for every item), or the
 * package of an installed icon pack, whose appfilter maps app components to its drawables.
 */
class AndroidIconPackManager(private val context: Context, private val iconPack: String) : AbsIconPackManager() {

    /** component ("ComponentInfo{pkg/cls}") -> drawable id in the pack; the single icon under "" */
    private val icons = HashMap<String, Int>()

    override fun load() {
        icons.clear()
        if (iconPack.isEmpty()) return
        val single = iconPack.toIntOrNull()
        if (single != null) {
            if (single != 0) icons[""] = single
            return
        }
        try {
            val res = context.packageManager.getResourcesForApplication(iconPack)
            val xmlId = res.getIdentifier("appfilter", "xml", iconPack)
            if (xmlId == 0) return
            val parser = res.getXml(xmlId)
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG || parser.name != "item") continue
                val component = parser.getAttributeValue(null, "component") ?: continue
                val drawable = parser.getAttributeValue(null, "drawable") ?: continue
                val id = res.getIdentifier(drawable, "drawable", iconPack)
                if (id != 0) icons[component] = id
            }
        } catch (e: Exception) {
            icons.clear()
        }
    }

    /** the pack's icon for an app item ("package,activity"), null if the pack has none */
    override fun getIcon(pipe: Pipe): Drawable? {
        icons[""]?.let { return ResourcesCompat.getDrawable(context.resources, it, null) }
        val exe = pipe.executable.split(",")
        if (exe.size < 2) return null
        val id = icons["ComponentInfo{${exe[0]}/${exe[1]}}"] ?: return null
        return try {
            ResourcesCompat.getDrawable(context.packageManager.getResourcesForApplication(iconPack), id, null)
        } catch (e: Exception) {
            null
        }
    }
}
