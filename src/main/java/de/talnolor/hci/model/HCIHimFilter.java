package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * One message filter: type picks the category, value is the search term and mode says how a hit is
 * applied.
 */
public class HCIHimFilter {

    @JsonField
    public HCIHimFilterMode mode;
    @JsonField
    public HCIHimFilterType type;
    /**
     * Free text with no format check here. Its meaning depends on type, for example a line name
     * when type is LINE.
     */
    @JsonField
    public String value;

    /**
     * Mode determines, what to do with the filter result.
     *
     * @return Mode determines, what to do with the filter result.
     */
    public HCIHimFilterMode getMode() {
        return mode;
    }

    /**
     * Category in which to search for value.
     *
     * @return Category in which to search for value.
     */
    public HCIHimFilterType getType() {
        return type;
    }

    /**
     * Value to search for.
     *
     * @return Value to search for.
     */
    public String getValue() {
        return value;
    }

    /**
     * Mode determines, what to do with the filter result.
     *
     * @param mode Mode determines, what to do with the filter result.
     */
    public void setMode(HCIHimFilterMode mode) {
        this.mode = mode;
    }

    /**
     * Category in which to search for value.
     *
     * @param type Category in which to search for value.
     */
    public void setType(HCIHimFilterType type) {
        this.type = type;
    }

    /**
     * Value to search for.
     *
     * @param value Value to search for.
     */
    public void setValue(String value) {
        this.value = value;
    }

}
