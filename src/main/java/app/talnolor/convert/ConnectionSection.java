/*
 * Wraps one section of a connection, chosen by index from its section list, as a Transfer, and
 * builds its messages, attribute list, route segments, polyline, product and traffic details once
 * in the constructor. The section's route data and the shared common lookup tables feed these
 * steps. Getters then read either these built fields or the raw section and route fields, giving
 * -1, null or a default style when the route is absent. The path and segments can be replaced
 * later through setPath and setSegments, and setAttributes swaps out only the attributes it added
 * the last time. formatPrice and accept expose the section's departure or arrival price context.
 */
package app.talnolor.convert;

import android.text.TextUtils;

import app.base.BaseConfig;
import app.talnolor.parse.LocationParser;
import app.talnolor.parse.RouteResultParser;
import app.http.TaskFactory;
import app.push.Icon;
import app.push.IndexedList;
import app.push.Line;
import app.push.Message;
import app.push.MessageSource;
import app.push.Product;
import app.push.NavigationElement;
import app.push.StopInfo;
import app.push.RouteSegment;
import app.push.Details;
import app.push.Transfer;
import app.push.TripInfo;
import app.push.TripPath;
import app.journey.data.Attribute;
import app.journey.data.MutableLineStyle;
import app.journey.data.TaggedItemList;
import c.a.r.listener.StateListener;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCITrafficMessage;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Implements the {@link Transfer} interface
 * using a {@link HCIConSection} element of an {@link HCIConnection}.
 */
public class ConnectionSection implements Transfer, PriceText {

    public final HCICommon common;
    public final HCIConnection connection;
    public final int sectionIndex;
    public final HCIConSection section;
    public final TalnolorConnection talnolorConnection;
    public List<Message> messages;
    public TripPath polygons;
    public Details details;
    /**
     * Number of attributes the last setAttributes call appended at the end of the list, so the
     * next call can remove exactly that many.
     */
    public int prevCount;
    public TaggedItemList<TripInfo> attributes;
    public Product product;
    public Vector<NavigationElement> segments;

