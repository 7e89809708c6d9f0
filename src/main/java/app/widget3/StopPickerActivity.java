package app.widget3;

import android.content.Intent;

import app.location.input.LocationCallback;
import app.screens.LocationSearchFragment;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

/**
 * Stop picker started by another app with the "de.talnolor.android.ACTION_GET_STOP" action; it
 * returns the chosen stop as extras in the activity result.
 */
public class StopPickerActivity extends TalnolorApp implements LocationCallback {

    @Override
    public void selectLocation(Location location, int n) {
        Intent intent = new Intent();
        // Only locations of type 1 are returned; null or any other type ends with RESULT_CANCELED
        // and no extras.
        if (location == null || location.getType() != 1) {
            setResult(RESULT_CANCELED, intent);
        } else {
            intent.putExtra("station.name", location.getName());
            intent.putExtra("station.id", location.getStationNumber());
            intent.putExtra("station.geo.x", location.getX());
            intent.putExtra("station.geo.y", location.getY());
            // The caller reads name, station id and the x and y
            // coordinates from the extras.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean handleIntent() {
        Intent intent = getIntent();
        // Returns false for any other intent so the normal app start path handles it.
        if (intent != null && intent.getAction() != null && "de.talnolor.android.ACTION_GET_STOP".equals(intent.getAction())) {
            drawerEnabled = false;
            // Preset a cancelled result so backing out of the search without a choice still
            // reports RESULT_CANCELED.
            setResult(RESULT_CANCELED, new Intent());
            // Clearing the action keeps the picker from being opened again when the same intent is
            // handled a second time.
            intent.setAction(null);
            String showTitle = intent.getStringExtra("showtitle");
            String showHint = intent.getStringExtra("showhint");
            boolean filterCurrentPos = intent.getBooleanExtra("filter.currentPos", false);
            // The search screen is built and pushed on the main thread; this call waits until that
            // is done before returning true.
            AppUtils.runOnMainThreadBlocking(new Runnable() {
                @Override
                public void run() {
                    LocationSearchFragment.LocationSearchBuilder locBuild = new LocationSearchFragment.LocationSearchBuilder(StopPickerActivity.this, null, StopPickerActivity.this);
                    locBuild.args.inputInToolbar = true;
                    locBuild.args.autoFocus = true;
                    locBuild.args.useCallback = true;
                    locBuild.options.showCurrentPosition = !filterCurrentPos;
                    // A missing hint or title becomes an empty string rather than null.
                    locBuild.args.hint = (showHint == null) ? "" : showHint;
                    BaseFragment search = locBuild.build();
                    search.setTitle((showTitle == null) ? "" : showTitle);
                    StopPickerActivity.this.pushScreenWithTag(search, null, "other", 12);
                }
            });
            return true;
        } else {
            return false;
        }
    }
}
