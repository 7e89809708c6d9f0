package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

public class HCIServiceRequest_SubscrDetails extends HCIServiceRequest {

	@JsonField
	public String channelId;

	@JsonDefault("UNDEF")
	@JsonField
	public HCISubscrChannelType channelType = HCISubscrChannelType.UNDEF;

	/**
	 * Kept as a raw string; no parsing or format check happens here.
	 */
	@JsonField
	public String eventsFrom;

	@JsonField
	public Integer subscrId;

	@JsonField
	public String userId;

	public String getChannelId() {
		return this.channelId;
	}

	public HCISubscrChannelType getChannelType() {
		return this.channelType;
	}

	public String getEventsFrom() {
		return this.eventsFrom;
	}

	public Integer getSubscrId() {
		return this.subscrId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setChannelId(final String channelId) {
		this.channelId = channelId;
	}

	public void setChannelType(final HCISubscrChannelType channelType) {
		this.channelType = channelType;
	}

	public void setEventsFrom(final String eventsFrom) {
		this.eventsFrom = eventsFrom;
	}

	public void setSubscrId(final Integer subscrId) {
		this.subscrId = subscrId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}
}
