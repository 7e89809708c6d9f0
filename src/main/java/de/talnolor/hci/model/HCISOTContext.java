/*
 * Holds one context record of the JSON model as plain public fields, each paired with a getter and
 * setter that only read or assign it, with no validation, parsing or copying. Every field carries
 * @JsonField and the same list of seventeen profile identifiers in @ProfileVersions. The two mode
 * fields start as UNKNOWN on a new instance, matching their @DefaultValue, while the remaining ten
 * fields start as null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ProfileVersions;

public class HCISOTContext {

    /**
     * Kept as the raw string it was given; nothing here parses or checks it as a date, so any
     * format handling falls to whoever reads it.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
        
    })
    public String calcDate;

    /**
     * Stored unparsed like calcDate; the two are separate fields, so a caller needing a single
     * point in time must combine them itself.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public String calcTime;

    /**
     * Boxed Integer so an absent value stays null rather than becoming 0; callers must check for
     * null before unboxing, or an int assignment throws NullPointerException.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public Integer cnLocX;

    /**
     * Nullable like cnLocX; no range or relation to the other index fields is enforced here.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public Integer ctLocX;

    /**
     * Independent of sectX: setting one never updates the other.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public Integer ctSectX;

    /**
     * Stored as given; nothing here interprets its content.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public String jid;

    /**
     * The initializer gives UNKNOWN to any instance built with new, so this field is non-null
     * unless null is assigned explicitly.
     */
    @DefaultValue("UNKNOWN")
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public HCISOTMode locMode = HCISOTMode.UNKNOWN;

    /**
     * Plain string with no default; stays null when never set.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public String masterCon;

    /**
     * Nullable Integer, with the same unboxing caveat as cnLocX.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public Integer pLocX;

    /**
     * Starts as UNKNOWN like locMode; the two mode fields use separate enum types, so a value of
     * one cannot be assigned to the other.
     */
    @DefaultValue("UNKNOWN")
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public HCISOTRequestMode reqMode = HCISOTRequestMode.UNKNOWN;

    /**
     * Nullable Integer; null and 0 are distinct states, since no default turns one into the other.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public Integer sectX;

    /**
     * Plain string, null until set.
     */
    @JsonField
    @ProfileVersions({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a",
        "DB.R16.08.a",
        "DB.R16.10.a",
        "DB.R16.12.a",
        "DB.R17.08.a",
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public String tName;

    /**
     * Getters return the fields exactly as stored; any of them may return null, the mode getters
     * included if null was set.
     */
    public String getCalcDate() {
        return calcDate;
    }

    public String getCalcTime() {
        return calcTime;
    }

    public Integer getCnLocX() {
        return cnLocX;
    }

    public Integer getCtLocX() {
        return ctLocX;
    }

    public Integer getCtSectX() {
        return ctSectX;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Returns UNKNOWN rather than null on a fresh instance, so a switch over the result works
     * without a null check unless null was assigned, in which case the switch throws
     * NullPointerException.
     */
    public HCISOTMode getLocMode() {
        return locMode;
    }

    public String getMasterCon() {
        return masterCon;
    }

    /**
     * Returns the boxed value; for example int x = getPLocX() throws NullPointerException when
     * pLocX was never set.
     */
    public Integer getPLocX() {
        return pLocX;
    }

    public HCISOTRequestMode getReqMode() {
        return reqMode;
    }

    public Integer getSectX() {
        return sectX;
    }

    public String getTName() {
        return tName;
    }

    /**
     * Setters assign without checks; passing null clears a field.
     */
    public void setCalcDate(String calcDate) {
        this.calcDate = calcDate;
    }

    public void setCalcTime(String calcTime) {
        this.calcTime = calcTime;
    }

    public void setCnLocX(Integer cnLocX) {
        this.cnLocX = cnLocX;
    }

    public void setCtLocX(Integer ctLocX) {
        this.ctLocX = ctLocX;
    }

    public void setCtSectX(Integer ctSectX) {
        this.ctSectX = ctSectX;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Passing null replaces the UNKNOWN default with null, which getLocMode then returns
     * unchanged.
     */
    public void setLocMode(HCISOTMode locMode) {
        this.locMode = locMode;
    }

    public void setMasterCon(String masterCon) {
        this.masterCon = masterCon;
    }

    public void setPLocX(Integer pLocX) {
        this.pLocX = pLocX;
    }

    /**
     * As with setLocMode, null overrides the UNKNOWN default.
     */
    public void setReqMode(HCISOTRequestMode reqMode) {
        this.reqMode = reqMode;
    }

    public void setSectX(Integer sectX) {
        this.sectX = sectX;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }

}
