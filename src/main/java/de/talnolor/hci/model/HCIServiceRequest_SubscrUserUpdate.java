/*
 * Data holder extending HCIServiceRequest with the same @JsonField members as
 * HCIServiceRequest_SubscrUserCreate, each read and assigned directly by plain accessors with no
 * checks. The channel lists start empty, getDetails starts false, and every other field is null
 * until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrUserUpdate extends HCIServiceRequest {

    /**
     * Each list field gets its own empty ArrayList at construction. The setter stores whatever
     * reference it receives, including null, and the getter hands back that same live list.
     */
    @JsonField
    public List<HCISubscrChannel> availableChannels = new ArrayList<>();
    public List<HCISubscrChannel> getAvailableChannels() { return availableChannels; }
    public void setAvailableChannels(List<HCISubscrChannel> availableChannels) { this.availableChannels = availableChannels; }

    @JsonField
    public List<HCISubscrChannel> channels = new ArrayList<>();
    public List<HCISubscrChannel> getChannels() { return channels; }
    public void setChannels(List<HCISubscrChannel> channels) { this.channels = channels; }

    /**
     * Named getDetails, so the accessors read getGetDetails and setGetDetails. The default in the
     * annotation matches the false initializer, while the boxed type still permits null.
     */
    @JsonDefault("false")
    @JsonField
    public Boolean getDetails = false;
    public Boolean getGetDetails() { return getDetails; }
    public void setGetDetails(Boolean getDetails) { this.getDetails = getDetails; }

    @JsonField
    public HCISubscrHysteresisCon hysteresis;
    public HCISubscrHysteresisCon getHysteresis() { return hysteresis; }
    public void setHysteresis(HCISubscrHysteresisCon hysteresis) { this.hysteresis = hysteresis; }

    @JsonField
    public String language;
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    @JsonField
    public String pauseBegin;
    public String getPauseBegin() { return pauseBegin; }
    public void setPauseBegin(String pauseBegin) { this.pauseBegin = pauseBegin; }

    @JsonField
    public String pauseEnd;
    public String getPauseEnd() { return pauseEnd; }
    public void setPauseEnd(String pauseEnd) { this.pauseEnd = pauseEnd; }

    @JsonField
    public String userId;
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
