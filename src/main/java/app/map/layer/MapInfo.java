/*
 * Wraps a group's JSON and reads its id, name and a description in the language named by a string
 * resource; text that is not valid JSON is kept as the name instead.
 */
package app.map.layer;

import android.content.Context;

import de.talnolor.android.R;

import org.json.JSONObject;

public class MapInfo {

	public Context context;
	public JSONObject json;
	public String fallbackName;

	public MapInfo(Context context, String jsonObjectString) {
		super();
		this.context = context;
		try {
			this.json = new JSONObject(jsonObjectString);
		} catch (Exception e) {
			// Unparseable input, such as a plain title, becomes the name, and the empty JSON makes
			// the other getters return their defaults.
			this.fallbackName = jsonObjectString;
			this.json = new JSONObject();
		}
	}

	/**
	 * The group's id from its JSON.
	 */
	public String getId() {
		return this.json.optString("id", null);
	}

	public String getDescription() {
		JSONObject nameObject = this.json.optJSONObject("description");
		if (nameObject != null) {
			final String lang =
					this.context.getString(R.string.haf_config_language_key);
			return nameObject.optString(lang);
		} else {
			return null;
		}
	}

	public String getName() {
		String name = this.json.optString("name");
		// A parsed JSON without "name" gives the fallback, which is then null.
		if (!"".equals(name)) {
			return name;
		} else {
			return this.fallbackName;
		}
	}
}