    public ConnectionSection(TalnolorConnection talnolorConnection, HCIConnection connection, HCICommon common, int sectionIndex) {
        this.talnolorConnection = talnolorConnection;
        this.connection = connection;
        // The index must be valid for the connection's section list, and the section is taken once
        // here; every later getter reads from it.
        this.section = connection.getSecL().get(sectionIndex);
        this.common = common;
        this.sectionIndex = sectionIndex;
        messages = new ArrayList<>();
        // Messages come from the section itself first, then from its route; traffic messages from
        // the parser are appended after these further down.
        ConverterUtils.addMessages(messages, section.getMsgL(), common, false, null);
        if (section.getGis() != null) ConverterUtils.addMessages(messages, section.getGis().getMsgL(), common, false, null);
        attributes = new TaggedItemList<>();

        // Each child section whose route resolves to a product adds one attribute keyed by that
        // product icon's resource key; children without a route or product add nothing.
        for (int i = 0, i_end = section.getChildSecL().size(); i < i_end; i++) {
            HCIConSection lSection = section.getChildSecL().get(i);
            Product product = buildProduct(common, lSection.getGis());
            if (product != null) {
                // With the "baim" settings key present, the attribute carries the child route's
                // remark texts as description and its distance as walk text; otherwise it carries
                // only the icon's long text with priority -1.
                if (BaseConfig.instance.settings.hasKey("baim")) {
                    StringBuilder description = new StringBuilder();
                    {
                        if (lSection.getGis() != null && lSection.getGis().getRRefL() != null) {
                            for (Integer j : lSection.getGis().getRRefL()) {
                                HCIRemark remark = common.getRemL().get(j);
                                // The separator goes only between entries, so remarks "A" and "B"
                                // become "A, B".
                                if (description.length() > 0) {
                                    description.append(", ");
                                }
                                description.append(remark.getTxtN());
                            }
                        }
                    }

                    // A missing route or a distance of 0 gives an empty walk text; a distance of
                    // 350 gives "350".
                    String walkText = (lSection.getGis() == null || lSection.getGis().getDist() == 0) ? "" : lSection.getGis().getDist().toString();

                    attributes.add(new Attribute(product.getIcon().getResourceKey(),
                            description.toString(),
                            -1,
                            "$WALK_TEXT",
                            description.toString(),
                            "$DIST",
                            walkText));
                } else {
                    attributes.add(new Attribute(product.getIcon().getResourceKey(), product.getIcon().getLongText(), -1));
                }
            }
        }

        if (section.getGis() != null && section.getGis().getRRefL() != null) {
            // One attribute per remark the route references, with the remark's priority; the icon
            // resource is blank for deviation sections or when the remark's icon index resolves to
            // nothing.
            for (Integer i : section.getGis().getRRefL()) {
                HCIIcon icon = ConverterUtils.getOrNull(common.getIcoL(), common.getRemL().get(i).getIcoX());

                attributes.add(new Attribute((getType() == TalnolorDataTypes.IVGisType.DEVIATION || icon == null) ? "" : icon.getRes(), common.getRemL().get(i).getTxtN(), common.getRemL().get(i).getPrio()));
            }
        }

        if (section.getGis() != null) {
            // One parser instance builds segments, polyline, product and traffic messages from the
            // same route and common data.
            RouteResultParser rrParser = new RouteResultParser();
            segments = rrParser.buildRouteSegments(section.getGis().getSegL(), common);
            polygons = rrParser.buildRoutePolyline(common, section.getGis());
            product = buildProduct(common, section.getGis());
            List<Message> messageList = rrParser.buildTrafficMessages(section.getGis(), common);
            this.messages.addAll(messageList);

            // Going through setAttributes records how many route attributes were appended, so a
            // later call replaces exactly these and keeps the child and remark attributes added
            // above.
            setAttributes(rrParser.buildRouteAttributes(section.getGis()));

            // locations and polylines of the traffic messages along the route, coloured by their icon
            HCIGisRoute gis = section.getGis();
            Details trafficInfo = null;
            if (common != null) {
                ArrayList<HCITrafficMessage> trafficMessages = (ArrayList<HCITrafficMessage>) rrParser.collectTrafficMessages(gis, common);
                // details stays null when there are no traffic messages, so getHint returns null
                // in that case.
                if (!trafficMessages.isEmpty()) {
                    LocationParser locationParser = new LocationParser();
                    Vector<Location> locations = new Vector<>();
                    TripPath.Builder pathBuilder = new TripPath.Builder();
                    for (HCITrafficMessage message : trafficMessages) {
                        HCILocation hciLocation = ConverterUtils.getOrNull(common.getLocL(), message.getLocX());
                        // A message whose location index does not resolve adds no location but
                        // still adds its polylines, so locations and path sections need not
                        // correspond one to one.
                        if (hciLocation != null) {
                            Location location = locationParser.parseLocation(hciLocation, common);
                            if (message.getName() != null) {
                                location.setName(message.getName());
                            }
                            locations.add(location);
                        }
                        HCIIcon icon = ConverterUtils.getOrNull(common.getIcoL(), message.getIcoX());
                        Integer color;
                        // The colour comes from the message icon's background; without an icon
                        // each polyline keeps the foreground of its own track style.
                        if (icon != null) {
                            color = ConverterUtils.parseColor(icon.getBg());
                        } else {
                            color = null;
                        }
                        TripPath messagePath = rrParser.buildPolylineGroup(common, message.getPolyG());
                        if (messagePath != null && !messagePath.getSectionList().isEmpty()) {
                            for (RouteSegment polyline : messagePath.getSectionList()) {
                                // Each polyline's track is wrapped in a new style whose foreground
                                // is overridden by the message colour, and the points are reused
                                // unchanged.
                                MutableLineStyle style = new MutableLineStyle(polyline.track);
                                if (color != null) {
                                    style.fgColor = color;
                                }
                                pathBuilder.addSection(new RouteSegment(polyline.points, style));
                            }
                        }
                    }
                    TripPath trafficPath = pathBuilder.build();
                    trafficInfo = new Details(null);
                    trafficInfo.locations = locations;
                    trafficInfo.path = trafficPath;
                }
            }
            details = trafficInfo;
        }

        // When the route gave no polyline, or there is no route, a polyline is built from the
        // child sections instead, so a composite section can still draw its path.
        if (!hasContent() && section.getChildSecL().size() > 0) {
            polygons = new RouteResultParser().buildPolylineFromSections(common, section.getChildSecL());
        }
    }


    /**
     * Build a product for a route if supported.
     *
     * @param common    Result common data.
     * @param routeInfo Route info.
     * @return Product descriptor, or null if the route or its product is missing.
     */
    public static Product buildProduct(HCICommon common, HCIGisRoute routeInfo) {
        if (routeInfo == null) return null;
        // An unresolved product index also gives null, so callers must handle both cases.
        HCIProduct productDesc = ConverterUtils.getOrNull(common.getProdL(), routeInfo.getProdX());
        return productDesc != null ? new ProductInfo(productDesc, common) : null;
    }

