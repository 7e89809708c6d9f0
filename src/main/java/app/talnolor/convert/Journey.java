/*
 * Presents a journey as a Stop, resolving its product through the parent ProductInfo and looking
 * up locations, image URLs and draw styles by index in the common tables. liveInfo is assigned
 * from outside and drives both getPlatform and isArrival. getStopInfo expands the journey's
 * frequency data into a RouteSection of nested Journey objects, each with its own details
 * attached.
 */
package app.talnolor.convert;

import app.http.TaskFactory;
import app.push.StageList;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIJourneyStop;
import app.push.Line;
import app.push.RouteIdentity;
import app.push.Stop;
import app.push.TripDetails;
import app.journey.data.RouteSection;
import c.a.r.listener.StateListener;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyFreq;
import de.talnolor.hci.model.HCIJourneySubscriptionState;
import de.talnolor.hci.model.HCIUrl;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class Journey extends ProductInfo implements Stop {

    public final HCIJourney journey;
    /**
     * Null unless assigned; getStopInfo sets it on each nested frequency journey.
     */
    public TripDetails liveInfo;

    /**
     * Wrap a journey together with the common data of its result.
     *
     * @param journey The journey descriptor.
     * @param common  Result common data.
     */
    public Journey(HCIJourney journey, HCICommon common) {
        // The product is resolved from the journey's product index before the journey field itself
        // is set.
        super(ConverterUtils.getItem(common.getProdL(), journey.getProdX()), common);
        this.journey = journey;
    }

    @Override
    public TripDetails getPlatform() {
        return liveInfo;
    }

    public final Line buildLineStyle(Integer styleIndex) {
        // A null or negative index or a missing style list gives the default style.
        if (styleIndex == null || styleIndex < 0 || common.getLDrawStyleL() == null) {
            return new HciLineStyle();
        }

        HCIDrawableLineStyle drawableLineStyle = common.getLDrawStyleL().get(styleIndex);
        return new HciLineStyle(common, drawableLineStyle, product);
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return TalnolorDataTypes.ProblemState.NOINFO;
    }

    @Override
    public boolean isCancelled() {
        // Cancelled whenever a subscription state is present and is anything other than N.
        return journey.getSubscr() != null && journey.getSubscr() != HCIJourneySubscriptionState.N;
    }

    @Override
    public boolean isMain() {
        // Main means the journey has a non-empty id.
        return journey.getJid() != null && journey.getJid().length() > 0;
    }

    /** The name of the stop that the journey is shown for (a station board's stop); null without one. */
    @Override
    public String getStopName() {
        HCIJourneyStop stop = journey.getStbStop();
        HCILocation location = stop != null ? ConverterUtils.getOrNull(common.getLocL(), stop.getLocX()) : null;
        return location != null ? location.getName() : null;
    }

    @Override
    public RouteIdentity getRouteIdentity() {
        return new HciSource(journey.getJid());
    }

    @Override
    public List<String> getAliases() {
        ArrayList<String> urls = new ArrayList<>();
        List<HCIUrl> urlL = common.getUrlL();
        // Each image URL index is mapped through the common URL list, keeping the journey's order.
        for (Integer i : journey.getImgUrlL()) {
            urls.add(urlL.get(i).getUrl());
        }
        return urls;
    }

    @Override
    public String getOriginName() {
        return null;
    }

    @Override
    public String getDirection() {
        return journey.getDirTxt();
    }

    @Override
    public StageList getStopInfo() {
        HCIJourneyFreq freq = journey.getFreq();
        // No frequency gives null; a frequency without journeys still gives a RouteSection with
        // its min and max counts but null stops.
        if (freq == null) {
            return null;
        }
        int minC = freq.getMinC();
        int maxC = freq.getMaxC();
        ArrayList<Stop> stops = null;
        List<HCIJourney> hciJourneys = freq.getJnyL();
        if (hciJourneys != null && hciJourneys.size() != 0) {
            ArrayList<Stop> journeyStops = new ArrayList<>(hciJourneys.size());
            int index = 0;
            while (index < hciJourneys.size()) {
                HCIJourney hciJourney = hciJourneys.get(index);
                Journey jDetail = new Journey(hciJourney, common);
                // Each nested journey gets details built from an empty list and two nulls, which
                // makes its isArrival return true.
                JourneyDetails details = new JourneyDetails(
                        hciJourney,
                        common,
                        new ArrayList(),
                        null, null);
                jDetail.liveInfo = details;
                journeyStops.add(jDetail);
                ++index;
            }
            stops = journeyStops;
        }
        return new RouteSection(minC, maxC, stops);
    }

    @Override
    public boolean isArrival() {
        return liveInfo != null;
    }

    @Override
    public void loadDetails(TaskFactory fact, StateListener listener) {
        fact.createDataTask(true, this, listener).execute();
    }

    @Override
    public Line getDestination() {
        // Result style index here, summary style index in getSectionType.
        return buildLineStyle(journey.getResLDrawStyleX());
    }

    @Override
    public Line getSectionType() {
        return buildLineStyle(journey.getSumLDrawStyleX());
    }
}
