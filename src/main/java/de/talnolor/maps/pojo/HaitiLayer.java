/*
 * Holds one map layer's settings on top of Zoomable: URL and retina URL, key, id, host settings,
 * an online-only flag and two config URL keys, all nullable. Equality and hashing cover all ten
 * fields after Zoomable's own, so two layers match only when every field and the inherited state
 * match.
 */
package de.talnolor.maps.pojo;

public class HaitiLayer extends Zoomable {

    public String url;

    public String retinaUrl;

    public String key;

    public String id;

    public Integer maxHosts;

    public String hostFormat;

    public String hosts;

    public Boolean onlyOnline;

    public String configUrlKey;

    public String retinaConfigUrlKey;

    @SuppressWarnings("unused")
    public HaitiLayer() {
    }

    public String getUrl() {
        return url;
    }

    public String getRetinaUrl() {
        return retinaUrl;
    }

    /**
     * The deprecated getters for key, hostFormat and maxHosts still return their fields, and those
     * fields still take part in equals and hashCode.
     */
    @Deprecated
    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public String getConfigUrlKey() {
        return configUrlKey;
    }

    public String getRetinaConfigUrlKey() {
        return retinaConfigUrlKey;
    }

    @Deprecated
    public String getHostFormat() {
        return hostFormat;
    }

    public String getHosts() {
        return hosts;
    }

    @Deprecated
    public Integer getMaxHosts() {
        return maxHosts;
    }

    /**
     * Returns the boxed flag, which is null when never set; unboxing it into a boolean would then
     * throw a NullPointerException.
     */
    public Boolean isOnlyOnline() {
        return onlyOnline;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than an exact class test, so a subclass instance passes this
        // check; Zoomable's equals must agree before any field is compared, and null fields equal
        // only null.
        if (!(o instanceof HaitiLayer)) return false;
        if (!super.equals(o)) return false;
        HaitiLayer that = (HaitiLayer) o;
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        if (retinaUrl != null ? !retinaUrl.equals(that.retinaUrl) : that.retinaUrl != null)
            return false;
        if (key != null ? !key.equals(that.key) : that.key != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null)
            return false;
        if (maxHosts != null ? !maxHosts.equals(that.maxHosts) : that.maxHosts != null)
            return false;
        if (hostFormat != null ? !hostFormat.equals(that.hostFormat) : that.hostFormat != null)
            return false;
        if (hosts != null ? !hosts.equals(that.hosts) : that.hosts != null)
            return false;
        if (onlyOnline != null ? !onlyOnline.equals(that.onlyOnline) : that.onlyOnline != null)
            return false;
        if (configUrlKey != null ? !configUrlKey.equals(that.configUrlKey) : that.configUrlKey != null)
            return false;
        return retinaConfigUrlKey != null ? retinaConfigUrlKey.equals(that.retinaConfigUrlKey) : that.retinaConfigUrlKey == null;
    }

    @Override
    public int hashCode() {
        // Starts from Zoomable's hash and folds in the fields in the same order as equals, each
        // null adding 0 before the next multiply by 31.
        int result = super.hashCode();
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (retinaUrl != null ? retinaUrl.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (maxHosts != null ? maxHosts.hashCode() : 0);
        result = 31 * result + (hostFormat != null ? hostFormat.hashCode() : 0);
        result = 31 * result + (hosts != null ? hosts.hashCode() : 0);
        result = 31 * result + (onlyOnline != null ? onlyOnline.hashCode() : 0);
        result = 31 * result + (configUrlKey != null ? configUrlKey.hashCode() : 0);
        result = 31 * result + (retinaConfigUrlKey != null ? retinaConfigUrlKey.hashCode() : 0);
        return result;
    }
}
