package com.ss.aris.open.util;

import android.webkit.MimeTypeMap;

public class IntentUtil {

    /** the MIME type for the file extension; the wildcard type when it is not known */
    public static String getMIMEType(String path) {
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (type != null) return type;
        }
        return "*/*";
    }
}
