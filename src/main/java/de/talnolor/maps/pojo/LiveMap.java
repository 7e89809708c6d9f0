/*
 * Holds live-map settings as public nullable fields, with getters that turn each unset Boolean
 * into a fixed default: false for most flags, and true for optionTrainNumbers, followTrain3D and
 * drawRealtimeHint. The two list fields start as empty LinkedLists, and their getters hand out the
 * stored list itself, so a caller that adds to the returned list changes this object. equals and
 * hashCode read the raw fields rather than the getters. As a result, two objects whose getters
 * return the same values can still be unequal when one holds null and the other holds the default
 * explicitly.
 */
package de.talnolor.maps.pojo;

import java.util.LinkedList;
import java.util.List;

public class LiveMap {

    public Boolean enabled;

    public Boolean optionTrainsWithoutRealtime;

    public Boolean trainsWithoutRealtimeActivated;

    public Boolean optionTrainNumbers;

    public Boolean multiTrainClick;

    /**
     * Starts as true, and getFollowTrain3D also reads null as true, so only an explicit false
     * turns it off.
     */
    public Boolean followTrain3D = true;

    /**
     * Starts empty rather than null, so a freshly built object can be iterated without a null
     * check; as a public field it can still be reassigned to null.
     */
    public List<String> zugposModes = new LinkedList<>();

    public NetworkHaitiLayer networkLayerRef;

    /**
     * Element order matters: equals compares this list with List.equals, which calls
     * LiveMapProduct.equals pairwise in sequence.
     */
    public List<LiveMapProduct> products = new LinkedList<>();

    public Boolean stationInfos;

    public Boolean showDialogHint;

    public Boolean journeyFilter;

    public Boolean connectionFilter;

    public Boolean livemapButton;

    public Boolean stationFilter;

    public String uicFilter;

    public Boolean stationFilterAsButton;

    public Boolean forceOnlyTrainsWithRealtime;

    public Boolean autoShowRoute;

    public Boolean hideRouteDetailsButton;

    public Boolean drawRealtimeHint;

    public Boolean showTrainNumberOption;
    /**
     * The null check runs before unboxing, so an unset flag yields false instead of throwing
     * NullPointerException.
     */
    public boolean isEnabled() {
        return enabled != null && enabled;
    }

    public boolean getOptionTrainsWithoutRealtime() {
        return optionTrainsWithoutRealtime != null && optionTrainsWithoutRealtime;
    }

    public boolean getTrainsWithoutRealtimeActivated() {
        return trainsWithoutRealtimeActivated != null && trainsWithoutRealtimeActivated;
    }

    public boolean getOptionTrainNumbers() {
        // returns true also by default
        return optionTrainNumbers == null || optionTrainNumbers;
    }

    public boolean getMultiTrainClick() {
        return multiTrainClick != null && multiTrainClick;
    }

