/*
 * Groups the layer, location group and quick selection lists of a mobility map with two flags,
 * exposing them as public fields and getters. Instances are compared and hashed field by field.
 * The lists begin empty and are returned by reference, so callers fill and change them in place.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class MobilityMap {

    public List<HaitiLayer> haitiLayer = new ArrayList<>();

    public List<LocationGroup> locationGroup = new ArrayList<>();

    public List<QuickSelectionGroup> quickSelectionGroup = new ArrayList<>();

    public Boolean enabled;

    /**
     * This flag stays null until it is set. getHideFlyoutStationtable reads null as false, but
     * equals and hashCode use the raw value, so an instance holding null and one holding FALSE are
     * unequal.
     */
    public Boolean hideFlyoutStationtable;

    public List<HaitiLayer> getHaitiLayer() {
        return this.haitiLayer;
    }

    public List<LocationGroup> getLocationGroup() {
        return this.locationGroup;
    }

    public List<QuickSelectionGroup> getQuickSelectionGroup() {
        return this.quickSelectionGroup;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public Boolean getHideFlyoutStationtable() {
        // A null flag yields FALSE here instead of passing through, unlike getEnabled, which may
        // return null.
        return this.hideFlyoutStationtable != null && this.hideFlyoutStationtable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MobilityMap.class != o.getClass()) return false;

        MobilityMap mobilityMap = (MobilityMap) o;

        if (this.haitiLayer != null ? !this.haitiLayer.equals(mobilityMap.haitiLayer) : mobilityMap.haitiLayer != null)
            return false;
        if (this.locationGroup != null ? !this.locationGroup.equals(mobilityMap.locationGroup) : mobilityMap.locationGroup != null)
            return false;
        if (this.quickSelectionGroup != null ? !this.quickSelectionGroup.equals(mobilityMap.quickSelectionGroup) : mobilityMap.quickSelectionGroup != null)
            return false;
        if (this.hideFlyoutStationtable != null ? !this.hideFlyoutStationtable.equals(mobilityMap.hideFlyoutStationtable) : mobilityMap.hideFlyoutStationtable != null)
            return false;
        return this.enabled != null ? this.enabled.equals(mobilityMap.enabled) : mobilityMap.enabled == null;

    }

    @Override
    public int hashCode() {
        // Combines the five field hashes with the factor 31, using 0 for null. With three empty
        // lists and both flags null, the steps give 1, 32, 993, 30783 and finally 954273.
        int result = this.haitiLayer != null ? this.haitiLayer.hashCode() : 0;
        result = 31 * result + (this.locationGroup != null ? this.locationGroup.hashCode() : 0);
        result = 31 * result + (this.quickSelectionGroup != null ? this.quickSelectionGroup.hashCode() : 0);
        result = 31 * result + (this.enabled != null ? this.enabled.hashCode() : 0);
        result = 31 * result + (this.hideFlyoutStationtable != null ? this.hideFlyoutStationtable.hashCode() : 0);
        return result;
    }

}
