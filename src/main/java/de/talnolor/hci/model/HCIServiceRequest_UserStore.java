/*
 * Carries the single HCIUser of a UserStore request; the field has no default and stays null until
 * set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * HCI request for method UserStore.
 */
public class HCIServiceRequest_UserStore extends HCIServiceRequest {
	@JsonField
	public HCIUser user;

	public HCIUser getUser() {
		return user;
	}

	public void setUser(HCIUser user) {
		this.user = user;
	}

}
