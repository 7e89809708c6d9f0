/*
 * Wraps a booking answer: the root HCIBookingObjGroup in BOG, shared data in common, FV, and the
 * error fields. errCode starts at 0 in both its initializer and @DefaultValue, while errMsg and
 * every other field start null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIBookingResult {

    @JsonField
    public HCIBookingObjGroup BOG;
    @JsonField
    public HCIFareCommon common;
    /**
     * As a boxed Integer, errCode can be null after setErrCode(null), and unboxing it then throws
     * NullPointerException.
     */
    @DefaultValue("0")
    @JsonField
    public Integer errCode = 0;
    @JsonField
    public String errMsg;
    @JsonField
    public String FV;

    public HCIBookingObjGroup getBOG() {
        return BOG;
    }

    public HCIFareCommon getCommon() {
        return common;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getFV() {
        return FV;
    }

    public void setBOG(HCIBookingObjGroup value) {
        this.BOG = value;
    }

    public void setCommon(HCIFareCommon value) {
        this.common = value;
    }

    public void setErrCode(Integer value) {
        this.errCode = value;
    }

    public void setErrMsg(String value) {
        this.errMsg = value;
    }

    public void setFV(String value) {
        this.FV = value;
    }
}
