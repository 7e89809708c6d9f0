/*
 * Builds the tariff search form with start and target location fields, a date button, a now button
 * and a search button. Clicks open a location search or a date picker, and their callbacks write
 * into the shared TariffRequest LiveData. Observers registered in onCreateView copy those values
 * back into the views. The TariffFilter decides which fields show and which filter value each
 * location search gets. Validation runs on a worker thread, after which ResultCallback opens the
 * tariff screen or shows a toast; leaving either finishes the activity or calls the navigator with
 * code 9.
 */
package app.evvobex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.AppConfig;
import app.push.DateTime;
import app.format.UiHelpers;
import app.location.input.LocationCallback;
import app.screens.DatePickerDialogFragment;
import app.screens.LocationSearchFragment.LocationSearchBuilder;
import app.ui.BaseFragment;
import app.util.DurationFormat;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.DateTimeButton;

import kotlin.Unit;

public final class EvvoBexScreen extends BaseFragment {

    /**
     * Holds the form's current values: the pickers set them and the observers below refresh the
     * views. It is built with a null title.
     */
    public TariffRequest request = new TariffRequest(null);
    /**
     * Built from a null string, this default has valid true and every hide and start flag false,
     * so all fields show. It is public and non-final, so another filter can be set before
     * onCreateView reads it.
     */
    public TariffFilter filter = new TariffFilter(null);
    /**
     * When true, handleBackAndClose finishes the whole activity instead of handing this screen to
     * the navigator.
     */
    public boolean finishActivityOnBack;

    public TextView startInput;
    public TextView targetInput;
    public DateTimeButton dateButton;
    public Button nowButton;
    public Button searchButton;

    public EvvoBexScreen() {
        // Assigns the inherited pendingAction, so back handling takes the same handleBackAndClose
        // path as the invalid-filter dialog.
        pendingAction = new FunctionRunnable(() -> {
            handleBackAndClose();
            return Unit.INSTANCE;
        });
    }

    /**
     * Shared setup for both location inputs: no stations, own position, map or
     * journeys, and results restricted to the "META" filter type.
     */
    public final LocationSearchBuilder createLocationSearch(LocationCallback callback) {
        LocationSearchBuilder builder = new LocationSearchBuilder(requireContext(), this, callback);
        builder.options.showNearby = false;
        builder.options.showCurrentPosition = false;
        builder.options.showMap = false;
        builder.options.showNearbyJourneys = false;
        builder.args.filterValue = "META";
        return builder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_evvobex, container, false);

        final View dateLayout = view.findViewById(R.id.date);
        // Visibility follows !filter.hideDate, with View.GONE as the alternative; both location
        // fields use the same pattern.
        ViewUtils.setVisibilityOr(dateLayout, !filter.hideDate, View.GONE);

        startInput = view.findViewById(R.id.input_start);
        ViewUtils.setVisibilityOr(startInput, !filter.hideStart, View.GONE);
        // Views are looked up by id and may be absent from the layout, so every use is
        // null-checked.
        if (startInput != null) {
            startInput.setOnClickListener((v) -> {
                // The callback writes the chosen location into request.startLocation and returns
                // to this screen. The search is prefilled with the current start name, or no text
                // when none is set, and is given the filter's sFltr value.
                LocationPickCallback callback = new LocationPickCallback(getNavigator(), this, request.startLocation);
                LocationSearchBuilder stationSearchBuilder = createLocationSearch(callback);
                stationSearchBuilder.args.text = request.startLocation.getValue() == null ? null : request.startLocation.getValue().getName();
                stationSearchBuilder.args.hint = requireContext().getString(R.string.haf_hint_start);
                stationSearchBuilder.args.filterKey = filter.startFilter;
                BaseFragment stationSearch = stationSearchBuilder.build();

                stationSearch.setTitle(requireContext().getString(R.string.haf_hint_start));
                getNavigator().pushScreen(stationSearch, this, 7);
            });

        }

        // With this fragment as lifecycle owner, the text and accessibility description follow
        // whatever start value is stored, including values set by the search callback.
        request.startLocation.observe(this, (t) -> {
            if (startInput != null) {
                startInput.setText(t.getName());
            }
            if (startInput != null) {
                startInput.setContentDescription(requireContext().getString(R.string.haf_descr_tariffsearchscreen_tariff_from, t.getName()));
            }
        });


        targetInput = view.findViewById(R.id.input_target);
        ViewUtils.setVisibilityOr(targetInput, !filter.hideTarget, View.GONE);

