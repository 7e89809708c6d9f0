package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * JSON model for one section handed to reconstruction. No field has a default, so every absent key
 * leaves its field null.
 */
public class HCIReconstructionSectionData {

    /**
     * Arrival and departure times are kept as raw strings. No format is checked here, so parsing
     * and validation happen wherever they are read.
     */
    @JsonField
    public String aTimeR;
    @JsonField
    public String aTimeS;
    /**
     * Null when absent. The same holds for depLoc, so check both before use.
     */
    @JsonField
    public HCILocation arrLoc;
    @JsonField
    public String dTimeR;
    @JsonField
    public String dTimeS;
    @JsonField
    public HCILocation depLoc;
    /**
     * The train fields are plain strings and stay null when absent.
     */
    @JsonField
    public String trainCategory;
    @JsonField
    public String trainName;
    @JsonField
    public String trainNumber;
    /**
     * Null when absent. Only a string matching an HCIReconstructionSectionType value parses to a
     * type.
     */
    @JsonField
    public HCIReconstructionSectionType type;

    /**
     * Gets the value of the aTimeR property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getATimeR() {
        return aTimeR;
    }

    /**
     * Gets the value of the aTimeS property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getATimeS() {
        return aTimeS;
    }

    /**
     * Gets the value of the arrLoc property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocation }
     *     
     */
    public HCILocation getArrLoc() {
        return arrLoc;
    }

    /**
     * Gets the value of the dTimeR property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDTimeR() {
        return dTimeR;
    }

    /**
     * Gets the value of the dTimeS property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDTimeS() {
        return dTimeS;
    }

    /**
     * Gets the value of the depLoc property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocation }
     *     
     */
    public HCILocation getDepLoc() {
        return depLoc;
    }

    /**
     * Gets the value of the trainCategory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrainCategory() {
        return trainCategory;
    }

    /**
     * Gets the value of the trainName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrainName() {
        return trainName;
    }

    /**
     * Gets the value of the trainNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrainNumber() {
        return trainNumber;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link HCIReconstructionSectionType }
     *     
     */
    public HCIReconstructionSectionType getType() {
        return type;
    }

    /**
     * Sets the value of the aTimeR property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setATimeR(String value) {
        this.aTimeR = value;
    }

    /**
     * Sets the value of the aTimeS property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setATimeS(String value) {
        this.aTimeS = value;
    }

    /**
     * Sets the value of the arrLoc property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocation }
     *     
     */
    public void setArrLoc(HCILocation value) {
        this.arrLoc = value;
    }

    /**
     * Sets the value of the dTimeR property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDTimeR(String value) {
        this.dTimeR = value;
    }

    /**
     * Sets the value of the dTimeS property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDTimeS(String value) {
        this.dTimeS = value;
    }

    /**
     * Sets the value of the depLoc property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocation }
     *     
     */
    public void setDepLoc(HCILocation value) {
        this.depLoc = value;
    }

    /**
     * Sets the value of the trainCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrainCategory(String value) {
        this.trainCategory = value;
    }

    /**
     * Sets the value of the trainName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrainName(String value) {
        this.trainName = value;
    }

    /**
     * Sets the value of the trainNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrainNumber(String value) {
        this.trainNumber = value;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIReconstructionSectionType }
     *     
     */
    public void setType(HCIReconstructionSectionType value) {
        this.type = value;
    }

}
