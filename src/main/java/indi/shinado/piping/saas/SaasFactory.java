/*
 * Builds the cloud queries and objects used elsewhere, each already named after its table, so
 * callers only add conditions or fields.
 */
package indi.shinado.piping.saas;

import android.content.Context;

import com.ss.berris.saas.LeanCloudObject;
import com.ss.berris.saas.LeanCloudQuery;

/**
 * Hands out queries and objects of the cloud backend (LeanCloud).
 */
public class SaasFactory {

    public static final String THEMES = "themes";
    public static final String THEMES_TEST = "themes_test";

    public static ISQuery getQuery(Context context, String table) {
        return new LeanCloudQuery().setName(table);
    }

    /**
     * The test flag only switches the table, "themes_test" instead of "themes".
     */
    public static ISQuery getThemes(Context context, boolean testServer) {
        return getQuery(context, testServer ? THEMES_TEST : THEMES);
    }

    /**
     * Each call returns a new unsaved row for the named table.
     */
    public static ISObject getObject(Context context, String table) {
        LeanCloudObject object = new LeanCloudObject();
        object.setName(table);
        return object;
    }
}
