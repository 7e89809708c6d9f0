package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * JSON model for one rating entry.
 */
public class HCIRatingValue {

    /**
     * Defaults to -1, not 0, so a missing count can be told apart from a real count of zero.
     */
    @DefaultValue("-1")
    @JsonField
    public Integer cnt = -1;
    /**
     * No default; null when absent. Only a string matching an HCIRatingKey value parses to a key.
     */
    @JsonField
    public HCIRatingKey key;
    /**
     * No default; null when absent.
     */
    @JsonField
    public Integer val;

    /**
     * Gets the value of the cnt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCnt() {
        return cnt;
    }

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link HCIRatingKey }
     *     
     */
    public HCIRatingKey getKey() {
        return key;
    }

    /**
     * Gets the value of the val property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getVal() {
        return val;
    }

    /**
     * Sets the value of the cnt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCnt(Integer value) {
        this.cnt = value;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIRatingKey }
     *     
     */
    public void setKey(HCIRatingKey value) {
        this.key = value;
    }

    /**
     * Sets the value of the val property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setVal(Integer value) {
        this.val = value;
    }

}
