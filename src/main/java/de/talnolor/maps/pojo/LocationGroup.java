/*
 * Groups location layers under an id and a url, along with a flag for geo feature requests and an
 * alternative provider string. The layer list starts empty and the setter ignores null, so the
 * list stays non-null unless the public field is assigned directly. equals and hashCode cover all
 * five fields.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class LocationGroup {

    public String id;

    public String url;

    public List<LocationLayer> locationLayer = new ArrayList<>();

    public Boolean useGeoFeatureRequest;

    public String alternativeProvider;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public List<LocationLayer> getLocationLayer() {
        return locationLayer;
    }

    /**
     * A null argument leaves the current list in place. Any other list is stored as given, not
     * copied, so later changes by the caller show up here.
     */
    public void setLocationLayer(List<LocationLayer> locationLayer) {
        if (locationLayer != null) {
            this.locationLayer = locationLayer;
        }
    }

    /**
     * An unset flag reads as false; the null check runs before unboxing.
     */
    public boolean getUseGeoFeatureRequest() {
        return useGeoFeatureRequest != null && useGeoFeatureRequest;
    }

    public String getAlternativeProvider() {
        return alternativeProvider;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || LocationGroup.class != o.getClass()) {
            return false;
        }

        final LocationGroup that = (LocationGroup) o;

        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        // Compared in order through List.equals, which relies on each LocationLayer's own equals.
        if (locationLayer != null ? !locationLayer.equals(that.locationLayer) : that.locationLayer != null) {
            return false;
        }
        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        if (useGeoFeatureRequest != null ? !useGeoFeatureRequest.equals(that.useGeoFeatureRequest) : that.useGeoFeatureRequest != null) {
            return false;
        }
        return alternativeProvider != null ? alternativeProvider.equals(that.alternativeProvider) : that.alternativeProvider == null;

    }

    /**
     * Hashes the same five fields that equals checks, in the same order, starting from url, with
     * each null contributing 0.
     */
    @Override
    public int hashCode() {
        int result;
        result = url != null ? url.hashCode() : 0;
        result = 31 * result + (locationLayer != null ? locationLayer.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (useGeoFeatureRequest != null ? useGeoFeatureRequest.hashCode() : 0);
        result = 31 * result + (alternativeProvider != null ? alternativeProvider.hashCode() : 0);
        return result;
    }

}
