/*
 * Wraps a journey's JSON bundle as a Stop, reading keys lazily from the bundle held by the Product
 * base and caching results in public fields. It is built either from an existing object or by
 * copying another Stop, whose values are written under the keys the getters read. Nested all-stops
 * data is stored as another Journey's bundle and wrapped again on demand.
 */
package app.journey;

import app.push.Icon;
import app.push.Line;
import app.push.RouteIdentity;
import app.push.StageList;
import app.push.Stop;
import app.push.TripDetails;
import c.a.r.listener.StateListener;
import app.journey.data.MutableLineStyle;
import app.http.TaskFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.data.TalnolorDataTypes.ProblemState;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class JsonJourney extends Product implements Stop {

    /**
     * These fields cache values read from bundle; null means not yet read, or the key is absent.
     */
    public TripDetails stops;
    public StageList frequency;
    public RouteIdentity handle;
    public String lineRc;
    public String org;
    public String dest;
    public Boolean hasAllStops;
    public ProblemState problemState;

    public JsonJourney(JsonObject data) {
        super(data);
    }

    public JsonJourney(Stop data) {
        super(data);
        // The stop name is stored under "lineRC", the key getStopName reads.
        ConverterUtils.putString(bundle, "lineRC", data.getStopName());
        bundle.add("problemState", converter.toJsonTree(data.getProblemState(), ProblemState.class));
        ConverterUtils.putString(bundle, "org", data.getOriginName());
        ConverterUtils.putString(bundle, "dest", data.getDirection());
        bundle.add("overviewStyle", converter.toJsonTree(data.getSectionType(), Line.class));
        bundle.add("detailStyle", converter.toJsonTree(data.getDestination(), Line.class));
        if (data.getRouteIdentity() != null) {
            bundle.add("handle", converter.toJsonTree(data.getRouteIdentity(), RouteIdentity.class));
        }
        if (data.getStopInfo() != null) {
            bundle.add("freq", converter.toJsonTree(data.getStopInfo(), StageList.class));
        }
        if (data.getPlatform() != null) {
            // Stores the nested Journey's bundle so getPlatform can rewrap it later.
            bundle.add("allstops", new Journey(data.getPlatform()).bundle);
        }
    }

    @Override
    public boolean isArrival() {
        // True only when the bundle carries "allstops"; the answer is computed once and cached.
        if (hasAllStops == null) {
            hasAllStops = bundle.get("allstops") != null;
        }
        return hasAllStops;
    }

    @Override
    public TripDetails getPlatform() {
        // Wraps "allstops" in a new Journey once and reuses it; null when the key is absent.
        if (stops == null && bundle.get("allstops") != null) {
            stops = new Journey(bundle.get("allstops").getAsJsonObject());
        }
        return stops;
    }

    @Override
    public List<String> getAliases() {
        return new ArrayList<>();
    }

    @Override
    public StageList getStopInfo() {
        if (frequency == null) {
            if (bundle.get("freq") != null) {
                frequency = converter.fromJson(bundle.get("freq"), StageList.class);
            }
        }
        return frequency;
    }

    @Override
    public boolean isMain() {
        return false;
    }

    @Override
    public String getStopName() {
        // A null result is not remembered, so a missing "lineRC" is looked up again on every call;
        // getOriginName and getDirection behave the same way.
        if (lineRc == null) {
            lineRc = ConverterUtils.getString(bundle, "lineRC");
        }
        return lineRc;
    }

    @Override
    public RouteIdentity getRouteIdentity() {
        if (handle == null && bundle.get("handle") != null) {
            handle = converter.fromJson(bundle.get("handle"), RouteIdentity.class);
        }
        return handle;
    }

    @Override
    public Line getSectionType() {
        Line section = ConverterUtils.getLine(bundle, "overviewStyle");
        // Without a stored "overviewStyle", a style is built from the icon, or an empty one when
        // there is no icon.
        if (section == null) {
            Icon icon = getIcon();
            if (icon != null) {
                section = new MutableLineStyle(icon);
            } else {
                section = new MutableLineStyle();
            }
        }
        return section;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Hands out the backing bundle itself, so changes to it are seen by later reads that are not
     * yet cached.
     */
    public JsonElement getJson() {
        return bundle;
    }

    /**
     * Does nothing and never calls the listener.
     */
    @Override
    public void loadDetails(TaskFactory factory, StateListener listener) {
    }

    @Override
    public String getOriginName() {
        if (org == null) {
            org = ConverterUtils.getString(bundle, "org");
        }
        return org;
    }

    @Override
    public String getDirection() {
        if (dest == null) {
            dest = ConverterUtils.getString(bundle, "dest");
        }
        return dest;
    }

    @Override
    public Line getDestination() {
        Line destination = ConverterUtils.getLine(bundle, "detailStyle");
        if (destination == null) {
            Icon icon = getIcon();
            if (icon != null) {
                destination = new MutableLineStyle(icon);
            } else {
                destination = new MutableLineStyle();
            }
        }
        return destination;
    }

    @Override
    public ProblemState getProblemState() {
        // A missing key converts to null and is retried on later calls.
        if (problemState == null) {
            problemState = converter.fromJson(bundle.get("problemState"), ProblemState.class);
        }
        return problemState;
    }

    @Override
    public String toString() {
        return bundle.toString();
    }
}
