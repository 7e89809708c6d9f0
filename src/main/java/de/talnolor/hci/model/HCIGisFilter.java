package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Every field may be null; no default is set for mode, profile or type.
 */
public class HCIGisFilter {
    @JsonField
    public String meta;
    @JsonField
    public HCIGisFilterMode mode;
    @JsonField
    public HCIGisProfile profile;
    /**
     * Type of location to be searched, which can limit by P[OI] and M[eta] location.
     * @return type
     */
    @JsonField
    public HCIGisFilterType type;

    /**
     * Meta stays a raw string and is passed through without any parsing.
     */
    public String getMeta() { return this.meta; }
    public HCIGisFilterMode getMode() { return this.mode; }
    public HCIGisProfile getProfile() { return this.profile; }
    /**
     * Type of location to be searched, which can limit by P[OI] and M[eta] location.
     * @return type
     */
    public HCIGisFilterType getType() { return this.type; }

    public void setMeta(String meta) { this.meta = meta; }
    public void setMode(HCIGisFilterMode mode) { this.mode = mode; }
    public void setProfile(HCIGisProfile profile) { this.profile = profile; }
    /**
     * Type of location to be searched, which can limit by P[OI] and M[eta] location.
     * @param type type
     */
    public void setType(HCIGisFilterType type) { this.type = type; }
}
