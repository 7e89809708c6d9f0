/*
 * Carries the uName and uPass strings of a UserLogin request as JSON fields with plain getters and
 * setters. Neither field has a default, so both stay null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * HCI request for method UserLogin.
 */
public class HCIServiceRequest_UserLogin extends HCIServiceRequest {
	@JsonField
	public String uName;
	@JsonField
	public String uPass;

	public String getUName() {
		return uName;
	}

	public String getUPass() {
		return uPass;
	}

	public void setUName(String uName) {
		this.uName = uName;
	}

	public void setUPass(String uPass) {
		this.uPass = uPass;
	}

}
