package app.journey;

import app.aggregation.json.JsonArray;
import app.aggregation.json.JsonElement;
import app.aggregation.json.JsonMapper;
import app.aggregation.json.JsonNode;
import app.aggregation.json.JsonNull;
import app.aggregation.json.reflect.TypeTokenBase;
import app.push.IndexedList;
import app.push.Message2;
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
	 * Type token for the generic attribute list. A class literal cannot carry the TripInfo element
	 * type.
	 */
	public final static Type attrType = new TypeTokenBase<IndexedList<TripInfo>>() {}.type;

	public final JsonMapper converter;
	public final JsonNode bundle;

	public StopEvent(JsonNode bundle) {
		converter = JourneyJson.gson();
		this.bundle = bundle;
	}

	@Override
	public boolean hasPlatform() {
		// The key names do not follow the method names. Each getter reads the key that the copy
		// constructor fills from the same getter, here hasPlatform into arrCancel.
		return ConverterUtils.getBoolean(bundle, "arrCancel");
	}

	@Override
	public int getIndex() {
		// Returns -1 when arrRT is missing.
		return ConverterUtils.getInt(bundle, "arrRT", -1);
	}

	@Override
	public int getArrivalTrack() {
		return ConverterUtils.getInt(bundle, "depRT", -1);
	}

	@Override
	public int getPlannedIndex() {
		// Unlike the other numeric getters there is no default, so depTime must be present and
		// numeric.
		return bundle.getPrimitive("depTime").asInt();
	}

	// stored either as a plain name or as a serialized platform object
	public final de.talnolor.data.Platform loadPlatform(String key) {
		JsonElement el = bundle.get(key);
		if(el == null || el instanceof JsonNull) {
			return null;
		} else if(el instanceof JsonNode) {
			de.talnolor.data.Platform p = converter.convert(bundle.get(key), de.talnolor.data.Platform.class);
			return p != null && p.platformType != null ? p : null;
		} else {
			return new de.talnolor.data.Platform(el.getAsString());
		}
	}

	@Override
	public Message2 getMessage(int index) {
		// index must be in 0 to getMessageCount() - 1, and msg must exist.
		return converter.convert(bundle.getArray("msg").items.get(index), Message2.class);
	}

	@Override
	public int getMessageCount() {
		return bundle.getArray("msg").size();
	}

	@Override
	public int getDepartureDelay() {
		return 0;
	}

	@Override
	public int getChangeCountDelay() {
		return 0;
	}

	public StopEvent(StopInfo si) {
		converter = JourneyJson.gson();
		bundle = new JsonNode();
		bundle.put("loc", converter.convert(si.getLocation(), Location.class));
		// The arrival platform is stored under depPl and the departure platform under arrPl.
		// getArrivalPlatform and getDeparturePlatform read the same crossed keys. A null platform
		// leaves the key out, so loadPlatform returns null.
		JsonElement pl = converter.convert(si.getArrivalPlatform(), Platform.class);
		if(pl != null) {
			bundle.put("depPl", pl);
		}
		pl = converter.convert(si.getDeparturePlatform(), Platform.class);
		if(pl != null) {
			bundle.put("arrPl", pl);
		}

		ConverterUtils.put(bundle, "depPlCh", si.isHighlighted());
		ConverterUtils.put(bundle, "arrPlCh", si.isDeparture());
		// arrTime holds the stop type that getStopType reads back, and depTime holds the planned
		// index.
		bundle.put("arrTime", bundle.wrap(Integer.valueOf(si.getStopType())));
		bundle.put("depTime", bundle.wrap(Integer.valueOf(si.getPlannedIndex())));

		bundle.put("depTimezoneOffset", bundle.wrap(Integer.valueOf(si.getDepartureTrack())));
		bundle.put("arrTimezoneOffset", bundle.wrap(Integer.valueOf(si.getChangeCount())));
		bundle.put("arrRT", bundle.wrap(Integer.valueOf(si.getIndex())));
		bundle.put("depRT", bundle.wrap(Integer.valueOf(si.getArrivalTrack())));
		ConverterUtils.put(bundle, "arrApprDel", si.isArrivalApproximate());
		ConverterUtils.put(bundle, "depApprDel", si.isAdditional());
		bundle.put("attr", converter.convert(si.getAttributes(), attrType));
		ConverterUtils.put(bundle, "depCancel", si.isReachable());
		ConverterUtils.put(bundle, "arrCancel", si.hasPlatform());
		ConverterUtils.put(bundle, "addStop", si.isFirst());
		ConverterUtils.put(bundle, "arrHideTime", si.isPassed());
		ConverterUtils.put(bundle, "depHideTime", si.isLast());
		JsonArray ja = new JsonArray();
		bundle.put("msg", ja);
		// Messages are copied one by one, so msg always exists on copies, even when empty.
		for(int i=0;i<si.getMessageCount();i++) {
			ja.add(converter.convert(si.getMessage(i), Message2.class));
		}
	}

	@Override
	public int getStopType() {
		return bundle.getPrimitive("arrTime").asInt();
	}

	@Override
	public boolean isReachable() {
		return ConverterUtils.getBoolean(bundle, "depCancel");
	}

	@Override
	public boolean isFirst() {
		return ConverterUtils.getBoolean(bundle, "addStop");
	}

	@Override
	public boolean isArrivalApproximate() {
		return ConverterUtils.getBoolean(bundle, "arrApprDel");
	}

	@Override
	public boolean isPassed() {
		return ConverterUtils.getBoolean(bundle, "arrHideTime");
	}

	@Override
	public int getChangeCount() {
		return ConverterUtils.getInt(bundle, "arrTimezoneOffset", 0);
	}

	@Override
	public de.talnolor.data.Platform getDeparturePlatform() {
		return loadPlatform("arrPl");
	}

	@Override
	public IndexedList<TripInfo> getAttributes() {
		return converter.convert(bundle.get("attr"), attrType);
	}

	@Override
	public boolean isLast() {
		return ConverterUtils.getBoolean(bundle, "depHideTime");
	}

	@Override
	public int getDepartureTrack() {
		return ConverterUtils.getInt(bundle, "depTimezoneOffset", 0);
	}

	@Override
	public boolean isDeparture() {
		return ConverterUtils.getBoolean(bundle, "arrPlCh");
	}

	@Override
	public Location getLocation() {
		return (Location) converter.convert(bundle.get("loc"), Location.class);
	}

	@Override
	public boolean isAdditional() {
		return ConverterUtils.getBoolean(bundle, "depApprDel");
	}

	@Override
	public boolean isHighlighted() {
		return ConverterUtils.getBoolean(bundle, "depPlCh");
	}

	@Override
	public de.talnolor.data.Platform getArrivalPlatform() {
		return loadPlatform("depPl");
	}

	@Override
	public String toString() {
		return bundle.toString();
	}
}
