/*
 * Plain mutable record whose public fields, each tagged @JsonField, are the JSON members of one
 * HCIHimMatchJourney object; every field also has a getter and a setter that read or write it
 * directly, with no checks or copies. The constructor sets each field that carries @DefaultValue
 * to that same value: numbers start at 0, flags at false except isRchbl at true, and subscr at U.
 * Fields with no default start null, and list fields start as empty ArrayLists. Several fields
 * also carry @Versions label lists, which nothing in this class reads.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Versions;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMatchJourney
{
    @JsonField
    public String jid;

    @JsonField
    public String matchId;

    @JsonField
    public String date;

    @JsonField
    public Integer prodX;

    @JsonField
    public String addNames;

    /**
     * fSt, lSt, stbStop, nPassSt, lPassStRT and lPassSt all hold HCIJourneyStop objects kept apart
     * from those in stopL. Nothing in this class ties them to entries of that list or keeps them
     * in step with it.
     */
    @JsonField
    public HCIJourneyStop fSt;

    @JsonField
    public HCIJourneyStop lSt;

    @JsonField
    @Versions({"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public HCITrainComposition aTrnCmpSX;

    @JsonField
    @Versions({"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public HCITrainComposition dTrnCmpSX;

    @JsonField
    public String ctxRecon;

    @JsonField
    public HCIJourneyStop stbStop;

    @JsonField
    public HCIJourneyStatus status;

    @JsonField
    public String trainStartDate;

    @JsonField
    public String dirTxt;

    @JsonField
    public String dirFlg;

    @JsonField
    public HCIPolylineGroup polyG;

    /**
     * List fields start as fresh empty ArrayLists created per instance, so a new object can be
     * appended to without a null check, and two instances never share a list unless a setter makes
     * them.
     */
    @JsonField
    public List<HCIJourneyRemark> remL = new ArrayList<>();

    @JsonField
    public Integer resLDrawStyleX;

    @JsonField
    public Integer sumLDrawStyleX;

    @JsonField
    public List<HCIMessage> msgL = new ArrayList<>();

    @JsonField
    public HCIJourneyPath ani;

    @JsonField
    public List<HCIJourneyDirection> dirL = new ArrayList<>();

    @JsonField
    public List<HCIServiceDays> sDaysL = new ArrayList<>();

    @JsonField
    public HCICoord pos;

    @JsonField
    public HCIJourneyStop nPassSt;

    @JsonField
    public HCIJourneyStop lPassStRT;

    @JsonField
    public HCIJourneyStop lPassSt;

    @JsonField
    public String lPosReport;

    /**
     * extUrlL and imgUrlL hold Integer elements rather than text, so code reading them gets
     * numbers, not ready-made strings.
     */
    @JsonField
    public List<Integer> extUrlL = new ArrayList<>();

    @JsonField
    public List<Integer> imgUrlL = new ArrayList<>();

    @JsonField
    public List<HCIJourneyHimMsg> himL = new ArrayList<>();

    @JsonField
    public List<HCIJourneyStop> stopL = new ArrayList<>();

    @JsonField
    public List<HCIHimMatchSection> matchSectL = new ArrayList<>();

    @JsonField
    public String trfDays;

    @JsonField
    public List<HCIHimMatchHimMessage> himMsgL = new ArrayList<>();

    @JsonField
    public Integer prvX;

    @JsonField
    public List<HCIJourneyProduct> prodL = new ArrayList<>();

    @DefaultValue(value = "0")
    @JsonField
    public Integer procRT;

    @DefaultValue(value = "0")
    @JsonField
    public Integer proc;

    /**
     * Nests full HCIJourney objects, a different type from this class, so this list never contains
     * HCIHimMatchJourney instances.
     */
    @JsonField
    public List<HCIJourney> childJnyL = new ArrayList<>();

    /**
     * freq and freqRT share the type HCIJourneyFreq and are set independently; neither is derived
     * from the other anywhere in this class.
     */
    @JsonField
    public HCIJourneyFreq freq;

    @JsonField
    public HCIJourneyFreq freqRT;

    @JsonField
    public String trfDaysFld;

    @JsonField
    public HCIJourneyTransitStatus transit;

    /**
     * The only Boolean whose default is true, so the constructor assigns it a literal true instead
     * of the shared falseValue used for every other flag.
     */
    @DefaultValue(value = "true")
    @JsonField
    public Boolean isRchbl;

    @JsonField
    public String durS;

    @JsonField
    public List<HCIUser> userL = new ArrayList<>();

    @JsonField
    @Versions({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public List<Integer> cfgGrpIdL = new ArrayList<>();

    @JsonField
    @Versions({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @DefaultValue(value = "false")
    public Boolean isDep;

    /**
     * chRatingRT, chRatingSoll and approxDelay share one seventeen-entry label list running from
     * DB.R15.04.a to DB.R19.12.a. Its last three entries are the same three labels carried by
     * aTrnCmpSX and dTrnCmpSX.
     */
    @DefaultValue(value = "0")
    @JsonField
    @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer chRatingRT;

    @DefaultValue(value = "0")
    @JsonField
    @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer chRatingSoll;

    @DefaultValue(value = "0")
    @JsonField
    public Integer dist;

    @DefaultValue(value = "0")
    @JsonField
    public Integer dirGeo;

    @JsonField
    @Versions({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @DefaultValue(value = "false")
    public Boolean isRepPosNotOnStopL;

    @DefaultValue(value = "false")
    @JsonField
    public Boolean isCncl;

    @JsonField
    @DefaultValue(value = "false")
    public Boolean isWait;

    @DefaultValue(value = "false")
    @JsonField
    public Boolean isRedir;

    @DefaultValue(value = "false")
    @JsonField
    public Boolean isPartCncl;

    @JsonField
    @Versions({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @DefaultValue(value = "false")
    public Boolean isPosRep;

    @DefaultValue(value = "false")
    @JsonField
    public Boolean isPartActv;

    @DefaultValue(value = "false")
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @JsonField
    public Boolean approxDelay;

    @DefaultValue(value = "false")
    @JsonField
    @Versions({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public Boolean isRepLate;

    @DefaultValue(value = "false")
    @JsonField
    public Boolean isBase;

    @JsonField
    @Versions({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @DefaultValue(value = "false")
    public Boolean isDepGeo;

    @JsonField
    @Versions({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @DefaultValue(value = "false")
    public Boolean isFallbackOnRepPos;

    /**
     * minChgDur and hasImpRem each carry a single label not used by any other field,
     * SMARTRBL.ZAM.1.18 and SAM.3.0 respectively.
     */
    @JsonField
    @Versions({"SMARTRBL.ZAM.1.18"})
    @DefaultValue(value = "0")
    public Integer minChgDur;

    @JsonField
    @Versions({"SAM.3.0"})
    @DefaultValue(value = "false")
    public Boolean hasImpRem;

    @DefaultValue(value = "0")
    @JsonField
    public Integer chgDurR;

    @DefaultValue(value = "0")
    @JsonField
    public Integer mmr;

    /**
     * The default is given as the string U, which is the name of the enum constant the constructor
     * assigns. Renaming that constant would leave the annotation naming a constant that no longer
     * exists.
     */
    @DefaultValue(value = "U")
    @JsonField
    public HCIJourneySubscriptionState subscr;

    public HCIHimMatchJourney()
    {
        // Boxing 0 and false once means every numeric default and every false flag refers to the
        // same Integer or Boolean object. Values later put in through setters may be other
        // instances, so compare these fields with equals rather than ==.
        Integer zero = 0;
        Boolean falseValue = false;
        approxDelay = falseValue;
        chRatingRT = zero;
        chRatingSoll = zero;
        chgDurR = zero;
        dirGeo = zero;
        dist = zero;
        hasImpRem = falseValue;
        isBase = falseValue;
        isCncl = falseValue;
        isDep = falseValue;
        isDepGeo = falseValue;
        isFallbackOnRepPos = falseValue;
        isPartActv = falseValue;
        isPartCncl = falseValue;
        isPosRep = falseValue;
        isRchbl = true;
        isRedir = falseValue;
        isRepLate = falseValue;
        isRepPosNotOnStopL = falseValue;
        isWait = falseValue;
        minChgDur = zero;
        mmr = zero;
        proc = zero;
        procRT = zero;
        subscr = HCIJourneySubscriptionState.U;
    }

    /**
     * Getters return the field itself. For lists that is the live list, so a caller's changes show
     * up in this object. For Integer and Boolean fields, a null stored earlier comes back as null
     * and throws NullPointerException if unboxed.
     */
    public HCITrainComposition getATrnCmpSX()
    {
        return aTrnCmpSX;
    }

    public String getAddNames()
    {
        return addNames;
    }

    public HCIJourneyPath getAni()
    {
        return ani;
    }

    public Boolean getApproxDelay()
    {
        return approxDelay;
    }

    public List<Integer> getCfgGrpIdL()
    {
        return cfgGrpIdL;
    }

    public Integer getChRatingRT()
    {
        return chRatingRT;
    }

    public Integer getChRatingSoll()
    {
        return chRatingSoll;
    }

    public Integer getChgDurR()
    {
        return chgDurR;
    }

    public List<HCIJourney> getChildJnyL()
    {
        return childJnyL;
    }

    public String getCtxRecon()
    {
        return ctxRecon;
    }

    public HCITrainComposition getDTrnCmpSX()
    {
        return dTrnCmpSX;
    }

    public String getDate()
    {
        return date;
    }

    public String getDirFlg()
    {
        return dirFlg;
    }

    public Integer getDirGeo()
    {
        return dirGeo;
    }

    public List<HCIJourneyDirection> getDirL()
    {
        return dirL;
    }

    public String getDirTxt()
    {
        return dirTxt;
    }

    public Integer getDist()
    {
        return dist;
    }

    public String getDurS()
    {
        return durS;
    }

    public List<Integer> getExtUrlL()
    {
        return extUrlL;
    }

    public HCIJourneyStop getFSt()
    {
        return fSt;
    }

    public HCIJourneyFreq getFreq()
    {
        return freq;
    }

    public HCIJourneyFreq getFreqRT()
    {
        return freqRT;
    }

    public Boolean getHasImpRem()
    {
        return hasImpRem;
    }

    public List<HCIJourneyHimMsg> getHimL()
    {
        return himL;
    }

    public List<HCIHimMatchHimMessage> getHimMsgL()
    {
        return himMsgL;
    }

    public List<Integer> getImgUrlL()
    {
        return imgUrlL;
    }

    public Boolean getIsBase()
    {
        return isBase;
    }

    public Boolean getIsCncl()
    {
        return isCncl;
    }

    public Boolean getIsDep()
    {
        return isDep;
    }

    public Boolean getIsDepGeo()
    {
        return isDepGeo;
    }

    public Boolean getIsFallbackOnRepPos()
    {
        return isFallbackOnRepPos;
    }

    public Boolean getIsPartActv()
    {
        return isPartActv;
    }

    public Boolean getIsPartCncl()
    {
        return isPartCncl;
    }

    public Boolean getIsPosRep()
    {
        return isPosRep;
    }

    /**
     * Returns true on a fresh instance, unlike every other flag getter in this class, which
     * returns false until set.
     */
    public Boolean getIsRchbl()
    {
        return isRchbl;
    }

    public Boolean getIsRedir()
    {
        return isRedir;
    }

    public Boolean getIsRepLate()
    {
        return isRepLate;
    }

    public Boolean getIsRepPosNotOnStopL()
    {
        return isRepPosNotOnStopL;
    }

    public Boolean getIsWait()
    {
        return isWait;
    }

    public String getJid()
    {
        return jid;
    }

    public HCIJourneyStop getLPassSt()
    {
        return lPassSt;
    }

    public HCIJourneyStop getLPassStRT()
    {
        return lPassStRT;
    }

    public String getLPosReport()
    {
        return lPosReport;
    }

    public HCIJourneyStop getLSt()
    {
        return lSt;
    }

    public String getMatchId()
    {
        return matchId;
    }

    public List<HCIHimMatchSection> getMatchSectL()
    {
        return matchSectL;
    }

    public Integer getMinChgDur()
    {
        return minChgDur;
    }

    public Integer getMmr()
    {
        return mmr;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public HCIJourneyStop getNPassSt()
    {
        return nPassSt;
    }

    public HCIPolylineGroup getPolyG()
    {
        return polyG;
    }

    public HCICoord getPos()
    {
        return pos;
    }

    public Integer getProc()
    {
        return proc;
    }

    public Integer getProcRT()
    {
        return procRT;
    }

    public List<HCIJourneyProduct> getProdL()
    {
        return prodL;
    }

    public Integer getProdX()
    {
        return prodX;
    }

    public Integer getPrvX()
    {
        return prvX;
    }

    public List<HCIJourneyRemark> getRemL()
    {
        return remL;
    }

    public Integer getResLDrawStyleX()
    {
        return resLDrawStyleX;
    }

    public List<HCIServiceDays> getSDaysL()
    {
        return sDaysL;
    }

    public HCIJourneyStatus getStatus()
    {
        return status;
    }

    public HCIJourneyStop getStbStop()
    {
        return stbStop;
    }

    public List<HCIJourneyStop> getStopL()
    {
        return stopL;
    }

    /**
     * Returns U on a fresh instance and stays non-null unless setSubscr is given null.
     */
    public HCIJourneySubscriptionState getSubscr()
    {
        return subscr;
    }

    public Integer getSumLDrawStyleX()
    {
        return sumLDrawStyleX;
    }

    public String getTrainStartDate()
    {
        return trainStartDate;
    }

    public HCIJourneyTransitStatus getTransit()
    {
        return transit;
    }

    public String getTrfDays()
    {
        return trfDays;
    }

    public String getTrfDaysFld()
    {
        return trfDaysFld;
    }

    public List<HCIUser> getUserL()
    {
        return userL;
    }

    /**
     * Setters store the argument as is, with no null check or copy. Passing null to a list setter
     * replaces the empty list from the declaration, so later reads of that list return null.
     */
    public void setATrnCmpSX(HCITrainComposition aTrnCmpSX)
    {
        this.aTrnCmpSX = aTrnCmpSX;
    }

    public void setAddNames(String addNames)
    {
        this.addNames = addNames;
    }

    public void setAni(HCIJourneyPath ani)
    {
        this.ani = ani;
    }

    public void setApproxDelay(Boolean approxDelay)
    {
        this.approxDelay = approxDelay;
    }

    /**
     * Keeps the caller's list object, so the caller and this instance share it, and later edits by
     * either side are seen by both.
     */
    public void setCfgGrpIdL(List<Integer> cgl)
    {
        this.cfgGrpIdL = cgl;
    }

    public void setChRatingRT(Integer chRatingRT)
    {
        this.chRatingRT = chRatingRT;
    }

    public void setChRatingSoll(Integer chRatingSoll)
    {
        this.chRatingSoll = chRatingSoll;
    }

    public void setChgDurR(Integer chgDurR)
    {
        this.chgDurR = chgDurR;
    }

    public void setChildJnyL(List<HCIJourney> jl)
    {
        this.childJnyL = jl;
    }

    public void setCtxRecon(String ctxRecon)
    {
        this.ctxRecon = ctxRecon;
    }

    public void setDTrnCmpSX(HCITrainComposition dTrnCmpSX)
    {
        this.dTrnCmpSX = dTrnCmpSX;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setDirFlg(String dirFlg)
    {
        this.dirFlg = dirFlg;
    }

    public void setDirGeo(Integer dirGeo)
    {
        this.dirGeo = dirGeo;
    }

    public void setDirL(List<HCIJourneyDirection> dl)
    {
        this.dirL = dl;
    }

    public void setDirTxt(String dirTxt)
    {
        this.dirTxt = dirTxt;
    }

    public void setDist(Integer dist)
    {
        this.dist = dist;
    }

    public void setDurS(String durS)
    {
        this.durS = durS;
    }

    public void setExtUrlL(List<Integer> eu)
    {
        this.extUrlL = eu;
    }

    public void setFSt(HCIJourneyStop fSt)
    {
        this.fSt = fSt;
    }

    public void setFreq(HCIJourneyFreq freq)
    {
        this.freq = freq;
    }

    public void setFreqRT(HCIJourneyFreq freqRT)
    {
        this.freqRT = freqRT;
    }

    public void setHasImpRem(Boolean hasImpRem)
    {
        this.hasImpRem = hasImpRem;
    }

    public void setHimL(List<HCIJourneyHimMsg> hl)
    {
        this.himL = hl;
    }

    public void setHimMsgL(List<HCIHimMatchHimMessage> himMsgL)
    {
        this.himMsgL = himMsgL;
    }

    public void setImgUrlL(List<Integer> iul)
    {
        this.imgUrlL = iul;
    }

    /**
     * The parameter is named base, so the bare isBase on the left refers to the field and no this.
     * is needed.
     */
    public void setIsBase(Boolean base)
    {
        isBase = base;
    }

    public void setIsCncl(Boolean isCncl)
    {
        this.isCncl = isCncl;
    }

    public void setIsDep(Boolean isDep)
    {
        this.isDep = isDep;
    }

    public void setIsDepGeo(Boolean isDepGeo)
    {
        this.isDepGeo = isDepGeo;
    }

    public void setIsFallbackOnRepPos(Boolean isFallbackOnRepPos)
    {
        this.isFallbackOnRepPos = isFallbackOnRepPos;
    }

    public void setIsPartActv(Boolean isPartActv)
    {
        this.isPartActv = isPartActv;
    }

    public void setIsPartCncl(Boolean isPartCncl)
    {
        this.isPartCncl = isPartCncl;
    }

    public void setIsPosRep(Boolean isPosRep)
    {
        this.isPosRep = isPosRep;
    }

    /**
     * Overrides the true default. Passing null leaves getIsRchbl returning null instead of falling
     * back to true.
     */
    public void setIsRchbl(Boolean isRchbl)
    {
        this.isRchbl = isRchbl;
    }

    public void setIsRedir(Boolean isRedir)
    {
        this.isRedir = isRedir;
    }

    public void setIsRepLate(Boolean isRepLate)
    {
        this.isRepLate = isRepLate;
    }

    public void setIsRepPosNotOnStopL(Boolean isRepPosNotOnStopL)
    {
        this.isRepPosNotOnStopL = isRepPosNotOnStopL;
    }

    public void setIsWait(Boolean isWait)
    {
        this.isWait = isWait;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    public void setLPassSt(HCIJourneyStop lPassSt)
    {
        this.lPassSt = lPassSt;
    }

    public void setLPassStRT(HCIJourneyStop lPassStRT)
    {
        this.lPassStRT = lPassStRT;
    }

    public void setLPosReport(String lPosReport)
    {
        this.lPosReport = lPosReport;
    }

    public void setLSt(HCIJourneyStop lSt)
    {
        this.lSt = lSt;
    }

    public void setMatchId(String matchId)
    {
        this.matchId = matchId;
    }

    public void setMatchSectL(List<HCIHimMatchSection> msl)
    {
        this.matchSectL = msl;
    }

    public void setMinChgDur(Integer minChgDur)
    {
        this.minChgDur = minChgDur;
    }

    public void setMmr(Integer mmr)
    {
        this.mmr = mmr;
    }

    public void setMsgL(List<HCIMessage> ml)
    {
        this.msgL = ml;
    }

    public void setNPassSt(HCIJourneyStop nPassSt)
    {
        this.nPassSt = nPassSt;
    }

    public void setPolyG(HCIPolylineGroup polyG)
    {
        this.polyG = polyG;
    }

    public void setPos(HCICoord pos)
    {
        this.pos = pos;
    }

    public void setProc(Integer proc)
    {
        this.proc = proc;
    }

    public void setProcRT(Integer procRT)
    {
        this.procRT = procRT;
    }

    public void setProdL(List<HCIJourneyProduct> ppl)
    {
        this.prodL = ppl;
    }

    public void setProdX(Integer prodX)
    {
        this.prodX = prodX;
    }

    public void setPrvX(Integer prvX)
    {
        this.prvX = prvX;
    }

    public void setRemL(List<HCIJourneyRemark> rl)
    {
        this.remL = rl;
    }

    public void setResLDrawStyleX(Integer resLDrawStyleX)
    {
        this.resLDrawStyleX = resLDrawStyleX;
    }

    public void setSDaysL(List<HCIServiceDays> sdl)
    {
        this.sDaysL = sdl;
    }

    public void setStatus(HCIJourneyStatus status)
    {
        this.status = status;
    }

    public void setStbStop(HCIJourneyStop stbStop)
    {
        this.stbStop = stbStop;
    }

    public void setStopL(List<HCIJourneyStop> sl)
    {
        this.stopL = sl;
    }

    public void setSubscr(HCIJourneySubscriptionState subscr)
    {
        this.subscr = subscr;
    }

    public void setSumLDrawStyleX(Integer sumLDrawStyleX)
    {
        this.sumLDrawStyleX = sumLDrawStyleX;
    }

    public void setTrainStartDate(String trainStartDate)
    {
        this.trainStartDate = trainStartDate;
    }

    public void setTransit(HCIJourneyTransitStatus transit)
    {
        this.transit = transit;
    }

    public void setTrfDays(String trfDays)
    {
        this.trfDays = trfDays;
    }

    public void setTrfDaysFld(String trfDaysFld)
    {
        this.trfDaysFld = trfDaysFld;
    }

    /**
     * Like the other list setters, this replaces the whole list reference rather than adding to
     * the existing contents.
     */
    public void setUserL(List<HCIUser> ul)
    {
        this.userL = ul;
    }
}
