package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a journey-matching result: a list of HCIJourney entries, the common block, and the strings
 * fpB, fpE and planrtTS. All of them are JsonField public fields with plain accessors.
 */
public class HCIServiceResult_MatchMe extends HCIServiceResult {
	@JsonField
	public HCICommon				common;

	/**
	 * fpB, fpE and planrtTS are kept as raw strings. This class neither parses nor checks their
	 * format, so any ordering between them has to be checked by the caller.
	 */
	@JsonField
	public String	fpB;
	@JsonField
	public String	fpE;
	/**
	 * Starts empty, so reading it before it is set gives zero journeys rather than null.
	 */
	@JsonField
	public List<HCIJourney>	jnyL		= new ArrayList<>();


	@JsonField
	public String	planrtTS;


	public HCICommon getCommon() {
		return this.common;
	}


	public String getFpB() {
		return this.fpB;
	}


	public String getFpE() {
		return this.fpE;
	}


	public List<HCIJourney> getJnyL() {
		return this.jnyL;
	}


	public String getPlanrtTS() {
		return this.planrtTS;
	}


	public void setCommon(HCICommon common) {
		this.common = common;
	}


	public void setFpB(String fpB) {
		this.fpB = fpB;
	}


	public void setFpE(String fpE) {
		this.fpE = fpE;
	}


	public void setJnyL(List<HCIJourney> jnyL) {
		this.jnyL = jnyL;
	}


	public void setPlanrtTS(String planrtTS) {
		this.planrtTS = planrtTS;
	}
}
