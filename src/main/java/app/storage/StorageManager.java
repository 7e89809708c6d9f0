/*
 * Opens named key-value stores as "storage_"-prefixed SharedPreferences files through the static
 * appContext. init must run before any store is opened. When openStore creates a store for the
 * first time, it copies the legacy store of the same name into it. Keys that match that name's
 * migrationPatterns entry are copied as bytes, and all other keys as strings.
 */
package app.storage;

import android.content.Context;
import android.util.Log;

import app.util.text.NameSanitizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class StorageManager {
	/**
	 * Store names whose matching keys hold binary data. For "widgetentries", the DOTALL ".*"
	 * pattern makes every key binary.
	 */
	public static final Map<String, List<Pattern>> migrationPatterns = new HashMap<String, List<Pattern>>() {{
		put("widgetentries", Arrays.asList(Pattern.compile(".*", Pattern.DOTALL)));
		put("widget.nearbydepartures.datastorage", Arrays.asList(Pattern.compile("widget\\.nearbydepartures\\.locations"), Pattern.compile("widget\\.nearbydepartures\\.stationtable\\.\\d+")));
		put("relation_data", Arrays.asList(Pattern.compile(".*RELATION", Pattern.DOTALL)));
	}};
	public static Context appContext;

	public static synchronized void init(Context context) {
		// Only the first context is kept; later calls have no effect.
		if (appContext == null) {
			appContext = context;
		}
	}

	public static synchronized KeyValueStore openStore(String name) {
		// The file name is "storage_" plus the sanitized name. deleteLegacyPrefFiles targets this
		// same prefix.
		SharedPreferencesStore store = new SharedPreferencesStore(appContext.getSharedPreferences("storage_" + NameSanitizer.sanitizeName(name), Context.MODE_PRIVATE));
		if (store.isNewStore) {
			migrateLegacyStore(name, store);
		}
		return store;
	}

	public static synchronized KeyValueStore openLegacyStore(String name) {
		return new KeyValueStoreAdapter(appContext, name);
	}

	public static synchronized void migrateLegacyStore(String name, SharedPreferencesStore newStore) {
		KeyValueStoreAdapter oldStore = new KeyValueStoreAdapter(appContext, name);
		List<Pattern> patterns = migrationPatterns.containsKey(name)
		  ? migrationPatterns.get(name) : Collections.<Pattern>emptyList();

		// keys matching a pattern hold binary data, all others hold strings
		for (final String key : new KeyIterable(oldStore)) {
			boolean isData = false;
			for (Pattern keyRegex : patterns) {
				// matches() needs the whole key to fit. In "relation_data", "fooRELATION" is
				// copied as bytes, while "RELATION_x" is copied as a string.
				if (keyRegex.matcher(key).matches()) {
					newStore.putBytes(key, oldStore.getBytes(key));
					isData = true;
					break;
				}
			}

			if (!isData) {
				String rawData = oldStore.getString(key);
				newStore.put(key, rawData);
			}
		}
		Log.i("Storage", "RMS Map " + name + " sucessfully migrated");
	}

	public static synchronized void migrateAll(Context __appCtx) {
		// Deletes the stores instead of migrating them: the "storage_" preference files first,
		// then every RecordStore.
		SharedPreferencesStore.deleteLegacyPrefFiles(__appCtx);
		RecordStore.deleteAll(__appCtx);
	}

	public static synchronized ImageStore createProfileSerializer() {
		return new BitmapFileStore(appContext);
	}
}
