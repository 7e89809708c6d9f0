package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * JSON model grouping the reconstruction flags and time deviation settings.
 */
public class HCIReconstructionSettings {

    /**
     * No default, unlike the fields inside HCIReconstructionFlags. This reference is null when
     * absent, so check it before reading any flag.
     */
    @JsonField
    public HCIReconstructionFlags flags;
    /**
     * Null when absent.
     */
    @JsonField
    public HCIReconstructionTimeDeviation times;
    /**
     * Defaults to true through both the annotation and the initialiser; keep them in step.
     */
    @DefaultValue("true")
    @JsonField
    public Boolean useCombinedComparison = true;

    /**
     * Gets the value of the flags property.
     * 
     * @return
     *     possible object is
     *     {@link HCIReconstructionFlags }
     *     
     */
    public HCIReconstructionFlags getFlags() {
        return flags;
    }

    /**
     * Gets the value of the times property.
     * 
     * @return
     *     possible object is
     *     {@link HCIReconstructionTimeDeviation }
     *     
     */
    public HCIReconstructionTimeDeviation getTimes() {
        return times;
    }

    /**
     * Gets the value of the useCombinedComparison property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getUseCombinedComparison() {
        return useCombinedComparison;
    }

    /**
     * Sets the value of the flags property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIReconstructionFlags }
     *     
     */
    public void setFlags(HCIReconstructionFlags value) {
        this.flags = value;
    }

    /**
     * Sets the value of the times property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIReconstructionTimeDeviation }
     *     
     */
    public void setTimes(HCIReconstructionTimeDeviation value) {
        this.times = value;
    }

    /**
     * Sets the value of the useCombinedComparison property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseCombinedComparison(Boolean value) {
        this.useCombinedComparison = value;
    }

}
