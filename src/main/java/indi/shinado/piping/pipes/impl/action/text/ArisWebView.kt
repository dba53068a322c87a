/*
 * Subclass of EnergyEfficiencyWebView that checks what was pressed whenever a context menu opens.
 * If the target is an inline data-URI image, it decodes the base64 payload into a Bitmap and keeps
 * it in a field.
 */
package indi.shinado.piping.pipes.impl.action.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.Base64
import android.view.ContextMenu
import android.webkit.WebView

import com.ss.common.Logger

import indi.shinado.piping.pipes.impl.action.text.web.EnergyEfficiencyWebView

class ArisWebView(context: Context, attrs: AttributeSet) : EnergyEfficiencyWebView(context, attrs) {

    /**
     * Set only when the menu targets a data:image URI, and not cleared when a later menu targets
     * anything else.
     */
    private var bitmapOnHold: Bitmap? = null

    override fun onCreateContextMenu(menu: ContextMenu) {
        super.onCreateContextMenu(menu)
        val result = hitTestResult
        Logger.d(
            "ArisWebView",
            "create menu: ${result.type} -> ${result.extra}"
        )
        // inline images carry their base64 payload after the first comma
        if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
            if (result.extra?.startsWith("data:image/") == true) {
                // For "data:image/png;base64,AAAA" the comma's index plus one starts the substring
                // at "AAAA".
                val base64 = result.extra!!.substring(result.extra!!.indexOf(",") + 1)
                val bytes = Base64.decode(base64, Base64.DEFAULT)
                // decodeByteArray returns null when the bytes are not a decodable image, so the
                // field can become null here.
                bitmapOnHold = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
        }
    }

}
