/*
 * Drives a single button that shows the search request's departure or arrival date and time, and
 * opens a combined picker when tapped. The date and time are kept in the DateTimeProxy and the
 * departure/arrival flag in the ToggleState, so the widget stores neither value itself. Changes
 * are written into those objects and then followed by refresh, which rereads them on the main
 * thread and rewrites the button text and its accessibility description. A null date/time is shown
 * with the "now" label.
 */
package app.datetime;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import app.base.BaseConfig;
import app.base.NavigationStack;
import app.ui.options.ToggleState;
import app.ui.options.TripOptions;
import app.datetime.proxy.DateTimeProxy;
import app.datetime.proxy.DateTimeSelector;
import app.format.UiHelpers;
import app.push.DateTime;
import app.search.t2.LocationSource;
import app.pushconfig.ResultListener;
import app.screens.DateTimePickerDialog;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.DurationFormat;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.DateTimeButton;

/**
 * <P>
 * Shows a button, which allows the user to select the departure or arrival
 * date and time of the search request. The displayed date represents the
 * time the journeys should depart or arrive. The button can also be disabled.
 * </P>
 */
public class DateTimeWidget implements DateTimeSelector, TripOptions {

    /**
     * Instances of this class can be used to configure a dateTimeWidget
     * instance.
     *
     * @see DateTimeWidget
     */
    public static class Builder {
        /**
         * Fragment whose view is searched for the button on every refresh; refresh dereferences
         * it, so it must be set.
         */
        public BaseFragment fragment;
        /**
         * Required: the widget constructor throws IllegalArgumentException when this is null.
         */
        public DateTimeProxy proxy;
        /**
         * Holds the departure/arrival flag; refresh, clicks and isDeparture all read it, so it
         * must be set.
         */
        public ToggleState departureControl;
        /**
         * Optional; when set, its location mode is reset to ANY after each picker result.
         */
        public LocationSource listener = null;
        /**
         * When true, the date part of the label uses DurationFormat.VERY_SHORT instead of NORMAL.
         */
        public boolean shortFormat = false;
        public final Context context;
        public final NavigationStack dialogManager;

        /**
         * Only context and navigation stack are taken here; the other public fields are assigned
         * before the builder is passed to the widget.
         */
        public Builder(Context context, NavigationStack dialogManager) {
            this.context = context;
            this.dialogManager = dialogManager;
        }
    }

    public Context context;
    public DateTimeButton dateTimeButton;
    public BaseFragment fragment;
    /**
     * Both flags are copied into the picker on click; if both are false, the click throws instead
     * of opening the picker.
     */
    public boolean departureAllowed = true;
    public boolean arrivalAllowed = true;
    public NavigationStack dialogManager;
    /**
     * Last view taken from the fragment; overwritten on every refresh and null while the fragment
     * has no view.
     */
    public View view;
    public DateTimeProxy proxy;
    public ToggleState departureMode;
    public boolean shortFormat;
    public final LocationSource listener;

    /**
     * Instantiates a new datetime widget.
     *
     * @param builder the Builder instance used to configure the
     *                dateTimeWidget instance.
     */
    public DateTimeWidget(Builder builder) {
        // Checked before anything is assigned, because every getter and every refresh reads
        // through the proxy.
        final DateTimeProxy proxy = builder.proxy;
        if (proxy == null) {
            throw new IllegalArgumentException("no null proxy allowed");
        }

        dialogManager = builder.dialogManager;
        context = builder.context;
        fragment = builder.fragment;
        this.proxy = proxy;
        departureMode = builder.departureControl;
        shortFormat = builder.shortFormat;
        listener = builder.listener;

        // Fills the button at once if the fragment's view already exists; otherwise a later
        // refresh does it.
        refresh();
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        // With the setting absent (default true), null is passed through and the button shows
        // "now"; with it false, null is replaced by a new DateTime so the proxy holds a concrete
        // value.
        if (dateTime == null && !BaseConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            proxy.setDateTime(new DateTime());
        } else {
            proxy.setDateTime(dateTime);
        }
        refresh();
    }

