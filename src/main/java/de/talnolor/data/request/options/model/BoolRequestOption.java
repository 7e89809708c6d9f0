/*
 * Request option accepting only Boolean values.
 */
package de.talnolor.data.request.options.model;

/**
 * A RequestOption class for Boolean options (JSON type "bool").
 */
public class BoolRequestOption extends RequestOption<Boolean> {

    /**
     * A value must be a Boolean.
     */
    @Override
    public boolean checkValue(Object value) {
        // instanceof is false for null, so null fails, as does a string such as "true".
        return value instanceof Boolean;
    }
}
