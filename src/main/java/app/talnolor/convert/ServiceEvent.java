/*
 * Presents one event of a geo-position lookup as a Station, resolving its indexes against the
 * shared common block. The constructor picks the event location by position, looks up its event
 * and its location, parses its date and time, and collects the event's messages. The icon and URL
 * getters resolve their indexes through common's lists each time they are called.
 */
package app.talnolor.convert;

import app.push.DateTime;
import app.push.Message;
import app.push.Station;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIEvent;
import de.talnolor.hci.model.HCIEventLocation;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;

import app.convert.ConverterUtils;

import app.talnolor.parse.LocationParser;

import java.util.ArrayList;
import java.util.List;

public class ServiceEvent implements Station {
    public final HCICommon common;
    public final HCIEvent event;
    public final Location location;
    public final DateTime dateTime;
    public final List<Message> messages;

    /**
     * locations may be the caller's pre-parsed array, indexed like common's location list; when it
     * is null, this one location is parsed here. Throws IllegalArgumentException when common, its
     * event list or the event-location list is missing, or when index is at or past the end. A
     * negative index makes List.get throw.
     */
    public ServiceEvent(HCIServiceResult_LocGeoPos geopos, int index, Location[] locations) {
        this.common = geopos.getCommon();
        if (common == null || common.getEvtL() == null) {
            throw new IllegalArgumentException("HCICommon invalid");
        }
        if (geopos.getEvtLocL() == null || geopos.getEvtLocL().size() <= index) {
            throw new IllegalArgumentException("Invalid event index");
        }
        HCIEventLocation eventLoc = geopos.getEvtLocL().get(index);
        // getEventX is an index into common's event list.
        this.event = common.getEvtL().get(eventLoc.getEventX());

        if (locations == null) {
            HCILocation loc = common.getLocL().get(eventLoc.getLocX());
            LocationParser parser = new LocationParser();
            this.location = parser.parseLocation(loc, common);
        } else {
            this.location = locations[eventLoc.getLocX()];
        }
        // Date and time come from the event location, not from the event.
        this.dateTime = ConverterUtils.parseDateTime(eventLoc.getDate(), eventLoc.getTime());

        this.messages = new ArrayList<>();
        // Messages are resolved once here, so getMessage accepts indexes from 0 to getMessageCount
        // minus one.
        ConverterUtils.addMessages(this.messages, this.event.getMsgL(), common, false, null);
    }

    @Override
    public String getLabel() {
        return this.event.getWebview();
    }

    @Override
    public String getGroupId() {
        return this.event.getGroupid();
    }

    @Override
    public Message getMessage(int idx) {
        return this.messages.get(idx);
    }

    @Override
    public int getMessageCount() {
        return this.messages.size();
    }

    @Override
    public String getName() {
        return this.event.getName();
    }

    @Override
    public Location getLocation() {
        return this.location;
    }

    @Override
    public String getIconName() {
        // A null icon from getOrNull gives a null name instead of throwing.
        HCIIcon ico = ConverterUtils.getOrNull(this.common.getIcoL(), this.event.getIcoX());
        return ico != null ? ico.getRes() : null;
    }

    @Override
    public String getShortLabel() {
        // When a URL index is set, it must be valid in common's URL list; without one the result
        // is null.
        if (this.event.getUrlX() != null) {
            return this.common.getUrlL().get(this.event.getUrlX()).getUrl();
        }
        return null;
    }

    @Override
    public DateTime getRange() {
        // This is the value GeoPosResult sorts its events by.
        return this.dateTime;
    }
}
