/*
 * Adds a nullable enabled flag to the parent layer type and extends its equality. Two instances
 * match only when they are exactly this class, the parent's equals accepts them and their flags
 * match, with null equal only to null.
 */
package de.talnolor.maps.pojo;

public class NetworkHaitiLayer extends HaitiLayer {

    public Boolean enabled;

    public Boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || NetworkHaitiLayer.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        NetworkHaitiLayer that = (NetworkHaitiLayer) o;

        return this.enabled != null ? this.enabled.equals(that.enabled) : that.enabled == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.enabled != null ? this.enabled.hashCode() : 0);
        return result;
    }

}
