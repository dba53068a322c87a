/*
 * Reads a share-headed PRI into its text, MIME type and optional target package, then builds an
 * ACTION_SEND intent from them. toIntent adds FLAG_ACTIVITY_NEW_TASK so the intent can be started
 * from a non-activity context.
 */
package com.ss.aris.open.pipes.impl;

import android.content.Intent;

import com.ss.aris.open.pipes.pri.PRI;

/**
 * Text to share, written as {@code share://text=...[/type=...][/pkg=...]}.
 */
public class ShareIntent {

    public static final String HEAD = "share";

    private final String text;
    private final String type;
    private final String pkg;

    private ShareIntent(String text, String type, String pkg) {
        this.text = text;
        this.type = type;
        this.pkg = pkg;
    }

    /** null if the string is not a share script */
    public static ShareIntent from(String string) {
        PRI pri = PRI.parse(string);
        if (pri == null || !HEAD.equals(pri.head)) return null;
        String text = pri.getParameter("text");
        if (text == null) text = pri.getExecutable();
        if (text == null) return null;
        String type = pri.getParameter("type");
        return new ShareIntent(text, type == null ? "text/plain" : type, pri.getParameter("pkg"));
    }

    public Intent toIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Delivery is restricted to one app only when a pkg parameter was given.
        if (pkg != null) intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
