/*
 * Builds stop views for journeys and connection sections from one raw journey stop and the shared
 * common tables. The constructor parses the location and seeds messages with the location's own
 * messages. The static factories then fill the departure fields, the arrival fields or both, add
 * the location's type-A remarks as attributes, append the stop's messages and set the time zone
 * offsets. The connection helpers pick one section's arrival or departure stop and pass it to the
 * matching factory. After construction the object is plain state read through the interface
 * getters.
 */
package app.talnolor.convert;

import app.push.IndexedList;
import app.push.Message;
import app.push.Stop;
import app.push.TripInfo;
import app.journey.data.Attribute;
import app.journey.data.TaggedItemList;
import app.talnolor.parse.LocationParser;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class StopInfo implements app.push.StopInfo {
    public boolean departureApproxDelay;
    public Platform departurePlatform;
    public Location departureLocation;
    public Location arrivalLocation;
    public boolean arrivalApproxDelay;
    public Platform arrivalPlatform;
    public boolean additional;

    /**
     * Values returned by ConverterUtils.resolveIcon for the stop's realtime icon indexes.
     */
    public int arrivalRealtimeIcon;
    public int departureRealtimeIcon;
    public List<Message> messages;
    public TaggedItemList<TripInfo> attributes;
    public Location location;
    /**
     * -1 marks a time the stop did not supply; parseTime runs only on non-null strings.
     */
    public int arrivalTime = -1, departureTime = -1;
    public int arrivalRealTime = -1, departureRealTime = -1;
    public boolean arrivalCancelled, departureCancelled;
    public boolean departurePlatformChanged, arrivalPlatformChanged;
    public boolean departureHidden, arrivalHidden;
    /**
     * Default to 0 when the stop supplies no offset.
     */
    public int timeZoneOffsetDeparture, timeZoneOffsetArrival;

    /**
     * The location is parsed first because the message copy below reads from it, so location
     * messages always come before any stop messages added later.
     */
    public StopInfo(HCILocation location, HCICommon data) {
        this.location = new LocationParser().parseLocation(location, data);
        messages = new ArrayList<>();
        attributes = new TaggedItemList<>();

        for (int i = 0; i < this.location.getMessageCount(); i++) {
            messages.add(this.location.getMessage(i));
        }
    }

    /**
     * index selects a section of the connection; the delay flag stays false when that section has
     * no journey.
     */
    public static StopInfo arrivalStopOfConnection(HCIConnection connection, HCICommon data, int index)
    {
        HCIConSection section = connection.getSecL().get(index);
        boolean approxDelay = false;

        if (section.getJny() != null) {
            approxDelay = section.getJny().getApproxDelay();
        }

        return arrivalStop(data, section.getArr(), approxDelay);
    }

    /**
     * Departure counterpart of arrivalStopOfConnection, using the section's departure stop.
     */
    public static StopInfo departureStopOfConnection(HCIConnection connection, HCICommon data, int index)
    {
        HCIConSection section = connection.getSecL().get(index);
        boolean approxDelay = false;

        if (section.getJny() != null) {
            approxDelay = section.getJny().getApproxDelay();
        }

        return departureStop(data, section.getDep(), approxDelay);
    }

    @Override
    public int getArrivalTimezoneOffset() {
        return timeZoneOffsetArrival;
    }

    @Override
    public Platform getArrivalPlatform() {
        return arrivalPlatform;
    }

    @Override
    public int getDepartureDelay() {
        return departureRealtimeIcon;
    }

    @Override
    public boolean isVisible() {
        return arrivalApproxDelay;
    }

    @Override
    public int getRealtimeDepartureTime() {
        return departureRealTime;
    }

    @Override
    public boolean isAdditional() {
        return departureApproxDelay;
    }

    @Override
    public boolean isPassed() {
        return arrivalHidden;
    }

    @Override
    public boolean isArrivalPlatformChanged() {
        return arrivalPlatformChanged;
    }

    @Override
    public IndexedList<TripInfo> getAttributes() {
        return attributes;
    }

    @Override
    public int getArrivalDelay() {
        return arrivalRealtimeIcon;
    }

    @Override
    public Platform getDeparturePlatform() {
        return departurePlatform;
    }

    @Override
    public int getRealtimeArrivalTime() {
        return arrivalRealTime;
    }

    @Override
    public int getPlannedDepartureTime() {
        return departureTime;
    }

    @Override
    public int getDepartureTimezoneOffset() {
        return timeZoneOffsetDeparture;
    }

    @Override
    public int getPlannedArrivalTime() {
        return arrivalTime;
    }

    @Override
    public boolean isFirst() {
        return additional;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isLast() {
        return departureHidden;
    }

    @Override
    public boolean isDepartureCancelled() {
        return departureCancelled;
    }

    @Override
    public boolean isArrivalCancelled() {
        return arrivalCancelled;
    }

    @Override
    public boolean isDeparturePlatformChanged() {
        return departurePlatformChanged;
    }

    /**
     * Fills both the departure and the arrival side for a stop inside a journey, with the same
     * steps as departureStop and arrivalStop but without their separate stop-specific locations.
     */
    public static StopInfo intermediateStop(HCICommon data, HCIJourneyStop stop, boolean approxDelay)
    {
        HCILocation loc = ConverterUtils.getItem(data.getLocL(), stop.getLocX());

        // DEPARTURE
        Platform sdPltf = ConverterUtils.toPlatform(stop.getDPltfS());
        Platform srPltf = ConverterUtils.toPlatform(stop.getDPltfR());

        // A missing time string leaves -1 instead of calling parseTime.
        int sdTime = (stop.getDTimeS() != null) ? ConverterUtils.parseTime(stop.getDTimeS()) : -1;
        int srTime = (stop.getDTimeR() != null) ? ConverterUtils.parseTime(stop.getDTimeR()) : -1;
        boolean cancelled = stop.getDCncl();

        StopInfo info = new StopInfo(loc, data);
        info.departureApproxDelay = approxDelay;
        info.departurePlatformChanged = stop.getDPlatfCh();
        // The realtime platform is used when the change flag is set or no scheduled platform
        // exists, otherwise the scheduled one; with neither platform present the result is null.
        info.departurePlatform = (info.departurePlatformChanged || sdPltf == null) ? srPltf : sdPltf;
        info.departureRealTime = srTime;
        info.departureTime = sdTime;
        info.departureCancelled = cancelled;
        info.additional = stop.getIsAdd();
        info.departureRealtimeIcon = ConverterUtils.resolveIcon(data, stop.getDIconRX());
        info.departureHidden = stop.getDHide();

        // ARRIVAL
        Platform saPltf = ConverterUtils.toPlatform(stop.getAPltfS());
        Platform sraPltf = ConverterUtils.toPlatform(stop.getAPltfR());

        int saTime = (stop.getATimeS() != null) ? ConverterUtils.parseTime(stop.getATimeS()) : -1;
        int sraTime = (stop.getATimeR() != null) ? ConverterUtils.parseTime(stop.getATimeR()) : -1;
        cancelled = stop.getACncl();

        info.arrivalApproxDelay = approxDelay;
        info.arrivalPlatformChanged = stop.getAPlatfCh();
        info.arrivalPlatform = (info.arrivalPlatformChanged || saPltf == null) ? sraPltf : saPltf;
        info.arrivalRealTime = sraTime;
        info.arrivalTime = saTime;
        info.arrivalCancelled = cancelled;
        info.additional = stop.getIsAdd();
        info.arrivalRealtimeIcon = ConverterUtils.resolveIcon(data, stop.getAIconRX());
        info.arrivalHidden = stop.getAHide();

        // Only type-A remarks become attributes here, with no check of the INFOTEXTS_FOR_TRAINS
        // setting that JourneyDetails applies. The location's remark references index straight
        // into the common remark table.
        for (Integer ref : loc.getRRefL()) {
            HCIRemark rem = data.getRemL().get(ref);

            if (rem.getType() == HCIRemarkType.A) {
                info.attributes.add(new Attribute(rem.getCode(), rem.getTxtN(), rem.getPrio()));
            }
        }

        // Stop-Messages
        addStopMessages(info, stop, data);

        // Both offsets are set even when only one side of the stop is filled.
        info.timeZoneOffsetDeparture = (stop.getDTZOffset() != null) ? stop.getDTZOffset() : 0;
        info.timeZoneOffsetArrival = (stop.getATZOffset() != null) ? stop.getATZOffset() : 0;

        return info;
    }

    public static void addStopMessages(StopInfo info, HCIJourneyStop stop, HCICommon data)
    {
        // Appends the stop's messages after the location messages, passing the location name and
        // the negated stop idx, or 0 when idx is null; for example, idx 3 passes -3.
        ConverterUtils.addMessages(info.messages, stop.getMsgL(), data, false, info.location.getName(), stop.getIdx() != null ? -stop.getIdx() : 0);
    }

    /**
     * Arrival-only stop for the last position: departure times stay -1, and the departure platform
     * and flags stay unset.
     */
    public static StopInfo arrivalStop(HCICommon data, HCIJourneyStop stop, boolean approxDelay)
    {
        HCILocation loc = ConverterUtils.getItem(data.getLocL(), stop.getLocX());
        Platform saPltf = ConverterUtils.toPlatform(stop.getAPltfS());
        Platform sraPltf = ConverterUtils.toPlatform(stop.getAPltfR());

        int saTime = (stop.getATimeS() != null) ? ConverterUtils.parseTime(stop.getATimeS()) : -1;
        int sraTime = (stop.getATimeR() != null) ? ConverterUtils.parseTime(stop.getATimeR()) : -1;
        boolean cancelled = stop.getACncl();

        StopInfo info = new StopInfo(loc, data);
        info.arrivalApproxDelay = approxDelay;
        info.arrivalPlatformChanged = stop.getAPlatfCh();
        info.arrivalPlatform = (info.arrivalPlatformChanged || saPltf == null) ? sraPltf : saPltf;
        info.arrivalRealTime = sraTime;
        info.arrivalTime = saTime;
        info.arrivalCancelled = cancelled;
        info.additional = stop.getIsAdd();
        info.arrivalRealtimeIcon = ConverterUtils.resolveIcon(data, stop.getAIconRX());
        info.arrivalHidden = stop.getAHide();

        // A stop-specific arrival location, when given, is parsed apart from the main location and
        // gets type 102, the same value departureStop gives departureLocation.
        if (stop.getALocX() != null) {
            info.arrivalLocation = new LocationParser().parseLocation(data.getLocL().get(stop.getALocX()), data);
            info.arrivalLocation.setType(102);
        }

        for (Integer ref : loc.getRRefL()) {
            HCIRemark rem = data.getRemL().get(ref);

            if (rem.getType() == HCIRemarkType.A) {
                info.attributes.add(new Attribute(rem.getCode(), rem.getTxtN(), rem.getPrio()));
            }
        }

        // Stop-Messages
        addStopMessages(info, stop, data);

        info.timeZoneOffsetDeparture = (stop.getDTZOffset() != null) ? stop.getDTZOffset() : 0;
        info.timeZoneOffsetArrival = (stop.getATZOffset() != null) ? stop.getATZOffset() : 0;

        return info;
    }

    /**
     * Mirror of arrivalStop for the first position: only the departure side is filled, and arrival
     * times stay -1.
     */
    public static StopInfo departureStop(HCICommon data, HCIJourneyStop stop, boolean approxDelay)
    {
        HCILocation loc = ConverterUtils.getItem(data.getLocL(), stop.getLocX());
        Platform sdPltf = ConverterUtils.toPlatform(stop.getDPltfS());
        Platform srPltf = ConverterUtils.toPlatform(stop.getDPltfR());

        int sdTime = (stop.getDTimeS() != null) ? ConverterUtils.parseTime(stop.getDTimeS()) : -1;
        int srTime = (stop.getDTimeR() != null) ? ConverterUtils.parseTime(stop.getDTimeR()) : -1;
        boolean cancelled = stop.getDCncl();

        StopInfo info = new StopInfo(loc, data);
        info.departureApproxDelay = approxDelay;
        info.departurePlatformChanged = stop.getDPlatfCh();
        info.departurePlatform = (info.departurePlatformChanged || sdPltf == null) ? srPltf : sdPltf;
        info.departureRealTime = srTime;
        info.departureTime = sdTime;
        info.departureCancelled = cancelled;
        info.additional = stop.getIsAdd();
        info.departureRealtimeIcon = ConverterUtils.resolveIcon(data, stop.getDIconRX());
        info.departureHidden = stop.getDHide();

        if (stop.getDLocX() != null) {
            info.departureLocation = new LocationParser().parseLocation(data.getLocL().get(stop.getDLocX()), data);
            info.departureLocation.setType(102);
        }

        for (Integer ref : loc.getRRefL()) {
            HCIRemark rem = data.getRemL().get(ref);

            if (rem.getType() == HCIRemarkType.A) {
                info.attributes.add(new Attribute(rem.getCode(), rem.getTxtN(), rem.getPrio()));
            }
        }

        // Stop-Messages
        addStopMessages(info, stop, data);

        info.timeZoneOffsetDeparture = (stop.getDTZOffset() != null) ? stop.getDTZOffset() : 0;
        info.timeZoneOffsetArrival = (stop.getATZOffset() != null) ? stop.getATZOffset() : 0;

        return info;
    }

    @Override
    public Message getMessage(int i) {
        // i runs over the location's messages first, then the stop's, in the order the constructor
        // and addStopMessages added them.
        return messages.get(i);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }
}
