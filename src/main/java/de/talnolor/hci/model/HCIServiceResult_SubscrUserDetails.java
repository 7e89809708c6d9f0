/*
 * Result of a subscription user details lookup, pairing user details with the status result. It
 * has the same shape as the subscription details result but uses HCISubscrUserDetails instead of
 * HCISubscrDetails.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrUserDetails extends HCIServiceResult {

    @JsonField
    public HCISubscrUserDetails details;

    @JsonField
    public HCISubscrResultStatus result;

    public HCISubscrUserDetails getDetails() {
        return this.details;
    }

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public void setDetails( HCISubscrUserDetails details ) {
        this.details = details;
    }

    public void setResult( HCISubscrResultStatus result ) {
        this.result = result;
    }

}
