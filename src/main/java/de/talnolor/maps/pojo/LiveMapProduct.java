/*
 * Describes one product entry of the live map: an id, a name key, a product bit value, a minimum
 * zoom level, several icon keys and a few display flags, all as public fields. The getters turn
 * null numbers into 0 and null flags into false. enabled starts as true and can be toggled with
 * setEnabled, and clone gives a field-by-field copy so a caller can change one entry without
 * touching another. equals and hashCode cover every field.
 */
package de.talnolor.maps.pojo;

public class LiveMapProduct implements Cloneable {

    public String id;

    public String nameKey;

    public Integer prodBitsDecimal;

    public Integer minZoomlevel;

    /**
     * Starts as true, but getEnabled reads a null as false, so assigning null directly disables
     * the product.
     */
    public Boolean enabled = true;

    /**
     * As a primitive this defaults to false and can never be null, which is why it needs no getter
     * fallback and is compared with != in equals.
     */
    public boolean hiddenInFilter;

    public String lineName;

    public String iconKey;

    public String iconWithoutRTKey;

    public String iconFilterKey;

    public String iconHimKey;

    public String iconSecondaryKey;

    public Boolean iconServerColors;

    public Boolean drawHimHint;

    public String getId() {
        return id;
    }

    public String getNameKey() {
        return nameKey;
    }

    /**
     * An unset value reads as 0, so a product with no bits set and one with an explicit 0 look the
     * same through this getter.
     */
    public int getProdBitsDecimal() {
        return prodBitsDecimal != null ? prodBitsDecimal : 0;
    }

    /**
     * The return type is boxed, but the null-to-0 fallback means callers never receive null.
     */
    public Integer getMinZoomlevel() {
        return minZoomlevel != null ? minZoomlevel : 0;
    }

    public boolean getEnabled() {
        return enabled != null && enabled;
    }

    public boolean isHiddenInFilter() {
        return hiddenInFilter;
    }

    /**
     * The primitive argument is autoboxed, so this setter can store only TRUE or FALSE and never
     * brings back the null state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLineName() {
        return lineName;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getIconWithoutRTKey() {
        return iconWithoutRTKey;
    }

    public String getIconFilterKey() {
        return iconFilterKey;
    }

    public boolean getDrawHimHint() {
        return drawHimHint != null && drawHimHint;
    }

    public String getIconHimKey() {
        return iconHimKey;
    }

    public String getIconSecondaryKey() {
        return iconSecondaryKey;
    }

    public boolean getIconServerColors() {
        return iconServerColors != null && iconServerColors;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || LiveMapProduct.class != o.getClass()) {
            return false;
        }

        final LiveMapProduct that = (LiveMapProduct) o;

        // The primitive flag is compared first with !=; every boxed or String field after it uses
        // the null-safe equals pattern.
        if (hiddenInFilter != that.hiddenInFilter) {
            return false;
        }
        if (id != null ? !id.equals(that.id): that.id != null) {
            return false;
        }
        if (nameKey != null ? !nameKey.equals(that.nameKey) : that.nameKey != null) {
            return false;
        }
        if (prodBitsDecimal != null ? !prodBitsDecimal.equals(that.prodBitsDecimal): that.prodBitsDecimal != null) {
            return false;
        }
        if (minZoomlevel != null ? !minZoomlevel.equals(that.minZoomlevel) : that.minZoomlevel != null) {
            return false;
        }
        // Compares the raw field, so null and FALSE count as different here, although getEnabled
        // returns false for both.
        if (enabled != null ? !enabled.equals(that.enabled) : that.enabled != null) {
                    return false;
        }
        if (lineName != null ? !lineName.equals(that.lineName) : that.lineName != null) {
            return false;
        }
        if (iconKey != null ? !iconKey.equals(that.iconKey) : that.iconKey != null) {
            return false;
        }
        if (iconWithoutRTKey != null ? !iconWithoutRTKey.equals(that.iconWithoutRTKey) : that.iconWithoutRTKey != null) {
            return false;
        }
        if (iconServerColors != null ? !iconServerColors.equals(that.iconServerColors) : that.iconServerColors != null) {
            return false;
        }
        if (iconFilterKey != null ? !iconFilterKey.equals(that.iconFilterKey) : that.iconFilterKey != null) {
            return false;
        }
        if (drawHimHint != null ? !drawHimHint.equals(that.drawHimHint) : that.drawHimHint != null) {
            return false;
        }
        if (iconHimKey != null ? !iconHimKey.equals(that.iconHimKey) : that.iconHimKey != null) {
            return false;
        }
        return iconSecondaryKey != null ? iconSecondaryKey.equals(that.iconSecondaryKey) : that.iconSecondaryKey == null;

    }

    /**
     * Hashes the same fourteen fields that equals compares, each null contributing 0, with
     * hiddenInFilter folded in last as 1 or 0.
     */
    @Override
    public int hashCode() {
        int result;
        result = id != null ? id.hashCode() : 0;
        result = 31 * result + (nameKey != null ? nameKey.hashCode() : 0);
        result = 31 * result + (prodBitsDecimal != null ? prodBitsDecimal.hashCode() : 0);
        result = 31 * result + (minZoomlevel != null ? minZoomlevel.hashCode() : 0);
        result = 31 * result + (enabled != null ? enabled.hashCode() : 0);
        result = 31 * result + (lineName != null ? lineName.hashCode() : 0);
        result = 31 * result + (iconKey != null ? iconKey.hashCode() : 0);
        result = 31 * result + (iconWithoutRTKey != null ? iconWithoutRTKey.hashCode() : 0);
        result = 31 * result + (iconServerColors != null ? iconServerColors.hashCode() : 0);
        result = 31 * result + (iconFilterKey != null ? iconFilterKey.hashCode() : 0);
        result = 31 * result + (drawHimHint != null ? drawHimHint.hashCode() : 0);
        result = 31 * result + (iconHimKey != null ? iconHimKey.hashCode() : 0);
        result = 31 * result + (iconSecondaryKey != null ? iconSecondaryKey.hashCode() : 0);
        result = 31 * result + (hiddenInFilter ? 1 : 0);
        return result;
    }

    /**
     * Object.clone copies each field by reference. Since every field is an immutable String,
     * Integer, Boolean or primitive, assigning a field on the copy leaves the original unchanged.
     */
    @Override
    public LiveMapProduct clone() {
        try {
            return (LiveMapProduct) super.clone();
        }
        catch (CloneNotSupportedException e) {
            // If this fallback ran, it would return the same instance, so changes to the result
            // would affect the original.
            return this;
        }
    }

}
