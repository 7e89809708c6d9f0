package app.journey;

import app.push.ConnectionSection;
import app.push.IndexedList;
import app.core.data.Message;
import app.push.StopInfo;
import app.push.TripInfo;
import app.push.TripPath;
import c.a.r.listener.StateListener;
import app.http.TaskFactory;
import app.core.json.JsonConverter;
import app.core.json.JsonList;
import app.core.json.JsonMap;
import app.core.json.reflect.TypeTokenBase;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;

import app.convert.ConverterUtils;

import java.lang.reflect.Type;

/**
 * Section backed by a JsonMap. Each getter reads its key from the map on every call; nothing is
 * cached here.
 */
public abstract class JsonSectionBase implements ConnectionSection {

    public final JsonMap json;
    public final JsonConverter converter = JourneyJson.gson();

    public JsonSectionBase(JsonMap data) {
        json = data;
    }

    /**
     * Copies a live section into JSON under the same keys the getters read, so a section built
     * this way reads back through this class. The name is written only when non-null.
     */
    public JsonSectionBase(ConnectionSection data) {
        json = new JsonMap();
        if (data.getName() != null) json.add("name", json.toItem(data.getName()));
        json.add("depSt", new StopEvent(data.getDepartureStop()).bundle);
        json.add("arrSt", new StopEvent(data.getArrivalStop()).bundle);
        json.add("dist", json.toItem(data.getDistance()));
        json.add("dur", json.toItem(data.getDuration()));
        json.add("chgRating", converter.toTree(data.getChangeRating(), ChangeRating.class));
        // The departure index is stored under "chgDur", and getDepartureIndex reads it back from
        // there.
        json.add("chgDur", json.toItem(data.getDepartureIndex()));
        json.add("attr", converter.toTree(data.getAttributes(), new TypeTokenBase<IndexedList<TripInfo>>() { }.type));
        // The list is added to the map before it is filled. An empty list is still written, so
        // getMessageCount returns 0 rather than failing.
        JsonList msg = new JsonList();
        json.add("msg", msg);
        for (int i = 0; i < data.getMessageCount(); i++) {
            msg.add(converter.toTree(data.getMessage(i), Message.class));
        }
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public void load(TaskFactory factory, StateListener listener) {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public boolean accept(boolean cancel) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public TripPath getPath() {
        return null;
    }

    @Override
    public void setPath(TripPath path) {
    }

    @Override
    public int getBoardingIndex() {
        return -1;
    }

    @Override
    public int getDepartureIndex() {
        return json.getValue("chgDur").asInt();
    }

    @Override
    public int getFirstIndex() {
        return -1;
    }

    @Override
    public int getLastIndex() {
        return -1;
    }

    @Override
    public IndexedList<TripInfo> getAttributes() {
        // A fresh anonymous TypeTokenBase keeps the generic element type for the converter. The
        // raw cast is needed because fromTree gives no IndexedList<TripInfo>.
        Type type = new TypeTokenBase<IndexedList<TripInfo>>() {
        }.type;
        //noinspection unchecked
        return (IndexedList) converter.fromTree(json.get("attr"), type);
    }

    @Override
    public StopInfo getArrivalStop() {
        return new StopEvent(json.getMap("arrSt"));
    }

    @Override
    public StopInfo getDepartureStop() {
        return new StopEvent(json.getMap("depSt"));
    }

    @Override
    public ChangeRating getChangeRating() {
        return converter.fromTree(json.get("chgRating"), ChangeRating.class);
    }

    @Override
    public int getDistance() {
        return json.getValue("dist").asInt();
    }

    @Override
    public int getDuration() {
        return json.getValue("dur").asInt();
    }

    @Override
    public int getTransferCount() {
        return -1;
    }

    @Override
    public String getName() {
        return ConverterUtils.getString(json, "name");
    }

    @Override
    public Message getMessage(int i) {
        // Throws if i is outside 0 to getMessageCount() - 1.
        return converter.fromTree(json.getList("msg").items.get(i), Message.class);
    }

    @Override
    public int getMessageCount() {
        return json.getList("msg").size();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
