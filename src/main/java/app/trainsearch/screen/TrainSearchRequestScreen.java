/*
 * Collects the parameters of a train search and hands them to the overview screen. The constructor
 * reads from settings which optional rows are shown and builds a request with the date set and the
 * time unset. onCreateView inflates the layout once, keeps it and wires the listener classes; each
 * listener writes into request and most then call refreshViews. Pressing search resolves the input
 * through LocationSearch, and its SearchCallback pushes the overview screen and starts the journey
 * request service that fits the configured search method.
 */
package app.trainsearch.screen;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.screens.TrainScreen;
import app.datetime.proxy.DateTimeButtons;
import app.datetime.proxy.DateTimeSelector;
import app.location.input.LocationCallback;
import app.push.DateTime;
import app.search.t2.LocationSearch;
import app.search.t2.RequestParams;
import app.search.t2.SearchFailure;
import app.search.t2.ServiceResult;
import app.journey.request.FallbackJourneyRequestService;
import app.journey.request.JourneyRequestParams;
import app.journey.request.JourneyRequestService;
import app.journey.request.OfflineJourneyRequestService;
import app.journey.request.OnlineJourneyRequestService;
import app.ui.BaseFragment;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.DateTimeButton;
import de.talnolor.ui.view.OnlineOfflineSearchButton;

/**
 * Screen for entering the parameters of a train search. Stop, date, time and country filter are optional
 * and shown depending on the configuration.
 */
public class TrainSearchRequestScreen extends BaseFragment implements TrainScreen {

    public TextView startInput;
    public TextView stopInput;
    public ImageButton clearStopButton;
    public CheckBox dateCheckBox;
    public DateTimeButton dateButton;
    public CheckBox timeCheckBox;
    public DateTimeButton timeButton;
    public TextView timeNowButton;
    public CheckBox countryCheckBox;
    public OnlineOfflineSearchButton searchButton;
    public DateTimeSelector searchFilter;
    public TextWatcher startWatcher;
    /**
     * Kept across onCreateView calls so the views and their state survive recreation; null means
     * not yet inflated.
     */
    public ViewGroup rootView = null;
    /**
     * Read once in the constructor and false by default, so each row stays hidden unless its
     * setting is on.
     */
    public boolean stopVisible;
    public boolean dateVisible;
    public boolean timeVisible;
    /**
     * Null when the configured value is empty or the country row is off; null also hides the
     * country box and the separator.
     */
    public String uicFilter;
    public boolean numbersOnly;
    /**
     * One object shared by every listener and by LocationSearch; refreshViews draws all views from
     * it.
     */
    public JourneyRequestParams request;

    public TrainSearchRequestScreen(ScreenHost talnolorContext, BaseFragment parentScreen) {
        super(talnolorContext);
        setTitle(talnolorContext.getContext().getResources().getString(R.string.haf_nav_title_trainsearch));

        stopVisible = AppConfig.instance.settings.getBoolean("TRAINSEARCH_STOP_VISIBLE", false);

        dateVisible = AppConfig.instance.settings.getBoolean("TRAINSEARCH_DATE_VISIBLE", false);

        timeVisible = AppConfig.instance.settings.getBoolean("TRAINSEARCH_TIME_VISIBLE", false);

        uicFilter = AppConfig.instance.settings.getString("TRAINSEARCH_UIC_FILTER", "");
        // Either condition disables the filter, so later code only has to test for null.
        if (uicFilter.length() == 0 || !AppConfig.instance.settings.getBoolean("TRAINSEARCH_COUNTRY_VISIBLE", false)) {
            uicFilter = null;
        }

        numbersOnly = AppConfig.instance.settings.getBoolean("TRAINSEARCH_NAME_ACCEPT_ONLY_NUMBERS", false);

        request = new JourneyRequestParams();
        // With the date set and the time unset, refreshViews starts with the date box checked and
        // the time box unchecked.
        request.setDateTime(new DateTime(), false);
        request.dateUnset = false;
        request.timeUnset = true;
        // The product bits come from an integer resource and pass through
        // UiHelpers.toReversedBinary before they become the request's products field.
        int productsBitmask = getContext().getResources().getInteger(de.talnolor.android.R.integer.haf_default_trainsearch_request_product_bits);
        request.setProductsField(UiHelpers.toReversedBinary(productsBitmask));

        requestMenuSetup();
        scheduleShow(parentScreen);
    }

