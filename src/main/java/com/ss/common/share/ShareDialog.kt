/*
 * Shows a share menu dialog and passes the chosen target to ShareIntents. share2 opens the menu
 * once at a time, guarded by isShowing, which the dismiss listener clears. The menu shows the
 * image if one is set, or else the share text, and wires every child of the share group to
 * onShareClicked. A click looks up the tag's package string, adds a source parameter to the text,
 * shares, notifies the listener, then either dismisses the dialog or shows a not-installed toast.
 */
package com.ss.common.share

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ss.arison.LayoutRes
import com.ss.arison.StyleRes
import com.ss.common.ResourceIds
import com.ss.common.StringResourceIds

class ShareDialog(
    private val context: Context,
    private val shareText: String
) {
    interface ShareContentProvider {
        fun getText(target: String?): String
        fun getImage(target: String?): Bitmap?
    }

    private var image: Bitmap? = null
    private var shareListener: ShareListener? = null
    private var contentProvider: ShareContentProvider? = null

    /**
     * Set when the menu opens and cleared only by the dismiss listener, whether the dialog is
     * dismissed after a share or cancelled by an outside touch.
     */
    private var isShowing = false
    private var closeOnShare = true
    fun setImage(image: Bitmap?): ShareDialog {
        this.image = image
        return this
    }

    private fun appendSource(url: String, tag: String): String {
        var url = url
        if (url.startsWith("http://") || url.startsWith("https://")) {
            url += if (!url.contains("?")) {
                "?source=$tag"
            } else {
                "&source=$tag"
            }
        }
        return url
    }

    fun setShareListener(listener: ShareListener): ShareDialog {
        shareListener = listener
        return this
    }

    /**
     * Calls made while a menu is already up are ignored.
     */
    fun share2() {
        if (isShowing) return
        isShowing = true
        showMenu()
    }

    private fun showMenu() {
        val d = Dialog(
            context,
            StyleRes.MGDialog
        )
        d.setCanceledOnTouchOutside(true)
        d.setOnDismissListener { di: DialogInterface -> onDialogDismissed(di) }
        d.setContentView(LayoutRes.menu_share)
        val menuListener = View.OnClickListener { view: View ->
            onShareClicked(
                d,
                view
            )
        }
        // An image replaces the text preview, so the text view is hidden.
        if (image != null) {
            val imageView = d.findViewById<ImageView>(ResourceIds.share_image)
            imageView.setImageBitmap(image)
            val message = d.findViewById<TextView>(ResourceIds.share_text)
            message.visibility = View.GONE
        } else {
            d.findViewById<TextView>(ResourceIds.share_text).visibility = View.VISIBLE
            d.findViewById<TextView>(ResourceIds.share_text).text = shareText
        }
        // Every direct child of the share group is a menu entry, and its tag names the target.
        val group = d.findViewById<ViewGroup>(ResourceIds.share_group)
        val count = group.childCount
        for (i in 0 until count) {
            group.getChildAt(i).setOnClickListener(menuListener)
        }
        d.show()
    }

    private fun onDialogDismissed(di: DialogInterface) {
        isShowing = false
    }

    private fun onShareClicked(d: Dialog, view: View) {
        // Each entry must carry a String tag, or the cast throws; a tag missing from SHARE_TARGETS
        // yields a null pkg.
        val target = view.tag as String
        val pkg = SHARE_TARGETS[target]
        var shared: Boolean
        // With a content provider, text and image are fetched per target; otherwise the dialog's
        // own text and image are used.
        if (contentProvider != null) {
            shared = ShareIntents.shareToTarget(
                context,
                pkg,
                appendSource(contentProvider!!.getText(target), target),
                contentProvider!!.getImage(target),
                closeOnShare
            )
        } else {
            shared = ShareIntents.shareToTarget(
                context,
                pkg,
                appendSource(shareText, target),
                image,
                closeOnShare
            )
        }
        // The listener is told about every click, even when the share fails.
        if (shareListener != null) {
            shareListener!!.share(target)
        }
        // A failed share keeps the menu open, so the user can pick another target.
        if (shared) {
            d.dismiss()
        } else {
            Toast.makeText(context, StringResourceIds.app_not_installed, Toast.LENGTH_SHORT)
                .show()
        }
    }


    interface ShareListener {
        fun share(target: String?)
    }

    companion object ShareHelper {
        private val WHATSAPP_TARGETS = "com.whatsapp;com.whatsapp.ContactPicker"
        private val INSTAGRAM_TARGETS =
            "com.instagram.android;com.instagram.share.handleractivity.ShareHandlerActivity"
        private val TWITTER_TARGETS = "com.twitter.android;com.twitter.composer.ComposerActivity"
        private val WECHAT_TARGETS = "com.tencent.mm;com.tencent.mm.ui.tools.ShareImgUI"
        private val WECHAT_TIMELINE_TARGETS =
            "com.tencent.mm;com.tencent.mm.ui.tools.ShareToTimeLineUI"
        private val QQ_TARGETS = "com.tencent.mobileqq;com.tencent.mobileqq.activity.JumpActivity"
        /**
         * Maps each menu tag to a string holding a package name and an activity class name
         * separated by a semicolon.
         */
        private val SHARE_TARGETS = mapOf<String, String>(
            "facebook" to "com.facebook.katana;com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
            "whatsapp" to WHATSAPP_TARGETS,
            "instagram" to INSTAGRAM_TARGETS,
            "wechat" to WECHAT_TARGETS,
            "wc_tl" to WECHAT_TIMELINE_TARGETS,
            "qq" to QQ_TARGETS,
            "twitter" to TWITTER_TARGETS
        )

        /**
         * Returns only the WHATSAPP_TARGETS string, not the whole map.
         */
        fun getTargets(): String {
            return WHATSAPP_TARGETS
        }
    }
}
