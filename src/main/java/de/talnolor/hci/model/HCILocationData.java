package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Data bound through the JsonField annotations; every field is public and may be null, since no
 * constructor or setter fills or checks it.
 */
public class HCILocationData {

    @JsonField
    public String date;
    /**
     * The location this date, time and type apply to; the getter hands back the held object, so
     * changes through it show up here.
     */
    @JsonField
    public HCILocation loc;
    @JsonField
    public String time;
    /**
     * Says whether date and time describe an arrival or a departure; left null when no type is
     * given.
     */
    @JsonField
    public HCILocationDataType type;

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
     * Gets the value of the time property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTime() {
        return time;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocationDataType }
     *     
     */
    public HCILocationDataType getType() {
        return type;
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
     * Sets the value of the time property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTime(String value) {
        this.time = value;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocationDataType }
     *     
     */
    public void setType(HCILocationDataType value) {
        this.type = value;
    }

}
