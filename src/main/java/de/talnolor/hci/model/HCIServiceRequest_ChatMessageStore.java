/*
 * Wraps one chat message as a request payload, adding a single JSON-mapped field to the shared
 * request base type. The message stays null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * HCIServiceRequest_ChatMessageStore
 *
 */
public class HCIServiceRequest_ChatMessageStore extends HCIServiceRequest {

    @JsonField
    public HCIChatMessage msg;

    public HCIServiceRequest_ChatMessageStore() {
    }

    /**
     * 
     * @return
     *     The msg
     */
    public HCIChatMessage getMsg() {
        return msg;
    }

    /**
     * 
     * @param msg
     *     The msg
     */
    public void setMsg(HCIChatMessage msg) {
        this.msg = msg;
    }

}
