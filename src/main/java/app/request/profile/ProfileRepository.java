/*
 * Keeps the cloud-synced profile list for the signed-in session. A session listener sets enabled
 * and fetches the list through ProfileListCodec on login. On logout it clears both the list and
 * the selection. Edits copy the list, publish it, and save it back through the codec. The save
 * callback then replaces the list with the server result and re-resolves the selection by id.
 * Removal is deferred: pendingRemoval remembers the last removed profile for undoRemoval, and
 * commitPendingRemoval saves with TAKE_THEIRS while enabledLiveData reports loading. The LiveData
 * are updated through set() so that callbacks from any thread are accepted.
 */
package app.request.profile;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.cloud.CloudManager;
import app.cloud.CloudStore;
import cloud.evberex.Listener;
import cloud.evberex.Request;
import app.search.t2.ServiceResult;
import androidx.lifecycle.MutableLiveData;
import android.os.Looper;
import app.merge.ConflictResolution;
import app.ui.binding.Bindable;
import app.ui.binding.SingleLiveEvent;
import app.ui.binding.ThreadSafeLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProfileRepository implements ProfileStorage {
    public final MutableLiveData<List<RequestProfile>> profilesLiveData = new MutableLiveData<>();
    public final MutableLiveData<RequestProfile> selectedLiveData = new MutableLiveData<>();
    /**
     * Despite its name, this serves as the loading flag returned by getLoading. It is not the
     * session state, which is held in the enabled field.
     */
    public final MutableLiveData<Boolean> enabledLiveData = new ThreadSafeLiveData<>(false);
    public final SingleLiveEvent<ServiceResult> eventLiveData = new SingleLiveEvent<>();
    public final ProfileListCodec profileCodec = new ProfileListCodec();

    /**
     * True only while a session exists. Every mutating method is a no-op while it is false.
     */
    public boolean enabled;
    @Nullable
    public RequestProfile selectedProfile;
    @Nullable
    public RequestProfile pendingRemoval;
    /**
     * Never null, because setProfiles swaps null for an empty list. Edits build a new list rather
     * than mutating this one.
     */
    public List<RequestProfile> profiles = new ArrayList<>();

    /**
     * The listener is called once right away with the current session, so enabled and the first
     * fetch match the login state at construction time.
     */
    public ProfileRepository() {
        Listener sessionListener = new ProfileSessionListener();
        if (CloudManager.listeners == null) {
            CloudManager.listeners = new LinkedList<>();
        }
        if (!CloudManager.listeners.contains(sessionListener)) {
            CloudManager.listeners.add(sessionListener);
            sessionListener.onStateChanged(CloudManager.currentProfile(), false);
        }
    }

    @Override
    public LiveData<List<RequestProfile>> getProfiles() {
        return profilesLiveData;
    }

    /**
     * Called with the codec's result. The selection is re-resolved after the list changes, so it
     * points at an entry in the new list or becomes null.
     */
    public final synchronized void updateProfiles(@Nullable List<RequestProfile> profiles) {
        this.setProfiles(profiles);
        this.refreshSelection();
    }

    public final synchronized void onSessionChanged(@Nullable Request currentSession) {
        this.enabled = currentSession != null;
        if (this.enabled) {
            // Fetches the stored list with TAKE_OURS. On success ProfileSessionCallback passes the
            // result to updateProfiles.
            profileCodec.fetch(null, new ProfileSessionCallback(), null, ConflictResolution.TAKE_OURS);
        } else {
            this.setProfiles(null);
            this.setSelected(null);
        }
    }

    @Override
    public synchronized void setActiveProfile(@Nullable RequestProfile profile) {
        if (!this.enabled) {
            return;
        }
        // Membership is checked by id. A profile that is not in the list clears the selection
        // instead of selecting an unknown entry.
        if (profile != null && this.indexOfProfile(profile) < 0) {
            profile = null;
        }
        this.setSelected(profile);
    }

    @Override
    public LiveData<RequestProfile> getActiveProfileData() {
        return selectedLiveData;
    }

    public final void setSelected(@Nullable RequestProfile profile) {
        this.selectedProfile = profile;
        set(selectedLiveData, profile);
    }

    @Override
    public boolean hasActiveProfile() {
        return selectedProfile != null;
    }

    @Nullable
    @Override
    public RequestProfile getActiveProfile() {
        return selectedProfile;
    }

    @Override
    public synchronized void removeProfile(RequestProfile profile) {
        // Cleared first, so a disabled repository or an unknown profile leaves nothing for
        // undoRemoval to restore.
        pendingRemoval = null;
        if (!enabled) {
            return;
        }
        int profile_index = this.indexOfProfile(profile);
        if (profile_index < 0) {
            return;
        }
        pendingRemoval = profile;
        List<RequestProfile> newProfiles = new ArrayList<>(profiles);
        newProfiles.remove(profile_index);
        // The new list is published before the save, and the selection is cleared if it was the
        // removed profile. The server result later replaces the list again through
        // ProfileSessionCallback.
        this.setProfiles(newProfiles);
        this.refreshSelection();
        profileCodec.save(this.profiles, new ProfileSessionCallback(), ConflictResolution.TAKE_OURS);
    }

    @Override
    public boolean hasPendingRemoval() {
        return true;
    }

    @Override
    public synchronized void commitPendingRemoval() {
        if (enabled) {
            // Set true while the save runs; ProfileUpdateCallback sets it back to false on success
            // or error.
            set(enabledLiveData, true);
            profileCodec.save(this.profiles, new ProfileUpdateCallback(), ConflictResolution.TAKE_THEIRS);
        } else {
            set(enabledLiveData, false);
        }
    }

    @Override
    public void undoRemoval() {
        if (pendingRemoval != null) {
            // The removed profile is no longer in the list, so saveProfile appends it at the end
            // even though overwriteExisting is false. Example: [A, B, C] minus B becomes [A, C],
            // and undo gives [A, C, B] until the server result and its sorting arrive.
            saveProfile(pendingRemoval, false);
        }
        pendingRemoval = null;
    }

    @Override
    public synchronized void saveProfile(RequestProfile profile, boolean overwriteExisting) {
        if (!enabled) {
            return;
        }
        // Matching is by id. Example: with [A, B], saving B' with B's id and overwriteExisting
        // true gives [A, B']. With false, nothing changes and nothing is saved.
        int profileIndex = this.indexOfProfile(profile);
        if (profileIndex >= 0 && !overwriteExisting) {
            return;
        }
        List<RequestProfile> newProfiles = new ArrayList<>(this.profiles);
        if (profileIndex < 0) {
            newProfiles.add(profile);
        } else {
            newProfiles.set(profileIndex, profile);
        }
        this.setProfiles(newProfiles);
        profileCodec.save(this.profiles, new ProfileSessionCallback(), ConflictResolution.TAKE_OURS);
    }

    @Override
    public synchronized boolean containsName(CharSequence requestName) {
        for (RequestProfile profile : this.profiles) {
            // TextUtils.equals accepts null on either side. The match is exact and case-sensitive.
            if (TextUtils.equals(requestName, profile.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LiveData<Boolean> getLoading() {
        return enabledLiveData;
    }

    @Override
    public Bindable<ServiceResult> getEvents() {
        return eventLiveData;
    }

    public final int indexOfProfile(RequestProfile profile) {
        for (int i = 0; i < this.profiles.size(); i++) {
            // A profile with the same id counts as found even when its other fields differ.
            if (this.profiles.get(i).id.equals(profile.id)) {
                return i;
            }
        }
        return -1;
    }

    public final void setProfiles(@Nullable List<RequestProfile> profiles) {
        if (profiles == null) {
            profiles = Collections.emptyList();
        }
        this.profiles = profiles;
        set(profilesLiveData, profiles);
    }

    public final void refreshSelection() {
        int selection_index = -1;
        if (this.selectedProfile != null) {
            selection_index = this.indexOfProfile(this.selectedProfile);
        }
        // Assigns the instance from the list, not the previously stored object. If that id is
        // gone, the selection becomes null.
        this.setSelected(selection_index >= 0 ? this.profiles.get(selection_index) : null);
    }

    /** Sets the value at once on the main thread and posts it from the others (session and store callbacks). */
    public static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public class ProfileSessionListener implements Listener {
        @Override
        public void onStateChanged(@Nullable Request currentSession, boolean isLoginRequest) {
            onSessionChanged(currentSession);
        }
    }

    public class ProfileSessionCallback implements CloudStore.Callback {
        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(@Nullable Object result) {
            // The cloud result is assumed to be a profile list, as produced by
            // ProfileListCodec.parse or its merger. A null result clears the list.
            updateProfiles((List<RequestProfile>) result);
        }

        @Override
        public void onError(ServiceResult error) {
            // Only results that report an error are published. The pending flag of the single
            // event is set before the value.
            if (error.hasError()) {
                eventLiveData.pending.set(true);
                set(eventLiveData.liveData, error);
            }
        }
    }

    public class ProfileUpdateCallback extends ProfileSessionCallback {
        @Override
        public void onSuccess(@Nullable Object result) {
            // Runs the base handling first, then clears the loading flag that commitPendingRemoval
            // raised.
            super.onSuccess(result);
            set(enabledLiveData, false);
        }

        @Override
        public void onError(ServiceResult error) {
            super.onError(error);
            set(enabledLiveData, false);
        }
    }
}
