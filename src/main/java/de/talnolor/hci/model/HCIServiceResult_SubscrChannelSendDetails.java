/*
 * Holds only a status field for a send-details result; its getter and setter access that field
 * directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_SubscrChannelSendDetails extends
    HCIServiceResult {

  public HCISubscrResultStatus getResult() {
    return this.result;
  }

  public void setResult(HCISubscrResultStatus result) {
    this.result = result;
  }

  @JsonField
  public HCISubscrResultStatus result;

}
