package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * HCIServiceRequestFrame
 *
 */
public class HCIServiceRequestFrame {

    /**
     * None of these fields has an initializer or a default value, so an unset field stays null.
     * Whatever the JSON layer does with nulls applies to every part of the frame.
     */
    @JsonField
    public HCIRequestConfig cfg;
    @JsonField
    public String ctx;
    @JsonField
    public String id;
    /**
     * meth is held as the enum, so only names listed in HCIServiceMethod can be carried. It is not
     * tied by this class to the runtime type of req, so keeping the two consistent is up to the
     * caller.
     */
    @JsonField
    public HCIServiceMethod meth;
    @JsonField
    public HCIServiceRequest req;

    public HCIServiceRequestFrame() {
    }

    /**
     * 
     * @return
     *     The cfg
     */
    public HCIRequestConfig getCfg() {
        return cfg;
    }

    /**
     * 
     * @return
     *     The ctx
     */
    public String getCtx() {
        return ctx;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The meth
     */
    public HCIServiceMethod getMeth() {
        return meth;
    }

    /**
     * 
     * @return
     *     The req
     */
    public HCIServiceRequest getReq() {
        return req;
    }

    /**
     * 
     * @param cfg
     *     The cfg
     */
    public void setCfg(HCIRequestConfig cfg) {
        this.cfg = cfg;
    }

    /**
     * 
     * @param ctx
     *     The ctx
     */
    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @param meth
     *     The meth
     */
    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    /**
     * 
     * @param req
     *     The req
     */
    public void setReq(HCIServiceRequest req) {
        this.req = req;
    }

}
