/*
 * Writes the active profile under the "activeRequestProfile" key of a RequestProfileStore's
 * storage, or deletes that key when the profile is null; ProfileRefreshTask skips that key when
 * loading the list.
 */
package app.request.profile;

public class ProfileSaveTask implements Runnable {
	public final RequestProfileStore store;
	public final RequestProfile profile;

	public ProfileSaveTask(RequestProfileStore store, RequestProfile profile) {
		this.store = store;
		this.profile = profile;
	}

	@Override
	public void run() {
		if (profile != null) {
			store.storage.put("activeRequestProfile", store.serializer.serialize(profile));
		} else {
			store.storage.remove("activeRequestProfile");
		}
	}
}
