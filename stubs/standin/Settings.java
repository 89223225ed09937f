/**
 * Stand-in support (not part of any outside library): the settings that point the replacements in
 * stubs/ (Realtime Database, Storage, Remote Config, the REST backend) at this machine.
 * A key is looked up as a Java system property first, then in the properties file that the system
 * property {@code stubs.settings} names (default {@code stubs/content/settings.properties}).
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Settings {

    private static final String FILE = "stubs.settings";

    private Settings() {
    }

    public static String get(String key, String fallback) {
        String value = System.getProperty(key);
        if (value != null) return value;
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty(FILE, "stubs/content/settings.properties"))) {
            file.load(in);
        } catch (IOException e) {
            return fallback;
        }
        return file.getProperty(key, fallback);
    }
}
