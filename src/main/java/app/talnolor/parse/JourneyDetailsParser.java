/*
 * Turns an HCI result into journey details. One method wraps the first service result as a single
 * TripDetails. The other scans every service result and builds a list of Journey objects, each
 * carrying its own JourneyDetails as live info.
 */
package app.talnolor.parse;

import app.push.Stop;
import app.push.TripDetails;
import app.talnolor.convert.Journey;
import app.talnolor.convert.JourneyDetails;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailsParser {

    public TripDetails parseJourneyDetails(HCIResult result) {
        try {
            // Only the first service result is read. An empty list, a result that is not a
            // journey-details result, or any failure in the JourneyDetails constructor is caught
            // and yields null.
            return new JourneyDetails(((HCIServiceResult_JourneyDetails) result.getSvcResL().get(0).getRes()));
        } catch (Throwable th) {
            return null;
        }
    }

    public List<Stop> parseJourneyList(HCIResult result) {
        ArrayList journeys = new ArrayList();
        for (HCIServiceResultFrame svcRes : result.getSvcResL()) {
            HCIServiceResult res = svcRes.getRes();
            // Results of other types, and journey-details results without a journey, are skipped,
            // so the returned list may be empty but is not null.
            if (res instanceof HCIServiceResult_JourneyDetails) {
                HCIServiceResult_JourneyDetails journeyRes = (HCIServiceResult_JourneyDetails) res;
                if (journeyRes.getJourney() != null) {
                    Journey jny = new Journey(journeyRes.getJourney(), journeyRes.getCommon());
                    // liveInfo is built from the same service result that supplied the journey and
                    // its common data.
                    jny.liveInfo = new JourneyDetails(journeyRes);
                    journeys.add(jny);
                }
            }
        }
        return journeys;
    }
}
