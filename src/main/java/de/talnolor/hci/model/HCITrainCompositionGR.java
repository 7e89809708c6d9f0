package de.talnolor.hci.model;

import c.a.x.c0.a;
import c.a.x.c0.b;

/**
 * Each item of HCITrainCompositionTC's GR list.
 */
public class HCITrainCompositionGR {

    @b
    public String g;
    @b
    @a("false")
    public Boolean r = false;
    /**
     * No default, so tcgX is null unless set, unlike r.
     */
    @b
    public Integer tcgX;

    public String getG() {
        return g;
    }

    public Boolean getR() {
        return r;
    }

    public Integer getTcgX() {
        return tcgX;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setR(Boolean r) {
        this.r = r;
    }

    public void setTcgX(Integer tcgX) {
        this.tcgX = tcgX;
    }

}
