/*
 * Pairs two JSON-bound strings, N and V, with plain accessors; both start null and nothing ties
 * one to the other.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIFareNamedValue {

    @JsonField
    public String N;
    @JsonField
    public String V;

    public String getN() {
        return N;
    }

    public String getV() {
        return V;
    }

    public void setN(String value) {
        this.N = value;
    }

    public void setV(String value) {
        this.V = value;
    }
}
