/*
 * Request body for a GIS route from depLoc to arrLoc at a given date and time, with the boolean
 * fields getDescription, getEco and getPolyline and the enums mode and type. Fields carrying
 * @DefaultValue also get that value as their initializer, so the object and the annotation agree
 * on defaults; the other fields start null. Each getter returns its field and each setter assigns
 * it, with no cross-field checks such as depLoc differing from arrLoc.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * APIcall for a GIS route between two locations.
 */
public class HCIServiceRequest_GisRoute extends HCIServiceRequest {

    @JsonField
    public HCILocation arrLoc;
    @JsonField
    public String date;
    @JsonField
    public HCILocation depLoc;
    /**
     * Field names that already start with get produce doubled accessor names such as
     * getGetDescription, because the getter pattern prefixes get to the field name.
     */
    @JsonField
    public Boolean getDescription;
    /**
     * Unlike getDescription and getPolyline, which start null, getEco and frwd default to false,
     * so only these two booleans hold a known value when unset.
     */
    @DefaultValue("false")
    @JsonField
    public Boolean getEco = false;
    @JsonField
    public Boolean getPolyline;
    @JsonField
    public String gisCtx;
    @JsonField
    public String time;
    /**
     * Starts as an empty mutable list; setGisFltrL stores the caller's list reference rather than
     * a copy.
     */
    @JsonField
    public List<HCIGisFilter> gisFltrL = new ArrayList<>();
    @DefaultValue("false")
    @JsonField
    public Boolean frwd = false;
    @DefaultValue("U")
    @JsonField
    public HCIGisRouteMode mode = HCIGisRouteMode.U;
    @DefaultValue("U")
    @JsonField
    public HCIGisType type = HCIGisType.U;

    public HCILocation getArrLoc() {
        return arrLoc;
    }

    public String getDate() {
        return date;
    }

    public HCILocation getDepLoc() {
        return depLoc;
    }

    public Boolean getFrwd() {
        return frwd;
    }

    public Boolean getGetDescription() {
        return getDescription;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public String getGisCtx() {
        return gisCtx;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public HCIGisRouteMode getMode() {
        return mode;
    }

    public String getTime() {
        return time;
    }

    public HCIGisType getType() {
        return type;
    }

    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    public void setFrwd(Boolean frwd) {
        this.frwd = frwd;
    }

    public void setGetDescription(Boolean getDescription) {
        this.getDescription = getDescription;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGisCtx(String gisCtx) {
        this.gisCtx = gisCtx;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    public void setMode(HCIGisRouteMode mode) {
        this.mode = mode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(HCIGisType type) {
        this.type = type;
    }

}
