package app.journey;

import app.http.TaskFactory;
import app.aggregation.json.JsonArray;
import app.aggregation.json.JsonMapper;
import app.aggregation.json.JsonNode;
import app.aggregation.json.reflect.TypeTokenBase;
import app.push.DateTime;
import app.push.IndexedList;
import app.push.Message2;
import app.push.StopInfo;
import app.push.TripDetails;
import app.push.TripInfo;
import app.push.TripPath;
import app.push.ValidityPeriod;
import c.a.r.listener.StateListener;

import app.convert.ConverterUtils;

import java.lang.reflect.Type;

/**
 * Trip details kept as JSON. Stops are stored as StopEvent bundles.
 */
public class Journey implements TripDetails {
	public static final Type numbersType = new TypeTokenBase<IndexedList<String>>() {}.type;
	public static final Type opDaysType = new TypeTokenBase<IndexedList<ValidityPeriod>>() {}.type;

	public final JsonNode bundle;
	public final JsonMapper converter;

	@Override
	public DateTime getStartTime() {
		return converter.convert(bundle.get("depDate"), DateTime.class);
	}

	@Override
	public int getChangeCount() {
		// Returns -1 when prog is missing. The copy constructor never writes prog, so copies
		// always report -1.
		return ConverterUtils.getInt(bundle, "prog", -1);
	}

	@Override
	public TripPath getPath() {
		return null;
	}

	@Override
	public StopInfo getStop(int index) {
		// Builds a new wrapper on each call, around the stored stop object.
		return new StopEvent(bundle.getArray("stops").items.get(index).getAsObject());
	}

	@Override
	public boolean isRealtime() {
		return false;
	}

	@Override
	public int getStopCount() {
		// Reads prevStop, not the stops array. Copies never have it, so they return -1; the stop
		// count comes from getDuration2.
		return ConverterUtils.getInt(bundle, "prevStop", -1);
	}

	@Override
	public int getDuration2() {
		return bundle.getArray("stops").size();
	}

	@Override
	public IndexedList<ValidityPeriod> getRoutes() {
		return converter.convert(bundle.get("opDays"), opDaysType);
	}

	@Override
	public IndexedList<TripInfo> getAttributes() {
		// Built on each call. It is the same type as StopEvent.attrType.
		Type type = new TypeTokenBase<IndexedList<TripInfo>>() {}.type;
		return converter.convert(bundle.get("attr"), type);
	}

	@Override
	public IndexedList<String> getNotes() {
		// Notes come from names, remarks from numbers and warnings from dirs, matching what the
		// copy constructor writes.
		return converter.convert(bundle.get("names"), numbersType);
	}

	@Override
	public IndexedList<String> getRemarks() {
		return converter.convert(bundle.get("numbers"), numbersType);
	}

	@Override
	public IndexedList<String> getWarnings() {
		return converter.convert(bundle.get("dirs"), numbersType);
	}

	@Override
	public Message2 getMessage(int index) {
		return converter.convert(bundle.getArray("msg").items.get(index), Message2.class);
	}

	@Override
	public int getMessageCount() {
		return bundle.getArray("msg").size();
	}

	// stored journeys are not reloaded
	@Override
	public void load(TaskFactory factory, StateListener listener) {
	}

	// the path is not stored
	@Override
	public void setPath(TripPath p) {
	}

	public Journey(JsonNode bundle) {
		converter = JourneyJson.gson();
		this.bundle = bundle;
	}

	@Override
	public boolean hasContent() {
		return false;
	}

	public Journey(TripDetails td) {
		converter = JourneyJson.gson();
		bundle = new JsonNode();
		bundle.put("depDate", converter.convert(td.getStartTime(), DateTime.class));
		JsonArray stops = new JsonArray();
		// getDuration2 is the number of stops. Each stop passes through StopEvent, so the stored
		// form is what getStop reads back.
		for(int i=0;i<td.getDuration2();i++) {
			StopEvent el = new StopEvent(td.getStop(i));
			stops.add(el.bundle);
		}
		bundle.put("stops", stops);
		bundle.put("attr", converter.convert(td.getAttributes(), new TypeTokenBase<IndexedList<TripInfo>>(){}.type));
		bundle.put("opDays", converter.convert(td.getRoutes(), opDaysType));
		bundle.put("names", converter.convert(td.getNotes(), numbersType));
		bundle.put("numbers", converter.convert(td.getRemarks(), numbersType));
		bundle.put("dirs", converter.convert(td.getWarnings(), numbersType));
		JsonArray msgs = new JsonArray();
		bundle.put("msg", msgs);
		for(int i=0;i<td.getMessageCount();i++) {
			msgs.add(converter.convert(td.getMessage(i), Message2.class));
		}
	}
}
