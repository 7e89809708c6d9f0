/*
 * Holds the settings for one location layer: string keys, a product mask, a list of POI
 * categories, an id, a nullable enabled flag and a filter attribute, on top of whatever Zoomable
 * contributes. Getters return the public fields unchanged, with no defaults applied. equals and
 * hashCode use the same eight fields plus the superclass's equals and hashCode, so two layers that
 * are equal also hash equally.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class LocationLayer extends Zoomable {
    public String haitiKey;
    public String nameKey;
    public String iconKey;
    /**
     * A boxed Integer that may be null; equals compares it by value with Integer.equals rather
     * than by reference, so two separately boxed masks of the same number match.
     */
    public Integer productMask;
    /**
     * Starts as an empty list, so getPoiCategory returns null only if the field is reassigned;
     * equals treats an empty list and null as different.
     */
    public List<String> poiCategory = new ArrayList<>();
    public String id;
    public Boolean enabled;
    public String filterAttribute;

    public String getHaitiKey() {
        return haitiKey;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getIconKey() {
        return iconKey;
    }

    public Integer getProductMask() {
        return productMask;
    }

    public List<String> getPoiCategory() {
        return poiCategory;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the raw nullable flag, so callers must check for null before unboxing.
     */
    @Deprecated
    public Boolean getEnabled() {
        return enabled;
    }

    public String getFilterAttribute() {
        return filterAttribute;
    }

    /**
     * Requires the exact LocationLayer class, so a subclass instance never equals a LocationLayer;
     * after that, a null field matches only a null field.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (LocationLayer.class != obj.getClass())
            return false;
        // The superclass check runs before any local field is compared, so layers that differ only
        // in inherited state are already unequal here.
        if (!super.equals(obj))
            return false;
        LocationLayer other = (LocationLayer) obj;
        if (haitiKey == null) {
            if (other.haitiKey != null)
                return false;
        } else if (!haitiKey.equals(other.haitiKey))
            return false;
        if (nameKey == null) {
            if (other.nameKey != null)
                return false;
        } else if (!nameKey.equals(other.nameKey))
            return false;
        if (iconKey == null) {
            if (other.iconKey != null)
                return false;
        } else if (!iconKey.equals(other.iconKey))
            return false;
        if (productMask == null) {
            if (other.productMask != null)
                return false;
        } else if (!productMask.equals(other.productMask))
            return false;
        if (poiCategory == null) {
            if (other.poiCategory != null)
                return false;
        } else if (!poiCategory.equals(other.poiCategory))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (enabled == null) {
            if (other.enabled != null)
                return false;
        } else if (!enabled.equals(other.enabled))
            return false;
        if (filterAttribute == null) {
            if (other.filterAttribute != null)
                return false;
        } else if (!filterAttribute.equals(other.filterAttribute))
            return false;
        return true;
    }

    /**
     * Seeds the result with super.hashCode() to match the super.equals call in equals. Example:
     * with every local field null, result is the superclass hash times 31 to the power 8, wrapping
     * in int arithmetic.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((haitiKey == null) ? 0 : haitiKey.hashCode());
        result = prime * result + ((nameKey == null) ? 0 : nameKey.hashCode());
        result = prime * result + ((iconKey == null) ? 0 : iconKey.hashCode());
        result = prime * result + ((productMask == null) ? 0 : productMask.hashCode());
        result = prime * result + ((poiCategory == null) ? 0 : poiCategory.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
        result = prime * result + ((filterAttribute == null) ? 0 : filterAttribute.hashCode());
        return result;
    }
}
