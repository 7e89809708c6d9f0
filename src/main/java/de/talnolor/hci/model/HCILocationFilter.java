package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * One filter entry for a location request; none of the four fields is set by default, so all may
 * be null.
 */
public class HCILocationFilter {

    @JsonField
    public HCILocationFilterMode mode;
    /**
     * Held object is returned and replaced as is by its getter and setter, with no copy.
     */
    @JsonField
    public HCILocationNGrammFilter ngramm;
    @JsonField
    public HCILocationFilterType type;
    /**
     * Kept as a plain string; nothing here checks it against the filter type or mode.
     */
    @JsonField
    public String value;

    /**
     * Gets the value of the mode property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocationFilterMode }
     *     
     */
    public HCILocationFilterMode getMode() {
        return mode;
    }

    /**
     * Gets the value of the ngramm property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocationNGrammFilter }
     *     
     */
    public HCILocationNGrammFilter getNgramm() {
        return ngramm;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocationFilterType }
     *     
     */
    public HCILocationFilterType getType() {
        return type;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocationFilterMode }
     *     
     */
    public void setMode(HCILocationFilterMode value) {
        this.mode = value;
    }

    /**
     * Sets the value of the ngramm property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocationNGrammFilter }
     *     
     */
    public void setNgramm(HCILocationNGrammFilter value) {
        this.ngramm = value;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocationFilterType }
     *     
     */
    public void setType(HCILocationFilterType value) {
        this.type = value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

}
