/*
 * Holds a push subscription as a Gson JsonObject and reads and writes it through PushInfo. Getters
 * parse their key on each call and setters overwrite the key in place, so both sides see the same
 * object. Enums are stored by name, the active flag as text, and parameters as objects made by
 * PushParam.toXml.
 */
package app.journey;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import app.push.PushInfo;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class Subscriber implements PushInfo {
	public final JsonObject bundle;

	public Subscriber(JsonObject bundle) {
		this.bundle = bundle;
	}

	public Subscriber(PushInfo p) {
		bundle = new JsonObject();
		ConverterUtils.put(bundle, "id", p.getId());
		ConverterUtils.put(bundle, "name", p.getName());
		ConverterUtils.put(bundle, "address", p.getDescription());
		// active is written as the text of the boolean, true or false, and setActive writes it the
		// same way.
		ConverterUtils.put(bundle, "active", "" + p.isActive());
		// p.getType() must not be null here, since name() is called on it.
		ConverterUtils.put(bundle, "type", p.getType().name());
		JsonArray types = new JsonArray();
		bundle.add("subscription_types", types);
		for(PushCategory c : p.getCategories()) {
			types.add(new JsonPrimitive(c.name()));
		}
		ConverterUtils.put(bundle, "language", p.getToken());

		// setParams creates the options key, so every copied bundle has it for getParams.
		setParams(p.getParams());
	}

	@Override
	public void setName(String name) {
		ConverterUtils.put(bundle, "name", name);
	}

	@Override
	public void setDescription(String address) {
		ConverterUtils.put(bundle, "address", address);
	}

	@Override
	public String getToken() {
		return ConverterUtils.getString(bundle, "language");
	}

	@Override
	public List<PushCategory> getCategories() {
		ArrayList<PushCategory> types = new ArrayList<>();
		for(JsonElement el : bundle.get("subscription_types").getAsJsonArray()) {
			// valueOf throws IllegalArgumentException for a stored name that is not a PushCategory
			// constant; a bundle without subscription_types fails before the loop.
			types.add(PushCategory.valueOf(el.getAsString()));
		}
		return types;
	}

	@Override
	public PushChannel getType() {
		return PushChannel.valueOf(ConverterUtils.getString(bundle, "type"));
	}

	@Override
	public boolean isActive() {
		return ConverterUtils.getBoolean(bundle, "active");
	}

	@Override
	public List<PushParam> getParams() {
		ArrayList<PushParam> params = new ArrayList<>();
		// options is required; a bundle passed to the JsonObject constructor without it throws
		// here.
		for(JsonElement el : bundle.get("options").getAsJsonArray()) {
			params.add(PushParam.fromXml(el.getAsJsonObject()));
		}
		return params;
	}

	@Override
	public void setCategories(List<PushCategory> types) {
		JsonArray ja = new JsonArray();
		for(PushCategory c : types){
			ja.add(new JsonPrimitive(c.name()));
		}
		bundle.add("subscription_types", ja);
	}

	@Override
	public void setParams(List<PushParam> params) {
		JsonArray jo = new JsonArray();
		bundle.add("options", jo);
		for(PushParam param : params) {
			jo.add(param.toXml());
		}
	}

	@Override
	public void setActive(boolean active) {
		ConverterUtils.put(bundle, "active", "" + active);
	}

	@Override
	public void setToken(String token) {
		ConverterUtils.put(bundle, "language", token);
	}

	@Override
	public String getName() {
		return ConverterUtils.getString(bundle, "name");
	}

	@Override
	public String getId() {
		return ConverterUtils.getString(bundle, "id");
	}

	@Override
	public String getDescription() {
		return ConverterUtils.getString(bundle, "address");
	}
}
