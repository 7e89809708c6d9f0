/*
 * Result of deleting a subscription, returning the subscription id and user id alongside the
 * status result. Unlike the create and update results, subscrId has no initializer here, so it
 * stays null until it is assigned.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrDelete extends HCIServiceResult {

    @JsonField
    public HCISubscrResultStatus result;

    @JsonField
    public Integer subscrId;

    @JsonField
    public String userId;

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public Integer getSubscrId() {
        return this.subscrId;
    }

    public String getUserId() {
        return this.userId;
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
