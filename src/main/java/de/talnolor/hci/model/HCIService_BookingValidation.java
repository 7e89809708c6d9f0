/*
 * Container for one booking validation exchange, holding the HCIServiceRequest_BookingValidation
 * as req and the HCIServiceResult_BookingValidation as res; the accessors store and return these
 * references without checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIService_BookingValidation {

    @JsonField
    public HCIServiceRequest_BookingValidation req;

    @JsonField
    public HCIServiceResult_BookingValidation res;

    public HCIServiceRequest_BookingValidation getReq() {
        return this.req;
    }

    public HCIServiceResult_BookingValidation getRes() {
        return this.res;
    }

    public void setReq( HCIServiceRequest_BookingValidation req ) {
        this.req = req;
    }

    public void setRes( HCIServiceResult_BookingValidation res ) {
        this.res = res;
    }

}
