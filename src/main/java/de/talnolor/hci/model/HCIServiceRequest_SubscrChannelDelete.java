/*
 * Service request carrying two strings, channelId and userId, as JSON fields. It adds no behavior
 * to HCIServiceRequest, which declares no fields itself.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Request to delete a push channel of a user.
 */
public class HCIServiceRequest_SubscrChannelDelete extends HCIServiceRequest {

    @JsonField
    public String channelId;
    @JsonField
    public String userId;

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
