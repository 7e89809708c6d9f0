/*
 * Holds the app-wide journey request as a singleton, kept both in a static field and in a LiveData
 * that observers can watch. The static initializer builds it when the class loads: it uses the
 * query stored under "rp" together with either the settings or the active request profile, forces
 * departure mode and applies the start-time defaults. applyResult() is the one write path: it
 * stores a new request, publishes it to the LiveData and, unless the request's request field is
 * set, persists its query. updateCurrentLocation() sets the start to the device position through
 * that same path, but only when location permission is granted and GPS is enabled.
 */
package app.connection.request;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import app.base.BaseConfig;
import app.format.UiHelpers;
import app.push.DateTime;
import app.request.profile.ProfileStorage;
import app.request.profile.RequestProfile;
import app.search.t2.RequestParams;
import app.search.t2.ResultHolder;
import app.storage.StorageManager;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

public final class ConnectionRequestManager implements ConnectionRequestSource {
    public static final ConnectionRequestManager INSTANCE = new ConnectionRequestManager();
    /**
     * Holds the same object as liveRequest's value; applyResult replaces both together.
     */
    public static JourneyRequest currentRequest;
    public static final MutableLiveData<JourneyRequest> liveRequest = new MutableLiveData<>();

    static {
        // With no stored entry, requestFromStorage stays null; otherwise the stored query string
        // is parsed back into a request.
        String data = StorageManager.openStore("ConnectionRequest").getString("rp");
        JourneyRequest requestFromStorage = data != null
                ? RequestParams.instantiate(JourneyRequest.class, data)
                : null;
        BaseConfig config = MainConfig.instance;
        Intrinsics.checkExpressionValueIsNotNull(config, "config");
        // With ALL or WITHOUT_VIAS, the stored request is the base as a whole. With any other
        // value, including the default OFF, the active profile's parameters are the base when
        // profiles are enabled; otherwise the base is an empty request.
        String persist = config.settings.getString("CONNECTION_REQUEST_OPTIONS_PERSIST", "OFF");
        boolean persistOptions = (persist.equals("ALL") || persist.equals("WITHOUT_VIAS"));
        JourneyRequest requestFromSettings = null;
        if (!persistOptions) {
            if(MainConfig.instance.isConnOptionsProfilesEnabled()) {
                ProfileStorage profiles = UiHelpers.getProfileStore();
                Intrinsics.checkExpressionValueIsNotNull(profiles, "ProfileStorage.getRepository()");
                RequestProfile profile = profiles.getActiveProfile();
                if (profile != null) {
                    requestFromSettings = new JourneyRequest(profile.requestParams);
                }
            }
        } else {
            requestFromSettings = requestFromStorage;
        }
        JourneyRequest request = requestFromSettings;
        if (request == null) {
            request = new JourneyRequest(null, null, null);
        }
        // When the stored request is not itself the base, as in the OFF case, only its start,
        // target and time are copied onto the base, so the route is remembered while the options
        // come from the profile.
        if (requestFromStorage != null) {
            if ((requestFromStorage == request) ? true : false) {
                requestFromStorage = null;
            }

            if (requestFromStorage != null) {
                request.startLocation = requestFromStorage.startLocation;
                request.target = requestFromStorage.target;
                request.setDateTime(requestFromStorage.requestTime, false);
            }
        }

        // Every loaded request starts in departure mode, whatever was stored.
        request.departureFlag = true;

        request = INSTANCE.applyDepartTimeDefaults(request);
        currentRequest = request;

        // LiveData.setValue must run on the main thread, so this class has to be loaded there
        // first.
        liveRequest.setValue(request);
    }

    @Override
    public LiveData<JourneyRequest> getLiveData() {
        return liveRequest;
    }

    @Override
    public JourneyRequest getResult() {
        return currentRequest;
    }

    /**
     * Static entry point that forwards to applyResult; a null value fails the Kotlin parameter
     * check.
     */
    public static final void setRequest(JourneyRequest value) {
        if(value == null) {
            Intrinsics.checkParameterIsNotNull(null, "value");
            throw null;
        }
        INSTANCE.applyResult(value);
    }

    /**
     * Only a request with a set time is changed. With REQUEST_NOW_SETS_NOW_MODE, which defaults to
     * true, the time is set to null. Otherwise it is set to now, or, with the IF_PAST setting,
     * moved to now only when its getMinutes() value is below the current one.
     */
    private JourneyRequest applyDepartTimeDefaults(JourneyRequest request) {
        if (request.requestTime != null) {
            DateTime now = new DateTime();
            if (MainConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                request.setDateTime(null, false);
            } else {
                if (MainConfig.instance.settings.getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCH_TIME", false)) {
                    request.setDateTime(now, false);
                } else if (MainConfig.instance.settings.getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCHTIME_IF_PAST", false)) {

                    DateTime requestTime = request.requestTime;
                    Intrinsics.checkExpressionValueIsNotNull(requestTime, "request.date");
                    if(requestTime.getMinutes() < now.getMinutes()) {
                        request.setDateTime(now, false);
                    }
                }
            }
        }
        return request;
    }

    @Override
    public void applyResult(JourneyRequest requestParams) {

        if (requestParams == null) {
            Intrinsics.checkParameterIsNotNull(null, "requestParams");
            throw null;
        }

        // The new object built from requestParams becomes both the field and the LiveData value.
        JourneyRequest request = new JourneyRequest(requestParams);
        currentRequest = request;
        liveRequest.setValue(request);

        JourneyRequest r = currentRequest;

        // A request whose request field is set is published but not persisted, so the stored entry
        // keeps the last request without one.
        if(r.request != null) return;

        BaseConfig config = MainConfig.instance;
        Intrinsics.checkExpressionValueIsNotNull(config, "config");

        // The buildQuery argument depends on the setting: ALL passes 0x8 and every other value
        // passes 0x018. The resulting string is what the static initializer reads back under "rp".
        StorageManager
                .openStore("ConnectionRequest")
                .put(
                        "rp",
                        r.buildQuery(
                                !config.settings.getString("CONNECTION_REQUEST_OPTIONS_PERSIST", "OFF").equals("ALL")
                                        ? 0x018
                                        : 0x8
                        )
                );

    }

    public static final void updateCurrentLocation(Context context) {

        if(context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }

        // Without fine-location permission, or with GPS off, the request is left as it is and
        // nothing is stored.
        boolean permissionCheck = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        if(!permissionCheck || !AppUtils.isGpsEnabled(context)) return;

        ResultHolder<JourneyRequest> receiver = ConnectionRequestManager.INSTANCE;

        if(receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$modify");
            throw null;
        }

        // The current request object itself gets the new start, then goes back through applyResult
        // to be published and persisted again.
        JourneyRequest original = receiver.getResult();

        if(original == null) {
            Intrinsics.checkParameterIsNotNull(null, "$receiver");
            throw null;
        }

        {
            original.startLocation = UiHelpers.createCurrentPositionLocation(context);
            Unit unit = Unit.INSTANCE;
        }
        receiver.applyResult(original);
    }
}
