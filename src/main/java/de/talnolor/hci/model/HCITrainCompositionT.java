package de.talnolor.hci.model;

import c.a.x.c0.a;
import c.a.x.c0.b;

/**
 * Composition entry with four strings and a priority defaulting to N.
 */
public class HCITrainCompositionT {

    @b
    public String a;
    @b
    public String s;
    @b
    public String l;
    @b
    public String n;
    /**
     * Initializer and annotation both give N; keep them in step.
     */
    @b
    @a("N")
    public HCITrainCompositionPriority p = HCITrainCompositionPriority.N;

    public String getA() {
        return a;
    }

    public String getL() {
        return l;
    }

    public String getN() {
        return n;
    }

    public HCITrainCompositionPriority getP() {
        return p;
    }

    public String getS() {
        return s;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setP(HCITrainCompositionPriority p) {
        this.p = p;
    }

    public void setS(String s) {
        this.s = s;
    }

}
