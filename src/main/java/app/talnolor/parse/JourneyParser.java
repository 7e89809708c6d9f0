/*
 * Turns journey search results into a list of journey segments sorted by ascending distance.
 * parseJourneys reads frames that carry either a geo-position or a match result and skips all
 * other frames. From each such frame it takes the journeys, the shared common data and the two
 * position strings. Each journey becomes a PathJourney. When the INFOTEXTS_FOR_TRAINS setting is
 * on, the journey's info-type remarks are resolved through the common remark list and attached as
 * tagged attributes.
 */
package app.talnolor.parse;

import app.base.BaseConfig;
import app.talnolor.convert.PathJourney;
import app.journey.data.Attribute;
import app.journey.data.TaggedItem;
import app.journey.data.TaggedItemList;
import app.push.TripInfo;
import app.push.Segment;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceResult_JourneyMatch;

import app.convert.ConverterUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class JourneyParser {
    public List<Segment> parseJourneys(HCIResult res) {
        List<Segment> ret = new LinkedList<>();
        // Every frame is visited, so journeys from several frames end up in one combined list.
        List<HCIServiceResultFrame> frames = res.getSvcResL();
        for (HCIServiceResultFrame f : frames) {
            List<HCIJourney> journeys = null;
            HCICommon common = null;
            String date = null;
            String nearDest = null;
            if (f.getRes() instanceof HCIServiceResult_JourneyGeoPos) {
                HCIServiceResult_JourneyGeoPos jgp = (HCIServiceResult_JourneyGeoPos) f.getRes();
                journeys = jgp.getJnyL();
                common = jgp.getCommon();
                date = jgp.getFpB();
                nearDest = jgp.getFpE();
            } else if(f.getRes() instanceof HCIServiceResult_JourneyMatch) {
                HCIServiceResult_JourneyMatch jm = (HCIServiceResult_JourneyMatch) f.getRes();
                journeys = jm.getJnyL();
                common = jm.getCommon();
                date = jm.getFpB();
                nearDest = jm.getFpE();
            }
            // A frame whose result is another type keeps journeys and common at null and adds
            // nothing.
            if (journeys != null && common != null) {
                for (HCIJourney j : journeys) {
                    // This stays null unless at least one info-type remark is found, so
                    // PathJourney receives null rather than an empty list for journeys without
                    // infotexts.
                    TaggedItemList<TripInfo> specialTextAttributes = null;
                    if (BaseConfig.instance.settings.getBoolean("INFOTEXTS_FOR_TRAINS", false)) {
                        List<HCIJourneyRemark> remL = j.getRemL();
                        if (remL != null && !remL.isEmpty()) {
                            for (HCIJourneyRemark hcn : remL) {
                                // The journey remark holds only an index, which is resolved
                                // against the remark list in the frame's common data.
                                HCIRemark rem = ConverterUtils.resolveRemark(common.getRemL(), hcn.getRemX());
                                if (rem.getType() == HCIRemarkType.I) {
                                    if (specialTextAttributes == null) specialTextAttributes = new TaggedItemList<>();
                                    // The attribute gets the remark code, text and priority, plus
                                    // an empty string array.
                                    Attribute att = new Attribute(rem.getCode(), rem.getTxtN(),
                                            rem.getPrio(), new String[0]);
                                    TaggedItem<TripInfo> i = new TaggedItem<>(att, null);
                                    specialTextAttributes.items.add(i);
                                }
                            }
                        }
                    }
                    ret.add(new PathJourney(j, common, date, nearDest, specialTextAttributes));
                }
            }
        }
        // The sort runs after all frames are collected, so journeys from different frames are
        // interleaved by distance in ascending order.
        Collections.sort(ret, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Segment first = (Segment) o1;
                Segment second = (Segment) o2;
                return first.getDistance() - second.getDistance();
            }
        });
        return ret;
    }
}
