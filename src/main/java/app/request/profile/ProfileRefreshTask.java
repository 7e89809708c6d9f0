/*
 * Reloads every profile from a RequestProfileStore's key-value storage. Each entry other than
 * "activeRequestProfile" is deserialized with the store's serializer. The new list replaces the
 * store's profileList and is published through its profiles LiveData. postValue is used because it
 * may be called from any thread.
 */
package app.request.profile;

import java.util.ArrayList;
import java.util.Collections;

public class ProfileRefreshTask implements Runnable {
	public final RequestProfileStore hfsProfileStore;

	public ProfileRefreshTask(RequestProfileStore hfsProfileStore) {
		this.hfsProfileStore = hfsProfileStore;
	}

	@Override
	public void run() {
		ArrayList<RequestProfile> profileList = new ArrayList<>();
		for (String key : hfsProfileStore.storage.keys()) {
			// skip the entry that holds the active profile
			if (!key.equals("activeRequestProfile")) {
				String profile = hfsProfileStore.storage.getString(key);
				// One entry that does not parse throws out of run, and then neither profileList
				// nor the LiveData is updated.
				profileList.add(hfsProfileStore.serializer.deserialize(profile));
			}
		}
		hfsProfileStore.profileList = profileList;
		// The posted value is an unmodifiable view of the same list object that is assigned to
		// profileList.
		hfsProfileStore.profiles.postValue(Collections.unmodifiableList(profileList));
	}
}