    /**
     * Called when the data in the widget has changed. This will update all
     * views if the view is currently visible.
     */
    @Override
    public void refresh() {
        // The work touches views, so it is handed to AppUtils.runOnMainThread.
        AppUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // bind views
                view = fragment.getView();
                // The button is looked up again on each call, so a recreated fragment view gets
                // rebound; while the view is null, the previously found button is kept.
                if (view != null) {
                    dateTimeButton = view.findViewById(R.id.button_datetime);
                }
                if (dateTimeButton != null) {
                    // Each refresh sets a new listener, replacing the previous one.
                    dateTimeButton.setOnClickListener(new DateTimeClickListener());
                }

                if (dateTimeButton != null) {
                    String mode;
                    if (departureMode.isDeparture()) {
                        mode = context.getString(de.talnolor.android.R.string.haf_departure_short);
                    } else {
                        mode = context.getString(de.talnolor.android.R.string.haf_arrival_short);
                    }

                    // update view
                    String timestring;
                    String description;
                    DateTime datetime = proxy.getDateTime();
                    if (datetime != null) {
                        // The format resource receives mode, date and time in that order, for
                        // example the short departure label, a relative date and a formatted hour.
                        String datestr = UiHelpers.formatDateWithRelative(context, datetime, false,
                                shortFormat ? DurationFormat.VERY_SHORT : DurationFormat.NORMAL);
                        String hourstr = UiHelpers.formatTime(context, datetime);
                        timestring = context.getString(R.string.haf_datetime_arrdep_format, mode, datestr,
                                hourstr);
                        // The description is built from plain prefixes and the DESCRIPTION
                        // duration format rather than the display format.
                        description = context.getString(R.string.haf_descr_date_prefix)
                                + " "
                                + UiHelpers.formatDateWithRelative(context, datetime, false, DurationFormat.DESCRIPTION)
                                + " "
                                + context.getString(R.string.haf_descr_time_prefix) + " " + hourstr;
                    } else {
                        // A null value means "now" mode: no date or time is formatted, only the
                        // mode and the now label.
                        timestring = context.getString(R.string.haf_now_arrdep_format, mode, context.getString(R.string.haf_date_now));
                        description = context.getString(R.string.haf_descr_time_prefix)
                                + " " + context.getString(R.string.haf_date_now);
                    }

                    // Html.fromHtml parses the formatted text, so markup in the format resources
                    // reaches the button as styling; the content description stays plain text.
                    Spanned htmlTimeString = Html.fromHtml(timestring);

                    dateTimeButton.setText(htmlTimeString);
                    dateTimeButton
                            .setContentDescription(context.getString(R.string.haf_descr_datetime_arrdep_format,
                                    context.getString(departureMode.isDeparture() ? R.string.haf_descr_dep : R.string.haf_descr_arr),
                                    description)
                            );
                }
            }
        });

    }

    @Override
    public DateTime getDateTime() {
        return proxy.getDateTime();
    }

    @Override
    public void setEnabled(boolean set) {
        // This only reaches the button once a refresh has found it; before that, the call does
        // nothing and the state is not kept.
        if (dateTimeButton != null) {
            dateTimeButton.setEnabled(set);
        }
    }

    public class DateTimeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Webbug.trackEvent("date-time-picker");

            // The picker starts at the proxy's value, or at a new DateTime when the widget is in
            // "now" mode.
            DateTimePickerDialog dlg = new DateTimePickerDialog(fragment, new ResultListener() {

                @Override
                public void onResult(DateTime dateTime, boolean departure) {
                    // The direction is stored straight into the ToggleState; the date goes through
                    // setDateTime, so the null rule above applies.
                    departureMode.setDeparture(departure);
                    setDateTime(dateTime);
                    refresh();
                    if (listener != null) {
                        listener.setLocationMode(LocationSource.LocationMode.ANY);
                    }
                }
            }, (proxy.getDateTime() != null ? proxy.getDateTime() : new DateTime()), departureMode.isDeparture());

            // This is checked at click time, not in the constructor, so a widget with both flags
            // false only fails when tapped.
            if (departureAllowed || arrivalAllowed) {
                dlg.showDeparture = departureAllowed;
                dlg.showArrival = arrivalAllowed;
            } else {
                throw new IllegalArgumentException("At least departure or arrival must be enabled");
            }
            // Called after the flags are set so that the dialog reflects them before it is pushed
            // onto the navigation stack.
            dlg.updateViews();
            dialogManager.setCurrentScreen(dlg);
        }

    }

    @Override
    public boolean isDeparture() {
        return departureMode.isDeparture();
    }

    @Override
    public void setDeparture(boolean enabled) {
        // Refreshes only when the flag actually changes.
        if (departureMode.isDeparture() != enabled) {
            departureMode.setDeparture(enabled);
            refresh();
        }
    }

}
