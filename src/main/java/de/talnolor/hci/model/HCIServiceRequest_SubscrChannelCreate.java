package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrChannelCreate extends HCIServiceRequest {

    @JsonDefault("true")
    @JsonField
    public Boolean active = true;

    @JsonField
    public String address;

    @JsonField
    public String channelId;

    @JsonField
    public String language;

    @JsonField
    public String name;

    /**
     * Starts as an empty list, so getOptions yields an empty list rather than null unless it is
     * set to null; the getter hands out this same list, so changes made through it alter the
     * request.
     */
    @JsonField
    public List<HCISubscrChannelOption> options = new ArrayList<HCISubscrChannelOption>();

    @JsonField
    public List<HCISubscrType> subscrTypes = new ArrayList<HCISubscrType>();

    @JsonField
    public HCISubscrChannelType type;

    @JsonField
    public String userId;

    public Boolean getActive() {
        return this.active;
    }

    public String getAddress() {
        return this.address;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getName() {
        return this.name;
    }

    public List<HCISubscrChannelOption> getOptions() {
        return this.options;
    }

    public List<HCISubscrType> getSubscrTypes() {
        return this.subscrTypes;
    }

    public HCISubscrChannelType getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setActive(final Boolean active) {
        this.active = active;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOptions(final List<HCISubscrChannelOption> options) {
        this.options = options;
    }

    public void setSubscrTypes(final List<HCISubscrType> subscrTypes) {
        this.subscrTypes = subscrTypes;
    }

    public void setType(final HCISubscrChannelType type) {
        this.type = type;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
