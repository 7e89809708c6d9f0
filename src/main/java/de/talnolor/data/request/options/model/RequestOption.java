package de.talnolor.data.request.options.model;

/**
 * Base class for request options.
 * <p>
 * This class contains the key, the default value, the enablement and an optional constraint for the option
 */
public abstract class RequestOption<T> {

    // the key of this option
    public String key;

    public T defaultValue;

    /**
     * Options are enabled unless configured otherwise; RequestOptionMap.optimize drops disabled
     * ones.
     */
    public boolean enabled = true;

    /**
     * Only has effect together with a non-null default value, see
     * RequestOptionMap.getPersistDefaultOptions.
     */
    public boolean persistDefault;

    /**
     * Links this option to the value of another option; dropped by RequestOptionMap when it points
     * nowhere.
     */
    public RequestOptionConstraint constraint;

    /**
     * Checks whether the given value is a valid option for this request option.
     *
     * @param value the value to check
     * @return true if the value is valid, false if not or the type does not match
     */
    public abstract boolean checkValue(Object value);

    /**
     * @return the constraint
     */
    public RequestOptionConstraint getConstraint() {
        return constraint;
    }

    /**
     * @return the defaultValue
     */
    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return true, if this option is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return true, if the default value should be persisted, false otherwise
     */
    public boolean isPersistDefault() {
        return persistDefault;
    }

    /**
     * @param constraint the constraint to set
     */
    public void setConstraint(RequestOptionConstraint constraint) {
        this.constraint = constraint;
    }

    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @param persistDefault set to true, if the default value should be persisted, false otherwise
     */
    public void setPersistDefault(boolean persistDefault) {
        this.persistDefault = persistDefault;
    }

    /**
     * @return true if this option is limited to a given list of values.
     */
    public boolean isEnum() {
        return false;
    }
}
