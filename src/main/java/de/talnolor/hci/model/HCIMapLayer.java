/*
 * Describes one map layer as a bean of thirteen public @JsonField fields, each with a getter and a
 * setter. Several fields start with set values rather than null: alpha, zoomMin and zoomMax are
 * -1, proj is U and subd is an empty list, and each @DefaultValue repeats its field's initializer.
 * Setters replace fields directly, so any of these can still be set to null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIMapLayer {

    @JsonField
    public String attrb;
    @JsonField
    public HCIGeoRect extent;
    @JsonField
    public String id;
    @JsonField
    public String lbl;
    /**
     * A free string, unlike proj, which is limited to the HCIMapLayerProjection constants.
     */
    @JsonField
    public String type;
    @JsonField
    public String url;
    /**
     * Empty by default. getSubd returns this list itself, so changes made through it alter the
     * layer.
     */
    @JsonField
    public List<String> subd = new ArrayList<>();
    /**
     * Starts at -1, as do zoomMin and zoomMax, so a layer built without setting them reports -1,
     * not null.
     */
    @JsonField
    @DefaultValue("-1")
    public Integer alpha = -1;
    @JsonField
    @DefaultValue("U")
    public HCIMapLayerProjection proj = HCIMapLayerProjection.U;
    @JsonField
    @DefaultValue("-1")
    public Integer zoomMax = -1;
    @JsonField
    @DefaultValue("-1")
    public Integer zoomMin = -1;
    @JsonField
    public Integer icoX;
    @JsonField
    public HCIGeoRect initBBox;

    public Integer getAlpha() {
        return alpha;
    }

    public String getAttrb() {
        return attrb;
    }

    public HCIGeoRect getExtent() {
        return extent;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public String getId() {
        return id;
    }

    public HCIGeoRect getInitBBox() {
        return initBBox;
    }

    public String getLbl() {
        return lbl;
    }

    public HCIMapLayerProjection getProj() {
        return proj;
    }

    public List<String> getSubd() {
        return subd;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getZoomMax() {
        return zoomMax;
    }

    public Integer getZoomMin() {
        return zoomMin;
    }

    public void setAlpha(Integer value) {
        this.alpha = value;
    }

    public void setAttrb(String value) {
        this.attrb = value;
    }

    public void setExtent(HCIGeoRect value) {
        this.extent = value;
    }

    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    public void setId(String value) {
        this.id = value;
    }

    public void setInitBBox(HCIGeoRect value) {
        this.initBBox = value;
    }

    public void setLbl(String value) {
        this.lbl = value;
    }

    public void setProj(HCIMapLayerProjection value) {
        this.proj = value;
    }

    public void setSubd(List<String> value) {
        this.subd = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public void setZoomMax(Integer value) {
        this.zoomMax = value;
    }

    public void setZoomMin(Integer value) {
        this.zoomMin = value;
    }

}
