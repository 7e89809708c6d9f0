package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Request body naming a channel by address and channel type; both fields start null.
 */
public class HCIServiceRequest_SubscrChannelSendDetails extends HCIServiceRequest {

	@JsonField
	public String address;

	@JsonField
	public HCISubscrChannelType channelType;

	public String getAddress() {
		return this.address;
	}

	public HCISubscrChannelType getChannelType() {
		return this.channelType;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setChannelType(final HCISubscrChannelType channelType) {
		this.channelType = channelType;
	}
}
