/*
 * Holds the settings of one map mode as public mutable fields with plain getters, and compares
 * modes by value over all ten fields. equals and hashCode walk the same fields. Two nulls count as
 * equal, and a null against a value counts as different. Instances can therefore serve as keys in
 * hash-based collections, as long as no field changes while they are stored.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class MapMode {

    public String id;

    public String nameKey;

    /**
     * The three mode flags can each be null, TRUE or FALSE, and their getters return the Boolean
     * as it is. A caller that unboxes a null flag gets a NullPointerException.
     */
    public Boolean systemModeMap;

    public Boolean systemModeSatellite;

    public Boolean systemModeList;

    /**
     * Both key lists start empty rather than null, and their getters hand out this same list
     * object. Adding to the returned list therefore changes this mode's equality and hash.
     */
    public List<String> configKeys = new ArrayList<>();

    public List<String> retinaConfigKeys = new ArrayList<>();

    public String noticeKey;

    public String hostKey;

    public OfflineSupport offlineSupport;

    public String getId() {
        return this.id;
    }

    public String getNameKey() {
        return this.nameKey;
    }

    public List<String> getConfigKeys() {
        return this.configKeys;
    }

    public List<String> getRetinaConfigKeys() {
        return this.retinaConfigKeys;
    }

    public Boolean getSystemModeMap() {
        return this.systemModeMap;
    }

    public Boolean getSystemModeSatellite() {
        return this.systemModeSatellite;
    }

    public Boolean getSystemModeList() {
        return this.systemModeList;
    }

    public String getNoticeKey() {
        return this.noticeKey;
    }

    public String getHostKey() {
        return this.hostKey;
    }

    public OfflineSupport getOfflineSupport() {
        return this.offlineSupport;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class test makes an instance of any subclass unequal to a plain MapMode, which
        // keeps equals symmetric in both directions.
        if (o == null || MapMode.class != o.getClass()) return false;

        MapMode mapMode = (MapMode) o;

        if (this.id != null ? !this.id.equals(mapMode.id) : mapMode.id != null) return false;
        if (this.nameKey != null ? !this.nameKey.equals(mapMode.nameKey) : mapMode.nameKey != null) return false;
        if (this.configKeys != null ? !this.configKeys.equals(mapMode.configKeys) : mapMode.configKeys != null)
            return false;
        if (this.retinaConfigKeys != null ? !this.retinaConfigKeys.equals(mapMode.retinaConfigKeys) : mapMode.retinaConfigKeys != null)
            return false;
        if (this.hostKey != null ? !this.hostKey.equals(mapMode.hostKey) : mapMode.hostKey != null) return false;
        if (this.systemModeMap != null ? !this.systemModeMap.equals(mapMode.systemModeMap) : mapMode.systemModeMap != null)
            return false;
        if (this.systemModeSatellite != null ? !this.systemModeSatellite.equals(mapMode.systemModeSatellite) : mapMode.systemModeSatellite != null)
            return false;
        if (this.systemModeList != null ? !this.systemModeList.equals(mapMode.systemModeList) : mapMode.systemModeList != null)
            return false;
        if (this.noticeKey != null ? !this.noticeKey.equals(mapMode.noticeKey) : mapMode.noticeKey != null)
            return false;
        return this.offlineSupport != null ? this.offlineSupport.equals(mapMode.offlineSupport) : mapMode.offlineSupport == null;

    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, or 0 for
        // null, so the field order shapes the result. Under the List contract an empty key list
        // adds 1, while a null one adds 0.
        int result = this.id != null ? this.id.hashCode() : 0;
        result = 31 * result + (this.nameKey != null ? this.nameKey.hashCode() : 0);
        result = 31 * result + (this.configKeys != null ? this.configKeys.hashCode() : 0);
        result = 31 * result + (this.retinaConfigKeys != null ? this.retinaConfigKeys.hashCode() : 0);
        result = 31 * result + (this.hostKey != null ? this.hostKey.hashCode() : 0);
        result = 31 * result + (this.systemModeMap != null ? this.systemModeMap.hashCode() : 0);
        result = 31 * result + (this.systemModeSatellite != null ? this.systemModeSatellite.hashCode() : 0);
        result = 31 * result + (this.systemModeList != null ? this.systemModeList.hashCode() : 0);
        result = 31 * result + (this.noticeKey != null ? this.noticeKey.hashCode() : 0);
        result = 31 * result + (this.offlineSupport != null ? this.offlineSupport.hashCode() : 0);
        return result;
    }

}
