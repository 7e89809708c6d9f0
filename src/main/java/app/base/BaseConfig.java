package app.base;

import app.config.FeatureFlags;

import de.talnolor.data.request.options.model.RequestOptionMap;

/**
 * Base configuration; each constructed instance replaces the static one.
 */
public abstract class BaseConfig {
    public static BaseConfig instance;

    public final FeatureFlags settings;

    public abstract RequestOptionMap buildRequestOptions();

    /**
     * return the maximal allowed number of vias
     *
     * @return max number of vias
     */
    public abstract int getMaxVias();

    /**
     * return the maximal allowed number of anti-vias
     *
     * @return max number of anti-vias
     */
    public abstract int getMaxAntiVias();

    public BaseConfig(FeatureFlags settings) {
        BaseConfig.instance = this;
        this.settings = settings;
    }

    /**
     * Delegates to the feature flags' own default for missing keys.
     */
    public final boolean getBoolean(String key) {
        return settings.getBoolean(key);
    }

    public final String getStringOrNull(String key) {
        return settings.getString(key, null);
    }

    public final String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    public final String[] getStringArray(String key, String defaultValue) {
        return settings.getStringArray(key, defaultValue);
    }
}
