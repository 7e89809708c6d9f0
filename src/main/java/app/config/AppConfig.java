/*
 * Builds one string-to-string configuration by layering property files and answers typed lookups
 * from it. The constructor loads a required base file and then optional files, each merged with
 * putAll so a later file overrides keys of an earlier one. The typed getters all read through
 * getString and fall back to the given default when a key is absent or its text does not parse.
 */
package app.config;

import android.content.Context;

import app.format.UiHelpers;
import app.util.AppUtils;

import java.util.Hashtable;

public class AppConfig implements FeatureFlags {

    /**
     * Hashtable rejects null values, so a key found here always maps to a non-null string.
     */
    public final Hashtable<String, String> values;

    public AppConfig(Context context) {
        values = AppUtils.loadRawProperties(context, "haf_config_base");
        // Only the base file is required; the others are skipped when loadRawProperties returns
        // null.
        if (values == null) {
            throw new IllegalStateException("reading haf_config_base failed");
        }
        loadConfigFile(context, "haf_config");
        final String[] untilDashes = UiHelpers.split("ewb-prod", "-");
        for (final String untilDash : untilDashes) {
            loadConfigFile(context, "haf_config_" + untilDash);
        }

        // With two or more parts, the combined name (the parts joined by an underscore) is loaded
        // last and so wins over each single-part file.
        if (untilDashes.length > 1) {
            loadConfigFile(context, "haf_config_" + UiHelpers.join(untilDashes, "_"));
        }
    }

    public final void loadConfigFile(Context context, String filename) {
        Hashtable<String, String> values = AppUtils.loadRawProperties(context, filename);
        if (values != null) {
            this.values.putAll(values);
        }
    }

    @Override
    public String[] getStringArray(final String key, final String defaultValue) {
        final String value = getString(key, defaultValue);
        if (value != null) {
            // String.split drops trailing empty entries, so "a:b:" gives two elements, a and b.
            return value.split(":");
        }
        return new String[0];
    }

    @Override
    public int getInt(final String key, final int defaultValue) {
        try {
            final String value = getString(key, null);
            // A missing key passes null to parseInt, which throws just like non-numeric text does,
            // so both cases return defaultValue.
            return Integer.parseInt(value);
        } catch (final Exception e) {
            return defaultValue;
        }
    }

    @Override
    public long getLong(final String key, final long defaultValue) {
        try {
            final String value = getString(key, null);
            return Long.parseLong(value);
        } catch (final Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }

    @Override
    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    @Override
    public boolean getBoolean(final String key, final boolean defaultValue) {
        boolean result = defaultValue;
        // 2 stands for a value that is neither 0 nor 1, so only the texts 0 and 1 decide the
        // result; "true" or a missing key yields defaultValue.
        final int intValue = getInt(key, 2);
        if (intValue == 0) {
            result = false;
        } else if (intValue == 1) {
            result = true;
        }
        return result;
    }
}
