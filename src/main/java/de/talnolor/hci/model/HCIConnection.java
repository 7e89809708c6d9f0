package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ProfileRestriction;

import java.util.ArrayList;
import java.util.List;

/**
 * info about connection
 */
public class HCIConnection {

    /**
     * Arrival stop of the whole connection; null until set, since no default is assigned.
     */
    @JsonField()
    public HCIJourneyStop arr;

    /**
     * Service days of the connection; null until set.
     */
    @JsonField()
    public HCIServiceDays sDays;

    /**
     * combined train composition
     */
    @JsonField()
    @ProfileRestriction({"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public HCITrainComposition aTrnCmpSX;

    /**
     * section, the journey starts (in times of journey reconstruction while traveling)
     */
    @JsonField()
    public Integer badSecRefX;

    /**
     * number of changes
     */
    @DefaultValue("0")
    @JsonField()
    public Integer chg;

    /**
     * number of combined connections
     */
    @DefaultValue("0")
    @JsonField()
    @ProfileRestriction({"SBB.ZPS.1"})
    public Integer combinedCount;

    /**
     * minimum duration of combined connections; only if combinedCount > 0
     */
    @JsonField()
    @ProfileRestriction({"SBB.ZPS.1"})
    public String combinedMinDuration;

    /**
     * connection id
     */
    @JsonField()
    public String cid;

    /**
     * checksum for meta content
     */
    @JsonField()
    public String cksum;

    /**
     * debugging info
     */
    @JsonField()
    public String cksumDti;

    /**
     * Connection status; no default, so it stays null unless the payload or a setter supplies it.
     */
    @JsonField()
    public HCIConnectionStatus conStatus;

    /**
     * subscription state of this connection
     */
    @DefaultValue("U")
    @JsonField()
    public HCIConSubscriptionState conSubscr;

    /**
     * referenced context
     */
    @JsonField()
    public String ctxRecon;

    /**
     * combined train composition
     */
    @JsonField()
    @ProfileRestriction({"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public HCITrainComposition dTrnCmpSX;

    /**
     * date of the connection
     */
    @JsonField()
    public String date;

    /**
     * reiseplan context: meta data for database management
     */
    @JsonField()
    @ProfileRestriction({
        "DB.R17.10.a",
        "DB.R18.04.a",
        "DB.R18.04.b",
        "DB.R18.06.a",
        "DB.R18.06.b",
        "DB.R19.04.a",
        "DB.R19.06.a",
        "DB.R19.12.a"
    })
    public HCIDBReiseplanStorageData dbReiseplanStorageData;

    /**
     * Departure stop of the whole connection; null until set, like arr.
     */
    @JsonField()
    public HCIJourneyStop dep;

    /**
     * distance of connection
     */
    @DefaultValue("0")
    @JsonField()
    public Integer dist;

    /**
     * duration of the whole connection (without WALKs)
     */
    @JsonField()
    public String dur;

    /**
     * eco part
     */
    @JsonField()
    public HCIEco eco;

    /**
     * URL location at SQ when the whole connection is eco-friendly
     */
    @JsonField()
    public String ecoEntryUrl;

    /**
     * refresh return value for this connection
     */
    @DefaultValue("OK")
    @JsonField()
    public HCIConnectionErrorType err;

    /**
     * Frequency info; kept apart from freqRT so planned and real-time values can differ.
     */
    @JsonField()
    public HCIJourneyFreq freq;

    /**
     * Real-time counterpart of freq; may be null while freq is set.
     */
    @JsonField()
    public HCIJourneyFreq freqRT;

    /**
     * whether there are alternative connections
     */
    @DefaultValue("false")
    @JsonField()
    public Boolean hasAlt;

    /**
     * true, if the connection has implausible remarks
     */
    @DefaultValue("false")
    @JsonField()
    @ProfileRestriction({"SAM.3.0"})
    public Boolean hasImpRem;

    /**
     * dynamic change times; if true, see tDiffType for min or max change time
     */
    @DefaultValue("false")
    @JsonField()
    public Boolean hasIndividualChangeTimes;

    /**
     * subscription state of the interval
     */
    @DefaultValue("U")
    @JsonField()
    public HCIIntvlSubscriptionState intvlSubscr;

    /**
     * is this connection only an alternative
     */
    @DefaultValue("false")
    @JsonField()
    public Boolean isAlt;

    /**
     * nicht roedbahnfaehig (reduction of errors)
     */
    @DefaultValue("false")
    @JsonField()
    public Boolean isNotRdbl;

    /**
     * the 'best' option (sort by amount)
     */
    @DefaultValue("false")
    @JsonField()
    public Boolean isPref;

    /**
     * special offer connection
     */
    @DefaultValue("false")
    @JsonField()
    @ProfileRestriction({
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
    public Boolean isSotCon;

    /**
     * Starts as an empty list, so readers can iterate without a null check unless setMsgL replaced
     * it with null.
     */
    @JsonField()
    public List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    /**
     * overwriting tariff references to be used for connection (e.g. flexible ticket
     * information for regional connections); referenced by 'ticket.ovwTrfRef'
     */
    @JsonField()
    public List<HCITariffRef> ovwTrfRefL = new ArrayList<HCITariffRef>();

    /**
     * references to partial connections, via 'outCtxRecon'
     */
    @JsonField()
    public List<HCIConnection> parConL = new ArrayList<HCIConnection>();

    /**
     * journey reconstruction state for this connection
     */
    @DefaultValue("U")
    @JsonField()
    public HCIReconstructionState recState;

    /**
     * Defaults to U both by annotation and in the constructor; the two must be changed together.
     */
    @DefaultValue("U")
    @JsonField()
    @ProfileRestriction({"DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public HCIReservationRecommendation resRecommendation;

    /**
     * Defaults to U by annotation and in the constructor; keep both in step.
     */
    @DefaultValue("U")
    @JsonField()
    @ProfileRestriction({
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
    public HCIReservationState resState;

    /**
     * sections of the journey
     */
    @JsonField()
    public List<HCIConSection> secL = new ArrayList<HCIConSection>();

    /**
     * display ARS link
     */
    @DefaultValue("false")
    @JsonField()
    @ProfileRestriction({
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
    public Boolean showARSLink;

    /**
     * SoT context for re-finding connection
     */
    @JsonField()
    @ProfileRestriction({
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
    public HCISOTContext sotCtxt;

    /**
     * special offer rating
     */
    @DefaultValue("0")
    @JsonField()
    @ProfileRestriction({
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
    public Integer sotRating;

    /**
     * Tariff result; null when not supplied.
     */
    @JsonField()
    public HCITariffResult trfRes;

    /**
     * Defaults to -1 in the annotation and the constructor, so -1 marks a value that was never
     * set; 0 is a real value.
     */
    @DefaultValue("-1")
    @JsonField()
    public Integer useableTime;

    /**
     * references for the person who booked the connection
     */
    @JsonField()
    public List<HCIUser> userL = new ArrayList<HCIUser>();

    /**
     * combined train composition
     */
    public HCITrainComposition getATrnCmpSX() {
        // Returns the field itself, so a caller sees later changes made through the setter.
        return aTrnCmpSX;
    }

    public HCIJourneyStop getArr() {
        return arr;
    }

    /**
     * section, the journey starts (in times of journey reconstruction while traveling)
     */
    public Integer getBadSecRefX() {
        return badSecRefX;
    }

    /**
     * number of changes
     */
    public Integer getChg() {
        return chg;
    }

    /**
     * connection id
     */
    public String getCid() {
        return cid;
    }

    /**
     * checksum for meta content
     */
    public String getCksum() {
        return cksum;
    }

    /**
     * debugging info
     */
    public String getCksumDti() {
        return cksumDti;
    }

    /**
     * number of combined connections
     */
    public Integer getCombinedCount() {
        return combinedCount;
    }

    /**
     * minimum duration of combined connections; only if combinedCount > 0
     */
    public String getCombinedMinDuration() {
        return combinedMinDuration;
    }

    public HCIConnectionStatus getConStatus() {
        return conStatus;
    }

    /**
     * subscription state of this connection
     */
    public HCIConSubscriptionState getConSubscr() {
        return conSubscr;
    }

    /**
     * referenced context
     */
    public String getCtxRecon() {
        return ctxRecon;
    }

    /**
     * combined train composition
     */
    public HCITrainComposition getDTrnCmpSX() {
        return dTrnCmpSX;
    }

    /**
     * date of the connection
     */
    public String getDate() {
        return date;
    }

    /**
     * reiseplan context: meta data for database management
     */
    public HCIDBReiseplanStorageData getDbReiseplanStorageData() {
        return dbReiseplanStorageData;
    }

    public HCIJourneyStop getDep() {
        return dep;
    }

    /**
     * distance of connection
     */
    public Integer getDist() {
        return dist;
    }

    /**
     * duration of the whole connection (without WALKs)
     */
    public String getDur() {
        return dur;
    }

    /**
     * eco part
     */
    public HCIEco getEco() {
        return eco;
    }

    /**
     * URL location at SQ when the whole connection is eco-friendly
     */
    public String getEcoEntryUrl() {
        return ecoEntryUrl;
    }

    /**
     * refresh return value for this connection
     */
    public HCIConnectionErrorType getErr() {
        return err;
    }

    public HCIJourneyFreq getFreq() {
        return freq;
    }

    public HCIJourneyFreq getFreqRT() {
        return freqRT;
    }

    /**
     * whether there are alternative connections
     */
    public Boolean getHasAlt() {
        return hasAlt;
    }

    /**
     * true, if the connection has implausible remarks
     */
    public Boolean getHasImpRem() {
        return hasImpRem;
    }

    /**
     * dynamic change times; if true, see tDiffType for min or max change time
     */
    public Boolean getHasIndividualChangeTimes() {
        return hasIndividualChangeTimes;
    }

    /**
     * subscription state of the interval
     */
    public HCIIntvlSubscriptionState getIntvlSubscr() {
        return intvlSubscr;
    }

    /**
     * is this connection only an alternative
     */
    public Boolean getIsAlt() {
        return isAlt;
    }

    /**
     * nicht roedbahnfaehig (reduction of errors)
     */
    public Boolean getIsNotRdbl() {
        return isNotRdbl;
    }

    /**
     * the 'best' option (sort by amount)
     */
    public Boolean getIsPref() {
        return isPref;
    }

    /**
     * special offer connection
     */
    public Boolean getIsSotCon() {
        return isSotCon;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this connection.
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * overwriting tariff references to be used for connection (e.g. flexible ticket
     * information for regional connections); referenced by 'ticket.ovwTrfRef'
     */
    public List<HCITariffRef> getOvwTrfRefL() {
        // Live list, so edits show up in the connection.
        return ovwTrfRefL;
    }

    /**
     * references to partial connections, via 'outCtxRecon'
     */
    public List<HCIConnection> getParConL() {
        // Live list of nested connections; they are of this same type, so the tree can nest to any
        // depth.
        return parConL;
    }

    /**
     * journey reconstruction state for this connection
     */
    public HCIReconstructionState getRecState() {
        return recState;
    }

    public HCIReservationRecommendation getResRecommendation() {
        return resRecommendation;
    }

    public HCIReservationState getResState() {
        return resState;
    }

    public HCIServiceDays getSDays() {
        return sDays;
    }

    /**
     * sections of the journey
     */
    public List<HCIConSection> getSecL() {
        // Live list; changes through it affect this connection directly.
        return secL;
    }

    /**
     * display ARS link
     */
    public Boolean getShowARSLink() {
        return showARSLink;
    }

    /**
     * SoT context for re-finding connection
     */
    public HCISOTContext getSotCtxt() {
        return sotCtxt;
    }

    /**
     * special offer rating
     */
    public Integer getSotRating() {
        return sotRating;
    }

    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    public Integer getUseableTime() {
        return useableTime;
    }

    /**
     * references for the person who booked the connection
     */
    public List<HCIUser> getUserL() {
        // Live list, not a copy.
        return userL;
    }

    /**
     * combined train composition
     */
    public void setATrnCmpSX(HCITrainComposition s) {
        aTrnCmpSX = s;
    }

    public void setArr(HCIJourneyStop s) {
        arr = s;
    }

    /**
     * section, the journey starts (in times of journey reconstruction while traveling)
     */
    public void setBadSecRefX(Integer s) {
        badSecRefX = s;
    }

    /**
     * number of changes
     */
    public void setChg(Integer s) {
        chg = s;
    }

    /**
     * connection id
     */
    public void setCid(String s) {
        cid = s;
    }

    /**
     * checksum for meta content
     */
    public void setCksum(String s) {
        cksum = s;
    }

    /**
     * debugging info
     */
    public void setCksumDti(String s) {
        cksumDti = s;
    }

    /**
     * number of combined connections
     */
    public void setCombinedCount(Integer s) {
        combinedCount = s;
    }

    /**
     * minimum duration of combined connections; only if combinedCount > 0
     */
    public void setCombinedMinDuration(String s) {
        combinedMinDuration = s;
    }

    public void setConStatus(HCIConnectionStatus s) {
        conStatus = s;
    }

    /**
     * subscription state of this connection
     */
    public void setConSubscr(HCIConSubscriptionState s) {
        conSubscr = s;
    }

    /**
     * referenced context
     */
    public void setCtxRecon(String s) {
        ctxRecon = s;
    }

    /**
     * combined train composition
     */
    public void setDTrnCmpSX(HCITrainComposition s) {
        dTrnCmpSX = s;
    }

    /**
     * date of the connection
     */
    public void setDate(String s) {
        date = s;
    }

    /**
     * reiseplan context: meta data for database management
     */
    public void setDbReiseplanStorageData(HCIDBReiseplanStorageData s) {
        dbReiseplanStorageData = s;
    }

    public void setDep(HCIJourneyStop s) {
        dep = s;
    }

    /**
     * distance of connection
     */
    public void setDist(Integer s) {
        dist = s;
    }

    /**
     * duration of the whole connection (without WALKs)
     */
    public void setDur(String s) {
        dur = s;
    }

    /**
     * eco part
     */
    public void setEco(HCIEco s) {
        eco = s;
    }

    /**
     * URL location at SQ when the whole connection is eco-friendly
     */
    public void setEcoEntryUrl(String s) {
        ecoEntryUrl = s;
    }

    /**
     * refresh return value for this connection
     */
    public void setErr(HCIConnectionErrorType s) {
        err = s;
    }

    public void setFreq(HCIJourneyFreq s) {
        freq = s;
    }

    public void setFreqRT(HCIJourneyFreq s) {
        freqRT = s;
    }

    /**
     * whether there are alternative connections
     */
    public void setHasAlt(Boolean s) {
        hasAlt = s;
    }

    /**
     * true, if the connection has implausible remarks
     */
    public void setHasImpRem(Boolean s) {
        hasImpRem = s;
    }

    /**
     * dynamic change times; if true, see tDiffType for min or max change time
     */
    public void setHasIndividualChangeTimes(Boolean s) {
        hasIndividualChangeTimes = s;
    }

    /**
     * subscription state of the interval
     */
    public void setIntvlSubscr(HCIIntvlSubscriptionState s) {
        intvlSubscr = s;
    }

    /**
     * is this connection only an alternative
     */
    public void setIsAlt(Boolean s) {
        isAlt = s;
    }

    /**
     * nicht roedbahnfaehig (reduction of errors)
     */
    public void setIsNotRdbl(Boolean s) {
        isNotRdbl = s;
    }

    /**
     * the 'best' option (sort by amount)
     */
    public void setIsPref(Boolean s) {
        isPref = s;
    }

    /**
     * special offer connection
     */
    public void setIsSotCon(Boolean s) {
        isSotCon = s;
    }

    /**
     * Stores the given list as is, without copying; passing null replaces the empty default with
     * null.
     */
    public void setMsgL(List<HCIMessage> pMsgL) {
        msgL = (pMsgL);
    }

    /**
     * overwriting tariff references to be used for connection (e.g. flexible ticket
     * information for regional connections); referenced by 'ticket.ovwTrfRef'
     */
    public void setOvwTrfRefL(List<HCITariffRef> pOvwTrfRefL) {
        // Keeps the caller's list by reference; null is stored as given.
        ovwTrfRefL = (pOvwTrfRefL);
    }

    /**
     * references to partial connections, via 'outCtxRecon'
     */
    public void setParConL(List<HCIConnection> pParConL) {
        // Keeps the caller's list by reference; null is stored as given.
        parConL = (pParConL);
    }

    /**
     * journey reconstruction state for this connection
     */
    public void setRecState(HCIReconstructionState s) {
        recState = s;
    }

    public void setResRecommendation(HCIReservationRecommendation s) {
        resRecommendation = s;
    }

    public void setResState(HCIReservationState s) {
        resState = s;
    }

    public void setSDays(HCIServiceDays s) {
        sDays = s;
    }

    /**
     * sections of the journey
     */
    public void setSecL(List<HCIConSection> pSecL) {
        // Keeps the caller's list by reference, so later edits by the caller change the sections.
        secL = (pSecL);
    }

    /**
     * display ARS link
     */
    public void setShowARSLink(Boolean s) {
        showARSLink = s;
    }

    /**
     * SoT context for re-finding connection
     */
    public void setSotCtxt(HCISOTContext s) {
        sotCtxt = s;
    }

    /**
     * special offer rating
     */
    public void setSotRating(Integer s) {
        sotRating = s;
    }

    public void setTrfRes(HCITariffResult s) {
        trfRes = s;
    }

    public void setUseableTime(Integer s) {
        useableTime = s;
    }

    /**
     * references for the person who booked the connection
     */
    public void setUserL(List<HCIUser> pUserL) {
        // Keeps the caller's list by reference; null is stored as given.
        userL = (pUserL);
    }

    /**
     * Sets the same defaults the DefaultValue annotations declare, so a newly built object matches
     * one read from JSON with those fields absent. Each pair must stay in step: for example, chg
     * starts at 0 and useableTime at -1. Fields without a default, such as arr, dep and cid, stay
     * null.
     */
    public HCIConnection() {
        this.chg = 0;
        this.combinedCount = 0;
        this.conSubscr = HCIConSubscriptionState.U;
        this.dist = 0;
        this.err = HCIConnectionErrorType.OK;
        this.hasAlt = false;
        this.hasImpRem = false;
        this.hasIndividualChangeTimes = false;
        this.intvlSubscr = HCIIntvlSubscriptionState.U;
        this.isAlt = false;
        this.isNotRdbl = false;
        this.isPref = false;
        this.isSotCon = false;
        this.recState = HCIReconstructionState.U;
        this.resRecommendation = HCIReservationRecommendation.U;
        this.resState = HCIReservationState.U;
        this.showARSLink = false;
        this.sotRating = 0;
        // -1, not 0, matching the annotation on useableTime.
        this.useableTime = -1;
    }

}
