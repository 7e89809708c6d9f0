/*
 * Request holder with one JSON field, userId, assigned and read directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceRequest_SubscrUserDelete extends HCIServiceRequest {

    @JsonField
    public String userId;
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
