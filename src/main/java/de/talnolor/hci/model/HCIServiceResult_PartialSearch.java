/*
 * Holds a trip search result that keeps out and ret connections apart. Each group has a connection
 * list, two context strings, score-group settings and a message list. It also holds the common
 * block, the strings fpB, fpE and planrtTS, the counters bfATS and bfIOSTS, sotCtxt and trfRes. It
 * implements HCIServiceResult_GenericTripSearch, and every accessor is marked @Override, so
 * callers written against that interface read this class through those same methods. Renaming or
 * removing an accessor breaks that contract at compile time. The accessors only read or assign
 * fields, with no copying or validation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ApiVersions;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_PartialSearch extends HCIServiceResult implements HCIServiceResult_GenericTripSearch {

	@JsonField
	public HCICommon								common;

	/**
	 * JsonDefault 0 matches the initializer, so a new object reads 0 rather than null. The boxed
	 * Integer can still be set to null through setBfATS.
	 */
	@JsonDefault("0")
	@JsonField
	@ApiVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
			"DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
			"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
	public Integer							bfATS		= 0;
	/**
	 * Has the same default and the same ApiVersions list as bfATS. If the lists must stay aligned,
	 * edit both together, along with the list on sotCtxt.
	 */
	@JsonDefault("0")
	@JsonField
	@ApiVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
			"DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
			"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
	public Integer							bfIOSTS		= 0;
	/**
	 * fpB, fpE and planrtTS are raw strings that nothing here parses or compares.
	 */
	@JsonField
	public String							fpB;
	@JsonField
	public String							fpE;
	@JsonField
	public String							planrtTS;
	/**
	 * Out connections start empty. The list returned by getOutConL is this same object, so edits
	 * through it change the result.
	 */
	@JsonField
	public List<HCIConnection>				outConL		= new ArrayList<>();
	/**
	 * The out context strings are stored as given. Nothing in this class checks that they are
	 * present or relate to outConL.
	 */
	@JsonField
	public String							outCtxScrB;
	@JsonField
	public String							outCtxScrF;
	/**
	 * No initializer, so it stays null until set. Unlike the list fields, check it for null before
	 * use.
	 */
	@JsonField
	public HCIConnectionScoreGroupSettings	outConGrpSettings;
	@JsonField
	public List<HCIMessage>				outGlobMsgL	= new ArrayList<>();
	/**
	 * The ret fields mirror the out fields one for one. When you add or change a field on one
	 * side, make the matching change on the other and in the interface, or the two groups drift
	 * apart.
	 */
	@JsonField
	public List<HCIConnection>				retConL		= new ArrayList<>();
	@JsonField
	public String							retCtxScrB;
	@JsonField
	public String							retCtxScrF;
	@JsonField
	public HCIConnectionScoreGroupSettings	retConGrpSettings;
	@JsonField
	public List<HCIMessage>				retGlobMsgL	= new ArrayList<>();
	/**
	 * Carries the same ApiVersions list as bfATS and bfIOSTS but has no JsonDefault or
	 * initializer, so it reads null until set.
	 */
	@JsonField
	@ApiVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
			"DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
			"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
	public HCISOTContext	sotCtxt;
	/**
	 * No default or initializer: it is null on a new instance.
	 */
	@JsonField
	public HCITariffResult	trfRes;


	/**
	 * Returns the boxed field directly. Unboxing it is safe only while it holds the initial 0 or
	 * some other non-null value.
	 */
	@Override
	public Integer getBfATS() {
		return this.bfATS;
	}


	@Override
	public Integer getBfIOSTS() {
		return this.bfIOSTS;
	}


	@Override
	public HCICommon getCommon() {
		return this.common;
	}


	@Override
	public String getFpB() {
		return this.fpB;
	}


	@Override
	public String getFpE() {
		return this.fpE;
	}


	@Override
	public HCIConnectionScoreGroupSettings getOutConGrpSettings() {
		return this.outConGrpSettings;
	}


	@Override
	public List<HCIConnection> getOutConL() {
		return this.outConL;
	}


	@Override
	public String getOutCtxScrB() {
		return this.outCtxScrB;
	}


	@Override
	public String getOutCtxScrF() {
		return this.outCtxScrF;
	}


	@Override
	public List<HCIMessage> getOutGlobMsgL() {
		return this.outGlobMsgL;
	}


	@Override
	public String getPlanrtTS() {
		return this.planrtTS;
	}


	@Override
	public HCIConnectionScoreGroupSettings getRetConGrpSettings() {
		return this.retConGrpSettings;
	}


	@Override
	public List<HCIConnection> getRetConL() {
		return this.retConL;
	}


	@Override
	public String getRetCtxScrB() {
		return this.retCtxScrB;
	}


	@Override
	public String getRetCtxScrF() {
		return this.retCtxScrF;
	}


	@Override
	public List<HCIMessage> getRetGlobMsgL() {
		return this.retGlobMsgL;
	}


	@Override
	public HCISOTContext getSotCtxt() {
		return this.sotCtxt;
	}


	@Override
	public HCITariffResult getTrfRes() {
		return this.trfRes;
	}


	/**
	 * Passing null here replaces the default of 0. Later reads then get null instead of a number.
	 */
	@Override
	public void setBfATS(Integer bfATS) {
		this.bfATS = bfATS;
	}


	@Override
	public void setBfIOSTS(Integer bfIOSTS) {
		this.bfIOSTS = bfIOSTS;
	}


	@Override
	public void setCommon(HCICommon common) {
		this.common = common;
	}


	@Override
	public void setFpB(String fpB) {
		this.fpB = fpB;
	}


	@Override
	public void setFpE(String fpE) {
		this.fpE = fpE;
	}


	@Override
	public void setOutConGrpSettings(HCIConnectionScoreGroupSettings outConGrpSettings) {
		this.outConGrpSettings = outConGrpSettings;
	}


	/**
	 * Stores the given list reference as is. A null argument makes getOutConL return null instead
	 * of an empty list.
	 */
	@Override
	public void setOutConL(List<HCIConnection> outConL) {
		this.outConL = outConL;
	}


	@Override
	public void setOutCtxScrB(String outCtxScrB) {
		this.outCtxScrB = outCtxScrB;
	}


	@Override
	public void setOutCtxScrF(String outCtxScrF) {
		this.outCtxScrF = outCtxScrF;
	}


	@Override
	public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
		this.outGlobMsgL = outGlobMsgL;
	}


	@Override
	public void setPlanrtTS(String planrtTS) {
		this.planrtTS = planrtTS;
	}


	@Override
	public void setRetConGrpSettings(HCIConnectionScoreGroupSettings retConGrpSettings) {
		this.retConGrpSettings = retConGrpSettings;
	}


	/**
	 * Mirrors setOutConL: the reference is kept without copying, and null is accepted.
	 */
	@Override
	public void setRetConL(List<HCIConnection> retConL) {
		this.retConL = retConL;
	}


	@Override
	public void setRetCtxScrB(String retCtxScrB) {
		this.retCtxScrB = retCtxScrB;
	}


	@Override
	public void setRetCtxScrF(String retCtxScrF) {
		this.retCtxScrF = retCtxScrF;
	}


	@Override
	public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
		this.retGlobMsgL = retGlobMsgL;
	}


	@Override
	public void setSotCtxt(HCISOTContext sotCtxt) {
		this.sotCtxt = sotCtxt;
	}


	@Override
	public void setTrfRes(HCITariffResult trfRes) {
		this.trfRes = trfRes;
	}
}
