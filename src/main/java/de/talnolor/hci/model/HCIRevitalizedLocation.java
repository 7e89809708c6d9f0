package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * Pairs a location with an eteId and a state; state starts at BR while the other two start as
 * null.
 */
public class HCIRevitalizedLocation {

    @JsonField
    public String eteId;
    
    @JsonField
    public HCILocation loc;
    
    @DefaultValue("BR")
    @JsonField
    public HCIRevitalizedLocationState state = HCIRevitalizedLocationState.BR;

    /**
     * Gets the value of the eteId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEteId() {
        return eteId;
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
     * Gets the value of the state property.
     * 
     */
    public HCIRevitalizedLocationState getState() {
        return state;
    }

    /**
     * Sets the value of the eteId property.
     * 
     * @param eteId
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEteId(String eteId) {
        this.eteId = eteId;
    }

    /**
     * Sets the value of the loc property.
     * 
     * @param loc
     *     allowed object is
     *     {@link HCILocation }
     *     
     */
    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param state
     *     allowed object is
     *     {@link HCIRevitalizedLocationState }
     *     
     */
    public void setState(HCIRevitalizedLocationState state) {
        // Accepts null, which then replaces the BR default.
        this.state = state;
    }

}
