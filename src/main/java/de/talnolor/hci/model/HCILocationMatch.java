package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * One match result; a new instance has an empty location list and state U.
 */
public class HCILocationMatch {

    @JsonField
    public HCILocationField field;
    @JsonField
    public List<HCILocation> locL;
    /**
     * Initializer and DefaultValue must both say U, which HCILocationMatchState must keep as a
     * constant.
     */
    @DefaultValue("U")
    @JsonField
    public HCILocationMatchState state = HCILocationMatchState.U;

    public HCILocationMatch() {
        // Keeps getLocL from returning null on a new object, though setLocL may still set null.
        locL = new ArrayList<>();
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
     * Gets the value of the locL property.
     */
    public List<HCILocation> getLocL() {
        // Returns the live list with no copy; changes through it affect this match.
        return locL;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocationMatchState }
     *     
     */
    public HCILocationMatchState getState() {
        return state;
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
     * Sets the value of the locL property.
     */
    public void setLocL(List<HCILocation> value) {
        this.locL = value;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocationMatchState }
     *     
     */
    public void setState(HCILocationMatchState value) {
        this.state = value;
    }

}
