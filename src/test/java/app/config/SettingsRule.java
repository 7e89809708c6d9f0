/*
 * set writes straight into the AppConfig values table and records the value each key held before
 * its first change in this test. after walks those records, removing keys that had no value and
 * putting the old values back on the rest.
 */
package app.config;

import de.talnolor.app.MainConfig;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * Sets keys of the application's config for one test and puts back what they held afterwards, so
 * no key leaks into later tests of the same JVM (the config outlives each test's application).
 */
public class SettingsRule extends ExternalResource {

    private final Map<String, String> before = new HashMap<>();

    public void set(String key, String value) {
        String old = values().put(key, value);
        // Only the first old value is kept: if "K" held "0" and is set to "1" and then "2", after
        // puts back "0".
        if (!before.containsKey(key)) {
            before.put(key, old);
        }
    }

    /**
     * Assumes the app's settings object is an AppConfig, whose values table is read and written
     * directly.
     */
    private static Hashtable<String, String> values() {
        return ((AppConfig) MainConfig.instance.settings).values;
    }

    @Override
    protected void after() {
        for (Map.Entry<String, String> entry : before.entrySet()) {
            // A null marks a key that was absent before; Hashtable does not accept null values, so
            // removing the key is how its absence is restored.
            if (entry.getValue() == null) {
                values().remove(entry.getKey());
            } else {
                values().put(entry.getKey(), entry.getValue());
            }
        }
    }
}
