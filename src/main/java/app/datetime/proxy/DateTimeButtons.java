/*
 * Drives separate date and time buttons for the search request, each opening its own picker screen
 * on the host's navigation stack. The value is kept in the DateTimeProxy: setDateTime stores into
 * it, replacing null with a new DateTime, and refresh rereads it on the main thread to rewrite
 * both labels and their accessibility descriptions. Picker results come back through setDateTime.
 * The exception is a time pick on the same day, which edits only hour and minute and then
 * refreshes.
 */
package app.datetime.proxy;

import android.view.View;

import java.util.Calendar;

import app.base.ScreenHost;
import app.format.UiHelpers;
import app.push.DateTime;
import app.pushconfig.ResultListener;
import app.screens.DatePickerDialogFragment;
import app.screens.TimePickerFragment;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.DurationFormat;

import de.talnolor.common.R;
import de.talnolor.ui.view.DateTimeButton;

/**
 * Shows two buttons for date and time of the search request.
 */

public class DateTimeButtons implements DateTimeSelector {

    /**
     * Supplies the context used for formatting and the navigation stack the pickers are pushed
     * onto.
     */
    public ScreenHost host;
    public DateTimeButton dateButton;
    public DateTimeButton timeButton;
    public BaseFragment fragment;
    /**
     * Once non-null, refresh skips the view lookup and listener setup.
     */
    public View view;
    public DateTimeProxy proxy;

    /**
     * Instantiates a new datetime widget.
     */
    public DateTimeButtons(ScreenHost host, BaseFragment fragment, DateTimeProxy proxy) {
        // Rejected before assignment because every label and picker reads through the proxy.
        if (proxy == null) {
            throw new IllegalArgumentException("no null proxy allowed");
        }
        this.host = host;
        this.fragment = fragment;
        this.proxy = proxy;
        refresh();
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        // Unlike DateTimeWidget, there is no "now" mode here: null is always replaced, so the
        // labels format a concrete value.
        if (dateTime == null) {
            dateTime = new DateTime();
        }

        proxy.setDateTime(dateTime);
        refresh();
    }

    /**
     * Called when the data in the widget has changed. This will update all
     * views if the view is currently visible.
     */
    @Override
    public void refresh() {
        AppUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // build views if needed
                if (view == null) {
                    // Lookup and listener setup repeat only until a view is found. If the fragment
                    // has no view yet, the next refresh tries again; after that, the same buttons
                    // are reused.
                    view = fragment.getView();
                    if (view != null) {
                        dateButton = view.findViewById(R.id.button_date);
                        timeButton = view.findViewById(R.id.button_time);
                    }

                    if (dateButton != null) {
                        dateButton.setOnClickListener(new DateClickListener());
                    }

                    if (timeButton != null) {
                        timeButton.setOnClickListener(new TimeClickListener());
                    }
                }

                // Each button is updated independently, so a layout containing only one of them
                // still works.
                if (dateButton != null) {
                    // update view
                    String datestr = UiHelpers.formatDate(host.getContext(), proxy.getDateTime());
                    dateButton.setText(datestr);
                    dateButton.setContentDescription(
                            host.getContext().getString(R.string.haf_descr_date_prefix)
                                    + " "
                                    + UiHelpers.formatDateWithRelative(host.getContext(), proxy.getDateTime(), false, DurationFormat.DESCRIPTION));
                }
                if (timeButton != null) {
                    String hourstr = UiHelpers.formatTime(host.getContext(), proxy.getDateTime());
                    timeButton.setText(hourstr);
                    timeButton
                            .setContentDescription(host.getContext().getString(R.string.haf_descr_time_prefix) + " " + hourstr);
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
        // Has no effect on a button that no refresh has found yet.
        if (dateButton != null) {
            dateButton.setEnabled(set);
        }
        if (timeButton != null) {
            timeButton.setEnabled(set);
        }
    }

    public class DateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The date picker opens at the current proxy value; its result is wrapped in a new
            // DateTime before going through setDateTime.
            host.getNavigationStack().setCurrentScreen(
                    new DatePickerDialogFragment(fragment, new ResultListener() {

                        @Override
                        public void onResult(DateTime dateTime, boolean departure) {
                            setDateTime(new DateTime(dateTime));
                        }
                    }, proxy.getDateTime(), true)
            );
        }
    }

    public class TimeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            host.getNavigationStack().setCurrentScreen(
                    new TimePickerFragment(fragment, new ResultListener() {

                        @Override
                        public void onResult(DateTime dateTime, boolean departure) {
                            // set only time if date hasn't changed
                            if (dateTime.getField(Calendar.DAY_OF_MONTH) == proxy.getDateTime().getField(Calendar.DAY_OF_MONTH) &&
                                    dateTime.getField(Calendar.MONTH) == proxy.getDateTime().getField(Calendar.MONTH) &&
                                    dateTime.getField(Calendar.YEAR) == proxy.getDateTime().getField(Calendar.YEAR)
                                    ) {
                                // Example: with the proxy at 5 March 10:00 and the picker
                                // returning 5 March 14:30, hour 14 and minute 30 are written into
                                // the DateTime returned by the proxy, without calling
                                // proxy.setDateTime. A result on 6 March instead replaces the
                                // whole value through setDateTime.
                                DateTime time = proxy.getDateTime();
                                time.setField(Calendar.HOUR_OF_DAY, dateTime.getField(Calendar.HOUR_OF_DAY));
                                time.setField(Calendar.MINUTE, dateTime.getField(Calendar.MINUTE));
                                refresh();
                            } else {
                                setDateTime(dateTime);
                            }
                        }
                    }, proxy.getDateTime(), true)
            );
        }
    }
}
