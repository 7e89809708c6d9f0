/*
 * Result of validating a subscription, reporting the status result and a list of bad service days
 * that callers read through getBadServiceDays.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrValidate extends HCIServiceResult {

    /**
     * Starts empty, so a result with no bad days yields an empty list rather than null, unless
     * setBadServiceDays(null) is called.
     */
    @JsonField
    public List<HCISubscrBadServiceDay> badServiceDays = new ArrayList<>();

    @JsonField
    public HCISubscrResultStatus result;

    public List<HCISubscrBadServiceDay> getBadServiceDays() {
        return this.badServiceDays;
    }

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public void setBadServiceDays( List<HCISubscrBadServiceDay> badServiceDays ) {
        this.badServiceDays = badServiceDays;
    }

    public void setResult( HCISubscrResultStatus result ) {
        this.result = result;
    }

}
