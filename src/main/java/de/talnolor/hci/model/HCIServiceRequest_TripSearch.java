/*
 * Holds the parameters of a TripSearch request as public, JSON-annotated fields with matching
 * getters and setters, and does nothing beyond storing them. The no-argument constructor sets
 * every field that carries @JsonDefault to that annotation's value, so a fresh instance already
 * matches the declared defaults. The remaining scalar fields start null, and every list field
 * starts as an empty ArrayList. Callers fill the object through the setters or by writing the
 * public fields directly. Because getters return the stored list objects themselves, adding to a
 * returned list changes the request.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.JsonFeatures;

import java.util.ArrayList;
import java.util.List;

/**
 * HCI request for method TripSearch.
 */
public class HCIServiceRequest_TripSearch extends HCIServiceRequest {
	@JsonField
	@JsonFeatures({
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
	public String bfAndroidEnd;
	@JsonField
	@JsonFeatures({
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
	public String bfAndroidStart;
	@JsonField
	@JsonFeatures({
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
	public String bfIOSEnd;
	@JsonField
	@JsonFeatures({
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
	public String bfIOSStart;
	@JsonField
	public String ctxScr;
	@JsonField
	public String outDate;
	@JsonField
	public String outTime;
	@JsonField
	public String program;
	@JsonField
	public String retDate;
	@JsonField
	public String retTime;
	/**
	 * ecoParams, trfReq and freq also have no default and start null. freq is a boxed Integer, so
	 * unboxing getFreq() to int before it has been set throws a NullPointerException.
	 */
	@JsonField
	public HCIEcoParams ecoParams;
	@JsonField
	public HCITariffRequest trfReq;
	@JsonField
	public Integer freq;
	/**
	 * Each list field is created empty when the object is built, so its getter returns a non-null
	 * list unless a setter has replaced it with null. The getter hands back the stored list
	 * itself, and the setter stores the passed reference without copying. Later changes to that
	 * list therefore show up in this request.
	 */
	@JsonField
	public List<HCIAntiViaLocation> antiViaLocL = new ArrayList<HCIAntiViaLocation>();
	@JsonField
	public List<HCILocation> arrLocL = new ArrayList<HCILocation>();
	@JsonField
	public List<HCILocation> depLocL = new ArrayList<HCILocation>();
	@JsonField
	public List<HCILocation> prefLocL = new ArrayList<HCILocation>();
	@JsonField
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
	/**
	 * The out and ret prefixes recur across the date and time strings, these two reconstruction
	 * lists, the Frwd flags (both true by default) and the Period values (both 0 by default and
	 * both tagged "IR.1"), so each pair has matching types and defaults.
	 */
	@JsonField
	public List<HCIReconstruction> outReconL = new ArrayList<HCIReconstruction>();
	@JsonField
	public List<HCIReconstruction> retReconL = new ArrayList<HCIReconstruction>();
	@JsonField
	public List<HCIViaLocation> viaLocL = new ArrayList<HCIViaLocation>();
	@JsonField
	public List<HCIGisFilter> gisFltrL = new ArrayList<HCIGisFilter>();
	@JsonField
	public List<HCIGisLocation> gisLocL = new ArrayList<HCIGisLocation>();
	@JsonField
	public List<HCIGisPreferredLocation> gisPrefLocL = new ArrayList<HCIGisPreferredLocation>();
	@JsonField
	@JsonDefault("false")
	public Boolean baim;
	@JsonField
	@JsonDefault("10")
	public Integer cFGZ;
	@JsonField
	@JsonDefault("10")
	public Integer cFLZ;
	@JsonField
	@JsonDefault("720")
	@JsonFeatures({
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
	public Integer cMZE;
	@JsonField
	@JsonDefault("5")
	public Integer cNRA;
	@JsonField
	@JsonDefault("5")
	public Integer cNUH;
	@JsonField
	@JsonDefault("5")
	public Integer cNUMH;
	@JsonField
	@JsonDefault("5")
	public Integer cNVOR;
	@JsonField
	@JsonDefault("15")
	public Integer cOFFERR;
	@JsonField
	@JsonDefault("10")
	public Integer cRFRA;
	@JsonField
	@JsonDefault("0")
	@JsonFeatures({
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
	public Integer cTFS;
	@JsonField
	@JsonDefault("10")
	public Integer cVLKURZ;
	@JsonField
	@JsonDefault("120")
	public Integer cVLMITTEL;
	@JsonField
	@JsonDefault("false")
	public Boolean disableDurOpt;
	@JsonField
	@JsonDefault("false")
	public Boolean economic;
	/**
	 * extChgTime defaults to 0, while maxChgTime, minChgTime, periodMaxCons and supplChgTime
	 * default to -1. As boxed Integers they can also hold null after a setter call, which is
	 * distinct from both values.
	 */
	@JsonField
	@JsonDefault("0")
	public Integer extChgTime;
	@JsonField
	@JsonDefault("false")
	public Boolean getAltCoordinates;
	@JsonField
	@JsonDefault("false")
	public Boolean getAnnotations;
	@JsonField
	@JsonDefault("false")
	public Boolean getEco;
	@JsonField
	@JsonDefault("false")
	public Boolean getEcoCmp;
	@JsonField
	@JsonDefault("false")
	public Boolean getIST;
	@JsonField
	@JsonDefault("false")
	public Boolean getIV;
	@JsonField
	@JsonDefault("false")
	public Boolean getLastPass;
	/**
	 * getPT and getTariff are the only get-prefixed flags that default to true; all eleven others
	 * start false.
	 */
	@JsonField
	@JsonDefault("true")
	public Boolean getPT;
	@JsonField
	@JsonDefault("false")
	public Boolean getPasslist;
	@JsonField
	@JsonDefault("false")
	public Boolean getPolyline;
	@JsonField
	@JsonDefault("false")
	public Boolean getSimpleTrainComposition;
	@JsonField
	@JsonDefault("true")
	public Boolean getTariff;
	@JsonField
	@JsonDefault("false")
	public Boolean getTrainComposition;
	@JsonField
	@JsonDefault("false")
	public Boolean indoor;
	@JsonField
	@JsonDefault("false")
	public Boolean liveSearch;
	/**
	 * maxChg starts at 1000, far above the other count defaults, which lie between 0 and 15.
	 */
	@JsonField
	@JsonDefault("1000")
	public Integer maxChg;
	@JsonField
	@JsonDefault("-1")
	public Integer maxChgTime;
	@JsonField
	@JsonDefault("-1")
	public Integer minChgTime;
	/**
	 * numB defaults to 0 and numF to 3, so an untouched request asks for three in the forward
	 * count and none in the backward one.
	 */
	@JsonField
	@JsonDefault("0")
	public Integer numB;
	@JsonField
	@JsonDefault("3")
	public Integer numF;
	@JsonField
	@JsonDefault("true")
	public Boolean outFrwd;
	@JsonField
	@JsonDefault("0")
	@JsonFeatures({"IR.1"})
	public Integer outPeriod;
	@JsonField
	@JsonDefault("0")
	public Integer period;
	@JsonField
	@JsonDefault("false")
	@JsonFeatures({"SBB.ZPS.1"})
	public Boolean periodCombineDep;
	@JsonField
	@JsonDefault("-1")
	public Integer periodMaxCons;
	@JsonField
	@JsonDefault("false")
	public Boolean polySplitting;
	/**
	 * The default string "STD" names the enum constant the constructor assigns,
	 * HCIPTSearchMode.STD. Renaming that constant would leave the annotation string out of step
	 * with the constructor.
	 */
	@JsonField
	@JsonDefault("STD")
	public HCIPTSearchMode pt;
	@JsonField
	@JsonDefault("true")
	public Boolean retFrwd;
	@JsonField
	@JsonDefault("0")
	@JsonFeatures({"IR.1"})
	public Integer retPeriod;
	@JsonField
	@JsonDefault("-1")
	public Integer supplChgTime;
	@JsonField
	@JsonDefault("false")
	public Boolean ushrp;
	@JsonField
	@JsonDefault("false")
	public Boolean withICTAlternatives;

	/**
	 * Sets every field to its declared default value.
	 */
	public HCIServiceRequest_TripSearch() {
		// These assignments run in alphabetical field order, not declaration order, and each one
		// mirrors its field's @JsonDefault. Fields without that annotation keep null or their
		// empty-list initializer.
		baim = false;
		cFGZ = 10;
		cFLZ = 10;
		cMZE = 720;
		cNRA = 5;
		cNUH = 5;
		cNUMH = 5;
		cNVOR = 5;
		cOFFERR = 15;
		cRFRA = 10;
		cTFS = 0;
		cVLKURZ = 10;
		cVLMITTEL = 120;
		disableDurOpt = false;
		economic = false;
		extChgTime = 0;
		getAltCoordinates = false;
		getAnnotations = false;
		getEco = false;
		getEcoCmp = false;
		getIST = false;
		getIV = false;
		getLastPass = false;
		getPT = true;
		getPasslist = false;
		getPolyline = false;
		getSimpleTrainComposition = false;
		getTariff = true;
		getTrainComposition = false;
		indoor = false;
		liveSearch = false;
		maxChg = 1000;
		maxChgTime = -1;
		minChgTime = -1;
		numB = 0;
		numF = 3;
		outFrwd = true;
		outPeriod = 0;
		period = 0;
		periodCombineDep = false;
		periodMaxCons = -1;
		polySplitting = false;
		pt = HCIPTSearchMode.STD;
		retFrwd = true;
		retPeriod = 0;
		supplChgTime = -1;
		ushrp = false;
		withICTAlternatives = false;
	}

	/**
	 * Accessors are plain pass-throughs with no null checks, defaults or copying. Any Boolean or
	 * Integer getter returns null once a setter has stored null.
	 */
	public List<HCIAntiViaLocation> getAntiViaLocL() {
		return antiViaLocL;
	}

	public List<HCILocation> getArrLocL() {
		return arrLocL;
	}

	public Boolean getBaim() {
		return baim;
	}

	public String getBfAndroidEnd() {
		return bfAndroidEnd;
	}

	public String getBfAndroidStart() {
		return bfAndroidStart;
	}

	public String getBfIOSEnd() {
		return bfIOSEnd;
	}

	public String getBfIOSStart() {
		return bfIOSStart;
	}

	public Integer getCFGZ() {
		return cFGZ;
	}

	public Integer getCFLZ() {
		return cFLZ;
	}

	public Integer getCMZE() {
		return cMZE;
	}

	public Integer getCNRA() {
		return cNRA;
	}

	public Integer getCNUH() {
		return cNUH;
	}

	public Integer getCNUMH() {
		return cNUMH;
	}

	public Integer getCNVOR() {
		return cNVOR;
	}

	public Integer getCOFFERR() {
		return cOFFERR;
	}

	public Integer getCRFRA() {
		return cRFRA;
	}

	public Integer getCTFS() {
		return cTFS;
	}

	public Integer getCVLKURZ() {
		return cVLKURZ;
	}

	public Integer getCVLMITTEL() {
		return cVLMITTEL;
	}

	public String getCtxScr() {
		return ctxScr;
	}

	public List<HCILocation> getDepLocL() {
		return depLocL;
	}

	public Boolean getDisableDurOpt() {
		return disableDurOpt;
	}

	public HCIEcoParams getEcoParams() {
		return ecoParams;
	}

	public Boolean getEconomic() {
		return economic;
	}

	public Integer getExtChgTime() {
		return extChgTime;
	}

	public Integer getFreq() {
		return freq;
	}

	/**
	 * Boolean fields whose names already start with "get" end up with doubled accessor names, such
	 * as getGetAltCoordinates and setGetAltCoordinates.
	 */
	public Boolean getGetAltCoordinates() {
		return getAltCoordinates;
	}

	public Boolean getGetAnnotations() {
		return getAnnotations;
	}

	public Boolean getGetEco() {
		return getEco;
	}

	public Boolean getGetEcoCmp() {
		return getEcoCmp;
	}

	public Boolean getGetIST() {
		return getIST;
	}

	public Boolean getGetIV() {
		return getIV;
	}

	public Boolean getGetLastPass() {
		return getLastPass;
	}

	public Boolean getGetPT() {
		return getPT;
	}

	public Boolean getGetPasslist() {
		return getPasslist;
	}

	public Boolean getGetPolyline() {
		return getPolyline;
	}

	public Boolean getGetSimpleTrainComposition() {
		return getSimpleTrainComposition;
	}

	public Boolean getGetTariff() {
		return getTariff;
	}

	public Boolean getGetTrainComposition() {
		return getTrainComposition;
	}

	public List<HCIGisFilter> getGisFltrL() {
		return gisFltrL;
	}

	public List<HCIGisLocation> getGisLocL() {
		return gisLocL;
	}

	public List<HCIGisPreferredLocation> getGisPrefLocL() {
		return gisPrefLocL;
	}

	public Boolean getIndoor() {
		return indoor;
	}

	public List<HCIJourneyFilter> getJnyFltrL() {
		return jnyFltrL;
	}

	public Boolean getLiveSearch() {
		return liveSearch;
	}

	public Integer getMaxChg() {
		return maxChg;
	}

	public Integer getMaxChgTime() {
		return maxChgTime;
	}

	public Integer getMinChgTime() {
		return minChgTime;
	}

	public Integer getNumB() {
		return numB;
	}

	public Integer getNumF() {
		return numF;
	}

	public String getOutDate() {
		return outDate;
	}

	public Boolean getOutFrwd() {
		return outFrwd;
	}

	public Integer getOutPeriod() {
		return outPeriod;
	}

	public List<HCIReconstruction> getOutReconL() {
		return outReconL;
	}

	public String getOutTime() {
		return outTime;
	}

	public Integer getPeriod() {
		return period;
	}

	public Boolean getPeriodCombineDep() {
		return periodCombineDep;
	}

	public Integer getPeriodMaxCons() {
		return periodMaxCons;
	}

	public Boolean getPolySplitting() {
		return polySplitting;
	}

	public List<HCILocation> getPrefLocL() {
		return prefLocL;
	}

	public String getProgram() {
		return program;
	}

	public HCIPTSearchMode getPt() {
		return pt;
	}

	public String getRetDate() {
		return retDate;
	}

	public Boolean getRetFrwd() {
		return retFrwd;
	}

	public Integer getRetPeriod() {
		return retPeriod;
	}

	public List<HCIReconstruction> getRetReconL() {
		return retReconL;
	}

	public String getRetTime() {
		return retTime;
	}

	public Integer getSupplChgTime() {
		return supplChgTime;
	}

	public HCITariffRequest getTrfReq() {
		return trfReq;
	}

	public Boolean getUshrp() {
		return ushrp;
	}

	public List<HCIViaLocation> getViaLocL() {
		return viaLocL;
	}

	public Boolean getWithICTAlternatives() {
		return withICTAlternatives;
	}

	/**
	 * Setters replace the stored reference without validation. A list setter given null makes
	 * later getters return null instead of the empty list created at construction.
	 */
	public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
		this.antiViaLocL = antiViaLocL;
	}

	public void setArrLocL(List<HCILocation> arrLocL) {
		this.arrLocL = arrLocL;
	}

	public void setBaim(Boolean baim) {
		this.baim = baim;
	}

	public void setBfAndroidEnd(String bfAndroidEnd) {
		this.bfAndroidEnd = bfAndroidEnd;
	}

	public void setBfAndroidStart(String bfAndroidStart) {
		this.bfAndroidStart = bfAndroidStart;
	}

	public void setBfIOSEnd(String bfIOSEnd) {
		this.bfIOSEnd = bfIOSEnd;
	}

	public void setBfIOSStart(String bfIOSStart) {
		this.bfIOSStart = bfIOSStart;
	}

	public void setCFGZ(Integer cFGZ) {
		this.cFGZ = cFGZ;
	}

	public void setCFLZ(Integer cFLZ) {
		this.cFLZ = cFLZ;
	}

	public void setCMZE(Integer cMZE) {
		this.cMZE = cMZE;
	}

	public void setCNRA(Integer cNRA) {
		this.cNRA = cNRA;
	}

	public void setCNUH(Integer cNUH) {
		this.cNUH = cNUH;
	}

	public void setCNUMH(Integer cNUMH) {
		this.cNUMH = cNUMH;
	}

	public void setCNVOR(Integer cNVOR) {
		this.cNVOR = cNVOR;
	}

	public void setCOFFERR(Integer cOFFERR) {
		this.cOFFERR = cOFFERR;
	}

	public void setCRFRA(Integer cRFRA) {
		this.cRFRA = cRFRA;
	}

	public void setCTFS(Integer cTFS) {
		this.cTFS = cTFS;
	}

	public void setCVLKURZ(Integer cVLKURZ) {
		this.cVLKURZ = cVLKURZ;
	}

	public void setCVLMITTEL(Integer cVLMITTEL) {
		this.cVLMITTEL = cVLMITTEL;
	}

	public void setCtxScr(String ctxScr) {
		this.ctxScr = ctxScr;
	}

	public void setDepLocL(List<HCILocation> depLocL) {
		this.depLocL = depLocL;
	}

	public void setDisableDurOpt(Boolean disableDurOpt) {
		this.disableDurOpt = disableDurOpt;
	}

	public void setEcoParams(HCIEcoParams ecoParams) {
		this.ecoParams = ecoParams;
	}

	public void setEconomic(Boolean economic) {
		this.economic = economic;
	}

	public void setExtChgTime(Integer extChgTime) {
		this.extChgTime = extChgTime;
	}

	public void setFreq(Integer freq) {
		this.freq = freq;
	}

	public void setGetAltCoordinates(Boolean getAltCoordinates) {
		this.getAltCoordinates = getAltCoordinates;
	}

	public void setGetAnnotations(Boolean getAnnotations) {
		this.getAnnotations = getAnnotations;
	}

	public void setGetEco(Boolean getEco) {
		this.getEco = getEco;
	}

	public void setGetEcoCmp(Boolean getEcoCmp) {
		this.getEcoCmp = getEcoCmp;
	}

	public void setGetIST(Boolean getIST) {
		this.getIST = getIST;
	}

	public void setGetIV(Boolean getIV) {
		this.getIV = getIV;
	}

	public void setGetLastPass(Boolean getLastPass) {
		this.getLastPass = getLastPass;
	}

	public void setGetPT(Boolean getPT) {
		this.getPT = getPT;
	}

	public void setGetPasslist(Boolean getPasslist) {
		this.getPasslist = getPasslist;
	}

	public void setGetPolyline(Boolean getPolyline) {
		this.getPolyline = getPolyline;
	}

	public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
		this.getSimpleTrainComposition = getSimpleTrainComposition;
	}

	public void setGetTariff(Boolean getTariff) {
		this.getTariff = getTariff;
	}

	public void setGetTrainComposition(Boolean getTrainComposition) {
		this.getTrainComposition = getTrainComposition;
	}

	public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
		this.gisFltrL = gisFltrL;
	}

	public void setGisLocL(List<HCIGisLocation> gisLocL) {
		this.gisLocL = gisLocL;
	}

	public void setGisPrefLocL(List<HCIGisPreferredLocation> gisPrefLocL) {
		this.gisPrefLocL = gisPrefLocL;
	}

	public void setIndoor(Boolean indoor) {
		this.indoor = indoor;
	}

	public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
		this.jnyFltrL = jnyFltrL;
	}

	public void setLiveSearch(Boolean liveSearch) {
		this.liveSearch = liveSearch;
	}

	public void setMaxChg(Integer maxChg) {
		this.maxChg = maxChg;
	}

	public void setMaxChgTime(Integer maxChgTime) {
		this.maxChgTime = maxChgTime;
	}

	public void setMinChgTime(Integer minChgTime) {
		this.minChgTime = minChgTime;
	}

	public void setNumB(Integer numB) {
		this.numB = numB;
	}

	public void setNumF(Integer numF) {
		this.numF = numF;
	}

	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}

	public void setOutFrwd(Boolean outFrwd) {
		this.outFrwd = outFrwd;
	}

	public void setOutPeriod(Integer outPeriod) {
		this.outPeriod = outPeriod;
	}

	public void setOutReconL(List<HCIReconstruction> outReconL) {
		this.outReconL = outReconL;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public void setPeriodCombineDep(Boolean periodCombineDep) {
		this.periodCombineDep = periodCombineDep;
	}

	public void setPeriodMaxCons(Integer periodMaxCons) {
		this.periodMaxCons = periodMaxCons;
	}

	public void setPolySplitting(Boolean polySplitting) {
		this.polySplitting = polySplitting;
	}

	public void setPrefLocL(List<HCILocation> prefLocL) {
		this.prefLocL = prefLocL;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	/**
	 * Passing null here discards the STD value the constructor assigned.
	 */
	public void setPt(HCIPTSearchMode pt) {
		this.pt = pt;
	}

	public void setRetDate(String retDate) {
		this.retDate = retDate;
	}

	public void setRetFrwd(Boolean retFrwd) {
		this.retFrwd = retFrwd;
	}

	public void setRetPeriod(Integer retPeriod) {
		this.retPeriod = retPeriod;
	}

	public void setRetReconL(List<HCIReconstruction> retReconL) {
		this.retReconL = retReconL;
	}

	public void setRetTime(String retTime) {
		this.retTime = retTime;
	}

	public void setSupplChgTime(Integer supplChgTime) {
		this.supplChgTime = supplChgTime;
	}

	public void setTrfReq(HCITariffRequest trfReq) {
		this.trfReq = trfReq;
	}

	public void setUshrp(Boolean ushrp) {
		this.ushrp = ushrp;
	}

	public void setViaLocL(List<HCIViaLocation> viaLocL) {
		this.viaLocL = viaLocL;
	}

	public void setWithICTAlternatives(Boolean withICTAlternatives) {
		this.withICTAlternatives = withICTAlternatives;
	}

}
