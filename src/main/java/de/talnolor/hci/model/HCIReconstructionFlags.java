package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * JSON model for the reconstruction matching switches. Every field has a non-null default set both
 * by annotation and by initialiser, so a missing key yields the stated boolean. The two must
 * agree.
 */
public class HCIReconstructionFlags {

    @DefaultValue("false")
    @JsonField
    public Boolean acceptGaps = false;
    @DefaultValue("false")
    @JsonField
    public Boolean allowDisabledStops = false;
    @DefaultValue("false")
    @JsonField
    public Boolean flagAllNonReachable = false;
    @DefaultValue("false")
    @JsonField
    public Boolean matchCatStrict = false;
    /**
     * The only switch that defaults to true; all the others default to false.
     */
    @DefaultValue("true")
    @JsonField
    public Boolean matchIdNonBlank = true;
    @DefaultValue("false")
    @JsonField
    public Boolean matchIdStrict = false;
    @DefaultValue("false")
    @JsonField
    public Boolean matchNumStrict = false;
    @DefaultValue("false")
    @JsonField
    public Boolean matchRtType = false;

    /**
     * Gets the value of the acceptGaps property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getAcceptGaps() {
        return acceptGaps;
    }

    /**
     * Gets the value of the allowDisabledStops property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getAllowDisabledStops() {
        return allowDisabledStops;
    }

    /**
     * Gets the value of the flagAllNonReachable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getFlagAllNonReachable() {
        return flagAllNonReachable;
    }

    /**
     * Gets the value of the matchCatStrict property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getMatchCatStrict() {
        return matchCatStrict;
    }

    /**
     * Gets the value of the matchIdNonBlank property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getMatchIdNonBlank() {
        return matchIdNonBlank;
    }

    /**
     * Gets the value of the matchIdStrict property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getMatchIdStrict() {
        return matchIdStrict;
    }

    /**
     * Gets the value of the matchNumStrict property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getMatchNumStrict() {
        return matchNumStrict;
    }

    /**
     * Gets the value of the matchRtType property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getMatchRtType() {
        return matchRtType;
    }

    /**
     * Sets the value of the acceptGaps property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAcceptGaps(Boolean value) {
        this.acceptGaps = value;
    }

    /**
     * Sets the value of the allowDisabledStops property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowDisabledStops(Boolean value) {
        this.allowDisabledStops = value;
    }

    /**
     * Sets the value of the flagAllNonReachable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setFlagAllNonReachable(Boolean value) {
        this.flagAllNonReachable = value;
    }

    /**
     * Sets the value of the matchCatStrict property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMatchCatStrict(Boolean value) {
        this.matchCatStrict = value;
    }

    /**
     * Sets the value of the matchIdNonBlank property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMatchIdNonBlank(Boolean value) {
        this.matchIdNonBlank = value;
    }

    /**
     * Sets the value of the matchIdStrict property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMatchIdStrict(Boolean value) {
        this.matchIdStrict = value;
    }

    /**
     * Sets the value of the matchNumStrict property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMatchNumStrict(Boolean value) {
        this.matchNumStrict = value;
    }

    /**
     * Sets the value of the matchRtType property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMatchRtType(Boolean value) {
        this.matchRtType = value;
    }

}
