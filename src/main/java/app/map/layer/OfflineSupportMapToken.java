package app.map.layer;

import app.json.type.TypeTokenBase;

import de.talnolor.maps.pojo.OfflineSupport;

import java.util.Map;

/**
 * Carries the generic type Map<String, OfflineSupport> for JSON mapping.
 */
public class OfflineSupportMapToken
		extends TypeTokenBase<Map<String, OfflineSupport>> {
	public OfflineSupportMapToken(OfflineSupportRegistry registry) {
	}
}
