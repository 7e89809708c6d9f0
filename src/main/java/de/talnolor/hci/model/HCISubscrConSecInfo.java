/*
 * Describes one section of a subscribed connection as plain fields. These are the departure and
 * arrival stations with names, platforms and times, the product category, name and number, whether
 * a change is possible, and a route hash. Every value is a String except `changePossible`, and
 * none has a default, so an unset field stays null. The class only stores and returns values.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCISubscrConSecInfo {

    /**
     * Platforms, stations and names are kept as raw strings, with no parsing or checks, so any
     * format the data carries passes through unchanged.
     */
    @JsonField
    public String arrivalPlatform;
    @JsonField
    public String arrivalStation;
    @JsonField
    public String arrivalStationName;
    @JsonField
    public String arrivalTime;
    /**
     * Boxed Boolean with no default, so it reads null when not given, not false; unboxing it
     * straight into a boolean would throw NullPointerException.
     */
    @JsonField
    public Boolean changePossible;
    @JsonField
    public String departurePlatform;
    @JsonField
    public String departureStation;
    @JsonField
    public String departureStationName;
    /**
     * Times are stored as strings, so ordering or comparing them needs parsing outside this class.
     */
    @JsonField
    public String departureTime;
    @JsonField
    public String productCategory;
    @JsonField
    public String productName;
    @JsonField
    public String productNumber;
    /**
     * Holds whatever string it is given; this class neither computes nor checks it.
     */
    @JsonField
    public String routeHash;

    public String getArrivalPlatform() {
        return this.arrivalPlatform;
    }

    public String getArrivalStation() {
        return this.arrivalStation;
    }

    public String getArrivalStationName() {
        return this.arrivalStationName;
    }

    public String getArrivalTime() {
        return this.arrivalTime;
    }

    public Boolean getChangePossible() {
        return this.changePossible;
    }

    public String getDeparturePlatform() {
        return this.departurePlatform;
    }

    public String getDepartureStation() {
        return this.departureStation;
    }

    public String getDepartureStationName() {
        return this.departureStationName;
    }

    public String getDepartureTime() {
        return this.departureTime;
    }

    public String getProductCategory() {
        return this.productCategory;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    public String getRouteHash() {
        return this.routeHash;
    }

    /**
     * Setters store their argument directly with no checks, so null clears a field.
     */
    public void setArrivalPlatform(String arrivalPlatform) {
        this.arrivalPlatform = arrivalPlatform;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public void setArrivalStationName(String arrivalStationName) {
        this.arrivalStationName = arrivalStationName;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setChangePossible(Boolean changePossible) {
        this.changePossible = changePossible;
    }

    public void setDeparturePlatform(String departurePlatform) {
        this.departurePlatform = departurePlatform;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public void setDepartureStationName(String departureStationName) {
        this.departureStationName = departureStationName;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setRouteHash(String routeHash) {
        this.routeHash = routeHash;
    }

}
