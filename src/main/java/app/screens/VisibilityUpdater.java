/*
 * Runnable that syncs a LocationSearchFragment's adapter and progress view with its hasLocation
 * flag: the adapter shows its error only while hasLocation is false and is redrawn, and the
 * progress view follows hasLocation through ViewUtils.setVisibilityOr with GONE as the fallback.
 */
package app.screens;

import android.view.View;

import app.locationsearch.LocationSearchAdapter;
import app.util.ViewUtils;

public class VisibilityUpdater implements Runnable {
    public final LocationSearchFragment owner;

    public VisibilityUpdater(LocationSearchFragment locationSearchFragment) {
        this.owner = locationSearchFragment;
    }

    @Override
    public void run() {
        LocationSearchFragment locationSearchFragment = this.owner;
        LocationSearchAdapter locationSearchAdapter = locationSearchFragment.adapter;
        locationSearchAdapter.showError = !locationSearchFragment.hasLocation;
        locationSearchAdapter.notifyDataSetChanged();
        ViewUtils.setVisibilityOr(locationSearchFragment.progressView, locationSearchFragment.hasLocation, View.GONE);
    }
}
