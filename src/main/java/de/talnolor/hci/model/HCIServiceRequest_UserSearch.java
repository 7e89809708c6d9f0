/*
 * Carries a UserSearch request's list of HCIUser entries, which starts as an empty ArrayList. The
 * getter returns that same list, and the setter replaces it without copying.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * HCI request for method UserSearch.
 */
public class HCIServiceRequest_UserSearch extends HCIServiceRequest {
	@JsonField
	public List<HCIUser> userL = new ArrayList<HCIUser>();

	public List<HCIUser> getUserL() {
		return userL;
	}

	public void setUserL(List<HCIUser> userL) {
		this.userL = userL;
	}

}
