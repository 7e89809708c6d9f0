package app.request.profile;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.search.t2.ServiceResult;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.ui.binding.Bindable;
import app.ui.binding.SingleLiveEvent;
import app.ui.binding.ThreadSafeLiveData;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps request profiles in memory and mirrors each change into a key-value store, with storage
 * writes queued on a single background thread so they run in submission order.
 */
public class RequestProfileStore implements ProfileStorage
{
  /**
   * The storage where we keep our data.
   */
  public final KeyValueStore storage;

  /**
   * The serializer for our profiles.
   */
  public final ProfileSerializer serializer;

  /**
   * The profiles we currently know about, published as an unmodifiable list.
   */
  public final MutableLiveData<List<RequestProfile>> profiles = new MutableLiveData<>();

  /**
   * The currently active profile.
   */
  public final MutableLiveData<RequestProfile> activeProfileData = new MutableLiveData<>();

  /**
   * The last removed profile, if a removal is "pending". A pending removal means that the removed
   * profile is still kept in memory and can be restored.
   */
  public RequestProfile pendingRemoval;

  public final SingleLiveEvent<ServiceResult> events = new SingleLiveEvent<>();

  public final LiveData<Boolean> loading = new ThreadSafeLiveData<>(false);

  /**
   * The in-memory list of the stored profiles.
   */
  public List<RequestProfile> profileList = new ArrayList<RequestProfile>();

  /**
   * A ThreadPoolExecutor, used to execute tasks in a background thread.
   */
  public final Executor executor;

  /**
   * The currently active profile.
   */
  public RequestProfile activeProfile;

  /**
   * Creates a new ProfileStorage, using the given serializer for profile serialization purposes.
   */
  public RequestProfileStore(ProfileSerializer serializer) {
    // The executor must exist before the refresh task is queued below.
    this.executor = createExecutor();
    this.storage = StorageManager.openStore("RequestProfileStorage");
    this.serializer = serializer;


    // The refresh runs in the background while the active profile is read synchronously on this
    // thread, so activeProfile can be set before the profile list is filled.
    executor.execute(new ProfileRefreshTask(this));

    // The active profile is stored as a serialized string under a fixed key; with no such key, no
    // profile is active.
    activeProfile = storage.contains("activeRequestProfile") ? serializer.deserialize(storage.getString("activeRequestProfile")) : null;
    this.activeProfileData.postValue(this.activeProfile);

  }

  /**
   * The maximum count of threads that can access our KeyValueStore simultaneously.
   */
  private static final int MAX_THREAD_COUNT = 1;

  /**
   * The time in seconds to pass before an unused thread is scraped.
   */
  private static final int MAX_THREAD_KEEP_ALIVE = 10;

  /**
   * The maximum count of queued tasks.
   */
  private static final int MAX_QUEUE_SIZE = Integer.MAX_VALUE;

  /**
   * Creates the single-threaded pool used for storage access.
   */
  public static synchronized Executor createExecutor() {
    // One core and one maximum thread means tasks never run concurrently, so a later put or remove
    // for the same key always lands after an earlier one.
    ThreadPoolExecutor pool = new ThreadPoolExecutor(MAX_THREAD_COUNT, MAX_THREAD_COUNT, MAX_THREAD_KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(MAX_QUEUE_SIZE));
    // Lets even the single core thread stop after 10 idle seconds; a new one is started for the
    // next task.
    pool.allowCoreThreadTimeOut(true);
    return pool;
  }

  /**
   * Publishes the given list of profiles and keeps it as the in-memory list.
   */
  public final void publishProfiles(List<RequestProfile> profiles) {
    // The mutable list is kept for edits while observers only receive a read-only view of the same
    // list, so later edits show through that view.
    profileList = profiles;
    this.profiles.postValue(Collections.unmodifiableList(profiles));
  }

  /**
   * Sets the currently active profile and stores it so it will be used next time the app is started.
   */
  @Override
  public synchronized void setActiveProfile(RequestProfile profile) {
    // A profile not in the in-memory list is treated as null, so only known profiles can become
    // active.
    if (profile != null && indexOfProfile(profile) == -1) {
      profile = null;
    }

    // The save is queued before the in-memory fields change; the task receives the profile,
    // possibly null, to persist.
    executor.execute(new ProfileSaveTask(this, profile));
    this.activeProfile = profile;
    this.activeProfileData.postValue(profile);
  }

