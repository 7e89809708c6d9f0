/*
 * Carries three string values, channelId, confirmationToken and userId, as a request built on
 * HCIServiceRequest; each is a public @JsonField field that is also reached through a plain getter
 * and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceRequest_SubscrChannelConfirm extends HCIServiceRequest {

    @JsonField
    public String channelId;

    @JsonField
    public String confirmationToken;

    @JsonField
    public String userId;

    /**
     * Getters and setters only read and assign, and nothing here validates, so null or empty
     * values pass straight through.
     */
    public String getChannelId() {
        return this.channelId;
    }

    public String getConfirmationToken() {
        return this.confirmationToken;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    public void setConfirmationToken(final String confirmationToken) {
        this.confirmationToken = confirmationToken;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
