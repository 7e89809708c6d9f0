/*
 * Request holder with two JSON fields, subscrId and userId, both null until set and accessed
 * directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceRequest_SubscrValidate extends HCIServiceRequest {

    /**
     * Boxed Integer, so an unset id stays null rather than zero.
     */
    @JsonField
    public Integer subscrId;
    public Integer getSubscrId() { return subscrId; }
    public void setSubscrId(Integer subscrId) { this.subscrId = subscrId; }

    @JsonField
    public String userId;
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
