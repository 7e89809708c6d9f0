/*
 * Adds an optional array of allowed values to a request option; a null or empty array means the
 * option is not restricted.
 */
package de.talnolor.data.request.options.model;

public class EnumerableRequestOption<T> extends RequestOption<T> {

    public T[] values;

    @Override
    public boolean checkValue(Object value) {
        // With no value list, any value passes, even null or a value of another type; otherwise
        // only an equal entry passes.
        if (!isEnum()) {
            return true;
        }

        for (T entry : values) {
            if (entry.equals(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives the index of the first equal entry, or -1 for null, no match or no value list; values
     * {10, 20} with 20 gives 1.
     */
    public int getValueOrdinal(T value) {
        if (!isEnum() || value == null) {
            return -1;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public T[] getValues() {
        return values;
    }

    @Override
    public boolean isEnum() {
        return values != null && values.length > 0;
    }

    public void setValues(T[] values) {
        this.values = values;
    }
}
