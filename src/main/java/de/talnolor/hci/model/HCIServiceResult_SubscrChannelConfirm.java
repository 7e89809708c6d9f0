/*
 * Holds a channel confirmation result with a status, a channel id and a user id; the accessors
 * read and assign the public fields directly, and all three fields start null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrChannelConfirm extends
    HCIServiceResult {

  public String getChannelId() {
    return this.channelId;
  }

  public HCISubscrResultStatus getResult() {
    return this.result;
  }

  public String getUserId() {
    return this.userId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setResult(HCISubscrResultStatus result) {
    this.result = result;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @JsonField
  public HCISubscrResultStatus result;

  @JsonField
  public String channelId;

  @JsonField
  public String userId;

}
