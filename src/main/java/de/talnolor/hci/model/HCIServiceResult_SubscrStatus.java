/*
 * Result of a subscription status call that holds just the status result, which the accessors
 * store and return as given with no validation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrStatus extends HCIServiceResult {

    @JsonField
    public HCISubscrResultStatus result;

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public void setResult( HCISubscrResultStatus result ) {
        this.result = result;
    }

}
