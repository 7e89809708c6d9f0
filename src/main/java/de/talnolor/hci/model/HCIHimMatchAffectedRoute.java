package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Route affected by a message: stops in travel order plus the directions concerned.
 */
public class HCIHimMatchAffectedRoute {

    @JsonField
    public List<HCIHimMatchAffectedRouteDirection> dirL = new ArrayList<HCIHimMatchAffectedRouteDirection>();
    @JsonField
    public List<HCIJourneyStop> passL = new ArrayList<HCIJourneyStop>();

    /**
     * Array of directions.
     *
     * @return Array of directions.
     */
    public List<HCIHimMatchAffectedRouteDirection> getDirL() {
        return dirL;
    }

    /**
     * Array of stopes listed in order of the whole passing.
     *
     * @return Array of stopes listed in order of the whole passing.
     */
    public List<HCIJourneyStop> getPassL() {
        return passL;
    }

    /**
     * Array of directions.
     *
     * @param dirL Array of directions.
     */
    public void setDirL(List<HCIHimMatchAffectedRouteDirection> dirL) {
        this.dirL = dirL;
    }

    /**
     * Array of stopes listed in order of the whole passing.
     *
     * @param passL Array of stopes listed in order of the whole passing.
     */
    public void setPassL(List<HCIJourneyStop> passL) {
        // Stores the caller's list by reference. Null drops the empty default.
        this.passL = passL;
    }

}
