package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Route filter group for message matching. Lists start empty and flags false, so an unset group
 * adds no constraint from these fields.
 */
public class HCIHimMatchFilterGroup {

    @DefaultValue("false")
    @JsonField
    public Boolean adjacentLocs = false;
    /**
     * Must occur am each route
     *
     */
    @JsonField
    public HCILocation aLoc;
    @DefaultValue("false")
    @JsonField
    public Boolean allVias = false;
    /**
     * Has no format check. Nothing here relates it to bTime.
     */
    @JsonField
    public String bDailyTime;
    /**
     * YYYYMMDD text, for example 20240131 style. Empty means from now with no lower date.
     */
    @JsonField
    public String bDate;
    /**
     * hhmmss text. Empty with bDate set means 000000, and with both empty means the current time.
     */
    @JsonField
    public String bTime;
    @DefaultValue("false")
    @JsonField
    public Boolean bidirect = false;
    @DefaultValue("UNION")
    @JsonField
    public HCIHimMatchFilterGroupCombineMode combineMode = HCIHimMatchFilterGroupCombineMode.UNION;
    @JsonField
    public List<HCILocation> dirL = new ArrayList<HCILocation>();
    @JsonField
    public HCILocation dLoc;
    @JsonField
    public String eDailyTime;
    /**
     * YYYYMMDD. Empty means no upper date bound.
     */
    @JsonField
    public String eDate;
    /**
     * hhmmss. Same empty rules as bTime.
     */
    @JsonField
    public String eTime;
    @JsonField
    public HCILocation iLoc;
    /**
     * Each entry must match, or must not match, as its own filter says.
     */
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    @DefaultValue("PLAN_REGION")
    @JsonField
    public HCIHimMatchRealGraphMatchMode realGraphMatchMode = HCIHimMatchRealGraphMatchMode.PLAN_REGION;
    @JsonField
    public HCIGeoRing ring;
    /**
     * Kept as raw text with no parsing here.
     */
    @JsonField
    public String sBits;
    /**
     * Null means no single-journey options.
     */
    @JsonField
    public HCIHimMatchSingleJourneyFilter snglJnyFltr;
    @DefaultValue("false")
    @JsonField
    public Boolean unique = false;
    @JsonField
    public List<HCILocation> viaL = new ArrayList<HCILocation>();

    /**
     * True to allow from-to search between stops in the same region.
     *
     * @return True to allow from-to search between stops in the same region.
     */
    public Boolean getAdjacentLocs() {
        return adjacentLocs;
    }

    /**
     * Must occur am each route
     *
     * @return Must occur am each route
     */
    public HCILocation getALoc() {
        return aLoc;
    }

    /**
     * Route via-stations must match only one time, but all vias must match.
     *
     * @return Route via-stations must match only one time, but all vias must match.
     */
    public Boolean getAllVias() {
        return allVias;
    }

    public String getBDailyTime() {
        return bDailyTime;
    }

    /**
     * Begin date (empty: Everytime from now). format: YYYYMMDD
     *
     * @return Begin date (empty: Everytime from now). format: YYYYMMDD
     */
    public String getBDate() {
        return bDate;
    }

    /**
     * Begin time (00:00:00 if attribute is empty and bdate is set, now() if both are empty). format: hhmmss
     *
     * @return Begin time (00:00:00 if attribute is empty and bdate is set, now() if both are empty). format: hhmmss
     */
    public String getBTime() {
        return bTime;
    }

    /**
     * Search also to opposite direction.
     *
     * @return Search also to opposite direction.
     */
    public Boolean getBidirect() {
        return bidirect;
    }

    /**
     * Combine mode for multiple route filters. 
     *
     * @return <p>Combine mode for multiple route filters. </p>
     * <p>Supported values:</p>
     * <ul>
     * <li>INTERSECTION : "Routes must fulfill all filters."</li>
     * <li>UNION : "Routes may fulfill any filter."</li>
     * </ul>
     */
    public HCIHimMatchFilterGroupCombineMode getCombineMode() {
        return combineMode;
    }

    /**
     * Route must pass one of this stops afterwards.
     *
     * @return Route must pass one of this stops afterwards.
     */
    public List<HCILocation> getDirL() {
        return dirL;
    }

    /**
     * Destination-station.
     *
     * @return Destination-station.
     */
    public HCILocation getDLoc() {
        return dLoc;
    }

    public String getEDailyTime() {
        return eDailyTime;
    }

    /**
     * End date (empty: All evereytime in future). format: YYYYMMDD
     *
     * @return End date (empty: All evereytime in future). format: YYYYMMDD
     */
    public String getEDate() {
        return eDate;
    }

    /**
     * End time (00:00:00 if attribute is empty and bdate is set, now() if both are empty). format: hhmmss
     *
     * @return End time (00:00:00 if attribute is empty and bdate is set, now() if both are empty). format: hhmmss
     */
    public String getETime() {
        return eTime;
    }

    /**
     * Intermediate-station (from and to have to fulfill this filter.).
     *
     * @return Intermediate-station (from and to have to fulfill this filter.).
     */
    public HCILocation getILoc() {
        return iLoc;
    }

    /**
     * Connection must exactly or not match any of these filters.
     *
     * @return Connection must exactly or not match any of these filters.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    /**
     * If a string is given with sub query, this matching mode will be used..
     *
     * @return If a string is given with sub query, this matching mode will be used..
     */
    public HCIHimMatchRealGraphMatchMode getRealGraphMatchMode() {
        return realGraphMatchMode;
    }

    /**
     * Geographical ring for route-search. intersection with route and ring allow match. the produced matches needs not to be in planed process regions
     *
     * @return Geographical ring for route-search. intersection with route and ring allow match. the produced matches needs not to be in planed process regions
     */
    public HCIGeoRing getRing() {
        return ring;
    }

