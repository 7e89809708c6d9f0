/*
 * Holds a set of yes/no flags plus a free-text hint that describe one connection, and is read and
 * written as JSON through the @JsonField annotations. Every flag starts as false in the
 * constructor, and each flag also declares the same false through @JsonDefault. Callers change the
 * values only through the public fields or the plain getter and setter pairs, none of which check
 * their input.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

public class HCIConnectionStatus {

    @JsonDefault(value = "false")
    @JsonField
    public Boolean convenient;
    @JsonDefault(value = "false")
    @JsonField
    public Boolean daily;
    @JsonDefault(value = "false")
    @JsonField
    public Boolean detour;
    @JsonDefault(value = "false")
    @JsonField
    public Boolean direct;
    @JsonDefault(value = "false")
    @JsonField
    public Boolean economic;
    @JsonField
    public String hint;
    @JsonDefault(value = "false")
    @JsonField
    public Boolean slowDirect;
    @JsonDefault(value = "false")
    @JsonField
    public Boolean specialtrain;
    @JsonDefault(value = "false")
    @JsonField
    public Boolean subOptimalDirect;
    @JsonDefault(value = "false")
    @JsonField
    public Boolean ukNationalRouteingGuideFailure;

    /**
     * The boxed Boolean fields would otherwise start as null, so this sets each flag to false and
     * getters on a fresh object never return null for them.
     */
    public HCIConnectionStatus() {
        super();
        convenient = false;
        daily = false;
        detour = false;
        direct = false;
        economic = false;
        slowDirect = false;
        specialtrain = false;
        subOptimalDirect = false;
        ukNationalRouteingGuideFailure = false;
    }

    public Boolean getConvenient() {
        return convenient;
    }

    /**
     * Setters store the value as given, so passing null puts the flag back into a null state that
     * the constructor otherwise prevents.
     */
    public void setConvenient(Boolean value) {
        this.convenient = value;
    }

    public Boolean getDaily() {
        return daily;
    }

    public void setDaily(Boolean value) {
        this.daily = value;
    }

    public Boolean getDetour() {
        return detour;
    }

    public void setDetour(Boolean value) {
        this.detour = value;
    }

    public Boolean getDirect() {
        return direct;
    }

    public void setDirect(Boolean value) {
        this.direct = value;
    }

    public Boolean getEconomic() {
        return economic;
    }

    public void setEconomic(Boolean value) {
        this.economic = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String value) {
        this.hint = value;
    }

    public Boolean getSlowDirect() {
        return slowDirect;
    }

    public void setSlowDirect(Boolean value) {
        this.slowDirect = value;
    }

    public Boolean getSpecialtrain() {
        return specialtrain;
    }

    public void setSpecialtrain(Boolean value) {
        this.specialtrain = value;
    }

    public Boolean getSubOptimalDirect() {
        return subOptimalDirect;
    }

    public void setSubOptimalDirect(Boolean value) {
        this.subOptimalDirect = value;
    }

    public Boolean getUkNationalRouteingGuideFailure() {
        return ukNationalRouteingGuideFailure;
    }

    public void setUkNationalRouteingGuideFailure(Boolean value) {
        this.ukNationalRouteingGuideFailure = value;
    }

}
