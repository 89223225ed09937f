// Stand-in for Firebase Remote Config (legacy fetch/activateFetched API). Defaults come from the app's
// XML resource (<defaultsMap><entry><key/><value/></entry></defaultsMap>); fetch() reads the
// properties file named by setting "remoteconfig.file" (default stubs/content/remote_config.properties)
// and activateFetched() makes those values active. Setting "base.url", when present, overrides the
// value of "base_url" (standin.Backend sets it to its own address).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps three maps: the XML defaults, the active values that getString reads without locking, and
 * a pending fetched set that activateFetched swaps in.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private volatile Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Developer mode changes nothing here: every fetch reads the file again. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public synchronized void setDefaults(int resourceId) {
        Map<String, String> map = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        map.put(key, value != null ? value : "");
                        key = value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read Remote Config defaults " + resourceId, e);
        }
        defaults.clear();
        defaults.putAll(map);
    }

    /**
     * cacheExpirationSeconds is ignored and the file is read on every call, whereas the real SDK
     * returns the cached values when they were fetched within that many seconds.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(standin.Settings.get("remoteconfig.file", "stubs/content/remote_config.properties"))) {
            file.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = new HashMap<>();
        for (String name : file.stringPropertyNames()) fetched.put(name, file.getProperty(name));
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; false when nothing new was fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        if (key.equals("base_url")) {
            String url = standin.Settings.get("base.url", null);
            if (url != null) return url;
        }
        String value = active.get(key);
        if (value == null) {
            synchronized (this) {
                value = defaults.get(key);
            }
        }
        return value != null ? value : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
