/*
 * String option type layered on the inherited value-list check.
 */
package de.talnolor.data.request.options.model;

/**
 * A RequestOption class for String options (JSON type "string"). If the values array is not
 * empty, the option is limited to these values.
 */
public class StringRequestOption extends EnumerableRequestOption<String> {

    /**
     * A value must be a String, allowed by the value list if one exists.
     */
    @Override
    public boolean checkValue(Object value) {
        // The instanceof test runs first and short-circuits, so null or non-String input is
        // rejected before super.checkValue sees it.
        return value instanceof String && super.checkValue(value);
    }
}
