/*
 * Request and response pair for the booking assortment service: req holds the
 * HCIServiceRequest_BookingAssortment and res holds the matching result. Unlike the result
 * classes, it declares no superclass, and both fields start null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIService_BookingAssortment {

    @JsonField
    public HCIServiceRequest_BookingAssortment req;

    @JsonField
    public HCIServiceResult_BookingAssortment res;

    public HCIServiceRequest_BookingAssortment getReq() {
        return this.req;
    }

    public HCIServiceResult_BookingAssortment getRes() {
        return this.res;
    }

    public void setReq( HCIServiceRequest_BookingAssortment req ) {
        this.req = req;
    }

    public void setRes( HCIServiceResult_BookingAssortment res ) {
        this.res = res;
    }

}
