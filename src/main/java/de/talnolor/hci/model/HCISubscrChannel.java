package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel details
 */
public class HCISubscrChannel {

	/**
	 * Whether the channel is active
	 * 
	 */
	@JsonField
	@DefaultValue("true")
	public Boolean active = true;
	/**
	 * Address of channel. E.g. email address or a URI
	 * 
	 */
	@JsonField
	public String address;
	/**
	 * Identifier of a channel
	 * 
	 */
	@JsonField
	public String channelId;
	/**
	 * Channel confirmation status. Value &#39;true&#39; means confirmed
	 * 
	 */
	@JsonField
	@DefaultValue("true")
	public Boolean confirmed = true;
	/**
	 * Language of content to be sent
	 * 
	 */
	@JsonField
	public String language;
	/**
	 * Channel name
	 * 
	 */
	@JsonField
	public String name;
	/**
	 * Subscription channel options
	 * 
	 */
	@JsonField
	public List<HCISubscrChannelOption> options = new ArrayList<HCISubscrChannelOption>();
	/**
	 * Subscription types related to the channel
	 * 
	 */
	@JsonField
	public List<HCISubscrType> subscrTypes = new ArrayList<HCISubscrType>();
	/**
	 * Channel type
	 * 
	 */
	@JsonField
	@DefaultValue("UNDEF")
	public HCISubscrChannelType type = HCISubscrChannelType.UNDEF;

	/**
	 * Whether the channel is active
	 * 
	 * @return The active
	 */
	public Boolean getActive() {
		return active;
	}

	/**
	 * Whether the channel is active
	 * 
	 * @param active
	 *            The active
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * Address of channel. E.g. email address or a URI
	 * 
	 * @return The address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Address of channel. E.g. email address or a URI
	 * 
	 * @param address
	 *            The address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Identifier of a channel
	 * 
	 * @return The channelId
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * Identifier of a channel
	 * 
	 * @param channelId
	 *            The channelId
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * Channel confirmation status. Value &#39;true&#39; means confirmed
	 * 
	 * @return The confirmed
	 */
	public Boolean getConfirmed() {
		return confirmed;
	}

	/**
	 * Channel confirmation status. Value &#39;true&#39; means confirmed
	 * 
	 * @param confirmed
	 *            The confirmed
	 */
	public void setConfirmed(Boolean confirmed) {
		this.confirmed = confirmed;
	}

	/**
	 * Language of content to be sent
	 * 
	 * @return The language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Language of content to be sent
	 * 
	 * @param language
	 *            The language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Channel name
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Channel name
	 * 
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Subscription channel options
	 * 
	 * @return The options
	 */
	public List<HCISubscrChannelOption> getOptions() {
		return options;
	}

	/**
	 * Subscription channel options
	 * 
	 * @param options
	 *            The options
	 */
	public void setOptions(List<HCISubscrChannelOption> options) {
		this.options = options;
	}

	/**
	 * Subscription types related to the channel
	 * 
	 * @return The subscrTypes
	 */
	public List<HCISubscrType> getSubscrTypes() {
		return subscrTypes;
	}

	/**
	 * Subscription types related to the channel
	 * 
	 * @param subscrTypes
	 *            The subscrTypes
	 */
	public void setSubscrTypes(List<HCISubscrType> subscrTypes) {
		this.subscrTypes = subscrTypes;
	}

	/**
	 * Channel type
	 * 
	 * @return The type
	 */
	public HCISubscrChannelType getType() {
		return type;
	}

	/**
	 * Channel type
	 * 
	 * @param type
	 *            The type
	 */
	public void setType(HCISubscrChannelType type) {
		this.type = type;
	}

}
