/*
 * Holds one set of options as annotated public fields for the JSON layer: plane, transport and
 * vehicle load factors, vehicle class and engine, electricity source, flight feeders, and whether
 * car, flight or only start-to-target car solutions count. Each field gets a value in code next to
 * its @JsonDefault string, so a new instance already carries defaults. The getters and setters
 * only read and write these fields, with no checks and no links between them.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.JsonProfile;

public class HCIEcoParams {
    /**
     * Aircraft Fleet
     */
    @JsonField
    @JsonDefault("avg")
    @JsonProfile("NSB.1")
    public HCIEcoAircraftFleet airFleet = HCIEcoAircraftFleet.AVG;
    /**
     * Consider CarSharing Modes
     */
    @JsonField
    @JsonDefault("true")
    public Boolean car;
    /**
     * Electricity Source
     */
    @JsonField
    @JsonDefault("std")
    @JsonProfile("NSB.1")
    public HCIEcoElectricitySource elSrc;
    /**
     * Consider FlightLeg Modes
     */
    @JsonField
    @JsonDefault("true")
    public Boolean flt;
    /**
     * Opt Feeder connections
     */
    @JsonField
    @JsonDefault("both")
    public HCIEcoFlightFeeder fltFeed;
    /**
     * Plane Load Factor
     */
    @JsonField
    @JsonDefault("avg")
    public HCIEcoFltLoad fltLoad;
    /**
     * Consider only OptCar Solutions from Start to Target
     */
    @JsonField
    @JsonDefault("false")
    public Boolean optCarST;
    /**
     * transport load factor
     */
    @JsonField
    @JsonDefault("avg")
    public HCIEcoPTLoad ptLoad;
    /**
     * Vehicle Class
     */
    @JsonField
    @JsonDefault("medium")
    public HCIEcoVehicleClass vhclCls;
    /**
     * Vehicle Engine
     */
    @JsonField
    @JsonDefault("gas_conv")
    public HCIEcoVehicleEngine vhclEng;
    /**
     * Load Factor
     */
    @JsonField
    @JsonDefault("avg")
    public HCIEcoVehicleLoad vhclLoad;

    {
        // Runs after the airFleet field initializer, since Java applies field initializers and
        // instance blocks in textual order, so every field is non-null once construction ends.
        car = Boolean.TRUE;
        elSrc = HCIEcoElectricitySource.STD;
        flt = Boolean.TRUE;
        fltFeed = HCIEcoFlightFeeder.BOTH;
        // AVG has the wire string "avg", which matches the @JsonDefault on fltLoad; ptLoad below
        // follows the same pattern.
        fltLoad = HCIEcoFltLoad.AVG;
        optCarST = Boolean.FALSE;
        ptLoad = HCIEcoPTLoad.AVG;
        vhclCls = HCIEcoVehicleClass.MEDIUM;
        vhclEng = HCIEcoVehicleEngine.GAS_CONV;
        vhclLoad = HCIEcoVehicleLoad.AVG;
    }

    /**
     * Returns Aircraft Fleet
     */
    public HCIEcoAircraftFleet getAirFleet() {
        // airFleet and elSrc are the only fields carrying @JsonProfile("NSB.1"), but their getters
        // behave like the rest.
        return airFleet;
    }

    /**
     * Consider CarSharing Modes
     */
    public Boolean getCar() {
        // Returns the Boolean wrapper, which is null only after setCar(null); unboxing it then
        // throws NullPointerException.
        return car;
    }

    /**
     * Returns Electricity Source
     */
    public HCIEcoElectricitySource getElSrc() {
        return elSrc;
    }

    /**
     * Consider FlightLeg Modes
     */
    public Boolean getFlt() {
        // Like getCar, this can return null only if setFlt was given null.
        return flt;
    }

    /**
     * Opt Feeder connections
     */
    public HCIEcoFlightFeeder getFltFeed() {
        return fltFeed;
    }

    /**
     * Plane Load Factor
     */
    public HCIEcoFltLoad getFltLoad() {
        // Returns AVG unless setFltLoad stored another value, including null.
        return fltLoad;
    }

    /**
     * Consider only OptCar Solutions from Start to Target
     */
    public Boolean getOptCarST() {
        // Defaults to FALSE, so start-to-target-only car solutions stay off unless set.
        return optCarST;
    }

    /**
     * transport load factor
     */
    public HCIEcoPTLoad getPtLoad() {
        return ptLoad;
    }

    /**
     * Vehicle Class
     */
    public HCIEcoVehicleClass getVhclCls() {
        return vhclCls;
    }

    /**
     * Vehicle Engine
     */
    public HCIEcoVehicleEngine getVhclEng() {
        return vhclEng;
    }

    /**
     * Load Factor
     */
    public HCIEcoVehicleLoad getVhclLoad() {
        return vhclLoad;
    }

    /**
     * Every setter stores its argument as given, with no null check or validation, so passing null
     * replaces the default set in the initializer.
     */
    public void setAirFleet(HCIEcoAircraftFleet value) {
        this.airFleet = value;
    }

    public void setCar(Boolean value) {
        this.car = value;
    }

    public void setElSrc(HCIEcoElectricitySource value) {
        this.elSrc = value;
    }

    public void setFlt(Boolean value) {
        this.flt = value;
    }

    public void setFltFeed(HCIEcoFlightFeeder value) {
        this.fltFeed = value;
    }

    public void setFltLoad(HCIEcoFltLoad value) {
        this.fltLoad = value;
    }

    public void setOptCarST(Boolean value) {
        this.optCarST = value;
    }

    public void setPtLoad(HCIEcoPTLoad value) {
        this.ptLoad = value;
    }

    public void setVhclCls(HCIEcoVehicleClass value) {
        this.vhclCls = value;
    }

    public void setVhclEng(HCIEcoVehicleEngine value) {
        this.vhclEng = value;
    }

    public void setVhclLoad(HCIEcoVehicleLoad value) {
        this.vhclLoad = value;
    }
}
