/*
 * Result of a subscription channel update, pairing the channel object with a status result; both
 * are public @JsonField fields, and the plain getters and setters do no checking.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrChannelUpdate extends HCIServiceResult {

    @JsonField
    public HCISubscrChannel channel;

    @JsonField
    public HCISubscrResultStatus result;

    public HCISubscrChannel getChannel() {
        return this.channel;
    }

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public void setChannel( HCISubscrChannel channel ) {
        this.channel = channel;
    }

    public void setResult( HCISubscrResultStatus result ) {
        this.result = result;
    }

}
