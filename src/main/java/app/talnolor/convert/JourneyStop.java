/*
 * Adapts the board stop (stbStop) of one HCI journey into a StopInfo that reports either its
 * arrival side or its departure side, chosen once by isDeparture. The constructor resolves the
 * stop's location through the location list in common and fills messages in a fixed order:
 * location messages first, then the journey's HIM messages, then the journey's own messages. Only
 * location and messages are computed up front; the other getters read stop each time. When the row
 * is on the other side, or a field is null, getters fall back to -1 for times, 0 for offsets and
 * null for platforms.
 */
package app.talnolor.convert;

import app.push.IndexedList;
import app.push.Message;
import app.push.StopInfo;
import app.push.TripInfo;

import app.journey.data.Attribute;
import app.journey.data.TaggedItemList;

import app.talnolor.parse.LocationParser;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class JourneyStop implements StopInfo
{
    public HCIJourney journey;

    public HCICommon common;

    public boolean isDeparture;

    public HCIJourneyStop stop;

    public Location location;

    public List<Message> messages;

    @Override
    public boolean isArrivalCancelled()
    {
        // A matching arrival row counts as cancelled in two cases: the realtime AOutR flag is
        // present and false, or ACncl is set. A null AOutR alone does not cancel.
        return !isDeparture && (stop.getAOutR() != null && !stop.getAOutR() || stop.getACncl());
    }

    public JourneyStop(HCICommon common, HCIJourney journey, boolean isDeparture)
    {
        this.journey = journey;
        this.common = common;
        this.isDeparture = isDeparture;
        // Every getter reads stop without checking it, so a journey without stbStop is rejected
        // here rather than failing later.
        stop = journey.getStbStop();
        if (stop == null) {
            throw new AssertionError("stbStop == null");
        }

        // locX indexes into common's location list; the same entry is looked up again for its
        // messages and, in getAttributes, for its remark references.
        location = (new LocationParser()).parseLocation(ConverterUtils.get(common.getLocL(), stop.getLocX()), common);

        messages = new ArrayList<>();
        // The location's name is passed as the last argument, while the journey-level messages
        // below pass the product name.
        ConverterUtils.addMessages(messages, ConverterUtils.get(common.getLocL(), stop.getLocX()).getMsgL(), common, false, location.getName());

        // himL must be non-null; an empty list adds no messages.
        List<HCIJourneyHimMsg> himL = journey.getHimL();
        for (HCIJourneyHimMsg himRef : himL) {
            // Each HIM reference holds only an index (himX) into common's HIM list, which holds
            // the full message.
            HCIHimMessage himMsg = common.getHimL().get(himRef.getHimX());
            messages.add(ConverterUtils.createMessage(himMsg, common, false, ConverterUtils.get(common.getProdL(), journey.getProdX()).getName()));
        }

        ConverterUtils.addMessages(messages, journey.getMsgL(), common, false, ConverterUtils.get(common.getProdL(), journey.getProdX()).getName());
    }

    @Override
    public int getArrivalTimezoneOffset()
    {
        // Arrival rows return the ATZOffset when it is present; departure rows and a missing
        // offset both give 0.
        if (!isDeparture) {
            if (stop.getATZOffset() != null)
                return stop.getATZOffset();
            else
                return 0;
        } else {
            return 0;
        }
    }

    @Override
    public Platform getDeparturePlatform()
    {
        Platform p = null;

        // Non-departure rows prefer the realtime APltfR and fall back to the scheduled APltfS.
        // Departure rows keep p as null.
        if (!isDeparture) {
            if (stop.getAPltfR() != null)
                p = ConverterUtils.toPlatform(stop.getAPltfR());
            else
                p = ConverterUtils.toPlatform(stop.getAPltfS());
        }

        return p;
    }

    @Override
    public int getDepartureDelay()
    {
        // The value comes from ConverterUtils.resolveIcon applied to the stop's DIconRX index, and
        // is 0 when there is no stbStop.
        return (journey.getStbStop() != null) ? ConverterUtils.resolveIcon(common, journey.getStbStop().getDIconRX()) : 0;
    }

    @Override
    public boolean isVisible()
    {
        return journey.getApproxDelay();
    }

    @Override
    public int getRealtimeDepartureTime()
    {
        // -1 marks "no time": it is returned for arrival rows and when the realtime string is
        // missing.
        return (isDeparture && stop.getDTimeR() != null) ? ConverterUtils.parseTime(stop.getDTimeR()) : -1;
    }

    @Override
    public boolean isAdditional()
    {
        return journey.getApproxDelay();
    }

    @Override
    public boolean isArrivalPlatformChanged()
    {
        return !isDeparture && stop.getAPlatfCh();
    }

    @Override
    public IndexedList<TripInfo> getAttributes()
    {
        TaggedItemList<TripInfo> result = new TaggedItemList<>();
        // Remark references come from the stop's location, not from the journey. Only type A
        // remarks become Attributes. Example: rRefL [2, 5], where remark 2 is type A and remark 5
        // is not, yields one attribute built from remark 2's code, txtN and prio.
        List<Integer> remRefL = ConverterUtils.get(common.getLocL(), stop.getLocX()).getRRefL();
        for (Integer ref : remRefL) {
            HCIRemark remark = common.getRemL().get(ref);
            if (remark.getType() == HCIRemarkType.A) {
                result.add(new Attribute(remark.getCode(), remark.getTxtN(), remark.getPrio()));
            }
        }

        return result;
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public int getArrivalDelay()
    {
        return (journey.getStbStop() != null) ? ConverterUtils.resolveIcon(common, journey.getStbStop().getAIconRX()) : 0;
    }

    @Override
    public Platform getArrivalPlatform()
    {
        Platform p = null;

        if (isDeparture) {

            // Departure rows prefer the realtime DPltfR over the scheduled DPltfS.
            if (stop.getDPltfR() != null)
                p = ConverterUtils.toPlatform(stop.getDPltfR());
            else
                p = ConverterUtils.toPlatform(stop.getDPltfS());
        }

        return p;
    }

    @Override
    public int getRealtimeArrivalTime()
    {
        // The realtime arrival time is read only for arrival rows, otherwise -1.
        return (!isDeparture && stop.getATimeR() != null) ? ConverterUtils.parseTime(stop.getATimeR()) : -1;
    }

    @Override
    public Location getLocation()
    {
        return location;
    }

    @Override
    public int getPlannedDepartureTime()
    {
        // The planned departure time is read only for departure rows, otherwise -1.
        return (isDeparture && stop.getDTimeS() != null) ? ConverterUtils.parseTime(stop.getDTimeS()) : -1;
    }

    @Override
    public int getDepartureTimezoneOffset()
    {
        return (isDeparture && stop.getDTZOffset() != null) ? stop.getDTZOffset() : 0;
    }

    @Override
    public int getPlannedArrivalTime()
    {
        // The planned arrival time is read only for arrival rows, otherwise -1.
        return (!isDeparture && stop.getATimeS() != null) ? ConverterUtils.parseTime(stop.getATimeS()) : -1;
    }

    @Override
    public boolean isFirst()
    {
        return stop.getIsAdd();
    }

    @Override
    public boolean isLast()
    {
        return false;
    }

    @Override
    public boolean isDeparturePlatformChanged()
    {
        return isDeparture && stop.getDPlatfCh();
    }

    @Override
    public boolean isDepartureCancelled()
    {
        // This mirrors isArrivalCancelled on the departure side: a present but false DInR, or
        // DCncl, cancels a departure row.
        return isDeparture && ((stop.getDInR() != null && !stop.getDInR()) || stop.getDCncl());
    }

    @Override
    public boolean isPassed()
    {
        return false;
    }
}
