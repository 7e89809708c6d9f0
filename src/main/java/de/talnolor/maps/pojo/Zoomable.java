/*
 * Abstract base holding an optional minimum and maximum zoom level, which subclasses inherit along
 * with equality over those two values.
 */
package de.talnolor.maps.pojo;

public abstract class Zoomable {

    public Integer minZoomlevel;

    public Integer maxZoomlevel;

    public Integer getMinZoomlevel() {
        return this.minZoomlevel;
    }

    public Integer getMaxZoomlevel() {
        return this.maxZoomlevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test accepts any subclass. OfflineSupport applies its own exact class
        // check before it delegates here.
        if (!(o instanceof Zoomable)) return false;

        Zoomable zoomable = (Zoomable) o;

        if (this.minZoomlevel != null ? !this.minZoomlevel.equals(zoomable.minZoomlevel) : zoomable.minZoomlevel != null)
            return false;
        return this.maxZoomlevel != null ? this.maxZoomlevel.equals(zoomable.maxZoomlevel) : zoomable.maxZoomlevel == null;

    }

    @Override
    public int hashCode() {
        // For example, levels 3 and 18 give 3 * 31 + 18 = 111.
        int result = this.minZoomlevel != null ? this.minZoomlevel.hashCode() : 0;
        result = 31 * result + (this.maxZoomlevel != null ? this.maxZoomlevel.hashCode() : 0);
        return result;
    }

}