    @Override
    public View createContentView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and looks up views; later calls reuse rootView and first
        // detach it from its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_trainsearch_request, container, false);

            startInput = (TextView) rootView.findViewById(R.id.trainsearch_input_start);
            // The signed and decimal flags also allow a sign and a decimal point in the numeric
            // field.
            if (numbersOnly && startInput != null) {
                startInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            stopInput = (TextView) rootView.findViewById(R.id.trainsearch_input_stop);
            clearStopButton = (ImageButton) rootView.findViewById(R.id.trainsearch_button_clear_stop);

            View stopLayout = rootView.findViewById(R.id.trainsearch_layout_stop);
            ViewUtils.setVisibilityOr(stopLayout, stopVisible, View.GONE);

            dateCheckBox = (CheckBox) rootView.findViewById(R.id.trainsearch_checkbox_date);
            dateButton = (DateTimeButton) rootView.findViewById(R.id.button_date);

            View dateLayout = rootView.findViewById(R.id.trainsearch_layout_date);
            ViewUtils.setVisibilityOr(dateLayout, dateVisible, View.GONE);

            timeCheckBox = (CheckBox) rootView.findViewById(R.id.trainsearch_checkbox_time);
            timeButton = (DateTimeButton) rootView.findViewById(R.id.button_time);

            View timeLayout = rootView.findViewById(R.id.trainsearch_layout_time);
            ViewUtils.setVisibilityOr(timeLayout, timeVisible, View.GONE);

            timeNowButton = (TextView) rootView.findViewById(R.id.trainsearch_button_time_now);
            // The now button appears only when both the date row and the time row are visible.
            ViewUtils.setVisibilityOr(rootView.findViewById(R.id.trainsearch_button_time_now), dateVisible && timeVisible, View.GONE);

            View horizontalStartLine = rootView.findViewById(R.id.trainsearch_separator_date_time);
            // The separator needs a date or time row and the country box, so a visible date row
            // with uicFilter null still hides it.
            ViewUtils.setVisibilityOr(horizontalStartLine, (dateVisible || timeVisible) && uicFilter != null, View.GONE);

            countryCheckBox = (CheckBox) rootView.findViewById(R.id.trainsearch_checkbox_country);
            ViewUtils.setVisibilityOr(countryCheckBox, uicFilter != null, View.GONE);

            searchButton = (OnlineOfflineSearchButton) rootView.findViewById(R.id.trainsearch_button_search);

            // Bound to request, so selector changes land in the same object the listeners write
            // to.
            searchFilter = new DateTimeButtons(talnolorContext, this, request);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        if (startWatcher == null) {
            startWatcher = new StartTextWatcher(this);
        }
        startInput.addTextChangedListener(startWatcher);

        // Each listener is attached only if its view exists in the inflated layout.
        if (stopInput != null) {
            stopInput.setOnClickListener(new StopClickListener(this));
        }

        if (clearStopButton != null) {
            clearStopButton.setOnClickListener(new ClearStopListener(this));
        }

        if (dateCheckBox != null) {
            dateCheckBox.setOnClickListener(new DateCheckListener(this));
        }
        if (timeCheckBox != null) {
            timeCheckBox.setOnClickListener(new TimeCheckListener(this));
        }

        if (timeNowButton != null) {
            timeNowButton.setOnClickListener(new TimeNowListener(this));
        }

        if (countryCheckBox != null) {
            countryCheckBox.setOnClickListener(new CountryCheckListener(this));
        }

        if (searchButton != null) {
            searchButton.setOnSearchListener(new SearchClickListener(this));
        }

        return rootView;
    }

