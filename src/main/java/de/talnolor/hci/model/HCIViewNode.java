package de.talnolor.hci.model;

import c.a.x.c0.b;

/**
 * Holds only the Integer viewX, which is null unless set.
 */
public class HCIViewNode {

    @b
    public Integer viewX;

    public Integer getViewX() {
        return viewX;
    }

    public void setViewX(Integer viewX) {
        this.viewX = viewX;
    }
}
