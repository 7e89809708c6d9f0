/*
 * Holds one response frame as JSON fields: ctx, id and meth, the res result, the err code with its
 * two text fields, and statist. Only err has an initial value, HCIServiceError.OK, which matches
 * its @JsonDefault; all other fields start null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

/**
 * Frame for HCI responses.
 */
public class HCIServiceResultFrame {
	@JsonField
	public String ctx;
	/**
	 * err gets OK from its field initializer, as the class has no constructor, so a frame built
	 * without calling setErr reports OK. Calling setErr(null) clears it.
	 */
	@JsonField
	@JsonDefault("OK")
	public HCIServiceError err = HCIServiceError.OK;
	@JsonField
	public String errTxt;
	@JsonField
	public String errTxtOut;
	@JsonField
	public String id;
	@JsonField
	public HCIServiceMethod meth;
	@JsonField
	public HCIServiceResult res;
	@JsonField
	public String statist;

	public String getCtx() {
		return ctx;
	}

	public HCIServiceError getErr() {
		return err;
	}

	public String getErrTxt() {
		return errTxt;
	}

	public String getErrTxtOut() {
		return errTxtOut;
	}

	public String getId() {
		return id;
	}

	public HCIServiceMethod getMeth() {
		return meth;
	}

	public HCIServiceResult getRes() {
		return res;
	}

	public String getStatist() {
		return statist;
	}

	public void setCtx(String ctx) {
		this.ctx = ctx;
	}

	public void setErr(HCIServiceError err) {
		this.err = err;
	}

	public void setErrTxt(String errTxt) {
		this.errTxt = errTxt;
	}

	public void setErrTxtOut(String errTxtOut) {
		this.errTxtOut = errTxtOut;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMeth(HCIServiceMethod meth) {
		this.meth = meth;
	}

	public void setRes(HCIServiceResult res) {
		this.res = res;
	}

	public void setStatist(String statist) {
		this.statist = statist;
	}

}
