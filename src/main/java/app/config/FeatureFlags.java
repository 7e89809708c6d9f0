/*
 * Implementations supply the typed getters. The default getBoolean only forwards with false, so an
 * implementation needs to define just the two-argument form.
 */
package app.config;

/**
 * The app's read-only settings: string values under keys, read as the asked type.
 */
public interface FeatureFlags {

    String getString(String key, String defaultValue);

    /** A colon-separated value as a list; empty when the key is missing and there is no default. */
    String[] getStringArray(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    /** "1" is true and "0" false; any other value gives the default. */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * Lets a caller tell a missing key apart from one that merely holds the default value.
     */
    boolean hasKey(String key);

    /** The flag, false when it is not set. */
    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }
}
