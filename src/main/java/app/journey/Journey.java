/*
 * Stores a trip as a Gson JsonObject and reads it back through TripDetails. The copy constructor
 * writes any TripDetails into that object under fixed keys, passing each stop through StopEvent.
 * The data getters parse their key again on every call with the same Gson instance, so a copy
 * reads back what it wrote. Path and realtime state are not kept: getPath gives null, isRealtime
 * gives false, and load and setPath do nothing.
 */
package app.journey;

import app.http.TaskFactory;
import com.google.gson.JsonArray;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import app.push.DateTime;
import app.push.IndexedList;
import app.push.Message;
import app.push.StopInfo;
import app.push.TripDetails;
import app.push.TripInfo;
import app.push.TripPath;
import app.push.ValidityPeriod;
import c.a.r.listener.StateListener;

import app.convert.ConverterUtils;

import java.lang.reflect.Type;

public class Journey implements TripDetails {
	/**
	 * Shared by the three string-list keys names, numbers and dirs; the TypeToken keeps the
	 * generic element type that Gson needs to parse the IndexedList items.
	 */
	public static final Type numbersType = new TypeToken<IndexedList<String>>() {}.getType();
	public static final Type opDaysType = new TypeToken<IndexedList<ValidityPeriod>>() {}.getType();

	public final JsonObject bundle;
	public final Gson converter;

	@Override
	public DateTime getStartTime() {
		return converter.fromJson(bundle.get("depDate"), DateTime.class);
	}

	@Override
	public int getChangeCount() {
		// Defaults to -1 when prog is absent; the copy constructor never writes prog, so copies
		// always report -1.
		return ConverterUtils.getInt(bundle, "prog", -1);
	}

	@Override
	public TripPath getPath() {
		return null;
	}

	@Override
	public StopInfo getStop(int index) {
		// The returned StopEvent wraps the stored object itself, not a copy; an index outside the
		// stops array throws, and a bundle without stops fails with a NullPointerException.
		return new StopEvent(bundle.getAsJsonArray("stops").get(index).getAsJsonObject());
	}

	@Override
	public boolean isRealtime() {
		return false;
	}

	@Override
	public int getLastPassedStop() {
		// Reads prevStop, not the stops array. Copies never have it, so they return -1; the stop
		// count comes from getStopCount.
		return ConverterUtils.getInt(bundle, "prevStop", -1);
	}

	@Override
	public int getStopCount() {
		return bundle.getAsJsonArray("stops").size();
	}

	@Override
	public IndexedList<ValidityPeriod> getRoutes() {
		// An absent key gives null rather than an empty list, since Gson returns null for a null
		// element; the other list getters behave the same.
		return converter.fromJson(bundle.get("opDays"), opDaysType);
	}

	@Override
	public IndexedList<TripInfo> getAttributes() {
		Type type = new TypeToken<IndexedList<TripInfo>>() {}.getType();
		return converter.fromJson(bundle.get("attr"), type);
	}

	@Override
	public IndexedList<String> getNeedsFetch() {
		return converter.fromJson(bundle.get("names"), numbersType);
	}

	@Override
	public IndexedList<String> getRemarks() {
		return converter.fromJson(bundle.get("numbers"), numbersType);
	}

	@Override
	public IndexedList<String> getWarnings() {
		return converter.fromJson(bundle.get("dirs"), numbersType);
	}

	@Override
	public Message getMessage(int index) {
		return converter.fromJson(bundle.getAsJsonArray("msg").get(index), Message.class);
	}

	@Override
	public int getMessageCount() {
		return bundle.getAsJsonArray("msg").size();
	}

	// stored journeys are not reloaded
	@Override
	public void load(TaskFactory factory, StateListener listener) {
	}

	// the path is not stored
	@Override
	public void setPath(TripPath p) {
	}

	public Journey(JsonObject bundle) {
		converter = JourneyJson.gson();
		this.bundle = bundle;
	}

	@Override
	public boolean hasContent() {
		return false;
	}

	public Journey(TripDetails td) {
		converter = JourneyJson.gson();
		bundle = new JsonObject();
		bundle.add("depDate", converter.toJsonTree(td.getStartTime(), DateTime.class));
		JsonArray stops = new JsonArray();
		// getStopCount is the number of stops. Each stop passes through StopEvent, so the stored
		// form is what getStop reads back.
		for(int i=0;i<td.getStopCount();i++) {
			StopEvent el = new StopEvent(td.getStop(i));
			stops.add(el.bundle);
		}
		bundle.add("stops", stops);
		bundle.add("attr", converter.toJsonTree(td.getAttributes(), new TypeToken<IndexedList<TripInfo>>(){}.getType()));
		bundle.add("opDays", converter.toJsonTree(td.getRoutes(), opDaysType));
		// The keys do not follow the getters: getNeedsFetch goes to names, getRemarks to numbers
		// and getWarnings to dirs, matching the keys read above.
		bundle.add("names", converter.toJsonTree(td.getNeedsFetch(), numbersType));
		bundle.add("numbers", converter.toJsonTree(td.getRemarks(), numbersType));
		bundle.add("dirs", converter.toJsonTree(td.getWarnings(), numbersType));
		JsonArray msgs = new JsonArray();
		// The array is attached before it is filled; add stores the reference, so the messages
		// appended below still end up in bundle.
		bundle.add("msg", msgs);
		for(int i=0;i<td.getMessageCount();i++) {
			msgs.add(converter.toJsonTree(td.getMessage(i), Message.class));
		}
	}
}
