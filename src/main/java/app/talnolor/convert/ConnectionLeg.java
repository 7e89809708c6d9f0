/*
 * Wraps one section of a connection, chosen by index, as a trip. The constructor does most of the
 * work and builds each list once: messages, service-day validity periods, product name and number
 * runs keyed by stop ranges, type A remark attributes, the polyline and the stop list. The getters
 * then return those lists or read fields of the section, its journey or the connection directly.
 * The base Journey is built from this section's journey, so `journey` and `common` below refer to
 * that journey and the shared common data. `load` hands this object to a detail task along with
 * the same context and section index.
 */
package app.talnolor.convert;

import app.talnolor.parse.RouteResultParser;
import app.http.TaskFactory;
import app.journey.data.Attribute;
import app.journey.data.SectionKey;
import app.journey.data.TaggedItem;
import app.journey.data.TaggedItemList;
import app.push.DateTime;
import app.push.IndexedList;
import app.push.Message;
import app.push.ItemGroup;
import app.push.MessageSource;
import app.push.Named;
import app.push.Stop;
import app.push.StopInfo;
import app.push.Trip;
import app.push.TripInfo;
import app.push.TripPath;
import app.push.ValidityPeriod;
import c.a.r.listener.StateListener;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIServiceDays;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectionLeg extends Journey implements Trip, PriceText, ItemGroup {

    /**
     * Supplies fromId and toId for the validity periods, and is passed to the detail task in load.
     */
    public TalnolorConnection context;

    /**
     * Kept with sectionIndex so the StopInfo helpers can look up the departure and arrival of this
     * section again.
     */
    public HCIConnection connection;
    public HCIConSection section;
    public int sectionIndex;

    /**
     * Filled once in the constructor; getMessageCount and getMessage read it by position.
     */
    public List<Message> messages;
    public TaggedItemList<ValidityPeriod> serviceDays;
    public TaggedItemList<String> productNames;
    public TaggedItemList<String> productNumbers;
    public TaggedItemList<TripInfo> attributes;
    /**
     * Built in the constructor and replaced by setPath; hasContent reports whether it is non-null.
     */
    public TripPath polyline;
    /**
     * Built from getStop in the constructor and returned by getChildren.
     */
    public List<MessageSource> stops;
    public Named labelSource;

    public ConnectionLeg(TalnolorConnection context, HCIConnection connection, HCICommon common, int sectionIndex) {
        // The index must be valid for getSecL, or the list lookup throws before any field is set.
        super(connection.getSecL().get(sectionIndex).getJny(), common);

        this.context = context;
        this.connection = connection;
        this.section = connection.getSecL().get(sectionIndex);
        this.sectionIndex = sectionIndex;

        this.messages = new ArrayList<>();

        // Journey-level HIM entries come first in messages, then section messages, then journey
        // messages. Callers that index with getMessage see them in this order.
        for (HCIJourneyHimMsg himMsg : journey.getHimL()) {
            // getHimX is a position in the common HIM list, not an id.
            HCIHimMessage himMessage = common.getHimL().get(himMsg.getHimX());
            messages.add(ConverterUtils.createMessage(himMessage, common, false, getName()));
        }

        ConverterUtils.addMessages(messages, section.getMsgL(), common, false, getName());

        // The section's departure index, or 0 when the departure or its index is missing. It is
        // passed negated, so a departure index of 3 gives -3 to addMessages.
        final int offset = section.getDep() != null && section.getDep().getIdx() != null ? section.getDep().getIdx() : 0;
        ConverterUtils.addMessages(messages, journey.getMsgL(), common, false, getName(), -offset);

        // building time info
        serviceDays = new TaggedItemList<>();
        if (journey.getSDaysL().size() > 0) {
            for (int index = 0; index < journey.getSDaysL().size(); index++) {
                HCIServiceDays service = journey.getSDaysL().get(index);
                // Each service-days entry becomes one untagged validity period built with the
                // context's from and to ids.
                serviceDays.add(ConverterUtils.toValidityPeriod(service, context.fromId, context.toId));
            }
        }

        List<HCIJourneyStop> segments = journey.getStopL();
        this.productNames = new TaggedItemList<>();
        this.productNumbers = new TaggedItemList<>();
        // Starts as the journey's product and moves to a stop's departure product each time a run
        // closes before the last stop.
        int productIndex = journey.getProdX();
        int lastIndex = 0;

        for (int index = 0; index < segments.size(); index++) {
            final HCIJourneyStop stop = segments.get(index);
            // A stop closes a run when its departure product differs from the current productIndex,
            // or when it is the last stop. Example: with 4 stops where stop 1 changes product, the
            // tags are (0,1) and (1,3).
            if (stop.getDProdX() != null && stop.getDProdX() != productIndex
                    || index == segments.size() - 1) {

                // The run spans lastIndex to index, so adjacent runs share their boundary stop. A
                // stop whose departure product is null never closes a run unless it is the last
                // stop.
                final SectionKey key = new SectionKey(lastIndex, index, null);
                productNames.items.add(new TaggedItem<>(common.getProdL().get(productIndex).getName(), key));
                productNumbers.items.add(new TaggedItem<>(common.getProdL().get(productIndex).getNumber(), key));

                // At the last stop no further run follows, so productIndex is left as it is.
                if (index != segments.size() - 1) {
                    productIndex = stop.getDProdX();
                }

                // The next run starts at the stop that closed this one.
                lastIndex = index;
            }
        }

        // no stops: use the journey's product for the whole section
        if (segments.size() == 0) {
            // Added without a key, so the single name and number apply to the whole section.
            this.productNames.add(common.getProdL().get(productIndex).getName());
            this.productNumbers.add(common.getProdL().get(productIndex).getNumber());
        }

        this.attributes = new TaggedItemList<>();

        for (int index = 0; index < journey.getRemL().size(); index++) {
            HCIJourneyRemark jRemark = journey.getRemL().get(index);
            // getRemX is resolved through getByIndex against the common remark list. Only remarks
            // of type A become attributes; other types are skipped.
            HCIRemark remark = ConverterUtils.getByIndex(common.getRemL(), jRemark.getRemX());
            if (remark.getType() == HCIRemarkType.A) {
                int fromStop = indexOfStop(jRemark.getFIdx());
                int toStop = indexOfStop(jRemark.getTIdx());

                final SectionKey key;
                // A null key means the attribute covers the whole journey. That happens when
                // either end is not found, or the range runs from the first stop to the last. With
                // 5 stops, a range of 0 to 4 gets a null key, while 1 to 4 gets the key (1,4).
                if (fromStop != -1 && toStop != -1 && (fromStop > 0 || toStop < journey.getStopL().size() - 1)) {
                    key = new SectionKey(fromStop, toStop, null);
                } else key = null;

                attributes.items.add(new TaggedItem<>(new Attribute(remark.getCode(), remark.getTxtN(), remark.getPrio()), key));
            }
        }

        RouteResultParser parser = new RouteResultParser();
        // Built from this section's journey, which sets the initial result of hasContent.
        this.polyline = parser.buildJourneyPolyline(common, journey);

        this.stops = new ArrayList<>();
        // stops has getStopCount() entries. Index 0 is the departure stop and the last index is
        // the arrival stop.
        for (int index = 0; index < getStopCount(); index++) {
            stops.add(getStop(index));
        }
    }

    /**
     * Linear search that maps a stop's idx value to its position in the stop list. Returns -1 for
     * a null index or when no stop matches.
     */
    public final int indexOfStop(Integer index) {
        if (index == null) return -1;
        for (int counter = 0; counter < journey.getStopL().size(); counter++) {
            HCIJourneyStop stop = journey.getStopL().get(counter);
            if (index.equals(stop.getIdx())) {
                return counter;
            }
        }
        return -1;
    }

    @Override
    public int getStopCount() {
        // Never less than 2, so departure and arrival always have slots. With 0 or 1 stops the
        // count is 2; with 5 stops it is 5.
        return Math.max(journey.getStopL().size() - 2, 0) + 2;
    }

    @Override
    public StopInfo getDepartureStop() {
        return app.talnolor.convert.StopInfo.departureStopOfConnection(connection, common, sectionIndex);
    }

    @Override
    public StopInfo getArrivalStop() {
        return app.talnolor.convert.StopInfo.arrivalStopOfConnection(connection, common, sectionIndex);
    }

    @Override
    public void load(TaskFactory factory, StateListener listener) {
        // The task receives the context, the section index, this leg and the listener, and is
        // executed at once.
        factory.createDetailTask(null, context, sectionIndex, this, listener).execute();
    }

    @Override
    public boolean hasContent() {
        return polyline != null;
    }

    @Override
    public DateTime getStartTime() {
        return ConverterUtils.parseDate(connection.getDate());
    }

    @Override
    public int getTransferCount() {
        // Reads the GIS minAlt value, or -1 when the GIS data or the value is missing; the GIS
        // getters below follow the same pattern.
        return section.getGis() != null && section.getGis().getMinAlt() != null ? section.getGis().getMinAlt() : -1;
    }

    @Override
    public int getBoardingIndex() {
        return section.getGis() != null && section.getGis().getNegAlt() != null ? section.getGis().getNegAlt() : -1;
    }

    @Override
    public int getFirstIndex() {
        return section.getGis() != null && section.getGis().getMaxAlt() != null ? section.getGis().getMaxAlt() : -1;
    }

    @Override
    public int getQueryIndex() {
        // The number of parallel journeys; getStopAt indexes into the same list.
        return section.getParJnyL().size();
    }

    @Override
    public int getDepartureIndex() {
        return journey.getChgDurR();
    }

    @Override
    public int getLastIndex() {
        return section.getGis() != null && section.getGis().getPosAlt() != null ? section.getGis().getPosAlt() : -1;
    }

    @Override
    public boolean accept(boolean arrival) {
        // True exactly when formatPrice would return non-null text for the same flag.
        return (arrival ? section.getPsCtxArrE() : section.getPsCtxDepL()) != null;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // A flag that is explicitly false on the departure or the arrival gives CANCEL; a null
        // flag counts as in time.
        if (section.getDep().getDInR() != null && !section.getDep().getDInR())
            return TalnolorDataTypes.ProblemState.CANCEL;
        if (section.getArr().getAOutR() != null && !section.getArr().getAOutR())
            return TalnolorDataTypes.ProblemState.CANCEL;
        return TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public int getDuration() {
        return ConverterUtils.parseDuration(journey.getDurS());
    }

    @Override
    public int getDistance() {
        return journey.getDist();
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        // A real-time rating of 0 means no value, so the planned rating is used instead. For
        // example, real-time 0 with planned 4 gives UNLIKELY. The value 3 and any unlisted value
        // map to NO_INFO.
        int result = journey.getChRatingRT();
        if (result == 0) {
            // fallback to SOLL info
            result = journey.getChRatingSoll();
        }

        switch (result) {
            case 5:
                return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
            case 4:
                return TalnolorDataTypes.ChangeRating.UNLIKELY;
            case 2:
                return TalnolorDataTypes.ChangeRating.REACHABLE;
            case 1:
                return TalnolorDataTypes.ChangeRating.GUARANTEED;
            default:
                return TalnolorDataTypes.ChangeRating.NO_INFO;
        }
    }

    @Override
    public String getGisContext() {
        return section.getGis() != null ? section.getGis().getCtx() : null;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public TripPath getPath() {
        return polyline;
    }

    @Override
    public int getChangeCount() {
        // Uses the real-time value only when hasRealTimeStop holds.
        return hasRealTimeStop() ? journey.getProcRT() : journey.getProc();
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public IndexedList<String> getNeedsFetch() {
        // getNeedsFetch returns the product names, and getRemarks returns the product numbers.
        return productNames;
    }

    @Override
    public IndexedList<String> getRemarks() {
        return productNumbers;
    }

    @Override
    public IndexedList<String> getWarnings() {
        // Returns a one-entry list with the direction, or null when there is no direction.
        if (getDirection() != null) {
            TaggedItemList<String> result = new TaggedItemList<>();
            result.add(getDirection());
            return result;
        }
        return null;
    }

    @Override
    public IndexedList<ValidityPeriod> getRoutes() {
        return serviceDays;
    }

    @Override
    public IndexedList<TripInfo> getAttributes() {
        return attributes;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public void addLabel(Named label) {
        this.labelSource = label;
    }

    @Override
    public Named getLabelSource() {
        return labelSource;
    }

    @Override
    public void setPath(TripPath polyline) {
        this.polyline = polyline;
    }

    @Override
    public Stop getStopAt(int index) {
        // Builds a new Journey wrapper on each call. The index must be below getQueryIndex.
        return new Journey(section.getParJnyL().get(index), common);
    }

    @Override
    public List<? extends MessageSource> getChildren() {
        return stops;
    }

    public final boolean hasRealTimeStop() {
        // Real-time data counts only when a real-time last-passed stop exists and procRT is not
        // negative.
        return journey.getLPassStRT() != null && journey.getProcRT() >= 0;
    }

    @Override
    public int getLastPassedStop() {
        // Prefers the real-time last-passed stop when available, and returns its idx, or -1 when
        // either the stop or the idx is missing.
        final HCIJourneyStop stop = hasRealTimeStop() ? journey.getLPassStRT() : journey.getLPassSt();
        return stop != null && stop.getIdx() != null ? stop.getIdx() : -1;
    }

    @Override
    public StopInfo getStop(int index) {
        // Positions 0 and getStopCount()-1 come from the connection's departure and arrival. Any
        // other position reads the stop-list entry with the same index. With 5 stops, 0 is the
        // departure, 4 the arrival, and 1 to 3 are stop-list entries 1 to 3.
        if (index == 0) {
            return app.talnolor.convert.StopInfo.departureStopOfConnection(connection, common, sectionIndex);
        } else if (index == getStopCount() - 1) {
            return app.talnolor.convert.StopInfo.arrivalStopOfConnection(connection, common, sectionIndex);
        }
        HCIConSection section = this.connection.getSecL().get(sectionIndex);
        // The delay flag defaults to false when the section has no journey.
        final boolean delayed = section.getJny() != null ? section.getJny().getApproxDelay() : false;
        return app.talnolor.convert.StopInfo.intermediateStop(common, section.getJny().getStopL().get(index), delayed);
    }

    @Override
    public String formatPrice(boolean arrival) {
        // Returns the raw context text for the chosen direction, or null when it is absent.
        return arrival ? section.getPsCtxArrE() : section.getPsCtxDepL();
    }
}
