/*
 * Pairs the chrono button with the line button: its state is written inverted to lineSelected and
 * to lineButton. When it turns on, it posts groupMode false to the callback's product store.
 */
package app.stationtable2;

import android.widget.CompoundButton;

import app.stationtable.OverviewOptionsListener;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class ChronoCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final StationTableOverviewOptions optionsOverlay;

    public ChronoCheckListener(StationTableOverviewOptions optionsOverlay) {
        this.optionsOverlay = optionsOverlay;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        optionsOverlay.lineSelected = !isChecked;
        // setChecked on the partner fires LineCheckListener, which writes the same values back;
        // CompoundButton calls its listener only on a real change, so the exchange stops after one
        // round.
        optionsOverlay.lineButton.setChecked(!isChecked);

        if (optionsOverlay.callback != null && isChecked) {
            ((OverviewOptionsListener)optionsOverlay.callback).productStore.groupMode.postValue(false);
        }
    }
}
