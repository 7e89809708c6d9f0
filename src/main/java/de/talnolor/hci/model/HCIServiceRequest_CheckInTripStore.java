/*
 * Request body for storing a trip check-in, shaped like the location variant but carrying reconCtx
 * in place of date and lid. Its four @JsonField fields start null, and the matching getters and
 * setters pass values through with no checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * APIcall to store trip-related checkins.
 */
public class HCIServiceRequest_CheckInTripStore extends HCIServiceRequest {

    @JsonField
    public Boolean checkIn;
    @JsonField
    public String reconCtx;
    @JsonField
    public String uId;
    @JsonField
    public HCICoord uPos;

    public Boolean getCheckIn() {
        return checkIn;
    }

    public String getReconCtx() {
        return reconCtx;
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

    public void setReconCtx(String reconCtx) {
        this.reconCtx = reconCtx;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public void setUPos(HCICoord uPos) {
        this.uPos = uPos;
    }

}
