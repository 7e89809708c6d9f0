/*
 * Result of updating a subscription, made of the updated details, the status result, the
 * subscription id and the user id. It mirrors the create result but adds userId, and all accessors
 * read or write the public fields directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrUpdate extends HCIServiceResult {

    @JsonField
    public HCISubscrDetails details;

    @JsonField
    public HCISubscrResultStatus result;

    @JsonField
    @JsonDefault( "0" )
    public Integer subscrId = 0;

    @JsonField
    public String userId;

    public HCISubscrDetails getDetails() {
        return this.details;
    }

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public Integer getSubscrId() {
        return this.subscrId;
    }

    public String getUserId() {
        return this.userId;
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

    public void setUserId( String userId ) {
        this.userId = userId;
    }

}
