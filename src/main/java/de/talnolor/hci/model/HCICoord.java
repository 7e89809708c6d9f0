/*
 * JSON-mapped coordinate with three boxed ints and a list of HCIGraphNode entries.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * A coordinate: x (longitude) and y (latitude) in millionths of a degree, z the altitude.
 */
public class HCICoord {

    /**
     * Integer rather than int, so an unset axis reads null; unboxing getX() into an int then
     * throws NullPointerException.
     */
    @JsonField
    public Integer x;
    @JsonField
    public Integer y;
    @JsonField
    public Integer z;
    /**
     * Starts as an empty list, so a freshly constructed coordinate returns a list, not null, from
     * getViewAlternatives.
     */
    @JsonField
    public List<HCIGraphNode> viewAlternatives = new ArrayList<>();

    public List<HCIGraphNode> getViewAlternatives() {
        return viewAlternatives;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public Integer getZ() {
        return z;
    }

    public void setViewAlternatives(List<HCIGraphNode> viewAlternatives) {
        this.viewAlternatives = viewAlternatives;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public void setZ(Integer z) {
        this.z = z;
    }

}
