package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON model for a reconstruction request. Only rBhv and secDataL have non-null starting values.
 */
public class HCIReconstruction {

    @JsonField
    public String conId;
    @JsonField
    public String ctx;
    @JsonField
    public String date;
    @DefaultValue("OC")
    @JsonField
    public HCIReconstructionBehaviour rBhv = HCIReconstructionBehaviour.OC;
    /**
     * Starts empty. The getter exposes this same list for in-place filling.
     */
    @JsonField
    public List<HCIReconstructionSectionData> secDataL = new ArrayList<HCIReconstructionSectionData>();

    /**
     * Gets the value of the conId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConId() {
        return conId;
    }

    /**
     * Gets the value of the ctx property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCtx() {
        return ctx;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDate() {
        return date;
    }

    /**
     * Gets the value of the rBhv property.
     * 
     * @return
     *     possible object is
     *     {@link HCIReconstructionBehaviour }
     *     
     */
    public HCIReconstructionBehaviour getRBhv() {
        return rBhv;
    }

    /**
     * Gets the value of the secDataL property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot.</p>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HCIReconstructionSectionData }
     * 
     * 
     */
    public List<HCIReconstructionSectionData> getSecDataL() {
        return secDataL;
    }

    /**
     * Sets the value of the conId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConId(String value) {
        this.conId = value;
    }

    /**
     * Sets the value of the ctx property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCtx(String value) {
        this.ctx = value;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDate(String value) {
        this.date = value;
    }

    /**
     * Sets the value of the rBhv property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIReconstructionBehaviour }
     *     
     */
    public void setRBhv(HCIReconstructionBehaviour value) {
        this.rBhv = value;
    }

    /**
     * Sets the value of the secDataL property.
     * 
     * @param value
     *     allowed object is
     *     {@link List } of {@link HCIReconstructionSectionData }
     *     
     */
    public void setSecDataL(List<HCIReconstructionSectionData> value) {
        this.secDataL = value;
    }

}
