/*
 * Pairs the booking data request with its result in two @JsonField fields, req and res, each typed
 * to the matching request or result class and null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIService_BookingData {

    @JsonField
    public HCIServiceRequest_BookingData req;

    @JsonField
    public HCIServiceResult_BookingData res;

    public HCIServiceRequest_BookingData getReq() {
        return this.req;
    }

    public HCIServiceResult_BookingData getRes() {
        return this.res;
    }

    public void setReq( HCIServiceRequest_BookingData req ) {
        this.req = req;
    }

    public void setRes( HCIServiceResult_BookingData res ) {
        this.res = res;
    }

}
