/*
 * Hides the overview options view on every touch and consumes the event. Neither the action nor
 * the position is checked, so the first down event already hides it.
 */
package app.stationtable2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class StationTableHideListener implements View.OnTouchListener {
    public final StationTableOverviewOptions overview;

    public StationTableHideListener(StationTableOverviewOptions stationTableOverviewOptions) {
        this.overview = stationTableOverviewOptions;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // GONE, so the overview takes no layout space.
        this.overview.setVisibility(View.GONE);
        return true;
    }
}
