/*
 * Carries the data of a one-field search result: the common block, a list of
 * HCIOneFieldSearchRequest, the filters, the out and ret mode, date and time values, and the
 * posReq flag. Some fields carry JsonDefault annotations, and their Java initializers hold the
 * same values, so a new object already matches those defaults. Accessors read and assign the
 * fields without validation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_OneFieldSearch extends HCIServiceResult {
	@JsonField
	public HCICommon						common;

	/**
	 * Starts empty. setReqL stores the caller's list reference as is.
	 */
	@JsonField
	public List<HCIOneFieldSearchRequest>	reqL	= new ArrayList<>();

	@JsonField
	public HCIOneFieldSearchFilters		filters;

	/**
	 * The JsonDefault value DEP matches the initializer. If one is changed, change the other too,
	 * so objects built in code and defaults from the annotation agree.
	 */
	@JsonField
	@JsonDefault("DEP")
	public HCILocationDataType				outMode	= HCILocationDataType.DEP;
	/**
	 * Dates and times for both groups are unparsed strings, so this class never checks their
	 * format or whether the ret values come after the out values.
	 */
	@JsonField
	public String							outDate;
	@JsonField
	public String							outTime;
	@JsonField
	public String							retDate;
	@JsonField
	public String							retTime;
	/**
	 * Unlike outMode, retMode has neither a default nor an initializer, so it is null until set.
	 */
	@JsonField
	public HCILocationDataType				retMode;

	/**
	 * The JsonDefault false matches the initializer. The field is a boxed Boolean, so
	 * setPosReq(null) is allowed, and an unboxing read would then throw.
	 */
	@JsonField
	@JsonDefault("false")

	public Boolean							posReq	= false;


	public HCICommon getCommon() {
		return this.common;
	}


	public List<HCIOneFieldSearchRequest> getReqL() {
		return this.reqL;
	}


	public HCIOneFieldSearchFilters getFilters() {
		return this.filters;
	}


	public HCILocationDataType getOutMode() {
		return outMode;
	}


	public String getOutDate() {
		return outDate;
	}


	public String getOutTime() {
		return outTime;
	}


	public String getRetDate() {
		return retDate;
	}


	public String getRetTime() {
		return retTime;
	}


	public HCILocationDataType getRetMode() {
		return retMode;
	}


	public Boolean getPosReq() {
		return posReq;
	}


	public void setCommon(HCICommon common) {
		this.common = common;
	}


	public void setReqL(List<HCIOneFieldSearchRequest> reqL) {
		this.reqL = reqL;
	}


	public void setFilters(HCIOneFieldSearchFilters filters) {
		this.filters = filters;
	}


	public void setOutMode(HCILocationDataType outMode) {
		this.outMode = outMode;
	}


	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}


	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}


	public void setRetDate(String retDate) {
		this.retDate = retDate;
	}


	public void setRetTime(String retTime) {
		this.retTime = retTime;
	}


	public void setRetMode(HCILocationDataType retMode) {
		this.retMode = retMode;
	}


	public void setPosReq(Boolean posReq) {
		this.posReq = posReq;
	}
}
