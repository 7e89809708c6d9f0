/*
 * Turns a one-field search response into ready-to-run requests. It accepts a result with exactly
 * one frame of the one-field-search type. The response date and time, or a default DateTime when
 * either is missing, are shared by every request. Each entry in the request list becomes one of
 * three kinds. A connection entry becomes one JourneyRequest for each arrival and departure pair.
 * A departure-board entry becomes one StationTableQuery for each departure location, and an
 * arrival-board entry becomes one for each arrival location. All location references are indexes
 * into the common location list and are parsed with the LocationParser held in lp.
 */
package app.talnolor.parse;

import app.connection.request.JourneyRequest;
import app.push.DateTime;
import app.search.t2.RequestParams;
import app.stationtable4.StationTableQuery;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIOneFieldSearchRequest;
import de.talnolor.hci.model.HCIOneFieldSearchRequestType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_OneFieldSearch;

import app.convert.ConverterUtils;

import java.util.LinkedList;
import java.util.List;

public class OneFieldSearchParser {

    /**
     * Used for every location lookup in parseOneFieldSearch, and replaceable because it is a
     * public field.
     */
    public LocationParser lp;

    public OneFieldSearchParser() {
        lp = new LocationParser();
    }

    public List<RequestParams> parseOneFieldSearch(HCIResult res) {
        List<RequestParams> results = new LinkedList<>();

        // A null result or any frame count other than one gives an empty list, as does a frame of
        // another type or one without common data.
        if (res != null && res.getSvcResL().size() == 1) {
            HCIServiceResultFrame firstframe = res.getSvcResL().get(0);
            if (firstframe.getRes() instanceof HCIServiceResult_OneFieldSearch) {
                HCIServiceResult_OneFieldSearch resg = (HCIServiceResult_OneFieldSearch) firstframe.getRes();

                if (resg.getCommon() == null)
                    return results;

                List<HCILocation> locL = resg.getCommon().getLocL();

                DateTime date;

                if (resg.getOutDate() != null && resg.getOutTime() != null) {
                    date =
                            new DateTime(
                                    ConverterUtils.parseDate(resg.getOutDate()).getDayCount(),
                                    ConverterUtils.parseTime(resg.getOutTime())
                            );
                } else {
                    // Used when either the out date or the out time is missing.
                    date = new DateTime();
                }

                for (HCIOneFieldSearchRequest hofr : resg.getReqL()) {
                    // The direction comes from the response's out mode; arrival board requests
                    // always query arrivals.
                    boolean departure = HCILocationDataType.DEP.equals(resg.getOutMode());
                    // A connection entry needs at least one arrival and one departure reference,
                    // otherwise it is skipped.
                    if (HCIOneFieldSearchRequestType.CON.equals(hofr.getType())) {
                        if (hofr.getArrLocRefL().size() == 0 ||
                                hofr.getDepLocRefL().size() == 0)
                            continue;

                        List<Integer> viaLocL = hofr.getViaLocRefL();

                        // Via locations are parsed once, and the same array is passed to every
                        // JourneyRequest built from this entry.
                        Location[] via = null;

                        if (viaLocL != null) {
                            via = new Location[viaLocL.size()];
                            for (int i = 0; i < viaLocL.size(); i++) {
                                via[i] = lp.parseLocation(locL.get(viaLocL.get(i)), resg.getCommon());
                            }
                        }

                        // Builds the cross product of the references. For example, 2 arrival and 3
                        // departure references give 6 JourneyRequests. Both locations are parsed
                        // again for each pair, so no two requests share a Location object.
                        for (int i : hofr.getArrLocRefL()) {
                            for (int j : hofr.getDepLocRefL()) {
                                Location arr = lp.parseLocation(locL.get(i), resg.getCommon());
                                Location dep = lp.parseLocation(locL.get(j), resg.getCommon());
                                JourneyRequest req = new JourneyRequest(dep, arr, date, departure);

                                if (via != null) {
                                    req.setViaLocations(via);
                                }

                                results.add(req);
                            }
                        }
                    } else if (HCIOneFieldSearchRequestType.STB_DEP.equals(hofr.getType())) {
                        if (hofr.getDepLocRefL().size() == 0)
                            continue;

                        for (int i : hofr.getDepLocRefL()) {
                            Location d = lp.parseLocation(locL.get(i), resg.getCommon());
                            // The departure board takes its direction from the out mode, not from
                            // the request type.
                            StationTableQuery query = new StationTableQuery(d, date, departure);
                            results.add(query);
                        }
                    } else if (HCIOneFieldSearchRequestType.STB_ARR.equals(hofr.getType())) {
                        if (hofr.getArrLocRefL().size() == 0)
                            continue;

                        for (int i : hofr.getArrLocRefL()) {
                            Location d = lp.parseLocation(locL.get(i), resg.getCommon());
                            // The arrival board always passes false, so it ignores the out mode.
                            StationTableQuery query = new StationTableQuery(d, date, false);
                            results.add(query);
                        }
                    }
                }
            }
        }

        return results;
    }
}
