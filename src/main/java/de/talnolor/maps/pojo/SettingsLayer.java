/*
 * Pairs a layer id with a nullable enabled flag and compares instances by both values.
 * QuickSelectionItem relies on this comparison for its settingsRef.
 */
package de.talnolor.maps.pojo;

public class SettingsLayer {

    public String id;

    public Boolean enabled;

    public String getId() {
        return this.id;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SettingsLayer.class != o.getClass()) return false;

        SettingsLayer that = (SettingsLayer) o;

        if (this.id != null ? !this.id.equals(that.id) : that.id != null) return false;
        return this.enabled != null ? this.enabled.equals(that.enabled) : that.enabled == null;

    }

    @Override
    public int hashCode() {
        // For id null and enabled TRUE the hash is 0 * 31 + 1231 = 1231, since Boolean.TRUE hashes
        // to 1231.
        int result = this.id != null ? this.id.hashCode() : 0;
        result = 31 * result + (this.enabled != null ? this.enabled.hashCode() : 0);
        return result;
    }

}
