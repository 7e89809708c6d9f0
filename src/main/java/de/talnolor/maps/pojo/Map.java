/*
 * Carries the full settings for one named map: nested live and mobility map settings, a long set
 * of nullable Boolean feature flags, a list of modes, two bounding boxes, reachability and a
 * network layer. Most getters hand back the field unchanged. Two of them substitute a default when
 * the field is null: getSaveSettingsPersistent yields false and getLiveMapDrawRealtimeHint yields
 * true. equals and hashCode both work on every raw field, not on the getter results. They also use
 * no superclass state.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class Map {
    /**
     * Nested settings objects; equals and hashCode delegate to their own equals and hashCode.
     */
    public LiveMap livemap;
    public MobilityMap mobilitymap;
    /**
     * Like every field here, it may be null, and nothing in this class requires it to be unique.
     */
    public String name;
    /**
     * Each Boolean flag has three states: null, TRUE and FALSE. Apart from the two defaulting
     * getters, null reaches the caller, and unboxing it into a primitive boolean throws
     * NullPointerException.
     */
    public Boolean tiltEnabled;
    public Boolean rotationEnabled;
    public Boolean locationSearchEnabled;
    public Boolean settingsScreenEnabled;
    public Boolean settingsScreenSinglePage;
    public Boolean settingsButtonBarShortcut;
    public Boolean markPositionEnabled;
    public Boolean showBoundingBoxEnabled;
    public Boolean currentPositionEnabled;
    public Boolean externalProductFilterEnabled;
    public Boolean showListFlyoutEnabled;
    public Boolean initialZoomCurrentPositionEnabled;
    /**
     * Starts empty rather than null. getModes returns this same list, so adding to it changes this
     * Map's equality and hash code.
     */
    public List<MapMode> modes = new ArrayList<>();
    /**
     * boundingBox and boundingBoxMax are separate references, and equals compares each only with
     * its counterpart.
     */
    public BoundingBox boundingBox;
    public BoundingBox boundingBoxMax;
    public Reachability reachability;
    /**
     * Kept nullable in the field; getSaveSettingsPersistent turns null into false.
     */
    public Boolean saveSettingsPersistent;
    /**
     * Read through getAugmentedRealityEnabled, whose name does not match the field name.
     */
    public Boolean augmentedReality;
    public Boolean showRalneVik;
    public NetworkHaitiLayer networkLayer;
    /**
     * Kept nullable in the field; getLiveMapDrawRealtimeHint turns null into true.
     */
    public Boolean liveMapDrawRealtimeHint;
    public Boolean flyoutsInitiallyExpanded;
    public Boolean longClickEnabled;
    public Boolean tripSearchEnabled;
    public Boolean quickWalkButtonEnabled;
    public Boolean showNearbyLocationsInFlyout;

    /**
     * Returns the stored reference itself, so changes made through it alter this Map.
     */
    public LiveMap getLivemap() {
        return livemap;
    }

    public MobilityMap getMobilitymap() {
        return mobilitymap;
    }

    public String getName() {
        return name;
    }

    public Boolean getTiltEnabled() {
        return tiltEnabled;
    }

    public Boolean getRotationEnabled() {
        return rotationEnabled;
    }

    public Boolean getLocationSearchEnabled() {
        return locationSearchEnabled;
    }

    public Boolean getSettingsScreenEnabled() {
        return settingsScreenEnabled;
    }

    public Boolean getSettingsScreenSinglePage() {
        return settingsScreenSinglePage;
    }

    public Boolean getSettingsButtonBarShortcut() {
        return settingsButtonBarShortcut;
    }

    public Boolean getMarkPositionEnabled() {
        return markPositionEnabled;
    }

    public Boolean getShowBoundingBoxEnabled() {
        return showBoundingBoxEnabled;
    }

    public Boolean getCurrentPositionEnabled() {
        return currentPositionEnabled;
    }

    public Boolean getExternalProductFilterEnabled() {
        return externalProductFilterEnabled;
    }

    public Boolean getShowListFlyoutEnabled() {
        return showListFlyoutEnabled;
    }

    public Boolean getInitialZoomCurrentPositionEnabled() {
        return initialZoomCurrentPositionEnabled;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MapMode> getModes() {
        return modes;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public BoundingBox getBoundingBoxMax() {
        return boundingBoxMax;
    }

    public Reachability getReachability() {
        return reachability;
    }

    /**
     * Checks for null before unboxing, so it never throws. null gives false, FALSE gives false and
     * TRUE gives true. Unlike most getters here, it returns a primitive.
     */
    public boolean getSaveSettingsPersistent() {
        return saveSettingsPersistent != null && saveSettingsPersistent;
    }

    /**
     * Backed by the augmentedReality field.
     */
    public Boolean getAugmentedRealityEnabled() {
        return augmentedReality;
    }

    public Boolean getShowRalneVik() {
        return showRalneVik;
    }

    public NetworkHaitiLayer getNetworkLayer() {
        return networkLayer;
    }

    @Deprecated
    public Boolean getLiveMapDrawRealtimeHint() {
        // The Boolean return type is kept, but the result is never null. null gives true, TRUE
        // gives true and FALSE gives false.
        return liveMapDrawRealtimeHint == null || liveMapDrawRealtimeHint;
    }

    public Boolean getFlyoutsInitiallyExpanded() {
        return flyoutsInitiallyExpanded;
    }

    public Boolean getLongClickEnabled() {
        return longClickEnabled;
    }

    public Boolean getTripSearchEnabled() {
        return tripSearchEnabled;
    }

    public Boolean getQuickWalkButtonEnabled() {
        return quickWalkButtonEnabled;
    }

    public Boolean getShowNearbyLocationsInFlyout() {
        return showNearbyLocationsInFlyout;
    }

    /**
     * Equality works on raw fields, so a getter default does not make two maps equal. For example,
     * saveSettingsPersistent set to null on one map and FALSE on the other makes the maps unequal,
     * although getSaveSettingsPersistent returns false for both.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so an instance of a subclass never equals a Map.
        if (Map.class != obj.getClass())
            return false;
        Map other = (Map) obj;
        // Each block follows the same pattern: when this field is null, the other must also be
        // null; otherwise the field's own equals decides. Null is never dereferenced.
        if (livemap == null) {
            if (other.livemap != null)
                return false;
        } else if (!livemap.equals(other.livemap))
            return false;
        if (mobilitymap == null) {
            if (other.mobilitymap != null)
                return false;
        } else if (!mobilitymap.equals(other.mobilitymap))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (tiltEnabled == null) {
            if (other.tiltEnabled != null)
                return false;
        } else if (!tiltEnabled.equals(other.tiltEnabled))
            return false;
        if (rotationEnabled == null) {
            if (other.rotationEnabled != null)
                return false;
        } else if (!rotationEnabled.equals(other.rotationEnabled))
            return false;
        if (locationSearchEnabled == null) {
            if (other.locationSearchEnabled != null)
                return false;
        } else if (!locationSearchEnabled.equals(other.locationSearchEnabled))
            return false;
        if (settingsScreenEnabled == null) {
            if (other.settingsScreenEnabled != null)
                return false;
        } else if (!settingsScreenEnabled.equals(other.settingsScreenEnabled))
            return false;
        if (settingsScreenSinglePage == null) {
            if (other.settingsScreenSinglePage != null)
                return false;
        } else if (!settingsScreenSinglePage.equals(other.settingsScreenSinglePage))
            return false;
        if (settingsButtonBarShortcut == null) {
            if (other.settingsButtonBarShortcut != null)
                return false;
        } else if (!settingsButtonBarShortcut.equals(other.settingsButtonBarShortcut))
            return false;
        if (markPositionEnabled == null) {
            if (other.markPositionEnabled != null)
                return false;
        } else if (!markPositionEnabled.equals(other.markPositionEnabled))
            return false;
        if (showBoundingBoxEnabled == null) {
            if (other.showBoundingBoxEnabled != null)
                return false;
        } else if (!showBoundingBoxEnabled.equals(other.showBoundingBoxEnabled))
            return false;
        if (currentPositionEnabled == null) {
            if (other.currentPositionEnabled != null)
                return false;
        } else if (!currentPositionEnabled.equals(other.currentPositionEnabled))
            return false;
        if (externalProductFilterEnabled == null) {
            if (other.externalProductFilterEnabled != null)
                return false;
        } else if (!externalProductFilterEnabled.equals(other.externalProductFilterEnabled))
            return false;
        if (showListFlyoutEnabled == null) {
            if (other.showListFlyoutEnabled != null)
                return false;
        } else if (!showListFlyoutEnabled.equals(other.showListFlyoutEnabled))
            return false;
        if (initialZoomCurrentPositionEnabled == null) {
            if (other.initialZoomCurrentPositionEnabled != null)
                return false;
        } else if (!initialZoomCurrentPositionEnabled.equals(other.initialZoomCurrentPositionEnabled))
            return false;
        // List.equals compares element by element in order, so the same modes in a different order
        // make the maps unequal.
        if (modes == null) {
            if (other.modes != null)
                return false;
        } else if (!modes.equals(other.modes))
            return false;
        if (boundingBox == null) {
            if (other.boundingBox != null)
                return false;
        } else if (!boundingBox.equals(other.boundingBox))
            return false;
        if (boundingBoxMax == null) {
            if (other.boundingBoxMax != null)
                return false;
        } else if (!boundingBoxMax.equals(other.boundingBoxMax))
            return false;
        if (reachability == null) {
            if (other.reachability != null)
                return false;
        } else if (!reachability.equals(other.reachability))
            return false;
        // Compares the stored value, not getSaveSettingsPersistent.
        if (saveSettingsPersistent == null) {
            if (other.saveSettingsPersistent != null)
                return false;
        } else if (!saveSettingsPersistent.equals(other.saveSettingsPersistent))
            return false;
        if (augmentedReality == null) {
            if (other.augmentedReality != null)
                return false;
        } else if (!augmentedReality.equals(other.augmentedReality))
            return false;
        if (showRalneVik == null) {
            if (other.showRalneVik != null)
                return false;
        } else if (!showRalneVik.equals(other.showRalneVik))
            return false;
        if (networkLayer == null) {
            if (other.networkLayer != null)
                return false;
        } else if (!networkLayer.equals(other.networkLayer))
            return false;
        // Compares the stored value, so null and TRUE differ here even though the getter returns
        // true for both.
        if (liveMapDrawRealtimeHint == null) {
            if (other.liveMapDrawRealtimeHint != null)
                return false;
        } else if (!liveMapDrawRealtimeHint.equals(other.liveMapDrawRealtimeHint))
            return false;
        if (flyoutsInitiallyExpanded == null) {
            if (other.flyoutsInitiallyExpanded != null)
                return false;
        } else if (!flyoutsInitiallyExpanded.equals(other.flyoutsInitiallyExpanded))
            return false;
        if (longClickEnabled == null) {
            if (other.longClickEnabled != null)
                return false;
        } else if (!longClickEnabled.equals(other.longClickEnabled))
            return false;
        if (tripSearchEnabled == null) {
            if (other.tripSearchEnabled != null)
                return false;
        } else if (!tripSearchEnabled.equals(other.tripSearchEnabled))
            return false;
        if (quickWalkButtonEnabled == null) {
            if (other.quickWalkButtonEnabled != null)
                return false;
        } else if (!quickWalkButtonEnabled.equals(other.quickWalkButtonEnabled))
            return false;
        if (showNearbyLocationsInFlyout == null) {
            if (other.showNearbyLocationsInFlyout != null)
                return false;
        } else if (!showNearbyLocationsInFlyout.equals(other.showNearbyLocationsInFlyout))
            return false;
        return true;
    }

    /**
     * Folds every field into the hash in the same order as equals, so equal maps hash equally.
     * Each step multiplies by 31 and adds the field's hash, or 0 for null. Example: with only name
     * set to "a" (hash 97), result is 97 after the name step. It is then multiplied by 31 once for
     * each of the 26 later fields, wrapping in int.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts at 0 because Map has no superclass state to include.
        int result = 0;
        result = prime * result + ((livemap == null) ? 0 : livemap.hashCode());
        result = prime * result + ((mobilitymap == null) ? 0 : mobilitymap.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // Boolean.hashCode gives 1231 for TRUE and 1237 for FALSE, so null, TRUE and FALSE each
        // add a different value.
        result = prime * result + ((tiltEnabled == null) ? 0 : tiltEnabled.hashCode());
        result = prime * result + ((rotationEnabled == null) ? 0 : rotationEnabled.hashCode());
        result = prime * result + ((locationSearchEnabled == null) ? 0 : locationSearchEnabled.hashCode());
        result = prime * result + ((settingsScreenEnabled == null) ? 0 : settingsScreenEnabled.hashCode());
        result = prime * result + ((settingsScreenSinglePage == null) ? 0 : settingsScreenSinglePage.hashCode());
        result = prime * result + ((settingsButtonBarShortcut == null) ? 0 : settingsButtonBarShortcut.hashCode());
        result = prime * result + ((markPositionEnabled == null) ? 0 : markPositionEnabled.hashCode());
        result = prime * result + ((showBoundingBoxEnabled == null) ? 0 : showBoundingBoxEnabled.hashCode());
        result = prime * result + ((currentPositionEnabled == null) ? 0 : currentPositionEnabled.hashCode());
        result = prime * result + ((externalProductFilterEnabled == null) ? 0 : externalProductFilterEnabled.hashCode());
        result = prime * result + ((showListFlyoutEnabled == null) ? 0 : showListFlyoutEnabled.hashCode());
        result = prime * result + ((initialZoomCurrentPositionEnabled == null) ? 0 : initialZoomCurrentPositionEnabled.hashCode());
        // Depends on the list's contents, so changing modes after the Map is stored in a
        // hash-based collection changes its hash.
        result = prime * result + ((modes == null) ? 0 : modes.hashCode());
        result = prime * result + ((boundingBox == null) ? 0 : boundingBox.hashCode());
        result = prime * result + ((boundingBoxMax == null) ? 0 : boundingBoxMax.hashCode());
        result = prime * result + ((reachability == null) ? 0 : reachability.hashCode());
        result = prime * result + ((saveSettingsPersistent == null) ? 0 : saveSettingsPersistent.hashCode());
        result = prime * result + ((augmentedReality == null) ? 0 : augmentedReality.hashCode());
        result = prime * result + ((showRalneVik == null) ? 0 : showRalneVik.hashCode());
        result = prime * result + ((networkLayer == null) ? 0 : networkLayer.hashCode());
        result = prime * result + ((liveMapDrawRealtimeHint == null) ? 0 : liveMapDrawRealtimeHint.hashCode());
        result = prime * result + ((flyoutsInitiallyExpanded == null) ? 0 : flyoutsInitiallyExpanded.hashCode());
        result = prime * result + ((longClickEnabled == null) ? 0 : longClickEnabled.hashCode());
        result = prime * result + ((tripSearchEnabled == null) ? 0 : tripSearchEnabled.hashCode());
        result = prime * result + ((quickWalkButtonEnabled == null) ? 0 : quickWalkButtonEnabled.hashCode());
        result = prime * result + ((showNearbyLocationsInFlyout == null) ? 0 : showNearbyLocationsInFlyout.hashCode());
        return result;
    }
}
