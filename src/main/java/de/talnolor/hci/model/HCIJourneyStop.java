/*
 * Holds the data for one journey stop as a mutable bean. Its public fields are marked @JsonField,
 * and each has a getter and setter that only read or write that field. Most fields come in a- and
 * d-prefixed groups that mirror each other name for name, except that aOutR and aOutS pair with
 * dInR and dInS. Fields with @DefaultValue get the same value from their initializer, so a newly
 * constructed instance already holds those defaults. Every other field starts null, except msgL,
 * which starts as an empty list.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.SupportedProfiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields, and the accessors further down, are ordered by name in case-sensitive character order:
 * aTZOffset sorts before aTimeR because uppercase letters come before lowercase ones. Adding new
 * fields in that order keeps the two lists easy to match.
 */
public class HCIJourneyStop {

    @DefaultValue("false")
    @JsonField
    public Boolean aCaS = false;
    @DefaultValue("false")
    @JsonField
    public Boolean aCncl = false;
    @JsonField
    public String aDirFlg;
    @DefaultValue("0")
    @JsonField
    public Integer aDirGeo = 0;
    @JsonField
    public String aDirTxt;
    @DefaultValue("false")
    @JsonField
    public Boolean aHide = false;
    @JsonField
    @SupportedProfiles({"ZVV.1", "ZVV.2", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer aIconRX;
    @JsonField
    public Integer aLocX;
    /**
     * aOutR has no default and stays null until set, while its partner aOutS starts true, so code
     * reading the pair must handle a null aOutR.
     */
    @JsonField
    public Boolean aOutR;
    @DefaultValue("true")
    @JsonField
    public Boolean aOutS = true;
    @DefaultValue("false")
    @JsonField
    public Boolean aPlatfCh = false;
    @JsonField
    public HCIPlatform aPltfR;
    @JsonField
    public HCIPlatform aPltfS;
    @JsonField
    public Integer aProdX;
    @JsonField
    public HCIJourneyProgType aProgType;
    @JsonField
    public HCIJourneyStatistics aStat;
    /**
     * The default offset is the Integer 0, written as the string "0" in the annotation. Neither
     * time-zone offset field has a range check.
     */
    @DefaultValue("0")
    @JsonField
    public Integer aTZOffset = 0;
    /**
     * aTimeR and aTimeS stay raw strings; nothing in this class parses or checks their format.
     */
    @JsonField
    public String aTimeR;
    @JsonField
    public String aTimeS;
    @DefaultValue("false")
    @JsonField
    public Boolean aTimeSCh = false;
    @JsonField
    public HCITrainComposition aTrnCmpSX;
    @DefaultValue("false")
    @JsonField
    public Boolean border = false;
    @DefaultValue("false")
    @JsonField
    public Boolean dCaS = false;
    @DefaultValue("false")
    @JsonField
    public Boolean dCncl = false;
    @JsonField
    public String dDirFlg;
    @DefaultValue("0")
    @JsonField
    public Integer dDirGeo = 0;
    @JsonField
    public String dDirTxt;
    @DefaultValue("false")
    @JsonField
    public Boolean dHide = false;
    @JsonField
    @SupportedProfiles({"ZVV.1", "ZVV.2", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer dIconRX;
    /**
     * dInR, like aOutR, starts null, whereas dInS starts true.
     */
    @JsonField
    public Boolean dInR;
    @DefaultValue("true")
    @JsonField
    public Boolean dInS = true;
    @JsonField
    public Integer dLocX;
    @DefaultValue("false")
    @JsonField
    public Boolean dPlatfCh = false;
    @JsonField
    public HCIPlatform dPltfR;
    @JsonField
    public HCIPlatform dPltfS;
    @JsonField
    public Integer dProdX;
    @JsonField
    public HCIJourneyProgType dProgType;
    @JsonField
    public HCIJourneyStatistics dStat;
    @DefaultValue("0")
    @JsonField
    public Integer dTZOffset = 0;
    @JsonField
    public String dTimeR;
    @JsonField
    public String dTimeS;
    @DefaultValue("false")
    @JsonField
    public Boolean dTimeSCh = false;
    @JsonField
    public HCITrainComposition dTrnCmpSX;
    /**
     * idx has no default, so it is null on a new instance, and unboxing it to int before it is set
     * throws NullPointerException.
     */
    @JsonField
    public Integer idx;
    /**
     * isAdd and isImp both start false, through the annotation and the initializer alike.
     */
    @DefaultValue("false")
    @JsonField
    public Boolean isAdd = false;
    @DefaultValue("false")
    @JsonField
    public Boolean isImp = false;
    @JsonField
    public Integer locX;
    @JsonField
    public HCILocation mcp;
    /**
     * msgL starts as an empty ArrayList rather than null, so callers can add to it at once;
     * setMsgL can still replace it with null.
     */
    @JsonField
    public List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    /**
     * type holds an HCIJourneyStopType, whose fromValue throws IllegalArgumentException for any
     * code other than H, N, S and V.
     */
    @JsonField
    public HCIJourneyStopType type;

    /**
     * The body is empty; all starting values come from the field initializers, which run before
     * it.
     */
    public HCIJourneyStop() {
    }

    /**
     * Returns the stored wrapper, so a caller that unboxes it gets NullPointerException after an
     * earlier setACaS(null).
     */
    public Boolean getACaS() {
        return aCaS;
    }

    /**
     * Stores null unchanged, replacing the false default; no setter in this class checks its
     * argument.
     */
    public void setACaS(Boolean aCaS) {
        this.aCaS = aCaS;
    }

    public Boolean getACncl() {
        return aCncl;
    }

    public void setACncl(Boolean aCncl) {
        this.aCncl = aCncl;
    }

    public String getADirFlg() {
        return aDirFlg;
    }

    public void setADirFlg(String aDirFlg) {
        this.aDirFlg = aDirFlg;
    }

    public Integer getADirGeo() {
        return aDirGeo;
    }

    public void setADirGeo(Integer aDirGeo) {
        this.aDirGeo = aDirGeo;
    }

    public String getADirTxt() {
        return aDirTxt;
    }

    public void setADirTxt(String aDirTxt) {
        this.aDirTxt = aDirTxt;
    }

    public Boolean getAHide() {
        return aHide;
    }

    public void setAHide(Boolean aHide) {
        this.aHide = aHide;
    }

    /**
     * Returns null until set, since aIconRX has no initializer.
     */
    public Integer getAIconRX() {
        return aIconRX;
    }

    public void setAIconRX(Integer aIconRX) {
        this.aIconRX = aIconRX;
    }

    public Integer getALocX() {
        return aLocX;
    }

    public void setALocX(Integer aLocX) {
        this.aLocX = aLocX;
    }

    public Boolean getAOutR() {
        return aOutR;
    }

    public void setAOutR(Boolean aOutR) {
        this.aOutR = aOutR;
    }

    public Boolean getAOutS() {
        return aOutS;
    }

    public void setAOutS(Boolean aOutS) {
        this.aOutS = aOutS;
    }

    public Boolean getAPlatfCh() {
        return aPlatfCh;
    }

    public void setAPlatfCh(Boolean aPlatfCh) {
        this.aPlatfCh = aPlatfCh;
    }

    public HCIPlatform getAPltfR() {
        return aPltfR;
    }

    public void setAPltfR(HCIPlatform aPltfR) {
        this.aPltfR = aPltfR;
    }

    public HCIPlatform getAPltfS() {
        return aPltfS;
    }

    public void setAPltfS(HCIPlatform aPltfS) {
        this.aPltfS = aPltfS;
    }

    public Integer getAProdX() {
        return aProdX;
    }

    public void setAProdX(Integer aProdX) {
        this.aProdX = aProdX;
    }

    public HCIJourneyProgType getAProgType() {
        return aProgType;
    }

    public void setAProgType(HCIJourneyProgType aProgType) {
        this.aProgType = aProgType;
    }

    public HCIJourneyStatistics getAStat() {
        return aStat;
    }

    public void setAStat(HCIJourneyStatistics aStat) {
        this.aStat = aStat;
    }

    public Integer getATZOffset() {
        return aTZOffset;
    }

    /**
     * Stores any Integer, including a negative value or null, without a range check.
     */
    public void setATZOffset(Integer aTZOffset) {
        this.aTZOffset = aTZOffset;
    }

    public String getATimeR() {
        return aTimeR;
    }

    public void setATimeR(String aTimeR) {
        this.aTimeR = aTimeR;
    }

    public String getATimeS() {
        return aTimeS;
    }

    public void setATimeS(String aTimeS) {
        this.aTimeS = aTimeS;
    }

    public Boolean getATimeSCh() {
        return aTimeSCh;
    }

    public void setATimeSCh(Boolean aTimeSCh) {
        this.aTimeSCh = aTimeSCh;
    }

    public HCITrainComposition getATrnCmpSX() {
        return aTrnCmpSX;
    }

    public void setATrnCmpSX(HCITrainComposition aTrnCmpSX) {
        this.aTrnCmpSX = aTrnCmpSX;
    }

    public Boolean getBorder() {
        return border;
    }

    public void setBorder(Boolean border) {
        this.border = border;
    }

    public Boolean getDCaS() {
        return dCaS;
    }

    public void setDCaS(Boolean dCaS) {
        this.dCaS = dCaS;
    }

    public Boolean getDCncl() {
        return dCncl;
    }

    public void setDCncl(Boolean dCncl) {
        this.dCncl = dCncl;
    }

    public String getDDirFlg() {
        return dDirFlg;
    }

    public void setDDirFlg(String dDirFlg) {
        this.dDirFlg = dDirFlg;
    }

    public Integer getDDirGeo() {
        return dDirGeo;
    }

    public void setDDirGeo(Integer dDirGeo) {
        this.dDirGeo = dDirGeo;
    }

    public String getDDirTxt() {
        return dDirTxt;
    }

    public void setDDirTxt(String dDirTxt) {
        this.dDirTxt = dDirTxt;
    }

    public Boolean getDHide() {
        return dHide;
    }

    public void setDHide(Boolean dHide) {
        this.dHide = dHide;
    }

    public Integer getDIconRX() {
        return dIconRX;
    }

    public void setDIconRX(Integer dIconRX) {
        this.dIconRX = dIconRX;
    }

    public Boolean getDInR() {
        return dInR;
    }

    public void setDInR(Boolean dInR) {
        this.dInR = dInR;
    }

    public Boolean getDInS() {
        return dInS;
    }

    public void setDInS(Boolean dInS) {
        this.dInS = dInS;
    }

    public Integer getDLocX() {
        return dLocX;
    }

    public void setDLocX(Integer dLocX) {
        this.dLocX = dLocX;
    }

    public Boolean getDPlatfCh() {
        return dPlatfCh;
    }

    public void setDPlatfCh(Boolean dPlatfCh) {
        this.dPlatfCh = dPlatfCh;
    }

    public HCIPlatform getDPltfR() {
        return dPltfR;
    }

    public void setDPltfR(HCIPlatform dPltfR) {
        this.dPltfR = dPltfR;
    }

    public HCIPlatform getDPltfS() {
        return dPltfS;
    }

    public void setDPltfS(HCIPlatform dPltfS) {
        this.dPltfS = dPltfS;
    }

    public Integer getDProdX() {
        return dProdX;
    }

    public void setDProdX(Integer dProdX) {
        this.dProdX = dProdX;
    }

    public HCIJourneyProgType getDProgType() {
        return dProgType;
    }

    public void setDProgType(HCIJourneyProgType dProgType) {
        this.dProgType = dProgType;
    }

    public HCIJourneyStatistics getDStat() {
        return dStat;
    }

    public void setDStat(HCIJourneyStatistics dStat) {
        this.dStat = dStat;
    }

    public Integer getDTZOffset() {
        return dTZOffset;
    }

    public void setDTZOffset(Integer dTZOffset) {
        this.dTZOffset = dTZOffset;
    }

    public String getDTimeR() {
        return dTimeR;
    }

    public void setDTimeR(String dTimeR) {
        this.dTimeR = dTimeR;
    }

    public String getDTimeS() {
        return dTimeS;
    }

    public void setDTimeS(String dTimeS) {
        this.dTimeS = dTimeS;
    }

    public Boolean getDTimeSCh() {
        return dTimeSCh;
    }

    public void setDTimeSCh(Boolean dTimeSCh) {
        this.dTimeSCh = dTimeSCh;
    }

    public HCITrainComposition getDTrnCmpSX() {
        return dTrnCmpSX;
    }

    public void setDTrnCmpSX(HCITrainComposition dTrnCmpSX) {
        this.dTrnCmpSX = dTrnCmpSX;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public Boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public Boolean getIsImp() {
        return isImp;
    }

    public void setIsImp(Boolean isImp) {
        this.isImp = isImp;
    }

    public Integer getLocX() {
        return locX;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    public HCILocation getMcp() {
        return mcp;
    }

    public void setMcp(HCILocation mcp) {
        this.mcp = mcp;
    }

    /**
     * Returns the list object itself, not a copy, so adding or removing messages through the
     * result changes this stop.
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * Replaces the list reference, so the caller's list is shared and its later changes show up
     * here. Passing null makes getMsgL return null.
     */
    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public HCIJourneyStopType getType() {
        return type;
    }

    public void setType(HCIJourneyStopType type) {
        this.type = type;
    }

}
