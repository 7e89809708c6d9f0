/*
 * Result of updating a subscription user, with the same three fields as the user create result:
 * user details, status result and user id. The fields are public and start null, and the getters
 * return them unchanged.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrUserUpdate extends HCIServiceResult {

    @JsonField
    public HCISubscrUserDetails details;

    @JsonField
    public HCISubscrResultStatus result;

    @JsonField
    public String userId;

    public HCISubscrUserDetails getDetails() {
        return this.details;
    }

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setDetails( HCISubscrUserDetails details ) {
        this.details = details;
    }

    public void setResult( HCISubscrResultStatus result ) {
        this.result = result;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }

}
