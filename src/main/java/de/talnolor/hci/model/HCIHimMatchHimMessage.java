package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Message metadata. cDays and vDays are output-only and not meant to be sent in requests.
 */
public class HCIHimMatchHimMessage {

    @JsonField
    public HCIServiceDays cDays;
    @JsonField
    public String hid;
    @JsonField
    public String msgSrc;
    @JsonField
    public HCIServiceDays vDays;

    /**
     * Output-only Service_Days. Actual creation date of the message.
     *
     * @return Output-only Service_Days. Actual creation date of the message.
     */
    public HCIServiceDays getCDays() {
        return cDays;
    }

    /**
     * The message's unique internal ID
     *
     * @return The message's unique internal ID
     */
    public String getHid() {
        return hid;
    }

    /**
     * Message source identifier.
     *
     * @return Message source identifier.
     */
    public String getMsgSrc() {
        return msgSrc;
    }

    /**
     * Output-only Service_Days. Validity period of the message.
     *
     * @return Output-only Service_Days. Validity period of the message.
     */
    public HCIServiceDays getVDays() {
        return vDays;
    }

    /**
     * Output-only Service_Days. Actual creation date of the message.
     *
     * @param cDays Output-only Service_Days. Actual creation date of the message.
     */
    public void setCDays(HCIServiceDays cDays) {
        // Setter exists for reading responses. Do not use it to fill a request.
        this.cDays = cDays;
    }

    /**
     * The message's unique internal ID
     *
     * @param hid The message's unique internal ID
     */
    public void setHid(String hid) {
        this.hid = hid;
    }

    /**
     * Message source identifier.
     *
     * @param msgSrc Message source identifier.
     */
    public void setMsgSrc(String msgSrc) {
        this.msgSrc = msgSrc;
    }

    /**
     * Output-only Service_Days. Validity period of the message.
     *
     * @param vDays Output-only Service_Days. Validity period of the message.
     */
    public void setVDays(HCIServiceDays vDays) {
        this.vDays = vDays;
    }

}
