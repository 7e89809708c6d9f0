/*
 * Keeps one stop of a trip in a Gson JsonObject and serves it through StopInfo. The copy
 * constructor writes each StopInfo value under a fixed key. Each getter reads back the key that
 * holds its value, parsing nested values such as location, attributes, messages and platforms with
 * the Gson instance on every call. Platforms accept either a plain name or a serialized object,
 * and the two delay getters always answer 0.
 */
package app.journey;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import app.push.IndexedList;
import app.push.Message;
import app.push.StopInfo;
import app.push.TripInfo;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

import app.convert.ConverterUtils;

import java.lang.reflect.Type;

/**
 * Arrival and departure times and stuff
 */
public class StopEvent implements StopInfo {
	/**
	 * Keeps the IndexedList element type for Gson; used both to write and to read the attr key.
	 */
	public final static Type attrType = new TypeToken<IndexedList<TripInfo>>() {}.getType();

	public final Gson converter;
	/**
	 * The stored stop; Journey puts these objects into its stops array and wraps them again on
	 * read, so they are shared, not copied.
	 */
	public final JsonObject bundle;

	public StopEvent(JsonObject bundle) {
		converter = JourneyJson.gson();
		this.bundle = bundle;
	}

	@Override
	public boolean isArrivalCancelled() {
		// The key names do not follow the method names. Each getter reads the key that the copy
		// constructor fills from the same getter, here isArrivalCancelled into arrCancel.
		return ConverterUtils.getBoolean(bundle, "arrCancel");
	}

	@Override
	public int getRealtimeArrivalTime() {
		// Returns -1 when arrRT is absent, unlike the planned times, which have no default.
		return ConverterUtils.getInt(bundle, "arrRT", -1);
	}

	@Override
	public int getRealtimeDepartureTime() {
		return ConverterUtils.getInt(bundle, "depRT", -1);
	}

	@Override
	public int getPlannedDepartureTime() {
		// depTime must be present: getAsJsonPrimitive gives null for a missing key and the call
		// then throws; the copy constructor always writes it.
		return bundle.getAsJsonPrimitive("depTime").getAsInt();
	}

	// stored either as a plain name or as a serialized platform object
	public final de.talnolor.data.Platform loadPlatform(String key) {
		JsonElement el = bundle.get(key);
		// JsonNull covers keys written from a null platform, since Gson serializes null to
		// JsonNull.
		if(el == null || el instanceof JsonNull) {
			return null;
		} else if(el instanceof JsonObject) {
			de.talnolor.data.Platform p = converter.fromJson(bundle.get(key), de.talnolor.data.Platform.class);
			// An object that has no platformType is treated as no platform.
			return p != null && p.platformType != null ? p : null;
		} else {
			// Any other element, such as the string "3", becomes a platform built from that text.
			return new de.talnolor.data.Platform(el.getAsString());
		}
	}

	@Override
	public Message getMessage(int index) {
		return converter.fromJson(bundle.getAsJsonArray("msg").get(index), Message.class);
	}

	@Override
	public int getMessageCount() {
		// msg must be present; the copy constructor always adds it, empty when the source has no
		// messages.
		return bundle.getAsJsonArray("msg").size();
	}

	@Override
	public int getDepartureDelay() {
		return 0;
	}

	@Override
	public int getArrivalDelay() {
		return 0;
	}

