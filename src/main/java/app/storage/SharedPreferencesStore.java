/*
 * Implements KeyValueStore on a SharedPreferences file. The reserved ":data_version" entry marks
 * the store as created, and keys, size and clear all keep it out of view. Binary values are stored
 * as NO_WRAP Base64 strings. Writes use apply(). The static deleteLegacyPrefFiles clears and
 * deletes every preferences file whose name starts with "storage_".
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesStore implements KeyValueStore {
	public final SharedPreferences prefs;
	public final int dataVersion;
	public final boolean isNewStore;

	public SharedPreferencesStore(@NonNull SharedPreferences prefs) {
		this.prefs = prefs;
		// Must be read before the marker is written below. StorageManager.openStore uses
		// isNewStore to decide whether to migrate legacy data.
		isNewStore = !prefs.contains(":data_version");
		dataVersion = this.prefs.getInt(":data_version", 1);
		if (isNewStore) {
			this.prefs.edit().putInt(":data_version", 1).apply();
		}
	}

	@SuppressLint("ApplySharedPref")
	public static void deleteLegacyPrefFiles(Context context) {
		File packageDir = context.getFilesDir().getParentFile();

		File prefsFolder = new File(packageDir, "shared_prefs");
		// listFiles returns null when the folder does not exist; there is nothing to delete then.
		File[] prefFiles = prefsFolder.listFiles();
		if (prefFiles == null) {
			return;
		}
		for (File prefFile : prefFiles) {
			String fileName = prefFile.getName();
			if (!prefFile.isFile() || !fileName.startsWith("storage_")) {
				continue;
			}
			if (fileName.endsWith(".xml")) {
				String prefName = fileName.substring(0, fileName.lastIndexOf('.'));
				// Clearing through the SharedPreferences API with a synchronous commit also
				// empties any instance of that file already loaded in memory, before the file
				// itself is deleted.
				context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().commit();
			}
			if (!prefFile.delete()) {
				// Stops at the first file that cannot be deleted, leaving any later files
				// untouched.
				throw new RuntimeException("unable to delete file");
			}
		}
	}

	@Override
	public byte[] getBytes(String key) {
		String raw = prefs.getString(key, null);
		if (raw != null) {
			return Base64.decode(raw, Base64.NO_WRAP);
		}
		return null;
	}

	@Override
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	@Override
	public void clear() {
		// Writes the version marker back after clearing, so a cleared store does not look new when
		// it is opened again.
		prefs.edit().clear().putInt(":data_version", dataVersion).apply();

	}

	@Override
	public void remove(String key) {
		prefs.edit().remove(key).apply();
	}

	@Override
	public int size() {
		// the ":data_version" entry is not counted
		return prefs.getAll().size() - 1;
	}

	@Override
	public void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	@Override
	public void putBytes(String key, byte[] data) {
		String b64data = Base64.encodeToString(data, Base64.NO_WRAP);
		prefs.edit().putString(key, b64data).apply();
	}

	@Override
	public boolean contains(String key) {
		return prefs.contains(key);
	}

	@Override
	public Iterable<String> keys() {
		// Copies the key set before removing the marker, because the map from getAll must not be
		// modified.
		Set<String> keys = new HashSet<>(prefs.getAll().keySet());
		keys.remove(":data_version");
		return keys;
	}
}
