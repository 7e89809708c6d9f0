/*
 * Holds one JSON-bound feedback record: identifier strings, free text, a photo URL string, a
 * receiver role and an HCICoord position. The fields named date and time are plain Strings, so no
 * format is checked here. Every field starts null except rcvRole, and the accessors read or
 * replace fields without checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIFeedback {

    @JsonField
    public String date;
    @JsonField
    public String jid;
    @JsonField
    public String lid;
    @JsonField
    public String photoUrl;
    @JsonField
    public String place;
    @DefaultValue("U")
    @JsonField
    public HCIUserRole rcvRole = HCIUserRole.U;
    @JsonField
    public String rcvUId;
    @JsonField
    public String text;
    @JsonField
    public String time;
    /**
     * Named uId; its accessors are getUId and setUId, with a capital U after get and set, and uPos
     * follows the same pattern.
     */
    @JsonField
    public String uId;
    @JsonField
    public HCICoord uPos;

    public String getDate() {
        return date;
    }

    public String getJid() {
        return jid;
    }

    public String getLid() {
        return lid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPlace() {
        return place;
    }

    public HCIUserRole getRcvRole() {
        return rcvRole;
    }

    public String getRcvUId() {
        return rcvUId;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public String getUId() {
        return uId;
    }

    public HCICoord getUPos() {
        return uPos;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPlace(String value) {
        this.place = value;
    }

    public void setRcvRole(HCIUserRole value) {
        this.rcvRole = value;
    }

    public void setRcvUId(String rcvUId) {
        this.rcvUId = rcvUId;
    }

    public void setText(String value) {
        this.text = value;
    }

    public void setTime(String value) {
        this.time = value;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public void setUPos(HCICoord value) {
        this.uPos = value;
    }
}
