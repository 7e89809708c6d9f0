package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrUpdate extends HCIServiceRequest {

	/**
	 * Starts as an empty list; getChannels returns the stored list itself, so edits made through
	 * it change this request.
	 */
	@JsonField
	public List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();

	@JsonField
	public HCISubscrCon conSubscr;

	@JsonField
	public String externalId;

	@JsonDefault("false")
	@JsonField
	public Boolean getDetails = false;

	@JsonField
	public HCISubscrIntvl intvlSubscr;

	@JsonField
	public HCISubscrJourney jnySubscr;

	@JsonField
	public String language;

	/**
	 * Has no default and is null until set.
	 */
	@JsonField
	public Integer nPass;

	@JsonField
	public HCISubscrRSS rssSubscr;

	@JsonField
	public HCISubscrStatistics statSubscr;

	@JsonDefault("NONE")
	@JsonField
	public HCISubscrStatus status = HCISubscrStatus.NONE;

	/**
	 * An Integer with no default, so it is null until set.
	 */
	@JsonField
	public Integer subscrId;

	@JsonField
	public String userId;

	public List<HCISubscrChannel> getChannels() {
		return this.channels;
	}

	public HCISubscrCon getConSubscr() {
		return this.conSubscr;
	}

	public String getExternalId() {
		return this.externalId;
	}

	public Boolean getGetDetails() {
		return this.getDetails;
	}

	public HCISubscrIntvl getIntvlSubscr() {
		return this.intvlSubscr;
	}

	public HCISubscrJourney getJnySubscr() {
		return this.jnySubscr;
	}

	public String getLanguage() {
		return this.language;
	}

	public Integer getNPass() {
		return this.nPass;
	}

	public HCISubscrRSS getRssSubscr() {
		return this.rssSubscr;
	}

	public HCISubscrStatistics getStatSubscr() {
		return this.statSubscr;
	}

	public HCISubscrStatus getStatus() {
		return this.status;
	}

	public Integer getSubscrId() {
		return this.subscrId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setChannels(final List<HCISubscrChannel> channels) {
		this.channels = channels;
	}

	public void setConSubscr(final HCISubscrCon conSubscr) {
		this.conSubscr = conSubscr;
	}

	public void setExternalId(final String externalId) {
		this.externalId = externalId;
	}

	public void setGetDetails(final Boolean getDetails) {
		this.getDetails = getDetails;
	}

	public void setIntvlSubscr(final HCISubscrIntvl intvlSubscr) {
		this.intvlSubscr = intvlSubscr;
	}

	public void setJnySubscr(final HCISubscrJourney jnySubscr) {
		this.jnySubscr = jnySubscr;
	}

	public void setLanguage(final String language) {
		this.language = language;
	}

	public void setNPass(final Integer nPass) {
		this.nPass = nPass;
	}

	public void setRssSubscr(final HCISubscrRSS rssSubscr) {
		this.rssSubscr = rssSubscr;
	}

	public void setStatSubscr(final HCISubscrStatistics statSubscr) {
		this.statSubscr = statSubscr;
	}

	public void setStatus(final HCISubscrStatus status) {
		this.status = status;
	}

	public void setSubscrId(final Integer subscrId) {
		this.subscrId = subscrId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}
}
