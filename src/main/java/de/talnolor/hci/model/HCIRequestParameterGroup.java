/*
 * Data holder linking a group type, an elmX index and a service method; all three are public
 * @JsonField fields that start null and are read and written through plain accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIRequestParameterGroup {

    @JsonField
    public HCIRequestParameterGroupType type;

    @JsonField
    public Integer elmX;

    @JsonField
    public HCIServiceMethod meth;

    public HCIRequestParameterGroup() {
    }

    public Integer getElmX() {
        return elmX;
    }

    public HCIServiceMethod getMeth() {
        return meth;
    }

    public HCIRequestParameterGroupType getType() {
        return type;
    }

    public void setElmX(Integer elmX) {
        this.elmX = elmX;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    public void setType(HCIRequestParameterGroupType type) {
        this.type = type;
    }
}
