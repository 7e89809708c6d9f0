package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request input for a location search; a new instance starts with an empty filter list and maxLoc
 * 25.
 */
public class HCILocationInput {

    @JsonField
    public HCILocationField field;
    @JsonField
    public HCILocation loc;
    /**
     * Empty after construction, but setLocFltrL can replace it with null or with a list shared
     * with the caller.
     */
    @JsonField
    public List<HCILocationFilter> locFltrL;
    /**
     * The field initializer and the DefaultValue must both say 25, or an object built in code and
     * one read without maxLoc will differ.
     */
    @DefaultValue("25")
    @JsonField
    public Integer maxLoc = 25;
    @JsonField
    public String prvCtx;

    public HCILocationInput() {
        // Ensures getLocFltrL returns a list that can be added to straight away rather than null.
        locFltrL = new ArrayList<>();
    }

    /**
     * Gets the value of the field property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocationField }
     * 
     */
    public HCILocationField getField() {
        return field;
    }

    /**
     * Gets the value of the loc property.
     *
     * @return
     *     possible object is
     *     {@link HCILocation }
     * 
     */
    public HCILocation getLoc() {
        return loc;
    }

    /**
     * Gets the value of the locFltrL property.
     */
    public List<HCILocationFilter> getLocFltrL() {
        // Returns the live list; adding to it changes this input directly.
        return locFltrL;
    }

    /**
     * Gets the value of the maxLoc property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxLoc() {
        return maxLoc;
    }

    /**
     * Gets the value of the prvCtx property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     * 
     */
    public String getPrvCtx() {
        return prvCtx;
    }

    /**
     * Sets the value of the field property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocationField }
     *     
     */
    public void setField(HCILocationField value) {
        this.field = value;
    }

    /**
     * Sets the value of the loc property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocation }
     *     
     */
    public void setLoc(HCILocation value) {
        this.loc = value;
    }

    /**
     * Sets the value of the locFltrL property.
     * 
     * @param value
     *     allowed object is
     *     {@link List }
     *     
     */
    public void setLocFltrL(List<HCILocationFilter> value) {
        this.locFltrL = value;
    }

    /**
     * Sets the value of the maxLoc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxLoc(Integer value) {
        // Accepts null, which clears the default of 25.
        this.maxLoc = value;
    }

    /**
     * Sets the value of the prvCtx property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrvCtx(String value) {
        this.prvCtx = value;
    }

}