    /**
     * Uses the same null-or-true pattern as getOptionTrainNumbers, so null and TRUE both give
     * true.
     */
    public boolean getFollowTrain3D() {
        return followTrain3D == null || followTrain3D;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<String> getZugposModes() {
        return zugposModes;
    }

    /**
     * Returns the field unchanged, with no default, so the result is null when no layer was set.
     */
    @Deprecated
    public NetworkHaitiLayer getNetworkLayerRef() {
        return networkLayerRef;
    }

    public List<LiveMapProduct> getProducts() {
        return products;
    }

    public boolean getStationInfos() {
        return stationInfos != null && stationInfos;
    }

    public boolean getShowDialogHint() {
        return showDialogHint != null && showDialogHint;
    }

    public boolean getJourneyFilter() {
        return journeyFilter != null && journeyFilter;
    }

    public boolean getConnectionFilter() {
        return connectionFilter != null && connectionFilter;
    }

    public boolean getLivemapButton() {
        return livemapButton != null && livemapButton;
    }

    public boolean getStationFilter() {
        return stationFilter != null && stationFilter;
    }

    /**
     * Unlike the flag getters, this one applies no default: an unset filter comes back as null.
     */
    public String getUicFilter() {
        return uicFilter;
    }

    public boolean getStationFilterAsButton() {
        return stationFilterAsButton != null && stationFilterAsButton;
    }

    public boolean getForceOnlyTrainsWithRealtime() {
        return forceOnlyTrainsWithRealtime != null && forceOnlyTrainsWithRealtime;
    }

    /**
     * The return type is boxed, but the expression always yields a primitive true or false before
     * boxing, so callers never receive null.
     */
    public Boolean getAutoShowRoute() {
        return autoShowRoute != null && autoShowRoute;
    }

    public Boolean getHideRouteDetailsButton() {
        return hideRouteDetailsButton != null && hideRouteDetailsButton;
    }

    /**
     * Defaults to true: null gives true, and only an explicit FALSE gives false.
     */
    public Boolean getDrawRealtimeHint() {
        return drawRealtimeHint == null || drawRealtimeHint;
    }

    public boolean getShowTrainNumberOption() {
        return showTrainNumberOption != null && showTrainNumberOption;
    }
    /**
     * The exact class check, instead of instanceof, makes a subclass instance never equal to a
     * LiveMap, which keeps equals symmetric.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || LiveMap.class != o.getClass()) {
            return false;
        }

        final LiveMap liveMap = (LiveMap) o;

        // Each field matches only if both are null or both are equal non-null values. For example,
        // enabled null versus FALSE fails here, although isEnabled returns false for both.
        if (enabled != null ? !enabled.equals(liveMap.enabled) : liveMap.enabled != null) {
            return false;
        }
        if (optionTrainsWithoutRealtime != null
                ? !optionTrainsWithoutRealtime.equals(liveMap.optionTrainsWithoutRealtime)
                : liveMap.optionTrainsWithoutRealtime != null) {
            return false;
        }
        if (trainsWithoutRealtimeActivated != null
                ? !trainsWithoutRealtimeActivated.equals(liveMap.trainsWithoutRealtimeActivated)
                : liveMap.trainsWithoutRealtimeActivated != null) {
            return false;
        }
        if (optionTrainNumbers != null ? !optionTrainNumbers.equals(liveMap.optionTrainNumbers)
                : liveMap.optionTrainNumbers != null) {
            return false;
        }
        if (multiTrainClick != null ? !multiTrainClick.equals(liveMap.multiTrainClick)
                : liveMap.multiTrainClick != null) {
            return false;
        }
        if (followTrain3D != null ? !followTrain3D.equals(liveMap.followTrain3D) : liveMap.followTrain3D != null) {
            return false;
        }
        // Compared element by element, in order. A LinkedList and an ArrayList holding the same
        // strings are therefore equal.
        if (zugposModes != null ? !zugposModes.equals(liveMap.zugposModes) : liveMap.zugposModes != null) {
            return false;
        }
        if (networkLayerRef != null ? !networkLayerRef.equals(liveMap.networkLayerRef)
                : liveMap.networkLayerRef != null) {
            return false;
        }
        if (products != null ? !products.equals(liveMap.products) : liveMap.products != null) {
            return false;
        }
        if (stationInfos != null ? !stationInfos.equals(liveMap.stationInfos) : liveMap.stationInfos != null) {
            return false;
        }
        if (showDialogHint != null ? !showDialogHint.equals(liveMap.showDialogHint) : liveMap.showDialogHint != null) {
            return false;
        }
        if (journeyFilter != null ? !journeyFilter.equals(liveMap.journeyFilter) : liveMap.journeyFilter != null) {
            return false;
        }
        if (connectionFilter != null ? !connectionFilter.equals(liveMap.connectionFilter)
                : liveMap.connectionFilter != null) {
            return false;
        }
        if (livemapButton != null ? !livemapButton.equals(liveMap.livemapButton) : liveMap.livemapButton != null) {
            return false;
        }
        if (stationFilter != null ? !stationFilter.equals(liveMap.stationFilter) : liveMap.stationFilter != null) {
            return false;
        }
        if (uicFilter != null ? !uicFilter.equals(liveMap.uicFilter) : liveMap.uicFilter != null) {
            return false;
        }
        if (stationFilterAsButton != null ? !stationFilterAsButton.equals(liveMap.stationFilterAsButton)
                : liveMap.stationFilterAsButton != null) {
            return false;
        }
        if (forceOnlyTrainsWithRealtime != null
                ? !forceOnlyTrainsWithRealtime.equals(liveMap.forceOnlyTrainsWithRealtime)
                : liveMap.forceOnlyTrainsWithRealtime != null) {
            return false;
        }
        if (autoShowRoute != null ? !autoShowRoute.equals(liveMap.autoShowRoute) : liveMap.autoShowRoute != null) {
            return false;
        }
        if (hideRouteDetailsButton != null ? !hideRouteDetailsButton.equals(liveMap.hideRouteDetailsButton)
                : liveMap.hideRouteDetailsButton != null) {
            return false;
        }
        if (showTrainNumberOption != null ? !showTrainNumberOption.equals(liveMap.showTrainNumberOption)
                : liveMap.showTrainNumberOption != null) {
            return false;
        }
        // The last field is compared directly in the return. equals checks fields in a different
        // order than hashCode, but both cover the same twenty-one fields, so equal objects still
        // hash alike.
        return drawRealtimeHint != null ? drawRealtimeHint.equals(liveMap.drawRealtimeHint)
                : liveMap.drawRealtimeHint == null;

    }

    /**
     * Combines every field with the usual multiply-by-31 scheme, with null contributing 0 and int
     * overflow simply wrapping. For example, enabled TRUE gives 1231; a null
     * optionTrainsWithoutRealtime then gives 31 * 1231 + 0 = 38161.
     */
    @Override
    public int hashCode() {
        int result;
        result = enabled != null ? enabled.hashCode() : 0;
        result = 31 * result + (optionTrainsWithoutRealtime != null ? optionTrainsWithoutRealtime.hashCode() : 0);
        result = 31 * result + (trainsWithoutRealtimeActivated != null ? trainsWithoutRealtimeActivated.hashCode() : 0);
        result = 31 * result + (optionTrainNumbers != null ? optionTrainNumbers.hashCode() : 0);
        result = 31 * result + (multiTrainClick != null ? multiTrainClick.hashCode() : 0);
        result = 31 * result + (followTrain3D != null ? followTrain3D.hashCode() : 0);
        // An empty list hashes to 1, not 0, so an object with an empty list hashes differently
        // from one whose list field was set to null.
        result = 31 * result + (zugposModes != null ? zugposModes.hashCode() : 0);
        result = 31 * result + (networkLayerRef != null ? networkLayerRef.hashCode() : 0);
        result = 31 * result + (products != null ? products.hashCode() : 0);
        result = 31 * result + (stationInfos != null ? stationInfos.hashCode() : 0);
        result = 31 * result + (showDialogHint != null ? showDialogHint.hashCode() : 0);
        result = 31 * result + (journeyFilter != null ? journeyFilter.hashCode() : 0);
        result = 31 * result + (connectionFilter != null ? connectionFilter.hashCode() : 0);
        result = 31 * result + (livemapButton != null ? livemapButton.hashCode() : 0);
        result = 31 * result + (stationFilter != null ? stationFilter.hashCode() : 0);
        result = 31 * result + (uicFilter != null ? uicFilter.hashCode() : 0);
        result = 31 * result + (stationFilterAsButton != null ? stationFilterAsButton.hashCode() : 0);
        result = 31 * result + (forceOnlyTrainsWithRealtime != null ? forceOnlyTrainsWithRealtime.hashCode() : 0);
        result = 31 * result + (autoShowRoute != null ? autoShowRoute.hashCode() : 0);
        result = 31 * result + (hideRouteDetailsButton != null ? hideRouteDetailsButton.hashCode() : 0);
        result = 31 * result + (drawRealtimeHint != null ? drawRealtimeHint.hashCode() : 0);
        result = 31 * result + (showTrainNumberOption != null ? showTrainNumberOption.hashCode() : 0);
        return result;
    }

}
