/*
 * Captures the generic type Map<String, OfflineSupport> for Gson.
 */
package app.map.layer;

import com.google.gson.reflect.TypeToken;

import de.talnolor.maps.pojo.OfflineSupport;

import java.util.Map;

public class OfflineSupportMapToken
		extends TypeToken<Map<String, OfflineSupport>> {
	public OfflineSupportMapToken(OfflineSupportRegistry registry) {
	}
}
