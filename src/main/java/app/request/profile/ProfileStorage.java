package app.request.profile;

import androidx.lifecycle.LiveData;

import app.search.t2.ServiceResult;
import app.ui.binding.Bindable;

import java.util.List;

/**
 * An interface for our RequestProfile storage. It is used to access, store and manage the
 * RequestProfiles of the app.
 */
public interface ProfileStorage
{
  /**
   * Returns an observable that receives the list of profiles whenever it changes.
   */
  LiveData<List<RequestProfile>> getProfiles();

  /**
   * Gets the observable for the currently active profile.
   */
  LiveData<RequestProfile> getActiveProfileData();

  /**
   * Gets an observable that signals if the data is loading or not.
   */
  LiveData<Boolean> getLoading();

  /**
   * Returns true if an active profile is set.
   */
  boolean hasActiveProfile();

  /**
   * Returns the currently active profile, or null, if none is active.
   */
  RequestProfile getActiveProfile();

  /**
   * Sets the currently active profile and stores it so it will be used next time the app is started.
   */
  void setActiveProfile(RequestProfile profile);

  /**
   * Removes a given profile from storage. The profile will not be returned after this method has
   * been called.
   */
  void removeProfile(RequestProfile profile);

  /**
   * Save a profile to the storage by overwriting existing profiles if overwrite is set.
   */
  void saveProfile(RequestProfile profile, boolean overwrite);

  /**
   * Returns true if a profile with the given name resides in the storage.
   */
  boolean containsName(CharSequence name);

  /**
   * Returns true if there is a remove action pending, which means that a profile has been removed
   * but the removal has not been committed yet, so it can be re-added.
   */
  boolean hasPendingRemoval();

  /**
   * Re-adds the last pending removed profile to the profile storage. This reverts a single pending
   * remove, that is, only the last removed profile (the pending profile) will be restored.
   *
   * If there is no pending remove, this does nothing.
   */
  void undoRemoval();

  /**
   * Commits a pending remove action, so a removed profile will be definitely deleted from storage.
   */
  void commitPendingRemoval();

  /**
   * Gets an Event on which the Fragment can subscribe to, to get informed about the result of
   * storage operations.
   */
  Bindable<ServiceResult> getEvents();
}
