/*
 * Builds a single text view in onCreate that shows coloured ASCII art beside device details from
 * android.os.Build, the app version and a log time. The text is composed only once, so every
 * value, including the time, reflects the moment onCreate ran. getView returns that same view for
 * any input. setTextColor changes its base colour while the inline font colours keep theirs.
 * Because infoView is lateinit, onCreate must run before getView or setTextColor, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.ss.arison.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ss.aris.open.console.Console
import com.ss.arison.views.HtmlText
import com.ss.berris.impl.AppConfig

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SystemInfoWidget : BaseWidget() {

    private lateinit var infoView: TextView
    override fun onCreate(context: Context, console: Console) {
        super.onCreate(context, console)
        infoView = TextView(context, null)
        // The ubuntu.ttf file must be in the app's assets; createFromAsset throws at runtime
        // otherwise.
        infoView.typeface = Typeface.createFromAsset(context.assets, "ubuntu.ttf")
        // The value is in scaled pixels, since TextView.setTextSize(float) uses sp.
        infoView.textSize = 9f
        // On release builds Android reports REL here rather than a version name.
        val codename = Build.VERSION.CODENAME
        // Each line ends in a literal newline and uses runs of &nbsp; for horizontal spacing
        // inside the markup. The kernel and packages entries are fixed strings, not read from the
        // device. The logtime uses hh, a 12-hour clock with no AM/PM marker, so 13:05:09 shows as
        // 01:05:09.
        infoView.text = HtmlText.fromHtml("                           <font color='#FF0000'>./+o+-</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>login@aris</font>\n" +
                "                   yyyyy- <font color='#FF0000'>-yyyyyy+</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>os:</font> $codename\n" +
                "                 :/++ooooo<font color='#FF0000'>-yyyyyyo</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>logtime:</font> ${SimpleDateFormat("hh:mm:ss", Locale.ENGLISH).format(Date())}\n" +
                "            <font color='#ebdb34'>.++</font> .:/++++++/-<font color='#FF0000'>.+sss/`</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>kernel:</font> GNU/Linux\n" +
                "          <font color='#ebdb34'>.:++o:</font>  /++++++++/:--:/-&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>packages:</font> 2048\n" +
                "         <font color='#ebdb34'>o:+o+:++.`</font>..```.-/oo+++++/&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>device:</font> ${Build.DEVICE}\n" +
                "        <font color='#ebdb34'>.:+o:+o/.</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;`+sssoo+/&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>HW: </font>${Build.HARDWARE}\n" +
                "   .++/+:<font color='#ebdb34'>+oo+o:`</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;/sssooo.&nbsp;&nbsp;&nbsp;<font color='#FF0000'>model: </font>${Build.MODEL}\n" +
                "  /+++/++:<font color='#ebdb34'>`oo+o</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;/::--:.&nbsp;&nbsp;&nbsp;<font color='#FF0000'>man: </font>${Build.MANUFACTURER}\n" +
                " \\+/+o+++<font color='#ebdb34'>`o++o</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>++ssoo.</font>&nbsp;&nbsp;&nbsp;" +
                "<font color='#FF0000'>version: </font>${AppConfig.getVersionName()}\n" +
                "   .++.o+<font color='#ebdb34'>++oo+:`</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>/dddhhh.</font>&nbsp;&nbsp;&nbsp;<font color='#FF0000'>broad: </font>${Build.BOARD}\n" +
                "        <font color='#ebdb34'>.+.o+oo:.</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>`oddhhhh+</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color='#FF0000'>loader: </font>${Build.BOOTLOADER}\n" +
                "         <font color='#ebdb34'>\\+.++o+o`</font><font color='#FF0000'>`_...._:ohdhhhhh+</font>\n" +
                "          <font color='#ebdb34'>`:o+++</font> <font color='#FF0000'>`ohhhhhhhhyo++os:</font>\n" +
                "            <font color='#ebdb34'>.o:</font><font color='#FF0000'>`.syhhhhhhh/</font><font color='#ebdb34'>.oo++o`</font>\n" +
                "                <font color='#FF0000'>/osyyyyyo</font><font color='#ebdb34'>++ooo+++/</font>\n" +
                "                         <font color='#ebdb34'>+oo+++o\\:</font>\n" +
                "                          <font color='#ebdb34'>`oo++.</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n" +
                "<font color='#FF0000'>fingerprint: </font>${Build.FINGERPRINT}")
    }

    override fun setTextColor(color: Int) {
        infoView.setTextColor(color)
    }

    /**
     * The input string is ignored, and the same TextView instance is returned on every call.
     */
    override fun getView(parent: ViewGroup, input: String): View {
        return infoView
    }

    /**
     * Calls the callback immediately, whatever the animation flag.
     */
    override fun enter(then: () -> Unit, animation: Boolean) {
        then()
    }
}
