/*
 * Turns one journey-details result into a TripDetails view. The constructor resolves the journey's
 * index fields against the shared common tables and builds everything once: messages, the polyline
 * path, validity periods per section, product names and numbers, direction text, attributes and
 * one StopInfo per stop. Afterwards most getters just return these fields or read the stored
 * journey, and load fetches nothing. Values that cover only part of the trip carry a SectionKey of
 * stop positions, and a null key means the value spans the whole journey. Realtime values replace
 * planned ones only when hasRealtimeData holds.
 */
package app.talnolor.convert;

import app.base.BaseConfig;
import app.push.DateTime;
import app.push.IndexedList;
import app.push.ItemGroup;
import app.push.Message;
import app.push.MessageSource;
import app.push.Stop;
import app.push.TripDetails;
import app.push.TripInfo;
import app.push.TripPath;
import app.push.ValidityPeriod;
import c.a.r.listener.StateListener;
import app.journey.data.Attribute;
import app.journey.data.SimpleMessage;
import app.journey.data.SectionKey;
import app.journey.data.TaggedItem;
import app.journey.data.TaggedItemList;
import app.talnolor.parse.RouteResultParser;
import app.http.TaskFactory;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIServiceDays;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetails implements TripDetails, ItemGroup
{
    /**
     * Raw journey; its stop list defines the positions used by every SectionKey, by getStopCount
     * and by getStop.
     */
    public HCIJourney journey;
    /**
     * Shared lookup tables that the journey's index fields point into; kept so getStop can build
     * stops after construction.
     */
    public HCICommon commonData;
    public TaggedItemList<String> productNames;
    public TaggedItemList<String> directionText;
    public TaggedItemList<String> productNumbers;
    public List<Message> messages;
    public TaggedItemList<TripInfo> attributes;
    public TripPath path;
    public List<MessageSource> stopList;

    /**
     * Unpacks the service result: the global message list goes into the message list, and the fpB
     * and fpE strings go only to the validity-period conversion.
     */
    public JourneyDetails(HCIServiceResult_JourneyDetails details)
    {
        this(details.getJourney(), details.getCommon(), details.getGlobMsgL(),
                details.getFpB(), details.getFpE());
    }

    @Override
    public boolean hasContent() {
        // Only path is checked, so the object reads as empty whenever path is null, for example
        // after setPath(null), even though stops and messages were built.
        return path != null;
    }

    public final boolean hasRealtimeData()
    {
        // Both parts must hold, a realtime last-passed stop and a non-negative realtime count; if
        // either is missing, getLastPassedStop and getChangeCount fall back to the planned values.
        return journey.getLPassStRT() != null && journey.getProcRT() >= 0;
    }

    @Override
    public IndexedList<String> getRemarks() {
        return productNumbers;
    }

    @Override
    public List<? extends MessageSource> getChildren() {
        return stopList;
    }

    @Override
    public IndexedList<String> getNeedsFetch() {
        return productNames;
    }

    @Override
    public IndexedList<String> getWarnings() {
        return directionText;
    }

    /**
     * Linear search for the first stop whose location index equals loc; returns its position in
     * the stop list, or -1 for null or no match.
     */
    public final int indexOfLocation(Integer loc)
    {
        if (loc == null) {
            return -1;
        }

        for (int i = 0; i < journey.getStopL().size(); i++) {
            if (loc.equals(journey.getStopL().get(i).getLocX())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Matches the stop's own idx value rather than its location, and returns the list position, so
     * it turns an idx carried by a remark into a position.
     */
    public final int indexOfStopIndex(Integer idx)
    {
        if (idx == null) {
            return -1;
        }

        for (int i = 0; i < journey.getStopL().size(); i++) {
            if (idx.equals(journey.getStopL().get(i).getIdx())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getLastPassedStop()
    {
        // Returns the chosen stop's idx value, not its list position; -1 when that stop or its idx
        // is absent.
        HCIJourneyStop endStop;

        if (hasRealtimeData()) {
            endStop = journey.getLPassStRT();
        } else {
            endStop = journey.getLPassSt();
        }

        if (endStop == null || endStop.getIdx() == null) {
            return -1;
        }

        return endStop.getIdx();
    }

    @Override
    public IndexedList<TripInfo> getAttributes() {
        return attributes;
    }

    @Override
    public Message getMessage(int i) {
        return messages.get(i);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    public TaggedItemList<ValidityPeriod> serviceDays;

    @Override
    public DateTime getStartTime() {
        return ConverterUtils.parseDate(journey.getDate());
    }

    @Override
    public int getChangeCount() {
        return hasRealtimeData() ? journey.getProcRT() : journey.getProc();
    }

    @Override
    public int getStopCount() {
        return journey.getStopL().size();
    }

    @Override
    public TripPath getPath() {
        return path;
    }

    @Override
    public void load(TaskFactory taskFactory, StateListener progressLayer) {
        if (progressLayer != null) {
            progressLayer.onClose();
        }
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public app.push.StopInfo getStop(int index) {
        // Builds a new StopInfo on every call. Position 0 is tested first, so a one-stop journey
        // yields only a departure stop. The constructor caches all of them in stopList.
        if (index == 0) {
            return StopInfo.departureStop(commonData, journey.getStopL().get(index), journey.getApproxDelay());
        }

        if (index == getStopCount() - 1) {
            return StopInfo.arrivalStop(commonData, journey.getStopL().get(index), journey.getApproxDelay());
        }

        return StopInfo.intermediateStop(commonData, journey.getStopL().get(index), journey.getApproxDelay());
    }

    public JourneyDetails(HCIJourney journey, HCICommon data, List<HCIMessage> globalMessages,
                          String fpB, String fpE)
    {
        this.journey = journey;
        this.commonData = data;

        messages = new ArrayList<>();

        // Each journey HIM reference indexes the common HIM table; when the HIM entry has an icon,
        // that icon's resource becomes the message type name.
        for (HCIJourneyHimMsg jmsg : journey.getHimL()) {
            HCIHimMessage hWarning = data.getHimL().get(jmsg.getHimX());
            SimpleMessage.MessageBuilder msgBuilder = new SimpleMessage.MessageBuilder();

            msgBuilder.setKey(hWarning.getHid());
            msgBuilder.setShortName(hWarning.getHead());
            msgBuilder.setCode(hWarning.getLead());
            msgBuilder.setDescription(hWarning.getText());
            msgBuilder.setPriority(hWarning.getPrio());

            if (hWarning.getIcoX() != null) {
                HCIIcon icon = data.getIcoL().get(hWarning.getIcoX());
                msgBuilder.setTypeName(icon.getRes());
            }

            messages.add(msgBuilder.build());
        }

        // Global messages are added with the flag set to true, after the journey's HIM entries,
        // and the journey's own message list follows with false; this order fixes the indexes
        // getMessage sees.
        ConverterUtils.addMessages(messages, globalMessages, data, true, null);
        ConverterUtils.addMessages(messages, journey.getMsgL(), data,  false, null);

        path = new RouteResultParser().buildJourneyPolyline(data, journey);

        serviceDays = new TaggedItemList<>();

        // An empty service-day list leaves serviceDays empty.
        if (journey.getSDaysL().size() > 0) {
            for (int i = 0; i < journey.getSDaysL().size(); i++) {
                HCIServiceDays s = journey.getSDaysL().get(i);

                int start = indexOfLocation(s.getFLocX());
                int end = indexOfLocation(s.getTLocX());
                SectionKey sectionKey;

                // A period running from the first to the last stop gets a null key. Example with 5
                // stops: locations at positions 0 and 4 give null, positions 1 and 3 give
                // SectionKey(1, 3). A location missing from the stop list gives -1 for that end.
                if (start == 0 && end == getStopCount() - 1) {
                    sectionKey = null;
                } else {
                    sectionKey = new SectionKey(start, end, null);
                }

                serviceDays.items.add(new TaggedItem<>(ConverterUtils.toValidityPeriod(s, fpB, fpE), sectionKey));
            }
        }

        List<HCIJourneyStop> stops = journey.getStopL();
        productNames = new TaggedItemList<>();
        productNumbers = new TaggedItemList<>();

        // Splits the stops into runs with the same product. Example: with 5 stops where only stop
        // 2 has a different departure product, this gives sections (0,2) for the journey product
        // and (2,4) for the new one.
        int start = 0, prodX = journey.getProdX();

        for (int i = 0; i < stops.size(); i++) {
            HCIJourneyStop stop = stops.get(i);

            // A null departure product continues the current run. The last stop always closes the
            // open run, so a single-stop journey gets section (0,0).
            if ((stop.getDProdX() != null && stop.getDProdX() != prodX) || i == stops.size() - 1)
            {
                SectionKey sectionKey = new SectionKey(start, i, null);

                productNames.items.add(new TaggedItem<>(data.getProdL().get(prodX).getName(), sectionKey));
                productNumbers.items.add(new TaggedItem<>(data.getProdL().get(prodX).getNumber(), sectionKey));

                // The product is not advanced at the last stop, because no section follows it.
                if (i != stops.size() - 1) {
                    prodX = stop.getDProdX();
                }

                // The boundary stop also starts the next section, so consecutive sections share
                // one stop.
                start = i;
            }
        }

        // With no stops the loop adds nothing, so the journey's own product is added once through
        // add() instead of as a tagged section.
        if (stops.size() == 0) {
            productNames.add(data.getProdL().get(prodX).getName());
            productNumbers.add(data.getProdL().get(prodX).getNumber());
        }

        directionText = new TaggedItemList<>();
        directionText.add(journey.getDirTxt());

        attributes = new TaggedItemList<>();

        for (int i = 0; i < journey.getRemL().size(); i++) {
            HCIJourneyRemark jRem = journey.getRemL().get(i);
            HCIRemark remark = ConverterUtils.getItem(data.getRemL(), jRem.getRemX());

            if (remark.getType() == HCIRemarkType.A || (BaseConfig.instance.settings.getBoolean("INFOTEXTS_FOR_TRAINS", false) && remark.getType() == HCIRemarkType.I)) {
                int fIdx = indexOfStopIndex(jRem.getFIdx());
                int tIdx = indexOfStopIndex(jRem.getTIdx());
                SectionKey sectionKey;

                // A null key is used when either end is not found or the remark covers first to
                // last stop. A remark on one stop only, for example from and to both at position
                // 2, gets SectionKey(2, -1).
                if (fIdx == -1 || tIdx == -1 ||
                        (fIdx == 0 && tIdx == getStopCount() - 1)) {
                    sectionKey = null;
                } else {
                    if (fIdx == tIdx) {
                        tIdx = -1;
                    }

                    sectionKey = new SectionKey(fIdx, tIdx, null);
                }

                attributes.items.add(new TaggedItem<>(new Attribute(remark.getCode(), remark.getTxtN(), remark.getPrio()), sectionKey));
            }
        }

        // Built last, after journey and commonData were assigned at the top, because getStop reads
        // both.
        stopList = new ArrayList<>();

        for (int i = 0; i < getStopCount(); i++) {
            stopList.add(getStop(i));
        }
    }

    @Override
    public void setPath(TripPath path) { this.path = path; }

    @Override
    public IndexedList<ValidityPeriod> getRoutes() {
        return serviceDays;
    }
}
