package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIPoolInfo {

    @JsonField
    public String beginDate;
    @JsonField
    public String endDate;
    @JsonField
    public Integer index;
    /**
     * Defaults to U rather than null, so callers can read subType without a null check unless a
     * setter or the parser stores null.
     */
    @DefaultValue("U")
    @JsonField
    public HCILocationType subType = HCILocationType.U;
    /**
     * Defaults to -1, not null. Treat -1 as the "not given" case before using the value as a real
     * timestamp.
     */
    @DefaultValue("-1")
    @JsonField
    public Integer timeStamp = -1;
    /**
     * No default, so uic stays null when absent; unboxing it into an int without a check throws
     * NullPointerException.
     */
    @JsonField
    public Integer uic;

    /**
     * Gets the value of the beginDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBeginDate() {
        return beginDate;
    }

    /**
     * Gets the value of the endDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getIndex() {
        return index;
    }

    /**
     * Gets the value of the subType property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocationType }
     *     
     */
    public HCILocationType getSubType() {
        return subType;
    }

    /**
     * Gets the value of the timeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTimeStamp() {
        return timeStamp;
    }

    /**
     * Gets the value of the uic property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getUic() {
        return uic;
    }

    /**
     * Sets the value of the beginDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBeginDate(String value) {
        this.beginDate = value;
    }

    /**
     * Sets the value of the endDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndDate(String value) {
        this.endDate = value;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setIndex(Integer value) {
        this.index = value;
    }

    /**
     * Sets the value of the subType property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocationType }
     *     
     */
    public void setSubType(HCILocationType value) {
        this.subType = value;
    }

    /**
     * Sets the value of the timeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTimeStamp(Integer value) {
        this.timeStamp = value;
    }

    /**
     * Sets the value of the uic property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setUic(Integer value) {
        this.uic = value;
    }

}
