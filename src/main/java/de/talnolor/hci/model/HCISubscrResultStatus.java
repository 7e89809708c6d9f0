package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * Status information about a detailed subscription
 */
public class HCISubscrResultStatus {

	/**
	 * external error code
	 */
	@DefaultValue("UNDEF")
	@JsonField
	public HCISubscrError externalError = HCISubscrError.UNDEF;
	@JsonField
	public String internalError;
	@JsonField
	public HCISubscrResultCode resultCode;

	/**
	 * external error code
	 */
	public HCISubscrError getExternalError() {
		return externalError;
	}

	/**
	 * internal error code
	 */
	public String getInternalError() {
		return internalError;
	}

	/**
	 * Result code
	 */
	public HCISubscrResultCode getResultCode() {
		return resultCode;
	}

	/**
	 * external error code
	 */
	public void setExternalError(HCISubscrError value) {
		externalError = value;
	}

	/**
	 * internal error code
	 */
	public void setInternalError(String value) {
		internalError = value;
	}

	/**
	 * Result code
	 */
	public void setResultCode(HCISubscrResultCode value) {
		resultCode = value;
	}

}
