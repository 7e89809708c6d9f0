/*
 * Links one quick selection entry to up to three referenced objects, a LocationLayer, a
 * SettingsLayer and a HaitiLayer, plus two nullable flags. equals and hashCode delegate to the
 * referenced objects' own equals and hashCode. Two items therefore match when their references are
 * equal in value, not only when they point at the same instances.
 */
package de.talnolor.maps.pojo;

public class QuickSelectionItem {

    public LocationLayer layerRef;

    public SettingsLayer settingsRef;

    public HaitiLayer haitiRef;

    public Boolean quickSelectionEnabled;

    /**
     * Both flags are returned as nullable Booleans, so callers must check for null before
     * unboxing.
     */
    public Boolean isEnabled;

    public LocationLayer getLayerRef() {
        return this.layerRef;
    }

    public SettingsLayer getSettingsRef() {
        return this.settingsRef;
    }

    public Boolean getIsEnabled() {
        return this.isEnabled;
    }

    public HaitiLayer getHaitiRef() {
        return this.haitiRef;
    }

    public Boolean getQuickSelectionEnabled() {
        return this.quickSelectionEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || QuickSelectionItem.class != o.getClass()) return false;

        QuickSelectionItem that = (QuickSelectionItem) o;

        if (this.layerRef != null ? !this.layerRef.equals(that.layerRef) : that.layerRef != null) return false;
        if (this.settingsRef != null ? !this.settingsRef.equals(that.settingsRef) : that.settingsRef != null)
            return false;
        if (this.haitiRef != null ? !this.haitiRef.equals(that.haitiRef) : that.haitiRef != null) return false;
        if (this.quickSelectionEnabled != null ? !this.quickSelectionEnabled.equals(that.quickSelectionEnabled) : that.quickSelectionEnabled != null)
            return false;
        return this.isEnabled != null ? this.isEnabled.equals(that.isEnabled) : that.isEnabled == null;

    }

    @Override
    public int hashCode() {
        // Null references add 0, so an item with only settingsRef set hashes to
        // settingsRef.hashCode() multiplied by 31 three times, that is by 29791.
        int result = this.layerRef != null ? this.layerRef.hashCode() : 0;
        result = 31 * result + (this.settingsRef != null ? this.settingsRef.hashCode() : 0);
        result = 31 * result + (this.haitiRef != null ? this.haitiRef.hashCode() : 0);
        result = 31 * result + (this.quickSelectionEnabled != null ? this.quickSelectionEnabled.hashCode() : 0);
        result = 31 * result + (this.isEnabled != null ? this.isEnabled.hashCode() : 0);
        return result;
    }

}