    @Override
    public String getName() {
        return product != null ? product.getName() : null;
    }

    @Override
    public Icon getIcon() {
        // Never null: without a product an icon built from two nulls is returned.
        return (product != null) ? product.getIcon() : new ProductIcon(null, null);
    }

    @Override
    public de.talnolor.data.TalnolorDataTypes.ChangeRating getChangeRating() {
        return de.talnolor.data.TalnolorDataTypes.ChangeRating.NO_INFO;
    }

    /**
     * Maps the {@link HCIConSectionType} of the underlying {@link HCIConSection};
     * returns {@link de.talnolor.data.TalnolorDataTypes.IVGisType#UNKNOWN} for any other type.
     */
    @Override
    public de.talnolor.data.TalnolorDataTypes.IVGisType getType() {
        // Types not listed fall through to UNKNOWN; DEVIATION is also checked in the constructor
        // to blank remark icons.
        return section.getType() == HCIConSectionType.TRSF ? de.talnolor.data.TalnolorDataTypes.IVGisType.TRANSFER :
                section.getType() == HCIConSectionType.WALK ? de.talnolor.data.TalnolorDataTypes.IVGisType.WALK :
                        section.getType() == HCIConSectionType.BIKE ? de.talnolor.data.TalnolorDataTypes.IVGisType.BIKE :
                                section.getType() == HCIConSectionType.KISS ? de.talnolor.data.TalnolorDataTypes.IVGisType.KISSRIDE :
                                section.getType() == HCIConSectionType.PARK ? de.talnolor.data.TalnolorDataTypes.IVGisType.PARKRIDE :
                                        section.getType() == HCIConSectionType.TAXI ? de.talnolor.data.TalnolorDataTypes.IVGisType.TAXI :
                                                section.getType() == HCIConSectionType.TETA ? de.talnolor.data.TalnolorDataTypes.IVGisType.TETA :
                                                        section.getType() == HCIConSectionType.DEVI ? de.talnolor.data.TalnolorDataTypes.IVGisType.DEVIATION :
                                                                section.getType() == HCIConSectionType.CHKI ? de.talnolor.data.TalnolorDataTypes.IVGisType.CHECKIN :
                                                                        section.getType() == HCIConSectionType.CHKO ? de.talnolor.data.TalnolorDataTypes.IVGisType.CHECKOUT :
                                                                                de.talnolor.data.TalnolorDataTypes.IVGisType.UNKNOWN;
    }

