/*
 * Result of creating a subscription, holding its details, a status result and the numeric
 * subscription id, each reachable through the public fields or through accessors that do no
 * checking.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrCreate extends HCIServiceResult {

    @JsonField
    public HCISubscrDetails details;

    @JsonField
    public HCISubscrResultStatus result;

    @JsonField
    @JsonDefault( "0" )
    public Integer subscrId = 0;

    public HCISubscrDetails getDetails() {
        return this.details;
    }

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public Integer getSubscrId() {
        return this.subscrId;
    }

    public void setDetails( HCISubscrDetails details ) {
        this.details = details;
    }

    public void setResult( HCISubscrResultStatus result ) {
        this.result = result;
    }

    public void setSubscrId( Integer subscrId ) {
        this.subscrId = subscrId;
    }

}
