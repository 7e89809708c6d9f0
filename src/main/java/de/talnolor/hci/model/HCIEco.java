/*
 * Holds a set of numeric figures for one trip part, plus a carrier type and an optional rating,
 * all mapped to JSON. Each Double field starts at 0.0 and dist at -1, both in the constructor and
 * in the matching @JsonDefault, so a fresh object and the declared defaults agree. The getters and
 * setters store and return values as given.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.JsonValues;

public class HCIEco {

    @JsonDefault(value = "0.000000")
    @JsonField
    public Double co2;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double co2f;
    /**
     * dist is the only number defaulting to -1 rather than 0, so a 0 read from it is a real value
     * and -1 means it was never set; check for -1 before adding or comparing distances.
     */
    @JsonDefault(value = "-1")
    @JsonField
    public Integer dist;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double nmhc;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double nox;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double part;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double part10;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double partV;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double prime;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double primef;
    @JsonValues(value = {
        "MMILUX.1",
        "MMILUX.2",
        "MMILUX.3",
        "MMILUX.4"
    })
    @JsonField
    public Integer rating;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double so2;
    /**
     * The default type is PUT, written as the HCIEcoCarrierType value and set to the matching
     * constant in the constructor.
     */
    @JsonDefault(value = "PUT")
    @JsonField
    public HCIEcoCarrierType type;
    @JsonDefault(value = "0.000000")
    @JsonField
    public Double ubp;

    public HCIEco() {
        super();
        co2 = 0.0;
        co2f = 0.0;
        dist = -1;
        nmhc = 0.0;
        nox = 0.0;
        part = 0.0;
        part10 = 0.0;
        partV = 0.0;
        prime = 0.0;
        primef = 0.0;
        so2 = 0.0;
        type = HCIEcoCarrierType.PUT;
        ubp = 0.0;
    }

    public Double getCo2() {
        return co2;
    }

    public void setCo2(Double value) {
        this.co2 = value;
    }

    public Double getCo2f() {
        return co2f;
    }

    public void setCo2f(Double value) {
        this.co2f = value;
    }

    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer value) {
        this.dist = value;
    }

    public Double getNmhc() {
        return nmhc;
    }

    public void setNmhc(Double value) {
        this.nmhc = value;
    }

    public Double getNox() {
        return nox;
    }

    public void setNox(Double value) {
        this.nox = value;
    }

    public Double getPart() {
        return part;
    }

    public void setPart(Double value) {
        this.part = value;
    }

    public Double getPart10() {
        return part10;
    }

    public void setPart10(Double value) {
        this.part10 = value;
    }

    public Double getPartV() {
        return partV;
    }

    public void setPartV(Double value) {
        this.partV = value;
    }

    public Double getPrime() {
        return prime;
    }

    public void setPrime(Double value) {
        this.prime = value;
    }

    public Double getPrimef() {
        return primef;
    }

    public void setPrimef(Double value) {
        this.primef = value;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer value) {
        this.rating = value;
    }

    public Double getSo2() {
        return so2;
    }

    public void setSo2(Double value) {
        this.so2 = value;
    }

    public HCIEcoCarrierType getType() {
        return type;
    }

    public void setType(HCIEcoCarrierType value) {
        this.type = value;
    }

    public Double getUbp() {
        return ubp;
    }

    public void setUbp(Double value) {
        this.ubp = value;
    }

}
