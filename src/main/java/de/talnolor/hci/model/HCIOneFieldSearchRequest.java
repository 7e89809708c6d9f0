/*
 * Carries three Integer lists, arrLocRefL, depLocRefL and viaLocRefL, plus a type from
 * HCIOneFieldSearchRequestType, each public and also reachable through a getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIOneFieldSearchRequest {

    /**
     * The getter returns this same list, so adding to it changes the request directly.
     */
    @JsonField
    public List<Integer> arrLocRefL = new ArrayList<>();
    @JsonField
    public List<Integer> depLocRefL = new ArrayList<>();
    /**
     * The only field without an initializer, so it is null until set, whereas the three lists
     * start empty.
     */
    @JsonField
    public HCIOneFieldSearchRequestType type;
    @JsonField
    public List<Integer> viaLocRefL = new ArrayList<>();

    public List<Integer> getArrLocRefL() {
        return arrLocRefL;
    }

    public List<Integer> getDepLocRefL() {
        return depLocRefL;
    }

    public HCIOneFieldSearchRequestType getType() {
        return type;
    }

    public List<Integer> getViaLocRefL() {
        return viaLocRefL;
    }

    public void setArrLocRefL(List<Integer> arrLocRefL) {
        this.arrLocRefL = arrLocRefL;
    }

    public void setDepLocRefL(List<Integer> depLocRefL) {
        this.depLocRefL = depLocRefL;
    }

    public void setType(HCIOneFieldSearchRequestType type) {
        this.type = type;
    }

    public void setViaLocRefL(List<Integer> viaLocRefL) {
        this.viaLocRefL = viaLocRefL;
    }

}
