package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ProfileVersions;

/**
 * Only checkInTime and checkOutTime default to 0; all other settings start null, and null means
 * the setting is not sent.
 */
public class HCIGisProfile {

    /**
     * HArC
     * @return attrExcl
     */
    @JsonField
    public String attrExcl;
    /**
     * HArC
     * @return attrIncl
     */
    @JsonField
    public String attrIncl;
    /**
     * minutes to check in
     * @return checkInTime
     */
    @DefaultValue("0")
    @JsonField
    @ProfileVersions({
        "MMILUX.2",
        "MMILUX.4"
    })
    public Integer checkInTime = 0;
    /**
     * minutes to check out
     * @return checkOutTime
     */
    @DefaultValue("0")
    @JsonField
    @ProfileVersions({
        "MMILUX.2",
        "MMILUX.4"
    })
    public Integer checkOutTime = 0;
    /**
     * cost on walkProfile edges
     * @return cost
     */
    @JsonField
    public Integer cost;
    /**
     * No default, unlike locDurationOfStay on HCIGisLocation, which starts at 0.
     */
    @JsonField
    public Integer durationOfStay;
    /**
    * Allow or forbid dedicated modules
    * @return enabled
    */
    @JsonField
    public Boolean enabled;
    /**
     * In case of 'middle' and 'sliditerator' you may choose on which part of the link between a walk node and the next node the cost must be applied. 0
    * means source node, 100 the target node, 50 the middle. Default is 50.
     * @return geometry
     */
    @JsonField
    public Integer geometry;
    /**
     * Linear Distance between two points in a routing graph
     * @return linDistRouting
     */
    @JsonField
    public Boolean linDistRouting;
    /**
     * The max distance to dest to reach
     * @return maxdist
     */
    @JsonField
    public Integer maxdist;
    /**
     * The max duration to search distance along.
     * @return maxdur
     */
    @JsonField
    public Integer maxdur;
    /**
     * Not checked against maxdist; nothing here stops mindist from exceeding it.
     */
    @JsonField
    public Integer mindist;
    /**
     * Raw integer passed through as given.
     */
    @JsonField
    public Integer opt;
    /**
     * Radius in m
     * @return radius
     */
    @JsonField
    public Integer radius;
    /**
     * Free-form string; the speed note treats the value mats specially, and nothing here checks
     * it.
     */
    @JsonField
    public String router;
    /**
    * The customized travelspeed to divide the distance by to get the duration. In case of router = mats, this parameter acts as multiplier to mats
    * internal duration calculation. Use 100 to get 2x faster results, and 50 to get 2 times slower results...
    * @return speed
    */
    @JsonField
    public Integer speed;
    /**
     * Optional; no default is applied.
     */
    @JsonField
    public HCIGisType type;
    /**
     * waittime on NOSTE edges
     * @return waittime
     */
    @JsonField
    public Integer waittime;

    /**
    * HArC
    * @return attrExcl
    */
    public String getAttrExcl() { return this.attrExcl; }
    /**
    * HArC
    * @return attrIncl
    */
    public String getAttrIncl() { return this.attrIncl; }
    /**
    * minutes to check in
    * @return checkInTime
    */
    public Integer getCheckInTime() { return this.checkInTime; }
    /**
    * minutes to check out
    * @return checkOutTime
    */
    public Integer getCheckOutTime() { return this.checkOutTime; }
    /**
    * cost on walkProfile edges
    * @return cost
    */
    public Integer getCost() { return this.cost; }
    /**
     * May return null.
     */
    public Integer getDurationOfStay() { return this.durationOfStay; }
    /**
    * Allow or forbid dedicated modules
    * @return enabled
    */
    public Boolean getEnabled() { return this.enabled; }
    /**
    * In case of 'middle' and 'sliditerator' you may choose on which part of the link between a walk node and the next node the cost must be applied. 0
    * means source node, 100 the target node, 50 the middle. Default is 50.
    * @return geometry
    */
    public Integer getGeometry() { return this.geometry; }
    /**
     * Linear Distance between two points in a routing graph
     * @return linDistRouting
     */
    public Boolean getLinDistRouting() { return this.linDistRouting; }
    /**
    * The max distance to dest to reach
    * @return maxdist
    */
    public Integer getMaxdist() { return this.maxdist; }
    /**
    * The max duration to search distance along.
    * @return maxdur
    */
    public Integer getMaxdur() { return this.maxdur; }
    /**
     * May return null.
     */
    public Integer getMindist() { return this.mindist; }
    /**
     * May return null.
     */
    public Integer getOpt() { return this.opt; }
    /**
    * Radius in m
    * @return radius
    */
    public Integer getRadius() { return this.radius; }
    /**
     * May return null.
     */
    public String getRouter() { return this.router; }
    /**
    * The customized travelspeed to divide the distance by to get the duration. In case of router = mats, this parameter acts as multiplier to mats
    * internal duration calculation. Use 100 to get 2x faster results, and 50 to get 2 times slower results...
    * @return speed
    */
    public Integer getSpeed() { return this.speed; }
    /**
     * May return null.
     */
    public HCIGisType getType() { return this.type; }
    /**
    * waittime on NOSTE edges
    * @return waittime
    */
    public Integer getWaittime() { return this.waittime; }

