/*
 * Data holder pairing an integer extId with a name; both are public @JsonField fields that start
 * null and are also reached through plain getters and setters.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIRegion {

    @JsonField
    public Integer extId;

    @JsonField
    public String name;

    public HCIRegion() {
    }

    public Integer getExtId() {
        return extId;
    }

    public String getName() {
        return name;
    }

    public void setExtId(Integer extId) {
        this.extId = extId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