	public StopEvent(StopInfo si) {
		converter = JourneyJson.gson();
		bundle = new JsonObject();
		bundle.add("loc", converter.toJsonTree(si.getLocation(), Location.class));
		// The arrival platform goes under depPl and the departure platform under arrPl;
		// getArrivalPlatform and getDeparturePlatform read the same crossed keys, so a round trip
		// keeps each platform in its place.
		JsonElement pl = converter.toJsonTree(si.getArrivalPlatform(), Platform.class);
		if(pl != null) {
			bundle.add("depPl", pl);
		}
		pl = converter.toJsonTree(si.getDeparturePlatform(), Platform.class);
		if(pl != null) {
			bundle.add("arrPl", pl);
		}

		ConverterUtils.put(bundle, "depPlCh", si.isDeparturePlatformChanged());
		ConverterUtils.put(bundle, "arrPlCh", si.isArrivalPlatformChanged());
		// arrTime holds the planned arrival time that getPlannedArrivalTime reads back, and depTime holds the planned
		// departure time.
		bundle.addProperty("arrTime", Integer.valueOf(si.getPlannedArrivalTime()));
		bundle.addProperty("depTime", Integer.valueOf(si.getPlannedDepartureTime()));

		bundle.addProperty("depTimezoneOffset", Integer.valueOf(si.getDepartureTimezoneOffset()));
		bundle.addProperty("arrTimezoneOffset", Integer.valueOf(si.getArrivalTimezoneOffset()));
		bundle.addProperty("arrRT", Integer.valueOf(si.getRealtimeArrivalTime()));
		bundle.addProperty("depRT", Integer.valueOf(si.getRealtimeDepartureTime()));
		ConverterUtils.put(bundle, "arrApprDel", si.isVisible());
		ConverterUtils.put(bundle, "depApprDel", si.isAdditional());
		bundle.add("attr", converter.toJsonTree(si.getAttributes(), attrType));
		ConverterUtils.put(bundle, "depCancel", si.isDepartureCancelled());
		ConverterUtils.put(bundle, "arrCancel", si.isArrivalCancelled());
		ConverterUtils.put(bundle, "addStop", si.isFirst());
		ConverterUtils.put(bundle, "arrHideTime", si.isPassed());
		ConverterUtils.put(bundle, "depHideTime", si.isLast());
		JsonArray ja = new JsonArray();
		// The array is added before filling; the same reference is filled below, so the messages
		// land in bundle.
		bundle.add("msg", ja);
		for(int i=0;i<si.getMessageCount();i++) {
			ja.add(converter.toJsonTree(si.getMessage(i), Message.class));
		}
	}

	@Override
	public int getPlannedArrivalTime() {
		return bundle.getAsJsonPrimitive("arrTime").getAsInt();
	}

	@Override
	public boolean isDepartureCancelled() {
		return ConverterUtils.getBoolean(bundle, "depCancel");
	}

	@Override
	public boolean isFirst() {
		return ConverterUtils.getBoolean(bundle, "addStop");
	}

	@Override
	public boolean isVisible() {
		return ConverterUtils.getBoolean(bundle, "arrApprDel");
	}

	@Override
	public boolean isPassed() {
		return ConverterUtils.getBoolean(bundle, "arrHideTime");
	}

	@Override
	public int getArrivalTimezoneOffset() {
		// Offsets default to 0 when absent, while the realtime times default to -1.
		return ConverterUtils.getInt(bundle, "arrTimezoneOffset", 0);
	}

	@Override
	public de.talnolor.data.Platform getDeparturePlatform() {
		return loadPlatform("arrPl");
	}

	@Override
	public IndexedList<TripInfo> getAttributes() {
		return converter.fromJson(bundle.get("attr"), attrType);
	}

	@Override
	public boolean isLast() {
		return ConverterUtils.getBoolean(bundle, "depHideTime");
	}

	@Override
	public int getDepartureTimezoneOffset() {
		return ConverterUtils.getInt(bundle, "depTimezoneOffset", 0);
	}

	@Override
	public boolean isArrivalPlatformChanged() {
		return ConverterUtils.getBoolean(bundle, "arrPlCh");
	}

	@Override
	public Location getLocation() {
		return converter.fromJson(bundle.get("loc"), Location.class);
	}

	@Override
	public boolean isAdditional() {
		return ConverterUtils.getBoolean(bundle, "depApprDel");
	}

	@Override
	public boolean isDeparturePlatformChanged() {
		return ConverterUtils.getBoolean(bundle, "depPlCh");
	}

	@Override
	public de.talnolor.data.Platform getArrivalPlatform() {
		return loadPlatform("depPl");
	}

	@Override
	public String toString() {
		// Gives the raw JSON text of the stored object.
		return bundle.toString();
	}
}
