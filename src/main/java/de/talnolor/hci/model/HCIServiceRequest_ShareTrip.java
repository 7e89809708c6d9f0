/*
 * Carries one share-trip request as two Strings and three objects, all null until set through
 * plain setters, with no defaults and no @Versions annotations.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * The setters are independent of one another, so any combination of mail, sms and mode can be
 * stored, including all null.
 */
public class HCIServiceRequest_ShareTrip extends HCIServiceRequest {
    @JsonField
    public String captchaToken;
    @JsonField
    public String ctxRecon;
    @JsonField
    public HCIShareMail mail;
    @JsonField
    public HCIShareMode mode;
    @JsonField
    public HCIShareSMS sms;

    public String getCaptchaToken() {
        return this.captchaToken;
    }

    public String getCtxRecon() {
        return this.ctxRecon;
    }

    public HCIShareMail getMail() {
        return this.mail;
    }

    public HCIShareMode getMode() {
        return this.mode;
    }

    public HCIShareSMS getSms() {
        return this.sms;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public void setMail(HCIShareMail mail) {
        this.mail = mail;
    }

    public void setMode(HCIShareMode mode) {
        this.mode = mode;
    }

    public void setSms(HCIShareSMS sms) {
        this.sms = sms;
    }
}
