package app.journey;

import app.push.DateTime;
import app.core.data.Icon;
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
import app.core.json.JsonList;
import app.core.json.JsonMap;
import app.core.json.JsonNullItem;
import app.core.json.reflect.TypeTokenBase;

import de.talnolor.data.TalnolorDataTypes.ProblemState;

import app.convert.ConverterUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Section of class "JourneyCS" whose trip data sits in a nested JsonJourney. Most Trip getters
 * delegate to it.
 */
public class JsonJourneySection extends JsonSectionBase implements Trip {

    /**
     * Shared type tokens, so each call does not need a new anonymous subclass.
     */
    public static final Type stringListType = new TypeTokenBase<IndexedList<String>>() {
    }.type;
    public static final Type dayListType = new TypeTokenBase<IndexedList<ValidityPeriod>>() {
    }.type;
    public final JsonJourney journey;

    public JsonJourneySection(JsonMap data) {
        super(data);
        if (!"JourneyCS".equals(data.getValue("class").asString())) {
            throw new IllegalArgumentException("JsonJourneyConSection: invalid 'class' value");
        }
        // Throws if "journey" is missing or is not a map, even when "class" matched.
        journey = new JsonJourney(data.getMap("journey"));
    }

    public JsonJourneySection(Trip data) {
        super(data);
        json.add("class", json.toItem("JourneyCS"));
        journey = new JsonJourney(data);
        // The bundle of the nested journey is stored under "journey", so the map form holds the
        // same data.
        json.add("journey", journey.bundle);
        JsonList stops = new JsonList();
        for (int i = 0; i < data.getStopCount(); i++) {
            stops.add(new StopEvent(data.getStopInfoAt(i)).bundle);
        }
        json.add("stops", stops);
        JsonList pars = new JsonList();
        // The number of parallel trips comes from getQueryIndex, which in this class is the size
        // of "parTr".
        for (int i = 0; i < data.getQueryIndex(); i++) {
            pars.add(new JsonJourney(data.getStopAt(i)).bundle);
        }
        json.add("parTr", pars);
        json.add("depDate", converter.toTree(data.getDepartureDate(), DateTime.class));
        json.add("opDays", converter.toTree(data.getOperatingDays(), dayListType));
        json.add("names", converter.toTree(data.getNames(), stringListType));
        json.add("numbers", converter.toTree(data.getNumbers(), stringListType));
        json.add("dirs", converter.toTree(data.getDirections(), stringListType));
        // Only the label text is stored. getLabelSource rebuilds the object from it by reflection.
        json.add("reservation", json.toItem(data.getLabelSource() != null ? data.getLabelSource().getLabel() : null));
        json.add("prevStop", json.toItem(data.getPrevStopIndex()));
        json.add("prog", json.toItem(data.getProgress()));
        // This check runs only after "journey" has been added, because getColor reads from it.
        if ("NahreisezugASDF".equals(getColor())) {
            System.out.println();
        }
    }

    @Override
    public void addLabel(Named label) {
        json.add("reservation", json.toItem(label.getLabel()));
    }

    @Override
    public StopInfo getStopInfoAt(int i) {
        return new StopEvent(json.getList("stops").items.get(i).asMap());
    }

    @Override
    public Stop getStopAt(int i) {
        return new JsonJourney(json.getList("parTr").items.get(i).asMap());
    }

    @Override
    public IndexedList<String> getNames() {
        return (IndexedList<String>) converter.fromTree(json.get("names"), stringListType);
    }

    @Override
    public IndexedList<String> getDirections() {
        return (IndexedList<String>) converter.fromTree(json.get("dirs"), stringListType);
    }

    @Override
    public int getQueryIndex() {
        return json.getList("parTr").size();
    }

    @Override
    public int getProgress() {
        return ConverterUtils.getInt(json, "prog", -1);
    }

    @Override
    public IndexedList<ValidityPeriod> getOperatingDays() {
        return (IndexedList<ValidityPeriod>) converter.fromTree(json.get("opDays"), dayListType);
    }

    @Override
    public DateTime getDepartureDate() {
        return converter.fromTree(json.get("depDate"), DateTime.class);
    }

    @Override
    public String getCode() {
        return journey.getCode();
    }

    @Override
    public boolean isOpen() {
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
    public IndexedList<String> getNumbers() {
        return (IndexedList<String>) converter.fromTree(json.get("numbers"), stringListType);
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
        return null;
    }

    @Override
    public Named getLabelSource() {
        if (json.has("reservation") && !(json.get("reservation") instanceof JsonNullItem)) {
            try {
                // The class is loaded by name. Any failure to find or build it, including a
                // missing string constructor, gives null rather than an exception.
                Class<?> reservation = Class.forName("de.talnolor.data.db.DbReservation");
                Constructor<?> constr = reservation.getConstructor(String.class);
                return (Named) constr.newInstance(json.get("reservation").asString());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public int getPrevStopIndex() {
        // Returns -1 when "prevStop" is absent. getProgress does the same for "prog".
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
        return json.getList("stops").size();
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
    public RouteIdentity getRoutes2() {
        return journey.getRoutes2();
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
    public String getLongName2() {
        return journey.getLongName2();
    }

    @Override
    public List<String> getAliases() {
        // A new empty list every call; the nested journey's aliases are not used.
        return new ArrayList<>();
    }

    @Override
    public StageList getStopInfo() {
        return journey.getStopInfo();
    }

    @Override
    public String getShortName2() {
        return journey.getShortName2();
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
    public void load2(TaskFactory factory, StateListener listener) {
        journey.load2(factory, listener);
    }

}
