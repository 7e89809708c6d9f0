/*
 * Clears remembered request inputs at startup as config says: the journey request's start and
 * target, and the station table query's start; when current-position mode is APP_START it also
 * refreshes the current location. It submits in every case.
 */
package app.startup.tasks;

import app.search.t2.RequestParams;
import app.search.t2.ResultHolder;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.wellalin.options.StationTableRequest;

import de.talnolor.app.MainConfig;

import androidx.appcompat.app.AppCompatActivity;

public final class ResetInputTask extends StartupTask {
    public ResetInputTask(TaskSubmitter callback) {
        super(StartupPhase.NORMAL, callback);
    }

    @Override
    public void run() {
        if (MainConfig.instance.settings.getBoolean("CONN_REQUEST_RESET_INPUT_APP_START", false)) {
            ResultHolder resultHolder = ConnectionRequestManager.INSTANCE;

            // The stored request is read, its locations cleared in place, and written back with
            // applyResult; the cast needs the holder to hold a JourneyRequest.
            JourneyRequest journeyRequestParams = (JourneyRequest) resultHolder.getResult();

            RequestParams params = journeyRequestParams;
            // Start location
            ((JourneyRequest) params).startLocation = null;
            // Destination
            ((JourneyRequest) params).target = null;

            resultHolder.applyResult(params);
        }

        if (MainConfig.instance.settings.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT_APP_START", false)) {
            // A fresh StationTableRequest serves as the holder for the read, clear and write-back.
            ResultHolder resultHolder = new StationTableRequest();

            StationTableQuery stationTableQueryParams = (StationTableQuery) resultHolder.getResult();

            RequestParams params = stationTableQueryParams;

            // Start location
            ((StationTableQuery) params).startLocation = null;

            resultHolder.applyResult(params);
        }

        MainConfig mainConfig = MainConfig.instance;

        if (mainConfig.getRequestInitCurrentPosMode() == MainConfig.RequestInitCurrentPosMode.APP_START) {
            AppCompatActivity activity = getContext();
            if (activity != null) {
                // Needs the activity, so the location update is skipped once it has been
                // collected.
                ConnectionRequestManager.updateCurrentLocation(activity);
            }
        }

        // Reached on every path, so startup continues whatever the config.
        submit();
    }
}
