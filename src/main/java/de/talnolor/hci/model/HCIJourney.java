/*
 * Holds one journey as read from JSON: each public field carries @JsonField, each field with
 * @DefaultValue gets an initializer repeating that text, and each list starts as an empty
 * ArrayList. Stops, remarks and similar parts nest as other model objects, and childJnyL holds
 * further HCIJourney instances, so a journey can form a tree. The getters and setters only read or
 * replace field references, with no copying, validation or derived values, so fields and accessors
 * are two views of the same state.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Versions;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no explicit constructor, so the implicit no-argument one runs the field initializers, giving
 * each new instance empty lists and the stated defaults.
 */
public class HCIJourney {
    @JsonField
    public String jid;
    @JsonField
    public String date;
    @JsonField
    public String trainStartDate;
    /**
     * Starts as an empty mutable list, so code can append without a null check unless setStopL has
     * replaced it with null.
     */
    @JsonField
    public List<de.talnolor.hci.model.HCIJourneyStop> stopL = new ArrayList<>();
    /**
     * Like every non-list field lacking an initializer, pos stays null until assigned.
     */
    @JsonField
    public de.talnolor.hci.model.HCICoord pos;
    @JsonField
    @DefaultValue("0")
    public Integer proc = 0;
    @JsonField
    @DefaultValue("0")
    public Integer procRT = 0;
    @JsonField
    public List<de.talnolor.hci.model.HCIJourneyRemark> remL = new ArrayList<>();
    @JsonField
    public de.talnolor.hci.model.HCIJourneyStop stbStop;
    /**
     * Unlike most Integer fields here, prodX has no default and may be null, so unboxing it into
     * an int throws NullPointerException.
     */
    @JsonField
    public Integer prodX;
    @JsonField
    public String dirTxt;
    @JsonField
    @DefaultValue("0")
    public Integer dirGeo = 0;
    @JsonField
    public String dirFlg;
    /**
     * The only Boolean in this class whose default is true; all the others default to false.
     */
    @JsonField
    @DefaultValue("true")
    public Boolean isRchbl = true;
    @JsonField
    @DefaultValue("false")
    public Boolean isWait = false;
    @JsonField
    @DefaultValue("false")
    public Boolean isRedir = false;
    @JsonField
    public de.talnolor.hci.model.HCIJourneyPath ani;
    @JsonField
    public de.talnolor.hci.model.HCIJourneyFreq freq;
    @JsonField
    @DefaultValue("false")
    public Boolean isBase = false;
    /**
     * Holds Integer entries rather than URL text; the values are not checked or resolved anywhere
     * in this class.
     */
    @JsonField
    public List<Integer> imgUrlL = new ArrayList<>();
    @JsonField
    public List<Integer> extUrlL = new ArrayList<>();
    @JsonField
    public de.talnolor.hci.model.HCIJourneyStatus status;
    @JsonField
    public List<de.talnolor.hci.model.HCIUser> userL = new ArrayList<>();
    @JsonField
    public List<de.talnolor.hci.model.HCIJourneyDirection> dirL = new ArrayList<>();
    /**
     * resLDrawStyleX and sumLDrawStyleX, like prvX, default to null rather than 0.
     */
    @JsonField
    public Integer resLDrawStyleX;
    @JsonField
    public Integer sumLDrawStyleX;
    @JsonField
    public de.talnolor.hci.model.HCIJourneyFreq freqRT;
    @JsonField
    public Integer prvX;
    @JsonField
    @DefaultValue("false")
    public Boolean isPartCncl = false;
    @JsonField
    public String lPosReport;
    @JsonField
    public List<de.talnolor.hci.model.HCIMessage> msgL = new ArrayList<>();
    @JsonField
    public de.talnolor.hci.model.HCIJourneyStop lPassSt;
    @JsonField
    public de.talnolor.hci.model.HCIJourneyStop lPassStRT;
    @JsonField
    @Versions(value = {"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public de.talnolor.hci.model.HCITrainComposition dTrnCmpSX;
    @JsonField
    @Versions(value = {"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public de.talnolor.hci.model.HCITrainComposition aTrnCmpSX;
    @JsonField
    public de.talnolor.hci.model.HCIJourneyTransitStatus transit;
    @JsonField
    @DefaultValue("0")
    public Integer dist = 0;
    @JsonField
    public List<de.talnolor.hci.model.HCIJourneyHimMsg> himL = new ArrayList<>();
    @JsonField
    public String ctxRecon;
    @JsonField
    @DefaultValue("0")
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer chRatingRT = 0;
    @JsonField
    @DefaultValue("0")
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer chRatingSoll = 0;
    /**
     * The element type is HCIJourney itself, so journeys form a tree and any recursive walk
     * descends through each level of childJnyL in turn.
     */
    @JsonField
    public List<de.talnolor.hci.model.HCIJourney> childJnyL = new ArrayList<>();
    @JsonField
    @DefaultValue("false")
    @Versions(value = {"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public Boolean isDepGeo = false;
    @JsonField
    @DefaultValue("U")
    public de.talnolor.hci.model.HCIJourneySubscriptionState subscr = de.talnolor.hci.model.HCIJourneySubscriptionState.U;
    @JsonField
    @DefaultValue("false")
    @Versions(value = {"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public Boolean isDep = false;
    /**
     * sDaysL, prodL, himL and msgL follow the same pattern: element types from this package, empty
     * on construction.
     */
    @JsonField
    public List<de.talnolor.hci.model.HCIServiceDays> sDaysL = new ArrayList<>();
    @JsonField
    @DefaultValue("false")
    public Boolean isPartActv = false;
    @JsonField
    @DefaultValue("false")
    public Boolean isCncl = false;
    @JsonField
    public List<de.talnolor.hci.model.HCIJourneyProduct> prodL = new ArrayList<>();
    @JsonField
    public String durS;
    @JsonField
    @DefaultValue("0")
    public Integer mmr = 0;
    @JsonField
    @DefaultValue("false")
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Boolean approxDelay = false;
    @JsonField
    @DefaultValue("0")
    public Integer chgDurR = 0;
    /**
     * Uses the simple type name, as the accessors do; the fully qualified names elsewhere point
     * into this same package, so both forms refer to the same classes.
     */
    @JsonField
    public HCIPolylineGroup polyG;
    @JsonField
    @DefaultValue("false")
    @Versions(value = {"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public Boolean isRepLate = false;
    /**
     * The only field tagged with this single version tag; it still defaults to 0.
     */
    @JsonField
    @DefaultValue("0")
    @Versions(value = {"SMARTRBL.ZAM.1.18"})
    public Integer minChgDur = 0;
    @JsonField
    @Versions(value = {"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public List<Integer> cfgGrpIdL = new ArrayList<>();
    @JsonField
    @DefaultValue("false")
    @Versions(value = {"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public Boolean isFallbackOnRepPos = false;
    @JsonField
    @DefaultValue("false")
    @Versions(value = {"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public Boolean isRepPosNotOnStopL = false;
    /*
                     * SAM V3
                     */
    @JsonField
    @DefaultValue("false")
    @Versions(value = {"SAM.3.0"})
    public Boolean hasImpRem = false;

    /**
     * Returns null until a train composition is set, since the field has no initializer.
     */
    public HCITrainComposition getATrnCmpSX() {
        return this.aTrnCmpSX;
    }

    public HCIJourneyPath getAni() {
        return this.ani;
    }

    public Boolean getApproxDelay() {
        return this.approxDelay;
    }

    /**
     * Getters return the stored reference, so a caller receives the live list, and adding to it
     * changes this journey.
     */
    public List<Integer> getCfgGrpIdL() {
        return this.cfgGrpIdL;
    }

    public Integer getChRatingRT() {
        return this.chRatingRT;
    }

    public Integer getChRatingSoll() {
        return this.chRatingSoll;
    }

    public Integer getChgDurR() {
        return this.chgDurR;
    }

    /**
     * Each child is a full HCIJourney with its own lists and defaults; an empty list, not null,
     * means no children unless setChildJnyL stored null.
     */
    public List<HCIJourney> getChildJnyL() {
        return this.childJnyL;
    }

    public String getCtxRecon() {
        return this.ctxRecon;
    }

    public HCITrainComposition getDTrnCmpSX() {
        return this.dTrnCmpSX;
    }

    public String getDate() {
        return this.date;
    }

    public String getDirFlg() {
        return this.dirFlg;
    }

    public Integer getDirGeo() {
        return this.dirGeo;
    }

    public List<HCIJourneyDirection> getDirL() {
        return this.dirL;
    }

    public String getDirTxt() {
        return this.dirTxt;
    }

    public Integer getDist() {
        return this.dist;
    }

    public String getDurS() {
        return this.durS;
    }

    public List<Integer> getExtUrlL() {
        return this.extUrlL;
    }

    public HCIJourneyFreq getFreq() {
        return this.freq;
    }

    public HCIJourneyFreq getFreqRT() {
        return this.freqRT;
    }

    public Boolean getHasImpRem() {
        return this.hasImpRem;
    }

    public List<HCIJourneyHimMsg> getHimL() {
        return this.himL;
    }

    public List<Integer> getImgUrlL() {
        return this.imgUrlL;
    }

    public Boolean getIsBase() {
        return this.isBase;
    }

    public Boolean getIsCncl() {
        return this.isCncl;
    }

    public Boolean getIsDep() {
        return this.isDep;
    }

    public Boolean getIsDepGeo() {
        return this.isDepGeo;
    }

    public Boolean getIsFallbackOnRepPos() {
        return this.isFallbackOnRepPos;
    }

    public Boolean getIsPartActv() {
        return this.isPartActv;
    }

    public Boolean getIsPartCncl() {
        return this.isPartCncl;
    }

    /**
     * Reads isPosRep, which is declared after the setters at the end of the class; no initializer
     * depends on another, so it is already false on a new instance.
     */
    public Boolean getIsPosRep() {
        return this.isPosRep;
    }

    public Boolean getIsRchbl() {
        return this.isRchbl;
    }

    public Boolean getIsRedir() {
        return this.isRedir;
    }

    public Boolean getIsRepLate() {
        return this.isRepLate;
    }

    public Boolean getIsRepPosNotOnStopL() {
        return this.isRepPosNotOnStopL;
    }

    public Boolean getIsWait() {
        return this.isWait;
    }

    public String getJid() {
        return this.jid;
    }

    public HCIJourneyStop getLPassSt() {
        return this.lPassSt;
    }

    public HCIJourneyStop getLPassStRT() {
        return this.lPassStRT;
    }

    public String getLPosReport() {
        return this.lPosReport;
    }

    public Integer getMinChgDur() {
        return this.minChgDur;
    }

    public Integer getMmr() {
        return this.mmr;
    }

    public List<HCIMessage> getMsgL() {
        return this.msgL;
    }

    public HCIPolylineGroup getPolyG() {
        return this.polyG;
    }

    public HCICoord getPos() {
        return this.pos;
    }

    /**
     * Unboxing this result is safe on a fresh object because proc and procRT start at 0, but not
     * after setProc(null).
     */
    public Integer getProc() {
        return this.proc;
    }

    public Integer getProcRT() {
        return this.procRT;
    }

    public List<HCIJourneyProduct> getProdL() {
        return this.prodL;
    }

    public Integer getProdX() {
        return this.prodX;
    }

    public Integer getPrvX() {
        return this.prvX;
    }

    public List<HCIJourneyRemark> getRemL() {
        return this.remL;
    }

    public Integer getResLDrawStyleX() {
        return this.resLDrawStyleX;
    }

    public List<HCIServiceDays> getSDaysL() {
        return this.sDaysL;
    }

    public HCIJourneyStatus getStatus() {
        return this.status;
    }

    public HCIJourneyStop getStbStop() {
        return this.stbStop;
    }

    /**
     * Stop order is whatever order the list holds; nothing here sorts or deduplicates stops.
     */
    public List<HCIJourneyStop> getStopL() {
        return this.stopL;
    }

    /**
     * Never null on a fresh instance because subscr defaults to U; it becomes null only through
     * setSubscr(null) or direct field assignment.
     */
    public HCIJourneySubscriptionState getSubscr() {
        return this.subscr;
    }

    public Integer getSumLDrawStyleX() {
        return this.sumLDrawStyleX;
    }

    public String getTrainStartDate() {
        return this.trainStartDate;
    }

    public HCIJourneyTransitStatus getTransit() {
        return this.transit;
    }

    public List<HCIUser> getUserL() {
        return this.userL;
    }

    /**
     * Setters store the argument as is, including null, with no copy, so a list passed in stays
     * shared with the caller.
     */
    public void setATrnCmpSX(HCITrainComposition value) {
        this.aTrnCmpSX = value;
    }

    public void setAni(HCIJourneyPath value) {
        this.ani = value;
    }

    public void setApproxDelay(Boolean value) {
        this.approxDelay = value;
    }

    public void setCfgGrpIdL(List<Integer> value) {
        this.cfgGrpIdL = value;
    }

    public void setChRatingRT(Integer value) {
        this.chRatingRT = value;
    }

    public void setChRatingSoll(Integer value) {
        this.chRatingSoll = value;
    }

    public void setChgDurR(Integer value) {
        this.chgDurR = value;
    }

    /**
     * Stores the given list as the children without inspecting its entries, so the shape of the
     * resulting tree is set entirely by the caller.
     */
    public void setChildJnyL(List<HCIJourney> value) {
        this.childJnyL = value;
    }

    public void setCtxRecon(String value) {
        this.ctxRecon = value;
    }

    public void setDTrnCmpSX(HCITrainComposition value) {
        this.dTrnCmpSX = value;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public void setDirFlg(String value) {
        this.dirFlg = value;
    }

    public void setDirGeo(Integer value) {
        this.dirGeo = value;
    }

    public void setDirL(List<HCIJourneyDirection> value) {
        this.dirL = value;
    }

    public void setDirTxt(String value) {
        this.dirTxt = value;
    }

    public void setDist(Integer value) {
        this.dist = value;
    }

    public void setDurS(String value) {
        this.durS = value;
    }

    public void setExtUrlL(List<Integer> value) {
        this.extUrlL = value;
    }

    public void setFreq(HCIJourneyFreq value) {
        this.freq = value;
    }

    public void setFreqRT(HCIJourneyFreq value) {
        this.freqRT = value;
    }

    public void setHasImpRem(Boolean value) {
        this.hasImpRem = value;
    }

    public void setHimL(List<HCIJourneyHimMsg> value) {
        this.himL = value;
    }

    public void setImgUrlL(List<Integer> value) {
        this.imgUrlL = value;
    }

    public void setIsBase(Boolean value) {
        this.isBase = value;
    }

    public void setIsCncl(Boolean value) {
        this.isCncl = value;
    }

    public void setIsDep(Boolean value) {
        this.isDep = value;
    }

    public void setIsDepGeo(Boolean value) {
        this.isDepGeo = value;
    }

    public void setIsFallbackOnRepPos(Boolean value) {
        this.isFallbackOnRepPos = value;
    }

    public void setIsPartActv(Boolean value) {
        this.isPartActv = value;
    }

    public void setIsPartCncl(Boolean value) {
        this.isPartCncl = value;
    }

    /**
     * Sets the field declared last in the class; like the other Boolean setters, it also accepts
     * null.
     */
    public void setIsPosRep(Boolean value) {
        this.isPosRep = value;
    }

    public void setIsRchbl(Boolean value) {
        this.isRchbl = value;
    }

    public void setIsRedir(Boolean value) {
        this.isRedir = value;
    }

    public void setIsRepLate(Boolean value) {
        this.isRepLate = value;
    }

    public void setIsRepPosNotOnStopL(Boolean value) {
        this.isRepPosNotOnStopL = value;
    }

    public void setIsWait(Boolean value) {
        this.isWait = value;
    }

    public void setJid(String value) {
        this.jid = value;
    }

    public void setLPassSt(HCIJourneyStop value) {
        this.lPassSt = value;
    }

    public void setLPassStRT(HCIJourneyStop value) {
        this.lPassStRT = value;
    }

    public void setLPosReport(String value) {
        this.lPosReport = value;
    }

    public void setMinChgDur(Integer value) {
        this.minChgDur = value;
    }

    public void setMmr(Integer value) {
        this.mmr = value;
    }

    public void setMsgL(List<HCIMessage> value) {
        this.msgL = value;
    }

    public void setPolyG(HCIPolylineGroup value) {
        this.polyG = value;
    }

    public void setPos(HCICoord value) {
        this.pos = value;
    }

    public void setProc(Integer value) {
        this.proc = value;
    }

    public void setProcRT(Integer value) {
        this.procRT = value;
    }

    public void setProdL(List<HCIJourneyProduct> value) {
        this.prodL = value;
    }

    public void setProdX(Integer value) {
        this.prodX = value;
    }

    public void setPrvX(Integer value) {
        this.prvX = value;
    }

    public void setRemL(List<HCIJourneyRemark> value) {
        this.remL = value;
    }

    public void setResLDrawStyleX(Integer value) {
        this.resLDrawStyleX = value;
    }

    public void setSDaysL(List<HCIServiceDays> value) {
        this.sDaysL = value;
    }

    public void setStatus(HCIJourneyStatus value) {
        this.status = value;
    }

    public void setStbStop(HCIJourneyStop value) {
        this.stbStop = value;
    }

    /**
     * Replacing stopL discards any stops appended to the old list; stbStop, lPassSt and lPassStRT
     * are separate fields and keep their values.
     */
    public void setStopL(List<HCIJourneyStop> value) {
        this.stopL = value;
    }

    /**
     * Accepts any HCIJourneySubscriptionState or null; no rule between old and new state is
     * applied.
     */
    public void setSubscr(HCIJourneySubscriptionState value) {
        this.subscr = value;
    }

    public void setSumLDrawStyleX(Integer value) {
        this.sumLDrawStyleX = value;
    }

    public void setTrainStartDate(String value) {
        this.trainStartDate = value;
    }

    public void setTransit(HCIJourneyTransitStatus value) {
        this.transit = value;
    }

    /**
     * After this call getUserL returns the passed list object itself.
     */
    public void setUserL(List<HCIUser> value) {
        this.userL = value;
    }
    @JsonField
    @DefaultValue("false")
    @Versions(value = {"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public Boolean isPosRep = false;
}
