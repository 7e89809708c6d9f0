/*
 * Plain holder for an event group's name, id and icon name.
 */
package de.talnolor.data.request.events;

import de.talnolor.proguard.KeepFields;

@KeepFields
public class EventGroup {
    public String name;
    public String id;
    public String iconName;

    public EventGroup(){}
}
