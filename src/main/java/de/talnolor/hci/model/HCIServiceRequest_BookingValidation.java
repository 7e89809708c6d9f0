package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Version;

/**
 * HCIServiceRequest_BookingValidation
 *
 */
public class HCIServiceRequest_BookingValidation extends HCIServiceRequest {

    @JsonField
    @Version("EOS.1")
    public String date;
    @JsonField
    public HCIBookingResult obj;
    @JsonField
    @Version("EOS.1")
    public String path;
    @JsonField
    @Version("EOS.1")
    public String time;

    public HCIServiceRequest_BookingValidation() {
    }

    /**
     * 
     * @return
     *     The date
     */
    public String getDate() {
        return date;
    }

    /**
     * 
     * @return
     *     The obj
     */
    public HCIBookingResult getObj() {
        return obj;
    }

    /**
     * 
     * @return
     *     The path
     */
    public String getPath() {
        return path;
    }

    /**
     * 
     * @return
     *     The time
     */
    public String getTime() {
        return time;
    }

    /**
     * 
     * @param date
     *     The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 
     * @param obj
     *     The obj
     */
    public void setObj(HCIBookingResult obj) {
        this.obj = obj;
    }

    /**
     * 
     * @param path
     *     The path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 
     * @param time
     *     The time
     */
    public void setTime(String time) {
        this.time = time;
    }

}
