package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Request body carrying a whole channel object for one user; both fields start null.
 */
public class HCIServiceRequest_SubscrChannelUpdate extends HCIServiceRequest {

    @JsonField
    public HCISubscrChannel channel;

    @JsonField
    public String userId;

    public HCISubscrChannel getChannel() {
        return this.channel;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setChannel(final HCISubscrChannel channel) {
        this.channel = channel;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
