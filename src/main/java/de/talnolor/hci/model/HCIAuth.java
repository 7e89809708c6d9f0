/*
 * Carries authentication data as JSON-mapped fields: an HCIAuthType plus six strings. Every field
 * starts null and is set only through plain setters. Nothing here checks which strings go with
 * which type.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIAuth {

    @JsonField
    public String aid;
    @JsonField
    public String hash;
    @JsonField
    public String mac;
    @JsonField
    public String mic;
    @JsonField
    public String pw;
    @JsonField
    public HCIAuthType type;
    @JsonField
    public String user;

    public String getAid() {
        return aid;
    }

    public String getHash() {
        return hash;
    }

    public String getMac() {
        return mac;
    }

    public String getMic() {
        return mic;
    }

    public String getPw() {
        return pw;
    }

    public HCIAuthType getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    /**
     * Each setter assigns without validation, and passing null clears the field.
     */
    public void setAid(String value) {
        this.aid = value;
    }

    public void setHash(String value) {
        this.hash = value;
    }

    public void setMac(String value) {
        this.mac = value;
    }

    public void setMic(String value) {
        this.mic = value;
    }

    public void setPw(String value) {
        this.pw = value;
    }

    public void setType(HCIAuthType value) {
        this.type = value;
    }

    public void setUser(String value) {
        this.user = value;
    }
}
