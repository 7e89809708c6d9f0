/*
 * Carries one chat message: its text, the date and time strings, the ids uId, rcvUId, jid and lid,
 * a position uPos as an HCICoord, and the role rcvRole. Only rcvRole has a default, HCIUserRole.U,
 * set in both the initializer and @DefaultValue. Every other field starts null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIChatMessage {

    /**
     * date and time are separate plain strings. Nothing here parses them or checks their format,
     * so either can be set without the other.
     */
    @JsonField
    public String date;
    @JsonField
    public String jid;
    @JsonField
    public String lid;
    @DefaultValue("U")
    @JsonField
    public HCIUserRole rcvRole = HCIUserRole.U;
    @JsonField
    public String rcvUId;
    @JsonField
    public String text;
    @JsonField
    public String time;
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

    /**
     * The accessors capitalize the i, as getUId and setUId, while the field itself is uId.
     */
    public String getUId() {
        return uId;
    }

    public HCICoord getUPos() {
        return uPos;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public void setJid(String value) {
        this.jid = value;
    }

    public void setLid(String value) {
        this.lid = value;
    }

    public void setRcvRole(HCIUserRole value) {
        this.rcvRole = value;
    }

    public void setRcvUId(String value) {
        this.rcvUId = value;
    }

    public void setText(String value) {
        this.text = value;
    }

    public void setTime(String value) {
        this.time = value;
    }

    public void setUId(String value) {
        this.uId = value;
    }

    public void setUPos(HCICoord value) {
        this.uPos = value;
    }
}
