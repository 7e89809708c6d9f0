package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * Every enum field starts at the same constant its DefaultValue names, so an instance built in
 * code matches one read with those fields absent; string fields start null.
 */
public class HCILocationMCPData {

    @JsonField
    public String clickout;
    @JsonField
    public String details;
    @JsonField
    public HCIExternalContent extCont;
    @JsonField
    public String externalId;
    /**
     * Kept as a string and not parsed here, like lastUpdTime below; no format is checked.
     */
    @JsonField
    public String lastUpd;
    @JsonField
    public String lastUpdTime;
    @JsonField
    public String mcpid;
    /**
     * Initializer and DefaultValue both say N; change them together to keep both paths in step.
     */
    @DefaultValue("N")
    @JsonField
    public HCILocationMCPOccupancyType occupancy = HCILocationMCPOccupancyType.N;
    /**
     * Initializer and DefaultValue must both stay UNDEF; a constant of that name must exist in
     * HCIMCPPlaceType.
     */
    @DefaultValue("UNDEF")
    @JsonField
    public HCIMCPPlaceType placeType = HCIMCPPlaceType.UNDEF;
    @JsonField
    public String provider;
    @JsonField
    public String providerName;
    /**
     * Initializer and DefaultValue must both stay UNDEF; a constant of that name must exist in
     * HCITransportMode.
     */
    @DefaultValue("UNDEF")
    @JsonField
    public HCITransportMode transportMode = HCITransportMode.UNDEF;
    /**
     * Initializer and DefaultValue must both stay U, which must remain a constant of
     * HCILocationMCPType.
     */
    @DefaultValue("U")
    @JsonField
    public HCILocationMCPType type = HCILocationMCPType.U;
    /**
     * Initializer and DefaultValue must both stay U, a constant HCIUsageType must keep.
     */
    @DefaultValue("U")
    @JsonField
    public HCIUsageType usageType = HCIUsageType.U;

    /**
     * Gets the value of the clickout property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClickout() {
        return clickout;
    }

    /**
     * Gets the value of the details property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDetails() {
        return details;
    }

    /**
     * Gets the value of the extCont property.
     * 
     * @return
     *     possible object is
     *     {@link HCIExternalContent }
     *     
     */
    public HCIExternalContent getExtCont() {
        return extCont;
    }

    /**
     * Gets the value of the externalId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalId() {
        return externalId;
    }

    /**
     * Gets the value of the lastUpd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastUpd() {
        return lastUpd;
    }

    /**
     * Gets the value of the lastUpdTime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastUpdTime() {
        return lastUpdTime;
    }

    /**
     * Gets the value of the mcpid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMcpid() {
        return mcpid;
    }

    /**
     * Gets the value of the occupancy property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocationMCPOccupancyType }
     *     
     */
    public HCILocationMCPOccupancyType getOccupancy() {
        return occupancy;
    }

    /**
     * Gets the value of the placeType property.
     * 
     * @return
     *     possible object is
     *     {@link HCIMCPPlaceType }
     *     
     */
    public HCIMCPPlaceType getPlaceType() {
        return placeType;
    }

    /**
     * Gets the value of the provider property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Gets the value of the providerName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProviderName() {
        return providerName;
    }

    /**
     * Gets the value of the transportMode property.
     * 
     * @return
     *     possible object is
     *     {@link HCITransportMode }
     *     
     */
    public HCITransportMode getTransportMode() {
        return transportMode;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocationMCPType }
     *     
     */
    public HCILocationMCPType getType() {
        return type;
    }

    /**
     * Gets the value of the usageType property.
     * 
     * @return
     *     possible object is
     *     {@link HCIUsageType }
     *     
     */
    public HCIUsageType getUsageType() {
        return usageType;
    }

    /**
     * Sets the value of the clickout property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClickout(String value) {
        this.clickout = value;
    }

    /**
     * Sets the value of the details property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDetails(String value) {
        this.details = value;
    }

    /**
     * Sets the value of the extCont property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIExternalContent }
     *     
     */
    public void setExtCont(HCIExternalContent value) {
        this.extCont = value;
    }

    /**
     * Sets the value of the externalId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalId(String value) {
        this.externalId = value;
    }

    /**
     * Sets the value of the lastUpd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastUpd(String value) {
        this.lastUpd = value;
    }

    /**
     * Sets the value of the lastUpdTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastUpdTime(String value) {
        this.lastUpdTime = value;
    }

    /**
     * Sets the value of the mcpid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMcpid(String value) {
        this.mcpid = value;
    }

    /**
     * Sets the value of the occupancy property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocationMCPOccupancyType }
     *     
     */
    public void setOccupancy(HCILocationMCPOccupancyType value) {
        // Accepts null, which replaces the default N; the other enum setters likewise can clear
        // their default.
        this.occupancy = value;
    }

    /**
     * Sets the value of the placeType property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIMCPPlaceType }
     *     
     */
    public void setPlaceType(HCIMCPPlaceType value) {
        this.placeType = value;
    }

    /**
     * Sets the value of the provider property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProvider(String value) {
        this.provider = value;
    }

    /**
     * Sets the value of the providerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProviderName(String value) {
        this.providerName = value;
    }

    /**
     * Sets the value of the transportMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCITransportMode }
     *     
     */
    public void setTransportMode(HCITransportMode value) {
        this.transportMode = value;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocationMCPType }
     *     
     */
    public void setType(HCILocationMCPType value) {
        this.type = value;
    }

    /**
     * Sets the value of the usageType property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIUsageType }
     *     
     */
    public void setUsageType(HCIUsageType value) {
        this.usageType = value;
    }

}
