/*
 * Merges two profile sources into one profile store: the store built on RequestProfileStore and
 * the cloud-backed ProfileRepository. The constructor subscribes the mediators to both sources.
 * Each list change is cached in hfsProfiles or mobilityProfiles, and the merged list is re-emitted
 * with the mobility profiles first. A change in either selection re-emits getActiveProfile(),
 * which prefers the mobility selection. Saves and name lookups go to the mobility repository while
 * its enabled flag is true and to the other store otherwise. Removal, undo and activation are sent
 * to both.
 */
package app.request.profile;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.search.t2.ServiceResult;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import app.ui.binding.Bindable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("CodeBlock2Expr")
public class CombinedProfileRepository implements ProfileStorage {
	/**
	 * Profile source built on a RequestProfileStore with JSON serialization; its list and active
	 * profile feed the two mediators.
	 */
	public final ProfileStorage hfsRepository = new RequestProfileStore(new ProfileJsonSerializer());
	/**
	 * Cloud-backed source; its enabled flag decides which store handles saves, name checks and
	 * hasActiveProfile.
	 */
	public final ProfileRepository mobilityRepository = new ProfileRepository();
	/**
	 * Last list emitted by each source, cached by the observers so mergeProfiles can rebuild the
	 * whole list whenever either one changes; null until that source first emits.
	 */
	public List<RequestProfile> hfsProfiles;
	public List<RequestProfile> mobilityProfiles;
	public MediatorLiveData<List<RequestProfile>> combinedLiveData = new MediatorLiveData<>();
	public MediatorLiveData<RequestProfile> selectedLiveData = new MediatorLiveData<>();

	/**
	 * The value each source emits for the selection is ignored; getActiveProfile() recomputes the
	 * choice from both stores, so a change on either side always yields the same preference order.
	 */
	public CombinedProfileRepository() {
		combinedLiveData.addSource(hfsRepository.getProfiles(), new Observer<List<RequestProfile>>() {
			@Override
			public void onChanged(List<RequestProfile> profiles) {
				hfsProfiles = profiles;
				mergeProfiles();
			}
		});
		combinedLiveData.addSource(mobilityRepository.profilesLiveData, new Observer<List<RequestProfile>>() {
			@Override
			public void onChanged(List<RequestProfile> profiles) {
				mobilityProfiles = profiles;
				mergeProfiles();
			}
		});
		selectedLiveData.addSource(hfsRepository.getActiveProfileData(), new Observer<RequestProfile>() {
			@Override
			public void onChanged(RequestProfile profile) {
				selectedLiveData.setValue(getActiveProfile());
			}
		});
		selectedLiveData.addSource(mobilityRepository.selectedLiveData, new Observer<RequestProfile>() {
			@Override
			public void onChanged(RequestProfile profile) {
				selectedLiveData.setValue(getActiveProfile());
			}
		});
	}

	/**
	 * Builds a new list on every call, so observers never see a list that is later mutated.
	 * Example: mobility [A, B] and store [C] give [A, B, C]. If only the store has emitted, the
	 * result is [C].
	 */
	private void mergeProfiles() {
		List<RequestProfile> profiles = new ArrayList<>();
		if (mobilityProfiles != null) {
			profiles.addAll(mobilityProfiles);
		}
		if (hfsProfiles != null) {
			profiles.addAll(hfsProfiles);
		}

		combinedLiveData.setValue(profiles);
	}

	@Override
	public void setActiveProfile(@Nullable RequestProfile profile) {
		mobilityRepository.setActiveProfile(profile);
		hfsRepository.setActiveProfile(profile);
	}

	@Override
	public LiveData<RequestProfile> getActiveProfileData() {
		return selectedLiveData;
	}

	@Override
	public LiveData<List<RequestProfile>> getProfiles() {
		return combinedLiveData;
	}

	@Override
	public boolean hasActiveProfile() {
		// Only the enabled flag picks the source here, while getActiveProfile falls back by null
		// check, so the two can disagree while the mobility repository is enabled but has no
		// selection.
		if (mobilityRepository.enabled) {
			return mobilityRepository.hasActiveProfile();
		}
		return hfsRepository.hasActiveProfile();
	}

	@Nullable
	@Override
	public RequestProfile getActiveProfile() {
		// Reads the mobility repository's field directly; ProfileRepository.setSelected assigns
		// this field before publishing its LiveData, so the observer on that LiveData already sees
		// the new value.
		RequestProfile profile = mobilityRepository.selectedProfile;
		if (profile == null) {
			profile = hfsRepository.getActiveProfile();
		}
		return profile;
	}

	@Override
	public void commitPendingRemoval() {
		// Only the mobility repository takes part in the deferred removal commit.
		mobilityRepository.commitPendingRemoval();
	}

	@Override
	public void undoRemoval() {
		mobilityRepository.undoRemoval();
		hfsRepository.undoRemoval();
	}

	@Override
	public Bindable<ServiceResult> getEvents() {
		return mobilityRepository.eventLiveData;
	}

	@Override
	public boolean hasPendingRemoval() {
		return mobilityRepository.hasPendingRemoval();
	}

	@Override
	public void removeProfile(RequestProfile profile) {
		mobilityRepository.removeProfile(profile);
		hfsRepository.removeProfile(profile);
	}

	@Override
	public void saveProfile(RequestProfile profile, boolean overwriteExisting) {
		if (mobilityRepository.enabled) {
			mobilityRepository.saveProfile(profile, overwriteExisting);
		} else {
			hfsRepository.saveProfile(profile, overwriteExisting);
		}
	}

	@Override
	public boolean containsName(CharSequence requestName) {
		if (mobilityRepository.enabled) {
			return mobilityRepository.containsName(requestName);
		} else {
			return hfsRepository.containsName(requestName);
		}
	}

	@Override
	public LiveData<Boolean> getLoading() {
		// Loading state comes only from the mobility repository: it is true while its
		// commitPendingRemoval save runs.
		return mobilityRepository.enabledLiveData;
	}
}
