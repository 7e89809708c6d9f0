/*
 * Request body for sending a feedback mail. Four @JsonField string fields carry captchaToken,
 * mailText, sendAddr and sendName. All four start null, and the getters and setters pass values
 * straight through without validation, so empty or null strings are stored unchanged.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * APIcall for sending mails.
 */
public class HCIServiceRequest_FeedbackMail extends HCIServiceRequest {

    @JsonField
    public String captchaToken;
    @JsonField
    public String mailText;
    @JsonField
    public String sendAddr;
    @JsonField
    public String sendName;

    public String getCaptchaToken() {
        return captchaToken;
    }

    public String getMailText() {
        return mailText;
    }

    public String getSendAddr() {
        return sendAddr;
    }

    public String getSendName() {
        return sendName;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public void setMailText(String mailText) {
        this.mailText = mailText;
    }

    public void setSendAddr(String sendAddr) {
        this.sendAddr = sendAddr;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

}
