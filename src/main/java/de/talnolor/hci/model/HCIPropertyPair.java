/*
 * Bean with two string fields, k and v. Each is serialized as a JSON field and read or set through
 * plain accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * A key and its value.
 */
public class HCIPropertyPair {

    @JsonField
    public String k;
    @JsonField
    public String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setV(String v) {
        this.v = v;
    }

}
