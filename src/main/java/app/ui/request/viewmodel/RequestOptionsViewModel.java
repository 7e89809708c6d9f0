/*
 * Turns the journey request held by a ConnectionRequestSource into LiveData fields for the request
 * header. These cover the start and target names, descriptions and drag payloads, the via state,
 * the now button and the options summary. Setters change the JourneyRequest from getResult and
 * hand it back with applyResult. The update methods read the request again and post new values
 * with postValue, so they can run off the main thread. The constructor fills every field once
 * through refreshAll, and later callers use the narrower refresh method for what changed.
 */
package app.ui.request.viewmodel;

import android.content.Context;

import app.base.AppConfig;
import app.permission.LocationPermissionChecker;
import de.talnolor.common.R;
import app.datetime.proxy.DateTimeProxy;
import app.ui.options.ToggleState;
import app.push.DateTime;
import de.talnolor.data.Location;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.ConnectionRequestSource;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import de.talnolor.ui.view.OptionDescriptionView;
import app.util.ConnectionOptionsSummary;
import app.ui.binding.FormattedText;
import app.ui.binding.ThreadSafeLiveData;

import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class RequestOptionsViewModel implements DateTimeProxy, ToggleState {

    /**
     * Source of the JourneyRequest that every getter and setter works on.
     */
    public final ConnectionRequestSource requestParams;

    public final ThreadSafeLiveData<Boolean> loadingState;
    /*
     * From
     */
    public final MutableLiveData<CharSequence> fromName;
    public final MutableLiveData<Pair<Integer, Object>> fromLocation;
    public final MutableLiveData<FormattedText> fromDescription;
    public final MutableLiveData<Boolean> fromSelected;
    /**
     * Supplies the id of the selected location field (100 = from, 200 = to).
     */
    public Function0<Integer> requestTypeProvider;
    /*
    * To
    */
    public final MutableLiveData<CharSequence> toName;
    public final MutableLiveData<Pair<Integer, Object>> toLocation;
    public final MutableLiveData<FormattedText> toDescription;
    public final MutableLiveData<Boolean> toSelected;
    /**
     * Drag payload for the current position; it carries null while the location permission is not
     * granted.
     */
    public final MutableLiveData<Pair<Integer, Object>> dragFromTarget;
    public final MutableLiveData<Boolean> viaEmpty;
    public final MutableLiveData<Boolean> requestNowVisible;
    public final MutableLiveData<Boolean> optionsDescriptionPresent;
    public final MutableLiveData<Boolean> loadingVisible;
    public final MutableLiveData<Boolean> optionsDescriptionVisible;
    public final MutableLiveData<CharSequence> optionsDescription;
    public final MutableLiveData<Boolean> swipeToDeleteEnabled;
    /**
     * Fired when the favorites are opened from the request header; the map planner flyout steps
     * aside then.
     */
    public final MutableLiveData<Object> triggerFavorites = new MutableLiveData<>();
    public final Context context;

    public RequestOptionsViewModel(Context context, ConnectionRequestSource holder, int defaultsMask) {
        // Bit 2 marks the holder as omitted, the shared request source is used then
        if ((defaultsMask & 2) != 0) {
            holder = ConnectionRequestManager.INSTANCE;
        }
        this.context = context;
        this.requestParams = holder;
        this.loadingState = new ThreadSafeLiveData<>(false);
        this.fromName = new MutableLiveData<>();
        this.fromLocation = new MutableLiveData<>();
        this.fromDescription = new MutableLiveData<>();
        this.fromSelected = new MutableLiveData<>();
        this.toName = new MutableLiveData<>();
        this.toLocation = new MutableLiveData<>();
        this.toDescription = new MutableLiveData<>();
        this.toSelected = new MutableLiveData<>();
        this.dragFromTarget = new MutableLiveData<>();
        this.viaEmpty = new MutableLiveData<>();
        this.requestNowVisible = new MutableLiveData<>();
        this.optionsDescriptionPresent = new MutableLiveData<>();
        this.loadingVisible = new MutableLiveData<>();
        this.optionsDescriptionVisible = new MutableLiveData<>();
        this.optionsDescription = new MutableLiveData<>();
        this.swipeToDeleteEnabled = new MutableLiveData<>();

        // Must be assigned before refreshAll, which reads it to build dragFromTarget.
        this.locationPermissionCheckerLazy = UiHelpers.lazy(new OptionsProvider(this));
        // requestTypeProvider is still null at this point, so fromSelected and toSelected start
        // out false.
        refreshAll();
    }

    @Override
    public void setDateTime(DateTime time) {
        JourneyRequest journeyRequest = (JourneyRequest) requestParams.getResult();
        journeyRequest.setDateTime(time, false);
        requestParams.applyResult(journeyRequest);
        // Only the now button is refreshed after a time change; other fields wait for an explicit
        // refresh.
        updateRequestNowButton();
    }

    public final JourneyRequest getOptions() {
        return (JourneyRequest) requestParams.getResult();
    }

    @Override
    public DateTime getDateTime() {
        return getOptions().requestTime;
    }

    public final void refreshLocations() {
        updateFromFields();
        updateToFields();
    }

    public final void refreshVias() {
        // Vias count as empty while the options' request field is null.
        viaEmpty.postValue(getOptions().request == null);
    }

    public final void refreshOptions() {
        updateOptionsDescription();
    }

    public final void refreshAll() {
        updateFromFields();
        updateToFields();
        boolean isGranted = ((LocationPermissionChecker) locationPermissionCheckerLazy.getValue()).isGranted();
        // Pairs the drag-and-drop tag id with the current-position location, or with null when the
        // permission is missing.
        dragFromTarget.postValue(new Pair<>(R.id.tag_drag_and_drop, isGranted ? UiHelpers.createCurrentPositionLocation(context) : null));
        viaEmpty.postValue(getOptions().request == null);
        updateRequestNowButton();
        updateOptionsDescription();
    }

    public final void updateRequestNowButton() {
        boolean showNowButton = AppConfig.instance.settings.getBoolean("REQUEST_NOW_BUTTON_SHOW", true);

        // Example: with the setting unset, so true, and a request time present, the button is
        // shown; with no request time it stays hidden.
        requestNowVisible.postValue(showNowButton && getOptions().requestTime != null);
    }

    public final void updateOptionsDescription() {
        ConnectionOptionsSummary summary = new ConnectionOptionsSummary(context, getOptions());
        CharSequence descriptionText = OptionDescriptionView.getDescriptionText(summary, context.getResources());
        optionsDescription.postValue(descriptionText);
        boolean shouldUseComplexTags = AppConfig.instance.settings.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false);
        // optionsDescriptionVisible is posted only when this setting is on; otherwise it keeps
        // whatever value it had before.
        if (shouldUseComplexTags) {
            MutableLiveData<Boolean> mutableLiveData = optionsDescriptionVisible;
            CharSequence summaryText = summary.getSummary();
            boolean summaryNotEmpty = summaryText.length() > 0;
            mutableLiveData.postValue(summaryNotEmpty);
        }
        // The presence check computes the summary again with isDefaultProfile cleared, so its
        // result can differ from the visibility check above.
        summary.isDefaultProfile = false;
        CharSequence summaryText = summary.getSummary();
        boolean hasDescription = summaryText.length() > 0;
        optionsDescriptionPresent.postValue(hasDescription);
        boolean canSwipeToDelete = AppConfig.instance.settings.getBoolean("REQUEST_OPTION_SWIPE_TO_DELETE", false);
        // Swipe-to-delete needs both the setting, which is off by default, and a non-empty
        // summary.
        swipeToDeleteEnabled.postValue(canSwipeToDelete && hasDescription);
    }

    public final void updateFromFields() {
        String fromText = getOptions().getRequestName();
        // Example: with no request name and a start location named Central, fromName becomes
        // Central and the description is formatted with that name; with neither, both name and
        // description are null.
        if (fromText == null) {
            Location startLocation = getOptions().startLocation;
            if (startLocation != null) {
                fromText = startLocation.getName();
            } else {
                fromText = null;
            }
        }
        fromName.postValue(fromText);
        fromLocation.postValue(new Pair<>(R.id.tag_drag_and_drop, getOptions().startLocation));
        FormattedText fromDescription = fromText != null ? new FormattedText(R.string.haf_descr_connectionrequestscreen_trip_from, fromText) : null;
        this.fromDescription.postValue(fromDescription);
        MutableLiveData<Boolean> isFromSelected = fromSelected;
        Function0<Integer> additionalInfo = requestTypeProvider;
        // True only when a provider is set and it returns 100.
        isFromSelected.postValue(additionalInfo != null && (additionalInfo.invoke() == 100));
    }

    public final void updateToFields() {
        // Unlike the start, the target has no request-name override.
        String toText = getOptions().target != null ? getOptions().target.getName() : null;
        this.toName.postValue(toText);
        this.toLocation.postValue(new Pair<>(R.id.tag_drag_and_drop, getOptions().target));
        FormattedText toDescription = toText != null ? new FormattedText(R.string.haf_descr_connectionrequestscreen_trip_to, toText) : null;
        this.toDescription.postValue(toDescription);
        this.toSelected.postValue(requestTypeProvider != null && (requestTypeProvider.invoke()) == 200);
    }

    @Override
    public boolean isDeparture() {
        return getOptions().departureFlag;
    }

    @Override
    public void setDeparture(boolean enabled) {
        JourneyRequest journeyRequest = (JourneyRequest) requestParams.getResult();
        // Nothing is posted after the flag changes, so the LiveData fields are not updated here.
        journeyRequest.departureFlag = enabled;
        requestParams.applyResult(journeyRequest);
    }

    /**
     * Raw kotlin Lazy, so its value is cast to LocationPermissionChecker where it is used.
     */
    public final Lazy locationPermissionCheckerLazy;
}
