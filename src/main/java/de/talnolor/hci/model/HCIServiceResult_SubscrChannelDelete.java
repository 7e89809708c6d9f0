/*
 * Holds a channel deletion result with the same two fields as the creation result, a channel and a
 * status, both starting null and accessed without checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrChannelDelete extends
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
