/*
 * Reads a whole asset or file into a UTF-8 string. Both public methods open a stream, pass it to
 * the shared read helper and close it, and differ only in what they return when reading fails.
 */
package com.ss.aris.open.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /** the asset's text, null if it cannot be read */
    public static String getStringFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** the file's text, "" if it cannot be read */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        // Bytes are decoded only after all of them are collected, so a multi-byte character split
        // across two 8192-byte reads still decodes whole.
        return out.toString("UTF-8");
    }
}
