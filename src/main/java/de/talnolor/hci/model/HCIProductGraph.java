package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * JSON model pairing a polyline group with a product. Neither field has a default, so both are
 * null when missing from the input.
 */
public class HCIProductGraph {

    @JsonField
    public HCIPolylineGroup polyG;
    /**
     * Null when absent; unboxing it to int without a check throws NullPointerException.
     */
    @JsonField
    public Integer prodX;

    /**
     * Gets the value of the polyG property.
     * 
     * @return
     *     possible object is
     *     {@link HCIPolylineGroup }
     *     
     */
    public HCIPolylineGroup getPolyG() {
        return polyG;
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
     * Sets the value of the polyG property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIPolylineGroup }
     *     
     */
    public void setPolyG(HCIPolylineGroup value) {
        this.polyG = value;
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
