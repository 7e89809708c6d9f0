/*
 * Groups map settings into four lists: base map layers and overlay layers, both of HCIMapLayerExt,
 * plus property pairs and tag strings. Each list starts empty, and its getter returns the stored
 * list itself, so callers can append in place. A setter swaps in the given list without copying.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIMapConfig {

    @JsonField
    public List<HCIMapLayerExt> baseMapL = new ArrayList<>();
    @JsonField
    public List<HCIPropertyPair> keyValueL = new ArrayList<>();
    /**
     * Uses the same element type as baseMapL, so only the choice of field keeps the two layer sets
     * apart.
     */
    @JsonField
    public List<HCIMapLayerExt> overlayL = new ArrayList<>();
    @JsonField
    public List<String> tagL = new ArrayList<>();

    public List<HCIMapLayerExt> getBaseMapL() {
        return baseMapL;
    }

    public List<HCIPropertyPair> getKeyValueL() {
        return keyValueL;
    }

    public List<HCIMapLayerExt> getOverlayL() {
        return overlayL;
    }

    public List<String> getTagL() {
        return tagL;
    }

    public void setBaseMapL(List<HCIMapLayerExt> value) {
        this.baseMapL = value;
    }

    public void setKeyValueL(List<HCIPropertyPair> value) {
        this.keyValueL = value;
    }

    public void setOverlayL(List<HCIMapLayerExt> value) {
        this.overlayL = value;
    }

    public void setTagL(List<String> value) {
        this.tagL = value;
    }

}
