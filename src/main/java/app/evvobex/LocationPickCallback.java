/*
 * Receives the location chosen in a location search and stores it in the given LiveData, either
 * the start or the target of a TariffRequest. It then pushes the back screen with code 7, so the
 * form's observer shows the new value.
 */
package app.evvobex;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.base.NavigationStack;
import app.location.input.LocationCallback;
import app.ui.BaseFragment;

import de.talnolor.data.Location;

public final class LocationPickCallback implements LocationCallback {
	public final NavigationStack navigation;
	public final BaseFragment backScreen;
	public final MutableLiveData<Location> locationHolder;


	public LocationPickCallback(@NonNull NavigationStack viewNavigation, @NonNull BaseFragment backScreen, @NonNull MutableLiveData<Location> location) {
		this.navigation = viewNavigation;
		this.backScreen = backScreen;
		this.locationHolder = location;
	}

	@Override
	public void selectLocation(Location location, int flags) {
		this.locationHolder.setValue(location);
		this.navigation.pushScreen(backScreen, backScreen, 7);
	}
}
