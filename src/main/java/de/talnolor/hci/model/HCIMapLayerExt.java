/*
 * Pairs an Integer mapLayX with two Boolean flags: selectable starts true and show starts false,
 * each matching its @DefaultValue text.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIMapLayerExt {

    /**
     * Boxed and null until set. The setters accept null for all three fields, so unboxing their
     * getters may throw.
     */
    @JsonField
    public Integer mapLayX;
    @JsonField
    @DefaultValue("true")
    public Boolean selectable = true;
    @JsonField
    @DefaultValue("false")
    public Boolean show = false;

    public Integer getMapLayX() {
        return mapLayX;
    }

    public Boolean getSelectable() {
        return selectable;
    }

    public Boolean getShow() {
        return show;
    }

    public void setMapLayX(Integer value) {
        this.mapLayX = value;
    }

    public void setSelectable(Boolean value) {
        this.selectable = value;
    }

    public void setShow(Boolean value) {
        this.show = value;
    }

}
