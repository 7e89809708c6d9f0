package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Request body for deleting one subscription by id for one user; both fields start null.
 */
public class HCIServiceRequest_SubscrDelete extends HCIServiceRequest {

	/**
	 * Boxed Integer, so an unset id is null rather than 0.
	 */
	@JsonField
	public Integer subscrId;

	@JsonField
	public String userId;

	public Integer getSubscrId() {
		return subscrId;
	}

	public String getUserId() {
		return userId;
	}

	public void setSubscrId(final Integer subscrId) {
		this.subscrId = subscrId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

}
