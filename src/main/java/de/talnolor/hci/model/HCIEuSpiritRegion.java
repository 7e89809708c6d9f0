package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Pairs a region name with its provider context string; neither field has a default, so both stay
 * null until set.
 */
public class HCIEuSpiritRegion {
    /**
     * name of the EuSpiritRegion
     */
    @JsonField
    public String name;
    /**
     * Provider ID of the EuSpiritRegion
     */
    @JsonField
    public String prvCtx;

    /**
     * Returns name of the EuSpiritRegion
     * @return value of name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns Provider ID of the EuSpiritRegion
     * @return value of prvCtx
     */
    public String getPrvCtx() {
        return prvCtx;
    }

    /**
     * name of the EuSpiritRegion
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Provider ID of the EuSpiritRegion
     */
    public void setPrvCtx(String value) {
        this.prvCtx = value;
    }
}
