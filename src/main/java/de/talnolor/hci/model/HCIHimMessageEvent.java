/*
 * Holds one event record made of two date strings, two time strings, the Integers fLocX and tLocX,
 * an isCurrent flag and a list of strings named sectionNums. Only isCurrent and sectionNums start
 * with values; everything else is null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessageEvent {

    @JsonField
    public String fDate;
    /**
     * fLocX and tLocX are Integers without a default, so they read null until set and need a check
     * before unboxing.
     */
    @JsonField
    public Integer fLocX;
    @JsonField
    public String fTime;
    /**
     * Starts false in step with its DefaultValue; the two annotations appear in the reverse order
     * from other fields, which has no effect in Java.
     */
    @JsonField
    @DefaultValue("false")
    public Boolean isCurrent = false;
    /**
     * Holds Strings rather than Integers, so entries are kept exactly as given, non-numeric ones
     * included.
     */
    @JsonField
    public List<String> sectionNums = new ArrayList<String>();
    @JsonField
    public String tDate;
    @JsonField
    public Integer tLocX;
    @JsonField
    public String tTime;

    public String getFDate() {
        return fDate;
    }

    public Integer getFLocX() {
        return fLocX;
    }

    public String getFTime() {
        return fTime;
    }

    public Boolean getIsCurrent() {
        return isCurrent;
    }

    public List<String> getSectionNums() {
        return sectionNums;
    }

    public String getTDate() {
        return tDate;
    }

    public Integer getTLocX() {
        return tLocX;
    }

    public String getTTime() {
        return tTime;
    }

    public void setFDate(String fDate) {
        this.fDate = fDate;
    }

    public void setFLocX(Integer fLocX) {
        this.fLocX = fLocX;
    }

    public void setFTime(String fTime) {
        this.fTime = fTime;
    }

    public void setIsCurrent(Boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setSectionNums(List<String> sectionNums) {
        this.sectionNums = sectionNums;
    }

    public void setTDate(String tDate) {
        this.tDate = tDate;
    }

    public void setTLocX(Integer tLocX) {
        this.tLocX = tLocX;
    }

    public void setTTime(String tTime) {
        this.tTime = tTime;
    }

}
