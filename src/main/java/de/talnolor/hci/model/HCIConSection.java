/*
 * Describes one section of a connection: departure and arrival stops, an optional journey and
 * route, messages, parallel journeys, and nested child sections of the same type, so sections can
 * form a tree of any depth. Lists start empty, while err, hide, isPref, resRecommendation and
 * resState start at the values their @DefaultValue annotations name, so a new object and the
 * declared defaults agree.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Versions;

import java.util.ArrayList;
import java.util.List;

public class HCIConSection {

	@JsonField
	public HCIJourneyStop arr;
	@JsonField
	public HCIJourneyStop dep;
	@JsonField
	public HCIGisRoute gis;
	@JsonField
	public HCIJourney jny;
	/**
	 * minChg is kept as a String; nothing here parses it or checks that it holds a number.
	 */
	@JsonField
	public String minChg;
	@JsonField
	public HCIConSectionType type;
	/**
	 * Child sections are HCIConSection again, so code that walks them has to recurse.
	 */
	@JsonField
	public List<HCIConSection> childSecL = new ArrayList<HCIConSection>();
	@JsonField
	public List<HCIMessage> msgL = new ArrayList<HCIMessage>();
	@JsonField
	public List<HCIJourney> parJnyL = new ArrayList<HCIJourney>();
	@JsonField
	@DefaultValue("OK")  
	public HCIConSectionErrorType err = HCIConSectionErrorType.OK;
	/**
	 * These boxed Booleans start false, but setHide and setIsPref accept null, so callers reading
	 * them as boolean must handle null.
	 */
	@JsonField
	@DefaultValue("false")  
	public Boolean hide = false;
	@JsonField
	@DefaultValue("false")  
	public Boolean isPref = false;
	@JsonField
	@DefaultValue("U")  
	@Versions(value = { "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a" })
	public HCIReservationRecommendation resRecommendation = HCIReservationRecommendation.U;
	@JsonField
	@DefaultValue("U")  
	@Versions(value = { "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a" })
	public HCIReservationState resState = HCIReservationState.U;
	/**
	 * These two strings carry only the INNO.20 tag and have no default, so they stay null unless
	 * set.
	 */
	@JsonField
	@Versions(value = { "INNO.20" })
	public String psCtxArrE;  
	@JsonField
	@Versions(value = { "INNO.20" })
	public String psCtxDepL;  

	public HCIJourneyStop getArr() {
		return arr;
	}

	public List<HCIConSection> getChildSecL() {
		return childSecL;
	}

	public HCIJourneyStop getDep() {
		return dep;
	}

	public HCIConSectionErrorType getErr() {
		return err;
	}

	public HCIGisRoute getGis() {
		return gis;
	}

	public Boolean getHide() {
		return hide;
	}

	public Boolean getIsPref() {
		return isPref;
	}

	public HCIJourney getJny() {
		return jny;
	}

	public String getMinChg() {
		return minChg;
	}

	public List<HCIMessage> getMsgL() {
		return msgL;
	}

	public List<HCIJourney> getParJnyL() {
		return parJnyL;
	}

	public String getPsCtxArrE() {
		return psCtxArrE;
	}

	public String getPsCtxDepL() {
		return psCtxDepL;
	}

	public HCIReservationRecommendation getResRecommendation() {
		return resRecommendation;
	}

	public HCIReservationState getResState() {
		return resState;
	}

	public HCIConSectionType getType() {
		return type;
	}

	public void setArr(HCIJourneyStop arr) {
		this.arr = arr;
	}

	/**
	 * Stores the caller's list itself, and getChildSecL returns that same live list.
	 */
	public void setChildSecL(List<HCIConSection> childSecL) {
		this.childSecL = childSecL;
	}

	public void setDep(HCIJourneyStop dep) {
		this.dep = dep;
	}

	public void setErr(HCIConSectionErrorType err) {
		this.err = err;
	}

	public void setGis(HCIGisRoute gis) {
		this.gis = gis;
	}

	public void setHide(Boolean hide) {
		this.hide = hide;
	}

	public void setIsPref(Boolean isPref) {
		this.isPref = isPref;
	}

	public void setJny(HCIJourney jny) {
		this.jny = jny;
	}

	public void setMinChg(String minChg) {
		this.minChg = minChg;
	}

	public void setMsgL(List<HCIMessage> msgL) {
		this.msgL = msgL;
	}

	public void setParJnyL(List<HCIJourney> parJnyL) {
		this.parJnyL = parJnyL;
	}

	public void setPsCtxArrE(String psCtxArrE) {
		this.psCtxArrE = psCtxArrE;
	}

	public void setPsCtxDepL(String psCtxDepL) {
		this.psCtxDepL = psCtxDepL;
	}

	public void setResRecommendation(HCIReservationRecommendation resRecommendation) {
		this.resRecommendation = resRecommendation;
	}

	public void setResState(HCIReservationState resState) {
		this.resState = resState;
	}

	public void setType(HCIConSectionType type) {
		this.type = type;
	}

}
