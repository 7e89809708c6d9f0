package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * JSON model for a reachable position.
 */
public class HCIReachPos {

    /**
     * Defaults to -1 when absent. Check for -1 before doing arithmetic; for example, summing two
     * missing values gives -2.
     */
    @DefaultValue("-1")
    @JsonField
    public Integer chg = -1;
    /**
     * Same -1 sentinel as chg. Treat it as "unknown", not as a negative duration.
     */
    @DefaultValue("-1")
    @JsonField
    public Integer dur = -1;
    /**
     * No default; null when absent. The locX and prodX fields below follow the same rule.
     */
    @JsonField
    public Integer lastLocX;
    @JsonField
    public Integer locX;
    @JsonField
    public Integer prodX;

    /**
     * Gets the value of the chg property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getChg() {
        return chg;
    }

    /**
     * Gets the value of the dur property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDur() {
        return dur;
    }

    /**
     * Gets the value of the lastLocX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLastLocX() {
        return lastLocX;
    }

    /**
     * Gets the value of the locX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLocX() {
        return locX;
    }

    /**
     * Gets the value of the prodX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getProdX() {
        return prodX;
    }

    /**
     * Sets the value of the chg property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setChg(Integer value) {
        this.chg = value;
    }

    /**
     * Sets the value of the dur property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDur(Integer value) {
        this.dur = value;
    }

    /**
     * Sets the value of the lastLocX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLastLocX(Integer value) {
        this.lastLocX = value;
    }

    /**
     * Sets the value of the locX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLocX(Integer value) {
        this.locX = value;
    }

    /**
     * Sets the value of the prodX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setProdX(Integer value) {
        this.prodX = value;
    }

}
