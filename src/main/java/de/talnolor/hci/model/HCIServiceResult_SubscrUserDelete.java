/*
 * Result of deleting a subscription user, carrying the status result and the affected user id;
 * both begin null, and the setters accept any value, null included.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrUserDelete extends HCIServiceResult {

    @JsonField
    public HCISubscrResultStatus result;

    @JsonField
    public String userId;

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setResult( HCISubscrResultStatus result ) {
        this.result = result;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }

}
