package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Both areas are optional and independent fields; nothing here prevents setting rect and ring
 * together or leaving both null.
 */
public class HCIGeoSelection {

    @JsonField
    public HCIGeoRect rect;
    @JsonField
    public HCIGeoRing ring;

    /**
     * rectangular selection area
     * @return rect
     */
    public HCIGeoRect getRect() { return this.rect; }
    /**
    * polygonal selection area
    * @return ring
    */
    public HCIGeoRing getRing() { return this.ring; }

    /**
     * rectangular selection area
     * @param rect rect
     */
    public void setRect(HCIGeoRect rect) { this.rect = rect; }
    /**
    * polygonal selection area
    * @param ring ring
    */
    public void setRing(HCIGeoRing ring) { this.ring = ring; }
}
