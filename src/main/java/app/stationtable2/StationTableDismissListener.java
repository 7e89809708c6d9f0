/*
 * Hides the given overview options view with GONE on any touch. Returning true consumes the event,
 * so the touched view handles nothing further.
 */
package app.stationtable2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class StationTableDismissListener implements View.OnTouchListener {
    public final StationTableOverviewOptions overview;

    public StationTableDismissListener(StationTableOverviewOptions stationTableOverviewOptions) {
        this.overview = stationTableOverviewOptions;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.overview.setVisibility(View.GONE);
        return true;
    }
}
