/*
 * Describes one geographic feature bound from JSON. It has an id and externalID, a title, a type
 * from HCIGeoFeatureType with a free-text subType, lines of HCIPolyline and points of HCICoord,
 * attached HCIMessage entries, an HCIProvider, an Integer icoX and a validityList of
 * HCIDateTimeInterval. The four lists start empty and the other fields start null. Getters and
 * setters read or replace fields directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIGeoFeature {

    @JsonField
    public String externalID;
    @JsonField
    public Integer icoX;
    @JsonField
    public String id;
    @JsonField
    public List<HCIPolyline> lines = new ArrayList<>();
    @JsonField
    public List<HCIMessage> msgL = new ArrayList<>();
    @JsonField
    public List<HCICoord> points = new ArrayList<>();
    @JsonField
    public HCIProvider provider;
    @JsonField
    public String subType;
    @JsonField
    public String title;
    /**
     * Typed as HCIGeoFeatureType, whose only constant is TRAFFIC; subType is a plain String, and
     * no link between the two is checked here.
     */
    @JsonField
    public HCIGeoFeatureType type;
    @JsonField
    public List<HCIDateTimeInterval> validityList = new ArrayList<>();

    public String getExternalID() {
        return externalID;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public String getId() {
        return id;
    }

    public List<HCIPolyline> getLines() {
        return lines;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public List<HCICoord> getPoints() {
        return points;
    }

    public HCIProvider getProvider() {
        return provider;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public HCIGeoFeatureType getType() {
        return type;
    }

    public List<HCIDateTimeInterval> getValidityList() {
        return validityList;
    }

    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * List setters keep the passed reference, so a null replaces the empty default and later reads
     * return null.
     */
    public void setLines(List<HCIPolyline> lines) {
        this.lines = lines;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setPoints(List<HCICoord> points) {
        this.points = points;
    }

    public void setProvider(HCIProvider value) {
        this.provider = value;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(HCIGeoFeatureType value) {
        this.type = value;
    }

    public void setValidityList(List<HCIDateTimeInterval> value) {
        this.validityList = value;
    }
}
