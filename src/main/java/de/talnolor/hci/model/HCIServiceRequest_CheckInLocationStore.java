/*
 * Request body for storing a location check-in. Five public @JsonField fields hold the check-in
 * flag, date, lid, uId and uPos, and each getter and setter reads or assigns its field directly.
 * No field has an initializer, so each stays null until set, and the Boolean wrapper checkIn can
 * be null as well as true or false.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * APIcall to store location-related checkins.
 */
public class HCIServiceRequest_CheckInLocationStore extends HCIServiceRequest {

    @JsonField
    public Boolean checkIn;
    @JsonField
    public String date;
    @JsonField
    public String lid;
    @JsonField
    public String uId;
    @JsonField
    public HCICoord uPos;

    public Boolean getCheckIn() {
        return checkIn;
    }

    public String getDate() {
        return date;
    }

    public String getLid() {
        return lid;
    }

    public String getUId() {
        return uId;
    }

    public HCICoord getUPos() {
        return uPos;
    }

    public void setCheckIn(Boolean checkIn) {
        this.checkIn = checkIn;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public void setUPos(HCICoord uPos) {
        this.uPos = uPos;
    }

}
