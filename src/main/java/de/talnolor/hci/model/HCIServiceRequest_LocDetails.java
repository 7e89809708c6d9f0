package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a location details query. Every field marked JsonField is serialized, and most
 * flags carry a JsonDefault that mirrors the value the constructor assigns.
 */
public class HCIServiceRequest_LocDetails extends HCIServiceRequest {

    @JsonField
    public String date;
    @JsonField
    public String time;
    @JsonField
    public List<HCILocation> locL = new ArrayList<>();
    @JsonField
    public HCITariffRequest trfReq;
    @JsonField
    @JsonDefault("-1")
    public Integer period;
    @JsonField
    @JsonDefault("-1")
    public Integer zoom;
    @JsonField
    @JsonDefault("true")
    public Boolean getProducts;
    @JsonField
    @JsonDefault("true")
    public Boolean getInfotexts;
    @JsonField
    @JsonDefault("true")
    public Boolean getHIM;
    @JsonField
    @JsonDefault("true")
    public Boolean getIcons;
    @JsonField
    @JsonDefault("false")
    public Boolean getRoutes;
    @JsonField
    @JsonDefault("false")
    public Boolean getInfoGrids;
    @JsonField
    @JsonDefault("true")
    public Boolean getAttributes;
    @JsonField
    @JsonDefault("false")
    public Boolean getWeatherInfo;
    @JsonField
    @JsonDefault("false")
    public Boolean getTariff;
    @JsonField
    @JsonDefault("false")
    public Boolean getEvents;

    /**
     * Assigns every defaulted field to the same value as its JsonDefault annotation. If a default
     * changes, change it in both places, or a freshly built object will disagree with what the
     * serializer treats as default.
     */
    public HCIServiceRequest_LocDetails() {
        // Boxed Booleans stay null unless assigned here, so this keeps getters from returning null
        // on a new request.
        getAttributes = true;
        getEvents = false;
        getHIM = true;
        getIcons = true;
        getInfoGrids = false;
        getInfotexts = true;
        getProducts = true;
        getRoutes = false;
        getTariff = false;
        getWeatherInfo = false;
        // Period and zoom both start at -1, matching their JsonDefault values.
        period = -1;
        zoom = -1;
    }

    /**
     * Returns the date
     *
     * @return date
     */
    public String getDate() {
        return date;
    }

    /**
     * Returns the getAttributes
     *
     * @return getAttributes
     */
    public Boolean getGetAttributes() {
        return getAttributes;
    }

    /**
     * Returns the getEvents
     *
     * @return getEvents
     */
    public Boolean getGetEvents() {
        return getEvents;
    }

    /**
     * Returns the getHIM
     *
     * @return getHIM
     */
    public Boolean getGetHIM() {
        return getHIM;
    }

    /**
     * Returns the getIcons
     *
     * @return getIcons
     */
    public Boolean getGetIcons() {
        return getIcons;
    }

    /**
     * Returns the getInfoGrids
     *
     * @return getInfoGrids
     */
    public Boolean getGetInfoGrids() {
        return getInfoGrids;
    }

    /**
     * Returns the getInfotexts
     *
     * @return getInfotexts
     */
    public Boolean getGetInfotexts() {
        return getInfotexts;
    }

    /**
     * Returns the getProducts
     *
     * @return getProducts
     */
    public Boolean getGetProducts() {
        return getProducts;
    }

    /**
     * Returns the getRoutes
     *
     * @return getRoutes
     */
    public Boolean getGetRoutes() {
        return getRoutes;
    }

    /**
     * Returns the getTariff
     *
     * @return getTariff
     */
    public Boolean getGetTariff() {
        return getTariff;
    }

    /**
     * Returns the getWeatherInfo
     *
     * @return getWeatherInfo
     */
    public Boolean getGetWeatherInfo() {
        return getWeatherInfo;
    }

    /**
     * Returns the locL
     *
     * @return locL
     */
    public List<HCILocation> getLocL() {
        // Returns the live list, not a copy, so changes made by the caller alter this request.
        return locL;
    }

    /**
     * Returns the period
     *
     * @return period
     */
    public Integer getPeriod() {
        return period;
    }

    /**
     * Returns the time
     *
     * @return time
     */
    public String getTime() {
        return time;
    }

    /**
     * Returns the trfReq
     *
     * @return trfReq
     */
    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    /**
     * Returns the zoom
     *
     * @return zoom
     */
    public Integer getZoom() {
        return zoom;
    }

    /**
     * Sets the date
     *
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets the getAttributes
     *
     * @param getAttributes the getAttributes to set
     */
    public void setGetAttributes(Boolean getAttributes) {
        this.getAttributes = getAttributes;
    }

    /**
     * Sets the getEvents
     *
     * @param getEvents the getEvents to set
     */
    public void setGetEvents(Boolean getEvents) {
        this.getEvents = getEvents;
    }

    /**
     * Sets the getHIM
     *
     * @param getHIM the getHIM to set
     */
    public void setGetHIM(Boolean getHIM) {
        this.getHIM = getHIM;
    }

    /**
     * Sets the getIcons
     *
     * @param getIcons the getIcons to set
     */
    public void setGetIcons(Boolean getIcons) {
        this.getIcons = getIcons;
    }

    /**
     * Sets the getInfoGrids
     *
     * @param getInfoGrids the getInfoGrids to set
     */
    public void setGetInfoGrids(Boolean getInfoGrids) {
        this.getInfoGrids = getInfoGrids;
    }

    /**
     * Sets the getInfotexts
     *
     * @param getInfotexts the getInfotexts to set
     */
    public void setGetInfotexts(Boolean getInfotexts) {
        this.getInfotexts = getInfotexts;
    }

    /**
     * Sets the getProducts
     *
     * @param getProducts the getProducts to set
     */
    public void setGetProducts(Boolean getProducts) {
        this.getProducts = getProducts;
    }

    /**
     * Sets the getRoutes
     *
     * @param getRoutes the getRoutes to set
     */
    public void setGetRoutes(Boolean getRoutes) {
        this.getRoutes = getRoutes;
    }

    /**
     * Sets the getTariff
     *
     * @param getTariff the getTariff to set
     */
    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    /**
     * Sets the getWeatherInfo
     *
     * @param getWeatherInfo the getWeatherInfo to set
     */
    public void setGetWeatherInfo(Boolean getWeatherInfo) {
        this.getWeatherInfo = getWeatherInfo;
    }

    /**
     * Sets the locL
     *
     * @param locL the locL to set
     */
    public void setLocL(List<HCILocation> locL) {
        // Stores the given reference as is. Passing null replaces the initial empty list with
        // null.
        this.locL = locL;
    }

    /**
     * Sets the period
     *
     * @param period the period to set
     */
    public void setPeriod(Integer period) {
        this.period = period;
    }

    /**
     * Sets the time
     *
     * @param time the time to set
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Sets the trfReq
     *
     * @param trfReq the trfReq to set
     */
    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    /**
     * Sets the zoom
     *
     * @param zoom the zoom to set
     */
    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }
}
