package com.ss.aris.open.pipes.pri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pipe resource identifier: {@code head://key=value/key=value}, e.g. {@code pipe://id=2/exe=com.whatsapp}.
 * Values are URL-encoded, so a value may hold '/', '=' or a whole other PRI.
 */
public class PRI {

    public static final String SEPARATOR = "://";
    public static final String KEY_ID = "id";
    public static final String KEY_EXECUTABLE = "exe";
    public static final String KEY_ACTION = "action";

    public final String head;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public PRI(String head) {
        this.head = head;
    }

    /**
     * a PRI of the given head that carries the value as its executable
     */
    public PRI(String head, String executable) {
        this(head);
        addExecutable(executable);
    }

    /**
     * @return null if the string is not of the form head://...
     */
    public static PRI parse(String string) {
        if (string == null) return null;
        int i = string.indexOf(SEPARATOR);
        // i <= 0 rejects both a missing separator and an empty head such as "://x".
        if (i <= 0) return null;
        String head = string.substring(0, i);
        for (int c = 0; c < head.length(); c++) {
            char ch = head.charAt(c);
            if (!Character.isLetterOrDigit(ch) && ch != '.' && ch != '_' && ch != '-' && ch != '+') return null;
        }
        PRI pri = new PRI(head);
        // Empty pieces from doubled or trailing slashes are skipped; a repeated key overwrites the
        // earlier value but keeps its first position.
        for (String pair : string.substring(i + SEPARATOR.length()).split("/")) {
            if (pair.isEmpty()) continue;
            // Only the first '=' splits, so "a=b=c" gives key a and value "b=c"; a piece without
            // '=' becomes a key with an empty value.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                pri.parameters.put(decode(pair), "");
            } else {
                pri.parameters.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return pri;
    }

    public String getHead() {
        return head;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public PRI addParameter(String key, String value) {
        // Null values are stored as "" so that encode in toString always gets a string.
        parameters.put(key, value == null ? "" : value);
        return this;
    }

    /**
     * @return the "id" parameter, -1 if there is none
     */
    public int getId() {
        String id = parameters.get(KEY_ID);
        if (id == null) return -1;
        try {
            // Spaces around the number are trimmed; a non-numeric id such as "abc" yields -1, like
            // a missing one.
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public PRI addId(int id) {
        return addParameter(KEY_ID, String.valueOf(id));
    }

    public String getExecutable() {
        return parameters.get(KEY_EXECUTABLE);
    }

    public PRI addExecutable(String executable) {
        return addParameter(KEY_EXECUTABLE, executable);
    }

    public String getAction() {
        return parameters.get(KEY_ACTION);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(head).append(SEPARATOR);
        boolean first = true;
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            if (!first) sb.append('/');
            first = false;
            // URLEncoder writes a space as '+' and '/' as %2F, and decode reverses both on parse.
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            // A malformed escape such as a lone '%' makes URLDecoder throw, so the raw text is
            // kept instead.
            return s;
        }
    }
}
