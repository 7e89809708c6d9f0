/*
 * Wraps a list of event groups, which starts as an empty list rather than null.
 */
package de.talnolor.data.request.events;

import de.talnolor.proguard.KeepFields;

import java.util.ArrayList;
import java.util.List;

@KeepFields
public class EventGroupConfiguration {
    public List<EventGroup> eventGroups = new ArrayList<>();

    public EventGroupConfiguration(){}
}
