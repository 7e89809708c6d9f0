/*
 * Result of creating a subscription user, holding the user details, the status result and the user
 * id as a String. None of the three has an initializer, so each reads null until it is set, and
 * the accessors simply read or write the public fields.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrUserCreate extends HCIServiceResult {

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
