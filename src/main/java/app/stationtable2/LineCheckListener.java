/*
 * Pairs the line button with the chrono button: its state goes to lineSelected and, inverted, to
 * chronoButton. When it turns on, it posts groupMode true to the callback's product store.
 */
package app.stationtable2;

import android.widget.CompoundButton;

import app.stationtable.OverviewOptionsListener;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class LineCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final StationTableOverviewOptions optionsOverlay;

    public LineCheckListener(StationTableOverviewOptions optionsOverlay) {
        this.optionsOverlay = optionsOverlay;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        optionsOverlay.lineSelected = isChecked;
        // The chrono button's listener sets lineSelected to the same value again; setChecked on an
        // unchanged state calls no listener, so the exchange ends.
        optionsOverlay.chronoButton.setChecked(!isChecked);

        if (optionsOverlay.callback != null && isChecked) {
            ((OverviewOptionsListener)optionsOverlay.callback).productStore.groupMode.postValue(true);
        }
    }
}
