/*
 * Keeps OfflineSupport entries by layer id in one shared instance and turns an entry's base
 * package into a directory path.
 */
package app.map.layer;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.maps.pojo.OfflineSupport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the offline support entries, keyed by id.
 */
public class OfflineSupportRegistry {

	public static OfflineSupportRegistry instance;
	public Map<String, OfflineSupport> packages =
			new HashMap<String, OfflineSupport>();

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static OfflineSupportRegistry getInstance() {
		if (instance == null) {
			instance = new OfflineSupportRegistry();
		}
		return instance;
	}

	/**
	 * Path of the base package under the app's "tiles" directory; null when the id has no entry or
	 * its base package is empty.
	 */
	public String getPackageDir(String layerId, Context context) {
		if (this.packages.containsKey(layerId)
				&& !TextUtils.isEmpty(
				this.packages.get(layerId).getBasePackage())) {

			return context.getExternalFilesDir("tiles")
					+ File.separator
					+ this.packages.get(layerId).getBasePackage();

		} else {
			return null;
		}
	}
}
