/*
 * Pairs the times button with the countdown button: its state goes, inverted, to countdownSelected
 * and countdownButton. When it turns on, it posts countdownMode false to the callback's product
 * store.
 */
package app.stationtable2;

import android.widget.CompoundButton;

import app.stationtable.OverviewOptionsListener;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class TimesCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final StationTableOverviewOptions optionsOverlay;

    public TimesCheckListener(StationTableOverviewOptions optionsOverlay) {
        this.optionsOverlay = optionsOverlay;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        optionsOverlay.countdownSelected = !isChecked;
        // CountdownCheckListener then writes the same values back; the exchange stops because
        // setChecked calls no listener when the state stays unchanged.
        optionsOverlay.countdownButton.setChecked(!isChecked);

        if (optionsOverlay.callback != null && isChecked) {
            ((OverviewOptionsListener)optionsOverlay.callback).productStore.countdownMode.postValue(false);
        }
    }
}
