/*
 * Holds one named group's delay totals read from JSON: a name plus three counters, exposed as
 * public fields and as getter/setter pairs that apply no checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Versions;

public class HCIJourneyDelaySummary {
    @JsonField
    @Versions(value = {"SNCF.1"})
    public String name;
    @JsonField
    @DefaultValue("0")
    @Versions(value = {"SNCF.1"})
    public Integer cumulatedDelay = 0;
    @JsonField
    @DefaultValue("0")
    @Versions(value = {"SNCF.1"})
    public Integer numTrains = 0;
    /**
     * Nothing keeps this at or below numTrains, so any ratio a caller computes must guard against
     * numTrains being 0.
     */
    @JsonField
    @DefaultValue("0")
    @Versions(value = {"SNCF.1"})
    public Integer numTrainsOnTime = 0;

    public Integer getCumulatedDelay() {
        return this.cumulatedDelay;
    }

    public String getName() {
        return this.name;
    }

    public Integer getNumTrains() {
        return this.numTrains;
    }

    public Integer getNumTrainsOnTime() {
        return this.numTrainsOnTime;
    }

    public void setCumulatedDelay(Integer value) {
        this.cumulatedDelay = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setNumTrains(Integer value) {
        this.numTrains = value;
    }

    public void setNumTrainsOnTime(Integer value) {
        this.numTrainsOnTime = value;
    }
}