    /**
     * HArC
     * @param attrExcl attrExcl
     */
    public void setAttrExcl(String attrExcl) { this.attrExcl = attrExcl; }
    /**
     * HArC
     * @param attrIncl attrIncl
     */
    public void setAttrIncl(String attrIncl) { this.attrIncl = attrIncl; }
    /**
     * minutes to check in
     * @param checkInTime checkInTime
     */
    public void setCheckInTime(Integer checkInTime) { this.checkInTime = checkInTime; }
    /**
     * minutes to check out
     * @param checkOutTime checkOutTime
     */
    public void setCheckOutTime(Integer checkOutTime) { this.checkOutTime = checkOutTime; }
    /**
     * cost on walkProfile edges
     * @param cost cost
     */
    public void setCost(Integer cost) { this.cost = cost; }
    /**
     * Accepts null.
     */
    public void setDurationOfStay(Integer durationOfStay) { this.durationOfStay = durationOfStay; }
    /**
     * Allow or forbid dedicated modules
     * @param enabled enabled
     */
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
    /**
     * In case of 'middle' and 'sliditerator' you may choose on which part of the link between a walk node and the next node the cost must be applied. 0
    * means source node, 100 the target node, 50 the middle. Default is 50.
     * @param geometry geometry
     */
    public void setGeometry(Integer geometry) { this.geometry = geometry; }
    /**
     * Linear Distance between two points in a routing graph
     * @param linDistRouting linDistRouting
     */
    public void setLinDistRouting(Boolean linDistRouting) { this.linDistRouting = linDistRouting; }
    /**
     * The max distance to dest to reach
     * @param maxdist maxdist
     */
    public void setMaxdist(Integer maxdist) { this.maxdist = maxdist; }
    /**
     * The max duration to search distance along.
     * @param maxdur maxdur
     */
    public void setMaxdur(Integer maxdur) { this.maxdur = maxdur; }
    /**
     * Accepts any value, including negatives.
     */
    public void setMindist(Integer mindist) { this.mindist = mindist; }
    /**
     * Stored as given.
     */
    public void setOpt(Integer opt) { this.opt = opt; }
    /**
     * Radius in m
     * @param radius radius
     */
    public void setRadius(Integer radius) { this.radius = radius; }
    /**
     * No check of the router name is done here.
     */
    public void setRouter(String router) { this.router = router; }
    /**
     * The customized travelspeed to divide the distance by to get the duration. In case of router = mats, this parameter acts as multiplier to mats
    * internal duration calculation. Use 100 to get 2x faster results, and 50 to get 2 times slower results...
     * @param speed speed
     */
    public void setSpeed(Integer speed) { this.speed = speed; }
    /**
     * Accepts null.
     */
    public void setType(HCIGisType type) { this.type = type; }
    /**
     * waittime on NOSTE edges
     * @param waittime waittime
     */
    public void setWaittime(Integer waittime) { this.waittime = waittime; }
}
