/*
 * Pairs an HCILocation loc with a string zoneId as one JSON-mapped tariff via entry; both fields
 * stay null until assigned.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCITariffVia {

    @JsonField
    public HCILocation loc;
    @JsonField
    public String zoneId;

    public HCILocation getLoc() {
        return loc;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

}