        if (targetInput != null) {
            targetInput.setOnClickListener((v) -> {
                // Mirrors the start field, using request.targetLocation, the target hint and the
                // zFltr filter value.
                LocationPickCallback callback = new LocationPickCallback(getNavigator(), this, request.targetLocation);
                LocationSearchBuilder stationSearchBuilder = createLocationSearch(callback);
                stationSearchBuilder.args.text = request.targetLocation.getValue() == null ? null : request.targetLocation.getValue().getName();
                stationSearchBuilder.args.hint = requireContext().getString(R.string.haf_hint_target);
                stationSearchBuilder.args.filterKey = filter.targetFilter;
                BaseFragment stationSearch = stationSearchBuilder.build();

                stationSearch.setTitle(requireContext().getString(R.string.haf_hint_target));
                getNavigator().pushScreen(stationSearch, this, 7);
            });
        }

        request.targetLocation.observe(this, (t) -> {
            if (targetInput != null) {
                targetInput.setText(t.getName());
            }
            if (targetInput != null) {
                targetInput.setContentDescription(requireContext().getString(R.string.haf_descr_tariffsearchscreen_tariff_to, t.getName()));
            }
        });

        dateButton = view.findViewById(R.id.button_date);
        if (dateButton != null) {
            // Shows the now label before any observer callback arrives.
            dateButton.setText(getString(R.string.haf_date_now));
        }
        request.date.observe(this, (date) -> {
            // A null date means now mode, so the button shows the now label instead of a formatted
            // date. Example: pressing now with REQUEST_NOW_SETS_NOW_MODE at its default sets date
            // to null and the label reverts.
            if (date == null) {
                if (dateButton != null) {
                    dateButton.setText(getString(R.string.haf_date_now));
                }
                if (dateButton != null) {
                    dateButton.setContentDescription(requireContext().getString(R.string.haf_descr_tariffsearchscreen_date, requireContext().getString(R.string.haf_date_now)));
                }
            } else {
                if (dateButton != null) {
                    dateButton.setText(UiHelpers.formatDate(requireContext(), date));
                }
                if (dateButton != null) {
                    // The accessibility text uses relative formatting, while the visible text uses
                    // the plain formatted date.
                    dateButton.setContentDescription(requireContext().getString(R.string.haf_descr_tariffsearchscreen_date, UiHelpers.formatDateWithRelative(getContext(), date, false, DurationFormat.DESCRIPTION)));
                }
            }
        });

        if (dateButton != null) {
            dateButton.setOnClickListener((v) -> {
                DateTime dateTime = request.date.getValue();
                // In now mode no date is stored, so the picker is seeded with a new DateTime;
                // DatePickListener later writes the choice back to request.date.
                if (dateTime == null) {
                    dateTime = new DateTime();
                }
                getNavigator().setCurrentScreen(new DatePickerDialogFragment(this, new DatePickListener(this), dateTime, true));
            });
        }

        nowButton = view.findViewById(R.id.button_now);
        if (nowButton != null) {
            nowButton.setOnClickListener((v) -> {
                // With the setting true, which is the default, now clears the date so the search
                // runs in now mode. Otherwise it stores a concrete new DateTime, matching how
                // TariffRequest initializes date.
                if (AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                    request.date.setValue(null);
                } else {
                    request.date.setValue(new DateTime());
                }
            });
        }

        searchButton = view.findViewById(R.id.button_search);
        if (searchButton != null) {
            searchButton.setOnClickListener((v) -> {
                // Validation and parameter building run on a new thread, and SearchRunnable posts
                // its outcome back to the main thread. nowMode is false here, so a tariff screen
                // is pushed with code 7.
                new Thread(new SearchRunnable(request, filter, new ResultCallback(talnolorContext, false, this))).start();
            });
        }

        title = getString(R.string.haf_nav_title_evvobex);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // An invalid filter, meaning a filter string without trfCtx, blocks the screen with a
        // non-cancelable dialog whose OK leaves through handleBackAndClose. The check runs on
        // every resume, so the dialog appears again after returning.
        if (!filter.valid) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
            dialog.setMessage(R.string.haf_evvobex_invalid_filter);
            dialog.setPositiveButton(de.talnolor.android.R.string.haf_ok, (d, w) -> handleBackAndClose());
            dialog.setCancelable(false);
            dialog.create().show();
        }
    }

    private void handleBackAndClose() {
        if (finishActivityOnBack) {
            requireActivity().finish();
            return;
        }

        // Passes a null screen with code 9 and this fragment as the origin.
        getNavigator().pushScreen(null, this, 9);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
