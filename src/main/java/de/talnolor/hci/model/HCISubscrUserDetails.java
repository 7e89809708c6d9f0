/*
 * Wraps one JSON list of HCISubscrChannel. It starts empty, so a fresh instance reports no
 * channels rather than null. setAvailableChannels can store another list, null included.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of a push user: the channels available to it.
 */
public class HCISubscrUserDetails {

    @JsonField
    public List<HCISubscrChannel> availableChannels = new ArrayList<>();

    public List<HCISubscrChannel> getAvailableChannels() {
        return availableChannels;
    }

    public void setAvailableChannels(List<HCISubscrChannel> availableChannels) {
        this.availableChannels = availableChannels;
    }

}
