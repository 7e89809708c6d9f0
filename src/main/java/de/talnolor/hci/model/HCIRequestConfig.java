/*
 * Bean holding a polyline encoding and a real-time mode. Both are enum-typed @JsonField fields
 * that stay null until set. HCIRealtimeMode's only declared value is SERVER_DEFAULT.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * The configuration of a service request.
 */
public class HCIRequestConfig {

    @JsonField
    public HCIPolylineEncoding polyEnc;
    @JsonField
    public HCIRealtimeMode rtMode;

    public HCIPolylineEncoding getPolyEnc() {
        return polyEnc;
    }

    public HCIRealtimeMode getRtMode() {
        return rtMode;
    }

    public void setPolyEnc(HCIPolylineEncoding polyEnc) {
        this.polyEnc = polyEnc;
    }

    public void setRtMode(HCIRealtimeMode rtMode) {
        this.rtMode = rtMode;
    }

}
