/*
 * Passes page selections on to the selectionListener the options overlay holds at that moment, so
 * a listener set later still gets them; with none set the call is dropped.
 */
package app.stationtable2;

import app.permission2.PageSelectedCallback;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class SelectionForwarder implements PageSelectedCallback {

    public final StationTableOverviewOptions optionsOverlay;

    public SelectionForwarder(StationTableOverviewOptions optionsOverlay) {
        this.optionsOverlay = optionsOverlay;
    }

    @Override
    public void onPageSelected(final int position) {
        PageSelectedCallback cb = optionsOverlay.selectionListener;
        if (cb != null) {
            cb.onPageSelected(position);
        }
    }
}