    /**
     * Updates all views from the current request.
     */
    public final void refreshViews() {
        // Setting the text fires StartTextWatcher, which writes the same text back into
        // request.inputText. Each box shows the inverse of its unset flag, so timeUnset true
        // leaves the time box unchecked and the time button disabled.
        startInput.setText(request.inputText);
        dateCheckBox.setChecked(!request.dateUnset);
        timeCheckBox.setChecked(!request.timeUnset);
        if (dateButton != null) {
            dateButton.setEnabled(dateCheckBox.isChecked());
        }
        if (timeButton != null) {
            timeButton.setEnabled(timeCheckBox.isChecked());
        }
        if (searchFilter != null && request.requestTime != null) {
            searchFilter.refresh();
        }
        ViewUtils.setText(stopInput, request.startLocation != null ? request.startLocation.getName() : "");
        if (countryCheckBox != null) {
            // Checked only when a filter is configured and the request currently carries a filter
            // value.
            countryCheckBox.setChecked(uicFilter != null && (request.uicFilterValue != null));
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Redrawing on resume makes changes made while another screen was on top, such as a picked
        // stop, show up.
        refreshViews();
    }

    /**
     * Opens the overview screen and starts the journey request once the entered input has been resolved.
     */
    public class SearchCallback implements LocationSearch.SearchCallback {

        /**
         * Whether the offline search was chosen; sets the mode the fallback service starts in.
         */
        public final boolean offline;
        public final Context context;
        public final NavigationStack screen;

        public SearchCallback(Context context, NavigationStack screen, boolean offline) {
            this.offline = offline;
            this.context = context;
            this.screen = screen;
        }

        @Override
        public void onSearchFailed(RequestParams request, SearchFailure searchFailure, Location closestMatchingItem) {
            // A failed lookup only shows a toast built from the failure and the closest match, and
            // no screen opens.
            ViewUtils.showToast(context, UiHelpers.getValidationErrorMessage(context, searchFailure, closestMatchingItem), true);
        }

        @Override
        public void onSearchFinished(RequestParams request) {
            // The overview is pushed first; searchRequest and the offline flag are set on it
            // before its request starts.
            TrainSearchOverviewScreen result = new TrainSearchOverviewScreen(talnolorContext, TrainSearchRequestScreen.this);
            screen.pushScreen(result, TrainSearchRequestScreen.this, 7);
            result.searchRequest = (JourneyRequestParams) request;
            Context resultContext = result.getContext();
            JourneyRequestService requestService;
            // Ordinal 0 uses online, 1 uses offline, and 2 uses online with offline fallback when
            // one exists or online alone otherwise; any other ordinal throws.
            switch (MainConfig.instance.getSearchMethod().ordinal()) {
                case 0:
                    requestService = new OnlineJourneyRequestService(resultContext, result.searchRequest);
                    break;
                case 1:
                    requestService = new OfflineJourneyRequestService(resultContext, result.searchRequest);
                    break;
                case 2:
                    if (MainConfig.instance.hasOfflineFallback()) {
                        requestService = new FallbackJourneyRequestService(
                                new OnlineJourneyRequestService(resultContext, result.searchRequest),
                                new OfflineJourneyRequestService(resultContext, result.searchRequest));
                    } else {
                        requestService = new OnlineJourneyRequestService(resultContext, result.searchRequest);
                    }
                    break;
                default:
                    throw new UnsupportedOperationException("search method not specified");
            }
            // The fallback first switches to the chosen mode. If online was chosen and the device
            // is offline, it switches with offline set and shows a hint toast only when that
            // succeeds.
            if (requestService instanceof FallbackJourneyRequestService) {
                FallbackJourneyRequestService fallbackRequestService = (FallbackJourneyRequestService) requestService;
                ServiceResult serviceResult = fallbackRequestService.switchService(offline);
                if (!offline && serviceResult.status == ServiceResult.Status.DEVICE_OFFLINE) {
                    serviceResult = fallbackRequestService.switchService(true);
                    if (serviceResult.isSuccess()) {
                        String message = result.getContext().getResources().getString(R.string.haf_offline_fallback_hint);
                        ViewUtils.showToast(result.talnolorContext.getContext(), message, false);
                    }
                }
                result.offline = (fallbackRequestService.active == fallbackRequestService.secondary);
            }
            // The listener is added before the service starts, and progress mode is set right
            // after start.
            requestService.addListener(result.overviewCallback);
            requestService.start();
            result.setEmptyProgress(true);
        }
    }

    /**
     * Called when a {@link Location} was selected in the location search screen that opened when the user
     * clicked the stop field.
     */
    public class LocationSelectedListener implements LocationCallback {

        @Override
        public void selectLocation(Location selectedLocation, int locationType) {
            // Stores the picked stop, brings this screen back through the navigation stack and
            // redraws so the stop field shows the new name.
            request.startLocation = selectedLocation;
            talnolorContext.getNavigationStack().pushScreen(TrainSearchRequestScreen.this, null, 9);
            refreshViews();
        }

    }

}
