package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds notification search output as two lists, HCINotification and HCIUser, each a JsonField
 * public field that starts empty and has a pass-through getter and setter.
 */
public class HCIServiceResult_NotificationSearch extends HCIServiceResult {
	@JsonField
	public List<HCINotification>	notificationL	= new ArrayList<>();

	/**
	 * Kept as a separate list, and this class does not link users to notifications. The two lists
	 * need not have equal length.
	 */
	@JsonField
	public List<HCIUser>			userL			= new ArrayList<>();


	public List<HCINotification> getNotificationL() {
		return this.notificationL;
	}


	public List<HCIUser> getUserL() {
		return this.userL;
	}


	public void setNotificationL(List<HCINotification> notificationL) {
		this.notificationL = notificationL;
	}


	public void setUserL(List<HCIUser> userL) {
		this.userL = userL;
	}
}
