/*
 * Pairs an Integer subscrId with a lastPush string. Both are null until set, and the getters and
 * setters read and assign the fields directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCISubscrResultId {

    @JsonField
    public String lastPush;
    @JsonField
    public Integer subscrId;

    public String getLastPush() {
        return lastPush;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setLastPush(String value) {
        this.lastPush = value;
    }

    public void setSubscrId(Integer value) {
        this.subscrId = value;
    }

}
