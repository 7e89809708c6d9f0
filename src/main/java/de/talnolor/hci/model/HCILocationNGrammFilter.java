/*
 * Holds the settings of one filter as a mutable bean of eight public fields, each marked
 * @JsonField. Each field has a getter and a setter that read or replace it directly, with no
 * checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCILocationNGrammFilter {

    @JsonField
    public String fTxt;
    @JsonField
    public String prefix;
    @JsonField
    public String startIds;
    @JsonField
    public String endIds;
    @JsonField
    public String attr;
    /**
     * Holds a mode from HCILocationNGrammFilterMode and stays null until set.
     */
    @JsonField
    public HCILocationNGrammFilterMode type;
    @JsonField
    @DefaultValue("0")
    public Integer maxDist = 0;
    /**
     * Shared by reference: setCrd stores the given object and getCrd returns it without a copy, so
     * later changes to that object show through here.
     */
    @JsonField
    public HCICoord crd;

    public String getAttr() {
        return attr;
    }

    public HCICoord getCrd() {
        return crd;
    }

    public String getEndIds() {
        return endIds;
    }

    public String getFTxt() {
        return fTxt;
    }

    public Integer getMaxDist() {
        return maxDist;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getStartIds() {
        return startIds;
    }

    public HCILocationNGrammFilterMode getType() {
        return type;
    }

    public void setAttr(String value) {
        this.attr = value;
    }

    public void setCrd(HCICoord value) {
        this.crd = value;
    }

    public void setEndIds(String value) {
        this.endIds = value;
    }

    public void setFTxt(String value) {
        this.fTxt = value;
    }

    public void setMaxDist(Integer value) {
        this.maxDist = value;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public void setStartIds(String value) {
        this.startIds = value;
    }

    public void setType(HCILocationNGrammFilterMode value) {
        this.type = value;
    }

}
