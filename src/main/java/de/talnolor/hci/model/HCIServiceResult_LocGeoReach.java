package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds reachability output: a list of HCIReachPos entries, an Integer mapLayX and the common
 * block. Each is a JsonField public field with a pass-through accessor.
 */
public class HCIServiceResult_LocGeoReach extends HCIServiceResult {

    @JsonField
    public HCICommon common;
    /**
     * Boxed Integer with no initializer, so it reads null until set. Unboxing it into an int
     * before a value arrives throws.
     */
    @JsonField
    public Integer mapLayX;
    /**
     * Starts as an empty list rather than null.
     */
    @JsonField
    public List<HCIReachPos> posL = new ArrayList<>();

    public HCICommon getCommon() {
        return this.common;
    }

    public Integer getMapLayX() {
        return this.mapLayX;
    }

    public List<HCIReachPos> getPosL() {
        return this.posL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setMapLayX(Integer mapLayX) {
        this.mapLayX = mapLayX;
    }

    public void setPosL(List<HCIReachPos> posL) {
        this.posL = posL;
    }
}
