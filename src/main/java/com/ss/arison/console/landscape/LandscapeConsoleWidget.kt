/*
 * Supplies a landscape widget that inflates a layout holding several CodingView children once,
 * then has four of them type fixed multi-line strings when the widget enters. The view field is
 * the only shared state. getView must run before enter or setTextColor has any effect, because
 * both reach the children through that cached field and do nothing while it is null.
 */
package com.ss.arison.console.landscape

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.pipes.coding.CodingView

/**
 * Landscape widget that types fake console output into its coding text views.
 */
class LandscapeConsoleWidget() : ArisWidget() {

    /**
     * Cached root from the first getView call. Until that call it stays null, so every lookup
     * below short-circuits through the safe calls.
     */
    private var view: View? = null
    /**
     * Each of the four texts goes to its own view, built once by concatenation. The embedded
     * newlines produce the line breaks seen while typing.
     */
    private val bannerText = "aris console version 3.2" +
            "\nParsing system variable…" +
            "\n{  :[system.execute()] ()" +
            "\n>_ color='#C8504A'\n" +
            ">>>>_ init process\n" +
            ">>>>_ system ready\n" +
            "Initializing Protocol Aris..." +
            "\nInitialization completed." +
            "\nAris Console version 3.2"
    private val protocolText = "....__IDESERVICE={}" +
            "\n....__IDECONNECTIONS={}" +
            "\n....__IDETERMINAL={}" +
            "\n....__TPE_STDIO={}" +
            "\n....__PTD_STDIO={}" +
            "\n....__IDECONSOLE={}" +
            "\n....__IDEPROFILES={}" +
            "\n##############\n" +
            "signal=0"

    private val authText = "wsp_stp_auth_build.bui" +
            "\n Account:******" +
            "\n Password:***************" +
            "\n Access granted" +
            "\n Loading configurations..." +
            "\n Loading local variables..." +
            "\n Loading remote variables..." +
            "\n Loading users status..."

    private val nginxText = "user www-data;\n" +
            " pid /run/nginx.pid;\n" +
            " worker_processes auto;\n" +
            " worker_rlimit_nofile 65535;\n" +
            " events {\n" +
            " \ttypes_hash_max_size 2048;\n"+
            " \tclient_max_body_size 16M;\n"+
            " \tmulti_accept on;\n"+
            " \ttest_mode off;\n"+
            "}"

    /**
     * All four views get the same second argument, 4. This method does not wait on the views, so
     * then is invoked as soon as the four typeText calls return.
     */
    override fun enter(then: () -> Unit, animated: Boolean) {
        view?.findViewById<CodingView>(ViewIds.text1)?.typeText(bannerText, 4)
        view?.findViewById<CodingView>(ViewIds.text2)?.typeText(protocolText, 4)
        view?.findViewById<CodingView>(ViewIds.text3)?.typeText(authText, 4)
        view?.findViewById<CodingView>(ViewIds.text4)?.typeText(nginxText, 4)
        then()
    }

    /**
     * The view is inflated only on the first call and the same instance is returned afterwards,
     * even for a different parent. attachToRoot is false, so the caller adds it to the hierarchy.
     * pri is not used.
     */
    override fun getView(parent: ViewGroup?, pri: PRI?): View {
        if (null == view) {
            view = LayoutInflater.from(context).inflate(LayoutRes.widget_land_coding, parent, false)
        }

        // Cannot throw, since view was assigned just above whenever it was null.
        return view!!
    }

    /**
     * Colours five children, including text5, which enter does not type into. An id missing from
     * the layout only skips that one view.
     */
    override fun setTextColor(color: Int) {
         view?.findViewById<CodingView>(ViewIds.text1)?.setTextColor(color)
         view?.findViewById<CodingView>(ViewIds.text2)?.setTextColor(color)
         view?.findViewById<CodingView>(ViewIds.text3)?.setTextColor(color)
         view?.findViewById<CodingView>(ViewIds.text4)?.setTextColor(color)
         view?.findViewById<CodingView>(ViewIds.text5)?.setTextColor(color)
    }
}
