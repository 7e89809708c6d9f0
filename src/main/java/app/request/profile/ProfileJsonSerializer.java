/*
 * Converts a single RequestProfile to a flat JSON string and back, using org.json. The request
 * parameters are stored as their key string, and the creation time is stored as a string.
 * JSONException in either direction is wrapped in SerializationException with the input attached.
 */
package app.request.profile;

import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileJsonSerializer implements ProfileSerializer {
	@Override
	public String serialize(RequestProfile profile) {
		JSONObject profileJson = new JSONObject();
		try {
			profileJson.put("name", profile.name);
			profileJson.put("reqParams", profile.requestParams.getKey());
			// Written as a string; deserialize parses it back with Long.valueOf.
			profileJson.put("createTime", String.valueOf(profile.createTime));
			profileJson.put("id", profile.id);
			return profileJson.toString();
		} catch (JSONException e) {
			throw new SerializationException("Unable to serialize profile! " + profile, e);
		}
	}

	@Override
	public RequestProfile deserialize(String raw) {
		try {
			JSONObject profileJson = new JSONObject(raw);
			// Only name and createTime are optional: a missing name becomes "" and a missing
			// createTime becomes "0", which parses to 0. A missing reqParams or id makes getString
			// throw, and that surfaces as SerializationException.
			String name = profileJson.optString("name", "");
			JourneyRequest params = RequestParams.instantiate(JourneyRequest.class, profileJson.getString("reqParams"));
			long creationTime = Long.valueOf(profileJson.optString("createTime", "0"));
			String id = profileJson.getString("id");
			return new RequestProfile(id, name, params, creationTime);
		} catch (JSONException e) {
			throw new SerializationException("Unable to deserialize profile! " + raw, e);
		}
	}
}
