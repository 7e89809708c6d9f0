/*
 * Carries three JSON-bound fields: a validDate String, a validTime String and an
 * HCIDateTimeInterval validInterval, all null until set. Date and time are kept as plain Strings,
 * so no format is checked here, and nothing requires one field over the others.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIGeoFeatureValiditySelection {

    @JsonField
    public String validDate;
    @JsonField
    public HCIDateTimeInterval validInterval;
    @JsonField
    public String validTime;

    public String getValidDate() {
        return validDate;
    }

    public HCIDateTimeInterval getValidInterval() {
        return validInterval;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidDate(String value) {
        this.validDate = value;
    }

    public void setValidInterval(HCIDateTimeInterval value) {
        this.validInterval = value;
    }

    public void setValidTime(String value) {
        this.validTime = value;
    }
}
