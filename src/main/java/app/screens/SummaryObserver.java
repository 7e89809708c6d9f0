package app.screens;

import app.locationsearch.LocationSearchAdapter;

import androidx.lifecycle.Observer;

/**
 * Observer that copies each emitted value into the adapter's errorText and redraws the list.
 * Values must be CharSequence, or the cast fails.
 */
public final class SummaryObserver implements Observer {
    private final LocationSearchAdapter adapter;

    public SummaryObserver(LocationSearchAdapter locationSearchAdapter) {
        this.adapter = locationSearchAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        LocationSearchAdapter locationSearchAdapter = this.adapter;
        locationSearchAdapter.errorText = (CharSequence) obj;
        locationSearchAdapter.notifyDataSetChanged();
    }
}
