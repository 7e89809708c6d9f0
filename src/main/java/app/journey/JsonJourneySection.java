/*
 * Wraps a JSON object of class "JourneyCS" as a trip section that carries a nested journey, its
 * stops and the "parTr" journeys. Per-trip values such as stops, dates, name lists and the
 * reservation label are read from this section's own object, while line, name, style and routing
 * getters delegate to the wrapped JsonJourney. Built by copying, it writes each Trip value under
 * the key its getter later reads, so a copy can be read back through the same interface.
 */
package app.journey;

import app.push.DateTime;
import app.push.Icon;
import app.push.IndexedList;
import app.push.Line;
import app.push.Named;
import app.push.RouteIdentity;
import app.push.StageList;
import app.push.Stop;
import app.push.StopInfo;
import app.push.TariffInfo;
import app.push.Trip;
import app.push.TripDetails;
import app.push.ValidityPeriod;
import c.a.r.listener.StateListener;
import app.http.TaskFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;

import de.talnolor.data.TalnolorDataTypes.ProblemState;

import app.convert.ConverterUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonJourneySection extends JsonSectionBase implements Trip {

    /**
     * Gson type tokens that keep the element types of the generic lists for conversion both ways.
     */
    public static final Type stringListType = new TypeToken<IndexedList<String>>() {
    }.getType();
    public static final Type dayListType = new TypeToken<IndexedList<ValidityPeriod>>() {
    }.getType();
    /**
     * Wraps the nested "journey" object; all delegating getters go through it.
     */
    public final JsonJourney journey;

    public JsonJourneySection(JsonObject data) {
        super(data);
        // Any other "class" value throws, which JsonConnection.getSection uses to try the
        // individual-transport form next.
        if (!"JourneyCS".equals(data.get("class").getAsString())) {
            throw new IllegalArgumentException("JsonJourneyConSection: invalid 'class' value");
        }
        journey = new JsonJourney(data.getAsJsonObject("journey"));
    }

    public JsonJourneySection(Trip data) {
        super(data);
        json.addProperty("class", "JourneyCS");
        // Copies the journey part and nests its bundle under "journey", so the read constructor
        // finds it again.
        journey = new JsonJourney(data);
        json.add("journey", journey.bundle);
        JsonArray stops = new JsonArray();
        // Each stop is converted to a StopEvent bundle; getStop and getStopCount read this "stops"
        // array back.
        for (int i = 0; i < data.getStopCount(); i++) {
            stops.add(new StopEvent(data.getStop(i)).bundle);
        }
        json.add("stops", stops);
        JsonArray pars = new JsonArray();
        // The number of entries copied equals getQueryIndex, and getQueryIndex later answers with
        // the length of "parTr", so the count survives the round trip.
        for (int i = 0; i < data.getQueryIndex(); i++) {
            pars.add(new JsonJourney(data.getStopAt(i)).bundle);
        }
        json.add("parTr", pars);
        json.add("depDate", converter.toJsonTree(data.getStartTime(), DateTime.class));
        json.add("opDays", converter.toJsonTree(data.getRoutes(), dayListType));
        json.add("names", converter.toJsonTree(data.getNeedsFetch(), stringListType));
        json.add("numbers", converter.toJsonTree(data.getRemarks(), stringListType));
        json.add("dirs", converter.toJsonTree(data.getWarnings(), stringListType));
        // A null label is stored as JSON null, which getLabelSource treats like a missing key.
        json.addProperty("reservation", data.getLabelSource() != null ? data.getLabelSource().getLabel() : null);
        json.addProperty("prevStop", data.getLastPassedStop());
        // "prevStop" and "prog" read back as -1 when absent.
        json.addProperty("prog", data.getChangeCount());
        if ("NahreisezugASDF".equals(getColor())) {
            System.out.println();
        }
    }

    @Override
    public void addLabel(Named label) {
        // Replaces any stored label with this label's text.
        json.addProperty("reservation", label.getLabel());
    }

    @Override
    public StopInfo getStop(int i) {
        // Builds a new StopEvent over the stored object at i on each call; i must be below
        // getStopCount.
        return new StopEvent(json.getAsJsonArray("stops").get(i).getAsJsonObject());
    }

    @Override
    public Stop getStopAt(int i) {
        // Each call wraps the stored "parTr" entry in a new JsonJourney, so its caches start
        // empty.
        return new JsonJourney(json.getAsJsonArray("parTr").get(i).getAsJsonObject());
    }

    @Override
    public IndexedList<String> getNeedsFetch() {
        // Stored under "names"; remarks and warnings likewise use "numbers" and "dirs".
        return converter.fromJson(json.get("names"), stringListType);
    }

    @Override
    public IndexedList<String> getWarnings() {
        return converter.fromJson(json.get("dirs"), stringListType);
    }

    @Override
    public int getQueryIndex() {
        return json.getAsJsonArray("parTr").size();
    }

    @Override
    public int getChangeCount() {
        return ConverterUtils.getInt(json, "prog", -1);
    }

    @Override
    public IndexedList<ValidityPeriod> getRoutes() {
        return converter.fromJson(json.get("opDays"), dayListType);
    }

    @Override
    public DateTime getStartTime() {
        return converter.fromJson(json.get("depDate"), DateTime.class);
    }

    @Override
    public String getCode() {
        return journey.getCode();
    }

    @Override
    public boolean isOpen() {
        // Constant values; none of these is read from JSON.
        return true;
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public String getCategory() {
        return journey.getCategory();
    }

    @Override
    public IndexedList<String> getRemarks() {
        return converter.fromJson(json.get("numbers"), stringListType);
    }

    @Override
    public ProblemState getProblemState() {
        return journey.getProblemState();
    }

    @Override
    public Line getSectionType() {
        return journey.getSectionType();
    }

    @Override
    public boolean isArrival() {
        return journey.isArrival();
    }

    @Override
    public TripDetails getPlatform() {
        return journey.getPlatform();
    }

    @Override
    public String getLongName() {
        return journey.getLongName();
    }

    @Override
    public String getId() {
        // Always null; the section keeps no id of its own.
        return null;
    }

    @Override
    public Named getLabelSource() {
        // The label object is created by reflection from the stored string; a missing class,
        // constructor or failing construction all return null instead of throwing.
        if (json.has("reservation") && !(json.get("reservation") instanceof JsonNull)) {
            try {
                Class<?> reservation = Class.forName("de.talnolor.data.db.DbReservation");
                Constructor<?> constr = reservation.getConstructor(String.class);
                return (Named) constr.newInstance(json.get("reservation").getAsString());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public int getLastPassedStop() {
        return ConverterUtils.getInt(json, "prevStop", -1);
    }

    @Override
    public String getShortName() {
        return journey.getShortName();
    }

    @Override
    public String getDescription() {
        return journey.getDescription();
    }

    @Override
    public TariffInfo getTariff() {
        return journey.getTariff();
    }

    @Override
    public String getOperator() {
        return null;
    }

    @Override
    public int getStopCount() {
        return json.getAsJsonArray("stops").size();
    }

    @Override
    public Line getDestination() {
        return journey.getDestination();
    }

    @Override
    public String getColor() {
        return journey.getColor();
    }

    @Override
    public RouteIdentity getRouteIdentity() {
        return journey.getRouteIdentity();
    }

    @Override
    public Icon getIcon() {
        return journey.getIcon();
    }

    @Override
    public int getOrder() {
        return journey.getOrder();
    }

    @Override
    public String getDirection() {
        return journey.getDirection();
    }

    @Override
    public List<String> getAliases() {
        // Returns a new empty list each call, not the journey's aliases.
        return new ArrayList<>();
    }

    @Override
    public StageList getStopInfo() {
        return journey.getStopInfo();
    }

    @Override
    public String getOriginName() {
        return journey.getOriginName();
    }

    @Override
    public String getStopName() {
        return journey.getStopName();
    }

    @Override
    public boolean isMain() {
        return journey.isMain();
    }

    @Override
    public void loadDetails(TaskFactory factory, StateListener listener) {
        // Delegates to the journey, whose loadDetails does nothing.
        journey.loadDetails(factory, listener);
    }

}