  /**
   * Gets the observable for the currently active profile.
   */
  @Override
  public LiveData<RequestProfile> getActiveProfileData() {
    return activeProfileData;
  }

  /**
   * Gets the observable for all stored profiles.
   */
  @Override
  public LiveData<List<RequestProfile>> getProfiles() {
    return profiles;
  }

  /**
   * Returns true if an active profile is set, false otherwise.
   */
  @Override
  public boolean hasActiveProfile() {
    return activeProfile != null;
  }

  /**
   * Returns the currently active profile, or null, if none is active.
   */
  @Override
  public synchronized RequestProfile getActiveProfile() {
    return activeProfile;
  }

  /**
   * This storage does not report pending removals.
   */
  @Override
  public boolean hasPendingRemoval() {
    return false;
  }

  /**
   * Restores the last removed profile without overwriting an existing one with the same ID, then
   * clears the pending state even when nothing was pending.
   */
  @Override
  public void undoRemoval() {
    if (pendingRemoval != null) {
      saveProfile(pendingRemoval, false);
    }

    pendingRemoval = null;
  }

  /**
   * Nothing to commit here: removed profiles are already deleted from storage in the background.
   */
  @Override
  public void commitPendingRemoval() {
  }

  @Override
  public Bindable<ServiceResult> getEvents() {
    return events;
  }

  /**
   * Finds the index of a given profile in the internal profile List by
   * comparing their IDs. This compares only the ID, so the name may be outdated.
   *
   * @return The (possibly outdated) index.
   */
  public final int indexOfProfile(RequestProfile profile) {

    // Matches by ID only; a null profile or a stored profile with a null ID throws here.
    for (int i = 0; i < profileList.size(); i++) {
      RequestProfile stored = profileList.get(i);

      if (stored.id.equals(profile.id)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Removes a profile from the list and deletes it from the storage in the background. The removed
   * profile is kept as pending removal so it can be restored.
   *
   * @param profile The profile to delete.
   */
  @Override
  public synchronized void removeProfile(final RequestProfile profile) {
    // Clearing the active profile first keeps it from pointing at a profile that is about to
    // disappear.
    if (activeProfile != null && profile.id.equals(activeProfile.id)) {
      setActiveProfile(null);
    }

    // Only the most recent removal can be undone; an earlier pending one is dropped here even if
    // this removal fails.
    pendingRemoval = null;
    int index = indexOfProfile(profile);

    if (index < 0) {
      // The profile is not in the list, so we can't remove it.
      return;
    }

    profileList.remove(index);
    this.pendingRemoval = profile;
    publishProfiles(profileList);

    // Now, the actual removal. Our List does not contain the profile anymore, so we `storage.remove`
    // the removed profile from our internal storage.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // Runs on the storage thread, after any earlier queued put for the same ID.
        if (storage.contains(profile.id)) {
          storage.remove(profile.id);
        }
      }
    });

  }

  /**
   * Saves the given profile, possibly overwriting / updating an existing one if `overwrite` is set
   * to true.
   *
   * When overwriting, the profile will be replaced if it exists but add will not add the profile
   * if it exists already and `overwrite` is set to false.
   */
  @Override
  public synchronized void saveProfile(final RequestProfile profile,
      final boolean overwrite) {
    // With overwrite false, an existing entry keeps its old object and name.
    int index = this.indexOfProfile(profile);

    // Add / update the profile to / in our profile list.
    if (index == -1) {
      profileList.add(profile);
    }
    else if (overwrite) {
      profileList.set(index, profile);
    }

    publishProfiles(profileList);

    // Store the profile in the KeyValueStore unless it exists already and overwrite is not set;
    // checked on the storage thread, after any earlier queued removal for the same ID.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (overwrite || !storage.contains(profile.id)) {
          storage.put(profile.id, serializer.serialize(profile));
        }
      }
    });
  }

  @Override
  public synchronized boolean containsName(CharSequence name) {
    // An empty name matches a profile whose name is "", the default for new profiles.
    if (profileList == null) {
      return false;
    }

    for (RequestProfile profile : profileList) {
      if (TextUtils.equals(name, profile.name)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns an observable for the loading state of the whole profile storage.
   */
  @Override
  public LiveData<Boolean> getLoading() {
    return loading;
  }

}
