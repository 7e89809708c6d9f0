package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * Only locDurationOfStay has a default; every other field starts null and stays null unless set.
 */
public class HCIGisLocation {

    /**
    * Destination or Source location.
    * @return loc
    */
    @JsonField
    public HCILocation loc;
    /**
    * Default value:
    * 0
    * @return locDurationOfStay
    */
    @DefaultValue("0")
    @JsonField
    public Integer locDurationOfStay = 0;
    /**
     * Optional; null means no location mode is sent.
     */
    @JsonField
    public HCIGisLocationMode locMode;
    /**
    * If you set the mode, you also force the graphserver to search with modes other than the default profile.
    * @return mode
    */
    @JsonField
    public HCIGisFilterMode mode;
    /**
     * Optional, and not checked against transportMode here.
     */
    @JsonField
    public HCIMCPPlaceType placeType;
    /**
    * You may force the search to use private transport or public transport, an option which is ignored if one of the start or destination is a place
    * (then Public Transport is implied).
    * @return transportMode
    */
    @JsonField
    public HCITransportMode transportMode;
    /**
     * Optional; no default is applied.
     */
    @JsonField
    public HCIUsageType usageType;

    /**
    * Destination or Source location.
    * @param loc loc
    */
    public void setLoc(HCILocation loc) { this.loc = loc; }
    /**
    * Default value:
    * 0
    * @param locDurationOfStay locDurationOfStay
    */
    public void setLocDurationOfStay(Integer locDurationOfStay) { this.locDurationOfStay = locDurationOfStay; }
    /**
     * Accepts null, which clears the mode.
     */
    public void setLocMode(HCIGisLocationMode locMode) { this.locMode = locMode; }
    /**
    * If you set the mode, you also force the graphserver to search with modes other than the default profile.
    * @param mode mode
    */
    public void setMode(HCIGisFilterMode mode) { this.mode = mode; }
    /**
     * Stored as given; nothing here checks it against transportMode.
     */
    public void setPlaceType(HCIMCPPlaceType placeType) { this.placeType = placeType; }
    /**
    * You may force the search to use private transport or public transport, an option which is ignored if one of the start or destination is a place
    * (then Public Transport is implied).
    * @param transportMode transportMode
    */
    public void setTransportMode(HCITransportMode transportMode) { this.transportMode = transportMode; }
    /**
     * Accepts null.
     */
    public void setUsageType(HCIUsageType usageType) { this.usageType = usageType; }

    /**
    * Destination or Source location.
    * @return loc
    */
    public HCILocation getLoc() { return this.loc; }
    /**
    * Default value:
    * 0
    * @return locDurationOfStay
    */
    public Integer getLocDurationOfStay() { return this.locDurationOfStay; }
    /**
     * May return null when no mode was set.
     */
    public HCIGisLocationMode getLocMode() { return this.locMode; }
    /**
    * If you set the mode, you also force the graphserver to search with modes other than the default profile.
    * @return mode
    */
    public HCIGisFilterMode getMode() { return this.mode; }
    /**
     * May return null.
     */
    public HCIMCPPlaceType getPlaceType() { return this.placeType; }
    /**
    * You may force the search to use private transport or public transport, an option which is ignored if one of the start or destination is a place
    * (then Public Transport is implied).
    * @return transportMode
    */
    public HCITransportMode getTransportMode() { return this.transportMode; }
    /**
     * May return null.
     */
    public HCIUsageType getUsageType() { return this.usageType; }
}
