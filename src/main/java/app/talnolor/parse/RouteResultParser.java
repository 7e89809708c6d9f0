/*
 * Turns an HCI GIS-route result into view objects: the route polyline, navigation segments,
 * traffic messages and duration and zone attributes. The extract methods reach into the first
 * service result, first connection and first section, and extractGisRoute, extractRoutePolyline
 * and extractRouteSegments turn any failure into null. The build methods do the conversion from
 * that data plus the shared HCICommon, whose polyline, draw-style, icon, location and
 * traffic-message lists are indexed by numbers stored in the route. A path comes from the route's
 * polyline group, or from the first section's child sections when that yields null. Each encoded
 * polyline string is decoded into GeoPoints together with the locations its points refer to.
 */
package app.talnolor.parse;

import app.push.Message;
import app.push.RouteSegment;
import app.push.NavigationElement;
import app.push.TripInfo;
import app.push.TripPath;
import app.journey.data.Attribute;
import app.journey.data.SimpleMessage;
import app.talnolor.convert.HciLineStyle;
import app.talnolor.convert.RouteSegmentInfo;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIGisRouteSegment;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIMessageTagType;
import de.talnolor.hci.model.HCIPolyPointLocationRef;
import de.talnolor.hci.model.HCIPolyline;
import de.talnolor.hci.model.HCIPolylineGroup;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_GisRoute;
import de.talnolor.hci.model.HCITrafficMessage;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RouteResultParser {

    /**
     * Navigates svcResL[0], conL[0], secL[0] and then its gis. An empty list, a null link or a
     * result that is not a GIS-route result throws inside the try and comes back as null.
     */
    public final HCIGisRoute extractGisRoute(HCIResult res) {
        try {
            HCIServiceResult_GisRoute srvResGisRoute = (HCIServiceResult_GisRoute) res.getSvcResL().get(0).getRes();
            return srvResGisRoute.getConL().get(0).getSecL().get(0).getGis();
        } catch (Throwable th) {
            return null;
        }
    }

    public TripPath extractRoutePolyline(HCIResult res) {
        TripPath viewPathSections;
        try {
            HCIServiceResult_GisRoute srvResGisRoute = (HCIServiceResult_GisRoute) res.getSvcResL().get(0).getRes();
            // The route-level polyline group is tried first. buildRoutePolyline returns null when
            // the route or its polyG is missing, or when building the group throws.
            viewPathSections = buildRoutePolyline(srvResGisRoute.getCommon(), extractGisRoute(res));
            if (viewPathSections == null) {
                // This is the fallback, where each child section supplies its own polyline
                // indices. An out-of-range index throws there, and the catch below turns it into
                // null.
                HCIConSection sec = srvResGisRoute.getConL().get(0).getSecL().get(0);
                viewPathSections = this.buildPolylineFromSections(srvResGisRoute.getCommon(), sec.getChildSecL());
            }
        } catch (Exception unused) {
            viewPathSections = null;
        }
        return viewPathSections;
    }


    public Vector<NavigationElement> extractRouteSegments(HCIResult res) {
        Vector<NavigationElement> segments;
        try {
            HCIServiceResult_GisRoute srvResGisRoute = (HCIServiceResult_GisRoute) res.getSvcResL().get(0).getRes();
            HCIConSection sec = srvResGisRoute.getConL().get(0).getSecL().get(0);
            // A GIS part with no segment list gives null rather than an empty vector. A null
            // getGis() throws and is also returned as null.
            if (sec.getGis().getSegL() != null) {
                segments = buildRouteSegments(sec.getGis().getSegL(), srvResGisRoute.getCommon());
            } else {
                segments = null;
            }
        } catch (Throwable th) {
            segments = null;
        }
        return segments;
    }

    public List<Message> extractTrafficMessages(HCIResult res) {
        List<Message> messages = null;
        // Without a GIS route the result is null.
        HCIGisRoute gisRoute = extractGisRoute(res);
        if (gisRoute != null) {
            HCICommon common = null;
            try {
                HCIServiceResult_GisRoute srvResGisRoute = (HCIServiceResult_GisRoute) res.getSvcResL().get(0).getRes();
                common = srvResGisRoute.getCommon();
            } catch (Throwable th) {
            }
            // If common could not be read it stays null, and buildTrafficMessages then returns an
            // empty list without looking at the route.
            messages = buildTrafficMessages(gisRoute, common);
        }
        return messages;
    }

    public List<TripInfo> buildRouteAttributes(HCIGisRoute gisRoute) {
        ArrayList attributes = new ArrayList();
        if (gisRoute == null) {
            return attributes;
        }
        // Each duration that is present becomes an Attribute whose key and name are the same fixed
        // tag. For example, a route with only durST set yields one attribute keyed "$DUR_ST".
        if (gisRoute.getDurW2C() != null) {
            attributes.add(new Attribute("$DUR_W2C", "", 0, "$DUR_W2C", gisRoute.getDurW2C()));
        }
        if (gisRoute.getDurST() != null) {
            attributes.add(new Attribute("$DUR_ST", "", 0, "$DUR_ST", gisRoute.getDurST()));
        }
        if (gisRoute.getDurW2D() != null) {
            attributes.add(new Attribute("$DUR_W2D", "", 0, "$DUR_W2D", gisRoute.getDurW2D()));
        }
        // The arrival-zone attribute needs a non-empty zone id, but it carries the zone URL and
        // name rather than the id.
        if (!(gisRoute.getAZId() == null || gisRoute.getAZId().length() <= 0)) {
            attributes.add(new Attribute("$ZONE_ARR", "", 0, "$ZONE_ARR", gisRoute.getAZUrl(), gisRoute.getAZName()));
        }
        return attributes;
    }

    public List<Message> buildTrafficMessages(HCIGisRoute gisRoute, HCICommon common) {
        ArrayList messages = new ArrayList();
        if (common == null) {
            return messages;
        }
        List<HCITrafficMessage> trafficMessages = collectTrafficMessages(gisRoute, common);
        // Messages keep the order produced by collectTrafficMessages, with no de-duplication. For
        // example, one message referenced by two segments becomes two Message objects.
        for (int i = 0; i < trafficMessages.size(); i++) {
            HCITrafficMessage trafficMessage = trafficMessages.get(i);
            SimpleMessage.MessageBuilder messageBuilder = new SimpleMessage.MessageBuilder();
            Integer tmid = trafficMessage.getTmid();
            // The key is the decimal text of tmid, so 42 becomes "42". Without a tmid the
            // builder's key is left unset.
            if (tmid != null) {
                messageBuilder.setKey(String.valueOf(tmid.intValue()));
            }
            messageBuilder.setName(trafficMessage.getName());
            messageBuilder.setDescription(trafficMessage.getDesc());
            // The icon is taken from common's icon list by the message's icoX, and its res becomes
            // the type name. No icon gives a null type name.
            HCIIcon icon = ConverterUtils.findById(common.getIcoL(), trafficMessage.getIcoX());
            messageBuilder.setTypeName(icon == null ? null : icon.getRes());
            for (HCIMessageTagType tag : trafficMessage.getTagL()) {
                messageBuilder.addTag(tag.toString());
            }
            Message built = messageBuilder.build();
            messages.add(built);
        }
        return messages;
    }

    /**
     * Route-level messages come first, then those referenced by each segment in segment order.
     * gisRoute must be non-null, and common is read only when a segment carries message indices.
     */
    public final List<HCITrafficMessage> collectTrafficMessages(HCIGisRoute gisRoute, HCICommon common) {
        ArrayList messages = new ArrayList();
        if (gisRoute.getTrffMsgL() != null) {
            messages.addAll(gisRoute.getTrffMsgL());
        }
        List<HCIGisRouteSegment> segL = gisRoute.getSegL();
        if (segL != null) {
            int size = segL.size();
            for (int i = 0; i < size; i++) {
                HCIGisRouteSegment segment = segL.get(i);
                List<Integer> trffMsgXL = segment.getTrffMsgXL();
                if (trffMsgXL != null) {
                    int refCount = trffMsgXL.size();
                    for (int refIndex = 0; refIndex < refCount; refIndex++) {
                        Integer messageIndex = trffMsgXL.get(refIndex);
                        // Indices are range-checked against common's message list. With three
                        // common messages, an index of 3, -1 or null is skipped instead of
                        // throwing.
                        if (messageIndex != null && messageIndex.intValue() >= 0 && messageIndex.intValue() < common.getTrffMsgL().size()) {
                            HCITrafficMessage trafficMessage = common.getTrffMsgL().get(messageIndex.intValue());
                            messages.add(trafficMessage);
                        }
                    }
                }
            }
        }
        return messages;
    }

    public TripPath buildRoutePolyline(HCICommon common, HCIGisRoute gisRoute) {
        // buildRoutePolyline and buildJourneyPolyline both delegate to buildPolylineGroup and
        // differ only in where the group comes from. A missing owner or group gives null.
        return (gisRoute == null || gisRoute.getPolyG() == null) ? null : buildPolylineGroup(common, gisRoute.getPolyG());
    }

    public TripPath buildJourneyPolyline(HCICommon common, HCIJourney jny) {
        return (jny == null || jny.getPolyG() == null) ? null : buildPolylineGroup(common, jny.getPolyG());
    }

    public TripPath buildPolylineFromSections(HCICommon common, List<HCIConSection> sections) {
        if (sections == null || sections.size() == 0)
            return null;
        TripPath.Builder viewPathSectionsBuilder = new TripPath.Builder();
        Iterator<HCIConSection> iterator = sections.iterator();
        while (iterator.hasNext()) {
            HCIConSection section = iterator.next();
            // This is all-or-nothing: one section without a polyline group, or with an empty index
            // list, discards the sections already added and returns null.
            if (section.getGis() == null || section.getGis().getPolyG() == null || section.getGis().getPolyG().getPolyXL().isEmpty()) {
                return null;
            }
            for (Integer polyIndex : section.getGis().getPolyG().getPolyXL()) {
                // Each index selects a polyline from common's shared list, in the order given by
                // the section.
                viewPathSectionsBuilder.addSection(buildPolyline(common, common.getPolyL().get(polyIndex.intValue())));
            }
        }
        return viewPathSectionsBuilder.build();
    }

    public final TripPath buildPolylineGroup(HCICommon common, HCIPolylineGroup group) {
        try {
            TripPath.Builder result = new TripPath.Builder();
            // Polylines that buildPolyline cannot decode come back null and are left out, so the
            // path may hold fewer sections than polyXL has indices.
            for (Integer polyIndex : group.getPolyXL()) {
                RouteSegment polyline = buildPolyline(common, common.getPolyL().get(polyIndex.intValue()));
                if (polyline != null) {
                    result.addSection(polyline);
                }
            }
            // extras holds the group's view alternatives converted against common. Any exception
            // in the group, including an out-of-range polyline index, makes the whole path null.
            result.extras = ConverterUtils.toViewAlternatives(group.getViewAlternatives(), common);
            return result.build();
        } catch (Exception unused) {
            return null;
        }
    }

    public final RouteSegment buildPolyline(HCICommon common, HCIPolyline polyline) {
        // Only a polyline with encoded coordinates is converted. Every other case falls through to
        // return null, as does any exception during decoding or location lookup, such as a string
        // that ends in the middle of a value.
        if (!(polyline == null || polyline.getCrdEncYX() == null)) {
            try {
                // The style is built from the draw-style entry of common selected by the
                // polyline's lDrawStyleX.
                HciLineStyle stil = new HciLineStyle(common, ConverterUtils.findById(common.getLDrawStyleL(), polyline.getLDrawStyleX()), null);
                String encString = polyline.getCrdEncYX();
                List<GeoPoint> points = new ArrayList();
                if (!(encString == null || encString.equals(""))) {
                    // encoded polyline: each coordinate delta is split into 5-bit chunks offset by 63, sign in the lowest bit
                    int latitude = 0;
                    // Both coordinates are running sums: each decoded value is a delta added to
                    // the previous point's value, so the first point is relative to 0.
                    int longitude = 0;
                    int pos = 0;
                    int index = 0;
                    int result;
                    while (pos < encString.length()) {
                        int shift = 0;
                        result = 0;
                        while (true) {
                            // index is set one past the character being read, so when the latitude
                            // loop breaks it marks where the longitude value starts.
                            index = pos + 1;
                            int chunk = encString.charAt(pos) - 63;
                            result |= (chunk & 31) << shift;
                            shift += 5;
                            if (chunk < 32) {
                                break;
                            }
                            pos = index;
                        }
                        // Zig-zag sign decoding: an odd result is negative, so 5 gives ~2 = -3,
                        // while an even result is halved, so 4 gives 2.
                        latitude += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                        shift = 0;
                        result = 0;
                        while (true) {
                            pos = index + 1;
                            int chunk = encString.charAt(index) - 63;
                            result |= (chunk & 31) << shift;
                            shift += 5;
                            if (chunk >= 32) {
                                index = pos;
                            } else {
                                // Once a longitude chunk ends the value, index is reused to hold
                                // the delta, and pos already points at the first character of the
                                // next pair.
                                index = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                                longitude += index;
                                // The sums are multiplied by 10 before building the GeoPoint, so a
                                // running latitude of 5234567 is passed as 52345670.
                                points.add(new GeoPoint(latitude * 10, longitude * 10));
                                break;
                            }
                        }
                    }
                } else {
                    // An empty encoded string gives the segment a null point list instead of an
                    // empty one.
                    points = null;
                }
                List<HCIPolyPointLocationRef> ppLocRefL = polyline.getPpLocRefL();
                HashMap locations = new HashMap();
                LocationParser locationParser = new LocationParser();
                // Each poly-point reference maps a point index to a parsed location. References
                // with no parsed location or no ppIdx are dropped, and a repeated ppIdx keeps the
                // last location.
                for (HCIPolyPointLocationRef polyPointLocation : ppLocRefL) {
                    Location location = locationParser.parseLocation(ConverterUtils.findById(common.getLocL(), polyPointLocation.getLocX()), common);
                    if (!(location == null || polyPointLocation.getPpIdx() == null)) {
                        locations.put(polyPointLocation.getPpIdx(), location);
                    }
                }
                RouteSegment segment = new RouteSegment(points, stil);
                segment.locations = locations;
                return segment;
            } catch (Throwable th) {
            }
        }
        return null;
    }

    public Vector<NavigationElement> buildRouteSegments(List<HCIGisRouteSegment> segList, HCICommon common) {
        try {
            // A null or empty list gives null. Any exception from a RouteSegmentInfo constructor
            // also yields null rather than a partial vector.
            if (segList == null || segList.size() <= 0) {
                return null;
            }
            Vector<NavigationElement> vector = new Vector<>();
            for (HCIGisRouteSegment segment : segList) {
                vector.addElement(new RouteSegmentInfo(segment, common));
            }
            return vector;
        } catch (Throwable th) {
            return null;
        }
    }
}
