/*
 * Groups the event history of a subscription into information-message events and real-time events.
 * Both lists start empty, so a new history returns empty lists, not null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrEventHistory {

    @JsonField
    public List<HCISubscrEventHIM> himEvents = new ArrayList<HCISubscrEventHIM>();
    /**
     * The two lists are independent, and nothing here orders or links their entries.
     */
    @JsonField
    public List<HCISubscrEventRT> rtEvents = new ArrayList<HCISubscrEventRT>();

    public List<HCISubscrEventHIM> getHimEvents() {
        return this.himEvents;
    }

    public List<HCISubscrEventRT> getRtEvents() {
        return this.rtEvents;
    }

    public void setHimEvents(List<HCISubscrEventHIM> himEvents) {
        this.himEvents = himEvents;
    }

    public void setRtEvents(List<HCISubscrEventRT> rtEvents) {
        this.rtEvents = rtEvents;
    }

}
