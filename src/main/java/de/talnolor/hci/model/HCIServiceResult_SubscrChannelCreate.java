/*
 * Holds a channel creation result: one channel object and one status, both public and both
 * starting null, read and written directly through plain getters and setters.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrChannelCreate extends
    HCIServiceResult {

  public HCISubscrChannel getChannel() {
    return this.channel;
  }

  public HCISubscrResultStatus getResult() {
    return this.result;
  }

  public void setChannel(HCISubscrChannel channel) {
    this.channel = channel;
  }

  public void setResult(HCISubscrResultStatus result) {
    this.result = result;
  }

  @JsonField
  public HCISubscrChannel channel;

  @JsonField
  public HCISubscrResultStatus result;

}
