/*
 * Holds one trace point: a coordinate crd, the strings dateDB, dateDE, timeDB and timeDE, and
 * three Integers dev, ori and sp. All are JSON-mapped public fields with matching getters and
 * setters, and the three Integers start at -1 instead of null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCITracePoint {

    @JsonField
    public HCICoord crd;
    @JsonField
    public String dateDB;
    @JsonField
    public String dateDE;
    @DefaultValue("-1")
    @JsonField
    public Integer dev;
    @DefaultValue("-1")
    @JsonField
    public Integer ori;
    @DefaultValue("-1")
    @JsonField
    public Integer sp;
    @JsonField
    public String timeDB;
    @JsonField
    public String timeDE;

    {
        // These assignments keep dev, ori and sp in step with their @DefaultValue("-1")
        // annotations, so a caller can test a fresh object for -1. Passing null to a setter still
        // replaces the value with null.
        dev = -1;
        ori = -1;
        sp = -1;
    }

    public HCICoord getCrd() {
        return crd;
    }

    public String getDateDB() {
        return dateDB;
    }

    public String getDateDE() {
        return dateDE;
    }

    public Integer getDev() {
        return dev;
    }

    public Integer getOri() {
        return ori;
    }

    public Integer getSp() {
        return sp;
    }

    public String getTimeDB() {
        return timeDB;
    }

    public String getTimeDE() {
        return timeDE;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }

    public void setDateDB(String dateDB) {
        this.dateDB = dateDB;
    }

    public void setDateDE(String dateDE) {
        this.dateDE = dateDE;
    }

    public void setDev(Integer dev) {
        this.dev = dev;
    }

    public void setOri(Integer ori) {
        this.ori = ori;
    }

    public void setSp(Integer sp) {
        this.sp = sp;
    }

    public void setTimeDB(String timeDB) {
        this.timeDB = timeDB;
    }

    public void setTimeDE(String timeDE) {
        this.timeDE = timeDE;
    }

}