    public String getSBits() {
        return sBits;
    }

    /**
     * Options, that are really specifc for one single journey.
     *
     * @return Options, that are really specifc for one single journey.
     */
    public HCIHimMatchSingleJourneyFilter getSnglJnyFltr() {
        return snglJnyFltr;
    }

    /**
     * Only return one match per route id or name.
     *
     * @return Only return one match per route id or name.
     */
    public Boolean getUnique() {
        return unique;
    }

    /**
     * Route must pass one of this stops before.
     *
     * @return Route must pass one of this stops before.
     */
    public List<HCILocation> getViaL() {
        return viaL;
    }

    /**
     * Must occur am each route
     *
     * @param aLoc Must occur am each route
     */
    public void setALoc(HCILocation aLoc) {
        // Stores any location, including null. No checks against dLoc or iLoc.
        this.aLoc = aLoc;
    }

    /**
     * True to allow from-to search between stops in the same region.
     *
     * @param adjacentLocs True to allow from-to search between stops in the same region.
     */
    public void setAdjacentLocs(Boolean adjacentLocs) {
        this.adjacentLocs = adjacentLocs;
    }

    /**
     * Route via-stations must match only one time, but all vias must match.
     *
     * @param allVias Route via-stations must match only one time, but all vias must match.
     */
    public void setAllVias(Boolean allVias) {
        this.allVias = allVias;
    }

    public void setBDailyTime(String bDailyTime) {
        this.bDailyTime = bDailyTime;
    }

    /**
     * Begin date (empty: Everytime from now). format: YYYYMMDD
     *
     * @param bDate Begin date (empty: Everytime from now). format: YYYYMMDD
     */
    public void setBDate(String bDate) {
        this.bDate = bDate;
    }

    /**
     * Begin time (00:00:00 if attribute is empty and bdate is set, now() if both are empty). format: hhmmss
     *
     * @param bTime Begin time (00:00:00 if attribute is empty and bdate is set, now() if both are empty). format: hhmmss
     */
    public void setBTime(String bTime) {
        this.bTime = bTime;
    }

    /**
     * Search also to opposite direction.
     *
     * @param bidirect Search also to opposite direction.
     */
    public void setBidirect(Boolean bidirect) {
        this.bidirect = bidirect;
    }

    /**
     * Combine mode for multiple route filters. 
     *
     * @param combineMode <p>Combine mode for multiple route filters. </p>
     * <p>Supported values:</p>
     * <ul>
     * <li>INTERSECTION : "Routes must fulfill all filters."</li>
     * <li>UNION : "Routes may fulfill any filter."</li>
     * </ul>
     */
    public void setCombineMode(HCIHimMatchFilterGroupCombineMode combineMode) {
        this.combineMode = combineMode;
    }

    /**
     * Route must pass one of this stops afterwards.
     *
     * @param dirL Route must pass one of this stops afterwards.
     */
    public void setDirL(List<HCILocation> dirL) {
        // Reference kept, not copied. Null drops the empty default.
        this.dirL = dirL;
    }

    /**
     * Destination-station.
     *
     * @param dLoc Destination-station.
     */
    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }

    public void setEDailyTime(String eDailyTime) {
        this.eDailyTime = eDailyTime;
    }

    /**
     * End date (empty: All evereytime in future). format: YYYYMMDD
     *
     * @param eDate End date (empty: All evereytime in future). format: YYYYMMDD
     */
    public void setEDate(String eDate) {
        this.eDate = eDate;
    }

    /**
     * End time (00:00:00 if attribute is empty and bdate is set, now() if both are empty). format: hhmmss
     *
     * @param eTime End time (00:00:00 if attribute is empty and bdate is set, now() if both are empty). format: hhmmss
     */
    public void setETime(String eTime) {
        this.eTime = eTime;
    }

    /**
     * Intermediate-station (from and to have to fulfill this filter.).
     *
     * @param iLoc Intermediate-station (from and to have to fulfill this filter.).
     */
    public void setILoc(HCILocation iLoc) {
        this.iLoc = iLoc;
    }

    /**
     * Connection must exactly or not match any of these filters.
     *
     * @param jnyFltrL Connection must exactly or not match any of these filters.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        // Stored by reference. Null replaces the empty list.
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * If a string is given with sub query, this matching mode will be used..
     *
     * @param realGraphMatchMode If a string is given with sub query, this matching mode will be used..
     */
    public void setRealGraphMatchMode(HCIHimMatchRealGraphMatchMode realGraphMatchMode) {
        this.realGraphMatchMode = realGraphMatchMode;
    }

    /**
     * Geographical ring for route-search. intersection with route and ring allow match. the produced matches needs not to be in planed process regions
     *
     * @param ring Geographical ring for route-search. intersection with route and ring allow match. the produced matches needs not to be in planed process regions
     */
    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    public void setSBits(String sBits) {
        this.sBits = sBits;
    }

    /**
     * Options, that are really specifc for one single journey.
     *
     * @param snglJnyFltr Options, that are really specifc for one single journey.
     */
    public void setSnglJnyFltr(HCIHimMatchSingleJourneyFilter snglJnyFltr) {
        this.snglJnyFltr = snglJnyFltr;
    }

    /**
     * Only return one match per route id or name.
     *
     * @param unique Only return one match per route id or name.
     */
    public void setUnique(Boolean unique) {
        this.unique = unique;
    }

    /**
     * Route must pass one of this stops before.
     *
     * @param viaL Route must pass one of this stops before.
     */
    public void setViaL(List<HCILocation> viaL) {
        // Reference kept. Null drops the empty default.
        this.viaL = viaL;
    }

}
