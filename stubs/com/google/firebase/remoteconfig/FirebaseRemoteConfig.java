// Stand-in for Firebase Remote Config: there is no config server here. setDefaultsAsync reads the defaults XML
// resource (<defaultsMap><entry><key>..</key><value>..</value></entry>..</defaultsMap>) and the getters answer
// from those defaults; fetchAndActivate finds no server, so nothing is ever activated over them, unless a test's
// own call (activateForTest) stands in for the server.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private static final Map<String, String> activated = new HashMap<>();

    /** The one hook for tests: a value as if the server had sent and activated it; null takes it back. */
    public static synchronized void activateForTest(String key, String value) {
        if (value == null) activated.remove(key); else activated.put(key, value);
    }
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<>(null, null);
    }

    /**
     * Reads the XML on the calling thread and returns a task that has already finished, unlike the
     * library, which loads defaults in the background; a failed read keeps the earlier defaults.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) key = value = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) read.put(key, value == null ? "" : value);
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "defaults not read", e);
            return new Task<>(null, e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(read);
        }
        return new Task<>(null, null);
    }

    /**
     * Always gives a failed task here, unlike the library, which fetches from the server, so only
     * defaults and activateForTest values are ever served.
     */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(null, new IOException("no config server (minimum fetch interval "
                + settings.getMinimumFetchIntervalInSeconds() + " s)"));
    }

    public String getString(String key) {
        synchronized (FirebaseRemoteConfig.class) {
            if (activated.containsKey(key)) return activated.get(key);
        }
        synchronized (defaults) {
            String value = defaults.get(key);
            return value == null ? "" : value;
        }
    }

    public boolean getBoolean(String key) {
        return TRUE.matcher(getString(key)).matches();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
