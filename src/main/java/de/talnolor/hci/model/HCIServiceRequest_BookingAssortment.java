package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * HCIServiceRequest_BookingAssortment
 *
 */
public class HCIServiceRequest_BookingAssortment extends HCIServiceRequest {

    /**
     * All three fields are plain strings with no default, so each stays null until set. flags is a
     * String rather than a number or set, and its content is passed through unparsed.
     */
    @JsonField
    public String date;
    @JsonField
    public String flags;
    @JsonField
    public String supplier;

    public HCIServiceRequest_BookingAssortment() {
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
     *     The flags
     */
    public String getFlags() {
        return flags;
    }

    /**
     * 
     * @return
     *     The supplier
     */
    public String getSupplier() {
        return supplier;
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
     * @param flags
     *     The flags
     */
    public void setFlags(String flags) {
        this.flags = flags;
    }

    /**
     * 
     * @param supplier
     *     The supplier
     */
    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

}
