package de.talnolor.data.request.options.model;

/**
 * A constraint for one RequestOption according to another one
 */
public class RequestOptionConstraint {

    public String option;

    public Object value;

    /**
     * @return the option name
     */
    public String getOption() {
        return option;
    }

    /**
     * @return the option value
     */
    public Object getValue() {
        if (value instanceof Double) {
            return ((Double) value).intValue();
        }
        return value;
    }

    /**
     * @param option the option name to set
     */
    public void setOption(String option) {
        this.option = option;
    }

    /**
     * @param value the option value to set
     */
    public void setValue(Object value) {
        this.value = value;
    }
}