    @Override
    public List<? extends MessageSource> getChildren() {
        // Departure stop first, then the route segments when present, then the arrival stop, so
        // the list has two entries plus the segment count.
        ArrayList<MessageSource> children = new ArrayList<>();
        children.add(getDepartureStop());
        if (segments != null) {
            children.addAll(segments);
        }
        children.add(getArrivalStop());
        return children;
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
    public Line getDestination() {
        // Uses the route's result draw style index; getSectionType below uses the summary index,
        // and both fall back to a default style without a route.
        return section.getGis() != null ? buildDrawStyle(section.getGis().getResLDrawStyleX(), section.getGis().getProdX()) : new HciLineStyle();
    }

    @Override
    public Line getSectionType() {
        return section.getGis() != null ? buildDrawStyle(section.getGis().getSumLDrawStyleX(), section.getGis().getProdX()) : new HciLineStyle();
    }

    @Override
    public IndexedList<TripInfo> getAttributes() {
        return attributes;
    }


    @Override
    public int getDistance() {
        // A distance of 0 is reported as unknown, the same -1 as a missing route.
        return (section.getGis() != null && section.getGis().getDist() != 0) ? section.getGis().getDist() : -1;
    }

    @Override
    public int getDuration() {
        // getDurR is used when present, otherwise getDurS, and -1 when neither or no route exists.
        if (section.getGis() != null && section.getGis().getDurR() != null) {
            return ConverterUtils.parseDuration(section.getGis().getDurR());
        }
        return (section.getGis() != null && section.getGis().getDurS() != null) ? ConverterUtils.parseDuration(section.getGis().getDurS()) : -1;
    }

    @Override
    public int getBoardingIndex() {
        // The four index getters read the route's altitude values: negative, positive, minimum and
        // maximum; each gives -1 when absent, and setAltitudes writes the same values.
        return (section.getGis() != null && section.getGis().getNegAlt() != null) ? section.getGis().getNegAlt() : -1;
    }

    @Override
    public int getLastIndex() {
        return (section.getGis() != null && section.getGis().getPosAlt() != null) ? section.getGis().getPosAlt() : -1;
    }

    @Override
    public int getDepartureIndex() {
        // Without a journey this returns 0 rather than -1, unlike the route-based getters.
        return (section.getJny() != null) ? section.getJny().getChgDurR() : 0;
    }

    @Override
    public int getTransferCount() {
        return (section.getGis() != null && section.getGis().getMinAlt() != null) ? section.getGis().getMinAlt() : -1;
    }

    @Override
    public int getFirstIndex() {
        return (section.getGis() != null && section.getGis().getMaxAlt() != null) ? section.getGis().getMaxAlt() : -1;
    }

    @Override
    public Vector<NavigationElement> getSegments() {
        return segments;
    }

    @Override
    public String getGisContext() {
        return section.getGis() != null ? section.getGis().getCtx() : null;
    }

    @Override
    public boolean isCarAllowed() {
        return section.getHide();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isBikeable() {
        // True only when the route has a non-empty context string.
        return section.getGis() != null && !TextUtils.isEmpty(section.getGis().getCtx());
    }

    @Override
    public boolean isWalkable() {
        if (section.getGis() == null) return false;
        List<Integer> remarks = section.getGis().getRRefL();
        // A route without a remark list has no matching remark.
        if (remarks == null) return false;
        // Returns true at the first referenced remark of type A whose code equals "indoor"
        // ignoring case; other remarks are skipped.
        for (int i = 0; i < remarks.size(); i++) {
            HCIRemark rem = common.getRemL().get(remarks.get(i));
            if (rem.getType() == HCIRemarkType.A && rem.getCode() != null && "indoor".equals(rem.getCode().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasSegments() {
        // Segments exist only when there is a route or setSegments supplied them.
        return segments != null;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    public final Line buildDrawStyle(Integer lineStyleIndex, Integer productIndex) {
        // Unresolved style or product indices pass null into the line style.
        HCIDrawableLineStyle style = ConverterUtils.getOrNull(common.getLDrawStyleL(), lineStyleIndex);
        return new HciLineStyle(common, style, ConverterUtils.getOrNull(common.getProdL(), productIndex));
    }

    @Override
    public void load(TaskFactory fact, StateListener listener) {
        // Starts a detail task for this section's index within the owning connection, handing over
        // this object and the listener.
        fact.createDetailTask(null, talnolorConnection, sectionIndex, this, listener).execute();
    }

    @Override
    public boolean hasContent() {
        // Content means a polyline exists; the constructor relies on this to decide on the
        // child-section fallback.
        return polygons != null;
    }

    @Override
    public TripPath getPath() {
        return polygons;
    }

    @Override
    public String getTransferTag() {
        return getGisContext();
    }

    @Override
    public Details getHint() {
        return details;
    }

    @Override
    public String formatPrice(boolean lastValue) {
        // lastValue selects the arrival context, otherwise the departure context; accept reports
        // whether that same value is non-null.
        return lastValue ? section.getPsCtxArrE() : section.getPsCtxDepL();
    }

    @Override
    public boolean accept(boolean lastValue) {
        return (lastValue ? section.getPsCtxArrE() : section.getPsCtxDepL()) != null;
    }

    @Override
    public void setPath(TripPath polygonGroup) {
        this.polygons = polygonGroup;
    }

    @Override
    public void setSegments(Vector<NavigationElement> rsegments) {
        this.segments = rsegments;
    }

    /**
     * Overrides the min, max, pos and neg altitude values of the section's route, if it has one.
     */
    public void setAltitudes(int min, int max, int pos, int neg) {
        // A section without a route is left unchanged.
        if (section.getGis() == null) {
            return;
        }
        // The values are written into the route object itself, so the altitude getters return them
        // from then on.
        section.getGis().setMinAlt(min);
        section.getGis().setMaxAlt(max);
        section.getGis().setPosAlt(pos);
        section.getGis().setNegAlt(neg);
    }

    public void setAttributes(List<TripInfo> attrs) {
        // A null list changes nothing, not even prevCount.
        if (attrs == null) {
            return;
        }
        // Removes the last prevCount items, assumed to be the previous call's additions, then
        // appends the new ones; with prevCount 3 and 5 items, 2 remain, adding 4 gives 6 and
        // prevCount becomes 4.
        int size = prevCount;

        for (int i = 0; i < size; i++) {
            int lastIndex = attributes.size() - 1;
            attributes.items.remove(lastIndex);
        }

        for (int i = 0, i_end = attrs.size(); i < i_end; i++) {
            attributes.add(attrs.get(i));
        }

        prevCount = attrs.size();
    }
}
