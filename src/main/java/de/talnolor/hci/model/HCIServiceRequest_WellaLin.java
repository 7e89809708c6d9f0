package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_WellaLin extends HCIServiceRequest {

	/**
	 * All date and time values (aTimeS, dTimeS, date, dateB, dateE, time) are kept as raw strings;
	 * no parsing or format check happens here.
	 */
	@JsonField
	public String aTimeS;

	@JsonField
	public String dTimeS;

	@JsonField
	public String date;

	@JsonField
	public String dateB;

	@JsonField
	public String dateE;

	/**
	 * dirLoc and stbLoc both start null, and nothing here requires either one.
	 */
	@JsonField
	public HCILocation dirLoc;

	@JsonDefault("0")
	@JsonField
	public Integer dur = 0;

	/**
	 * Unlike the other three flags, this one defaults to true; the get-prefixed field name yields
	 * the accessor getGetJnySameTime.
	 */
	@JsonDefault("true")
	@JsonField
	public Boolean getJnySameTime = true;

	@JsonDefault("false")
	@JsonField
	public Boolean getSimpleTrainComposition = false;

	@JsonDefault("false")
	@JsonField
	public Boolean getTrainComposition = false;

	@JsonDefault("NONE")
	@JsonField
	public HCIWellaLinGroupMode grpMode = HCIWellaLinGroupMode.NONE;

	@JsonField
	public String jid;

	/**
	 * Both filter lists start as empty ArrayLists, so their getters return an empty list rather
	 * than null until a setter swaps it; the getters return the stored list, not a copy.
	 */
	@JsonField
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

	@JsonField
	public List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

	/**
	 * The default 50 appears in both the annotation and the initializer; change them together.
	 */
	@JsonDefault("50")
	@JsonField
	public Integer maxJny = 50;

	@JsonDefault("-1")
	@JsonField
	public Integer minDur = -1;

	@JsonDefault("false")
	@JsonField
	public Boolean per = false;

	/**
	 * Also defaults to -1 in both places; the setter applies no range check.
	 */
	@JsonDefault("-1")
	@JsonField
	public Integer pslMaxStops = -1;

	/**
	 * This enum default, like those of sort and type, is written twice, as the annotation string
	 * and as the constant, and the string matches the constant name.
	 */
	@JsonDefault("OFF")
	@JsonField
	public HCIPasslistMode pslMode = HCIPasslistMode.OFF;

	@JsonField
	public String qrCode;

	@JsonDefault("PT")
	@JsonField
	public HCIWellaLinSortType sort = HCIWellaLinSortType.PT;

	@JsonField
	public HCILocation stbLoc;

	@JsonField
	public String time;

	@JsonDefault("DEP")
	@JsonField
	public HCIWellaLinType type = HCIWellaLinType.DEP;

	public String getATimeS() {
		return this.aTimeS;
	}

	public String getDTimeS() {
		return this.dTimeS;
	}

	public String getDate() {
		return this.date;
	}

	public String getDateB() {
		return this.dateB;
	}

	public String getDateE() {
		return this.dateE;
	}

	public HCILocation getDirLoc() {
		return this.dirLoc;
	}

	public Integer getDur() {
		return this.dur;
	}

	public Boolean getGetJnySameTime() {
		return this.getJnySameTime;
	}

	public Boolean getGetSimpleTrainComposition() {
		return this.getSimpleTrainComposition;
	}

	public Boolean getGetTrainComposition() {
		return this.getTrainComposition;
	}

	public HCIWellaLinGroupMode getGrpMode() {
		return this.grpMode;
	}

	public String getJid() {
		return this.jid;
	}

	public List<HCIJourneyFilter> getJnyFltrL() {
		return this.jnyFltrL;
	}

	public List<HCILocationFilter> getLocFltrL() {
		return this.locFltrL;
	}

	public Integer getMaxJny() {
		return this.maxJny;
	}

	public Integer getMinDur() {
		return this.minDur;
	}

	public Boolean getPer() {
		return this.per;
	}

	public Integer getPslMaxStops() {
		return this.pslMaxStops;
	}

	public HCIPasslistMode getPslMode() {
		return this.pslMode;
	}

	public String getQrCode() {
		return this.qrCode;
	}

	public HCIWellaLinSortType getSort() {
		return this.sort;
	}

	public HCILocation getStbLoc() {
		return this.stbLoc;
	}

	public String getTime() {
		return this.time;
	}

	public HCIWellaLinType getType() {
		return this.type;
	}

	public void setATimeS(final String aTimeS) {
		this.aTimeS = aTimeS;
	}

	public void setDTimeS(final String dTimeS) {
		this.dTimeS = dTimeS;
	}

	public void setDate(final String date) {
		this.date = date;
	}

	public void setDateB(final String dateB) {
		this.dateB = dateB;
	}

	public void setDateE(final String dateE) {
		this.dateE = dateE;
	}

	public void setDirLoc(final HCILocation dirLoc) {
		this.dirLoc = dirLoc;
	}

	public void setDur(final Integer dur) {
		this.dur = dur;
	}

	public void setGetJnySameTime(final Boolean getJnySameTime) {
		this.getJnySameTime = getJnySameTime;
	}

	public void setGetSimpleTrainComposition(final Boolean getSimpleTrainComposition) {
		this.getSimpleTrainComposition = getSimpleTrainComposition;
	}

	public void setGetTrainComposition(final Boolean getTrainComposition) {
		this.getTrainComposition = getTrainComposition;
	}

	public void setGrpMode(final HCIWellaLinGroupMode grpMode) {
		this.grpMode = grpMode;
	}

	public void setJid(final String jid) {
		this.jid = jid;
	}

	public void setJnyFltrL(final List<HCIJourneyFilter> jnyFltrL) {
		this.jnyFltrL = jnyFltrL;
	}

	public void setLocFltrL(final List<HCILocationFilter> locFltrL) {
		this.locFltrL = locFltrL;
	}

	public void setMaxJny(final Integer maxJny) {
		this.maxJny = maxJny;
	}

	public void setMinDur(final Integer minDur) {
		this.minDur = minDur;
	}

	public void setPer(final Boolean per) {
		this.per = per;
	}

	public void setPslMaxStops(final Integer pslMaxStops) {
		this.pslMaxStops = pslMaxStops;
	}

	public void setPslMode(final HCIPasslistMode pslMode) {
		this.pslMode = pslMode;
	}

	public void setQrCode(final String qrCode) {
		this.qrCode = qrCode;
	}

	public void setSort(final HCIWellaLinSortType sort) {
		this.sort = sort;
	}

	public void setStbLoc(final HCILocation stbLoc) {
		this.stbLoc = stbLoc;
	}

	public void setTime(final String time) {
		this.time = time;
	}

	public void setType(final HCIWellaLinType type) {
		this.type = type;
	}
}
