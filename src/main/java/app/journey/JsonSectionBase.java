/*
 * Holds the JSON fields common to every section kind and exposes them through ConnectionSection,
 * either over an existing object or by copying another section into a new one. Stops are wrapped
 * as StopEvents, ratings, attributes and messages pass through the shared Gson converter, and
 * loading, paths and several indices are fixed values. Subclasses add their "class" tag and own
 * fields on top of the object built here.
 */
package app.journey;

import app.push.ConnectionSection;
import app.push.IndexedList;
import app.push.Message;
import app.push.StopInfo;
import app.push.TripInfo;
import app.push.TripPath;
import c.a.r.listener.StateListener;
import app.http.TaskFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;

import app.convert.ConverterUtils;

import java.lang.reflect.Type;

/**
 * Section backed by a JsonObject. Each getter reads its key from the map on every call; nothing is
 * cached here.
 */
public abstract class JsonSectionBase implements ConnectionSection {

    public final JsonObject json;
    public final Gson converter = JourneyJson.gson();

    public JsonSectionBase(JsonObject data) {
        json = data;
    }

    /**
     * Writes each value under the key its getter reads, so a copied section reads back the same
     * data; "name" is left out when null.
     */
    public JsonSectionBase(ConnectionSection data) {
        json = new JsonObject();
        if (data.getName() != null) json.addProperty("name", data.getName());
        json.add("depSt", new StopEvent(data.getDepartureStop()).bundle);
        json.add("arrSt", new StopEvent(data.getArrivalStop()).bundle);
        json.addProperty("dist", data.getDistance());
        json.addProperty("dur", data.getDuration());
        json.add("chgRating", converter.toJsonTree(data.getChangeRating(), ChangeRating.class));
        // The departure index is stored under "chgDur", the key getDepartureIndex reads.
        json.addProperty("chgDur", data.getDepartureIndex());
        json.add("attr", converter.toJsonTree(data.getAttributes(), new TypeToken<IndexedList<TripInfo>>() { }.getType()));
        JsonArray msg = new JsonArray();
        // The array is added before it is filled; JsonArray is held by reference, so the messages
        // added below still end up in json.
        json.add("msg", msg);
        for (int i = 0; i < data.getMessageCount(); i++) {
            msg.add(converter.toJsonTree(data.getMessage(i), Message.class));
        }
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public void load(TaskFactory factory, StateListener listener) {
        // Nothing is fetched; a non-null listener is told onClose at once, and a null listener is
        // allowed.
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public boolean accept(boolean cancel) {
        // Always refuses, whatever cancel is.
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

    /**
     * Boarding, first and last indices and the transfer count are fixed at -1 rather than stored.
     */
    @Override
    public int getBoardingIndex() {
        return -1;
    }

    @Override
    public int getDepartureIndex() {
        return json.get("chgDur").getAsInt();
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
        // A fresh anonymous TypeToken keeps the generic element type for the converter. The
        // raw cast is needed because fromTree gives no IndexedList<TripInfo>.
        Type type = new TypeToken<IndexedList<TripInfo>>() {
        }.getType();
        //noinspection unchecked
        return (IndexedList) converter.fromJson(json.get("attr"), type);
    }

    @Override
    public StopInfo getArrivalStop() {
        return new StopEvent(json.getAsJsonObject("arrSt"));
    }

    @Override
    public StopInfo getDepartureStop() {
        return new StopEvent(json.getAsJsonObject("depSt"));
    }

    @Override
    public ChangeRating getChangeRating() {
        return converter.fromJson(json.get("chgRating"), ChangeRating.class);
    }

    @Override
    public int getDistance() {
        return json.get("dist").getAsInt();
    }

    @Override
    public int getDuration() {
        return json.get("dur").getAsInt();
    }

    @Override
    public int getTransferCount() {
        return -1;
    }

    @Override
    public String getName() {
        return ConverterUtils.getString(json, "name");
    }

    /**
     * i must be below getMessageCount; each call converts a new Message from the stored element.
     */
    @Override
    public Message getMessage(int i) {
        return converter.fromJson(json.getAsJsonArray("msg").get(i), Message.class);
    }

    @Override
    public int getMessageCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
