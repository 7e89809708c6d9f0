/*
 * Result of a subscription details lookup, made of the details object plus the status result. Both
 * fields start null, and the setters store whatever they are given, null included.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrDetails extends HCIServiceResult {

    @JsonField
    public HCISubscrDetails details;

    @JsonField
    public HCISubscrResultStatus result;

    public HCISubscrDetails getDetails() {
        return this.details;
    }

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public void setDetails( HCISubscrDetails details ) {
        this.details = details;
    }

    public void setResult( HCISubscrResultStatus result ) {
        this.result = result;
    }

}
