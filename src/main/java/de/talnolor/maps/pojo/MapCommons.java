/*
 * Groups shared lists of modes, Haiti layers, location layers, location groups and bounding boxes.
 * Each list starts empty, and its getter returns that same list, so callers add to or read the
 * shared instance.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class MapCommons {
    public List<MapMode> modes = new ArrayList<>();
    public List<HaitiLayer> haitiLayers = new ArrayList<>();
    public List<LocationLayer> locationLayers = new ArrayList<>();
    public List<LocationGroup> locationGroups = new ArrayList<>();
    public List<BoundingBox> boundingBoxes = new ArrayList<>();

    public List<MapMode> getModes() {
        return modes;
    }
    public List<HaitiLayer> getHaitiLayers() {
        return haitiLayers;
    }
    public List<LocationLayer> getLocationLayers() {
        return locationLayers;
    }
    public List<LocationGroup> getLocationGroups() {
        return locationGroups;
    }
    public List<BoundingBox> getBoundingBoxes() {
        return boundingBoxes;
    }
}
