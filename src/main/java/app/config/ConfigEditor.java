package app.config;

/**
 * A config whose values can be set.
 */
public interface ConfigEditor extends FeatureFlags {
	/**
	 * Adds a setter to the read-only flags interface.
	 */
	void putString(String key, String value);
}
