/*
 * Shows a dialog for choosing a date and time, plus whether it is a departure or an arrival, and
 * hands the result to a ResultListener. The dialog's dateTime field is the working value. The day
 * pager, the day buttons, the quick-pick buttons and the separate date picker all replace it, and
 * updateViews pushes it back into the time picker and the pager. A page change writes the picker's
 * hour and minute into the new day and calls updateViews again. That call only moves the pager
 * when the days differ, so the two stay in step without looping. OK writes the picker's time into
 * dateTime before calling the listener; Cancel only closes the dialog.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.viewpager.widget.ViewPager;

import app.base.AppConfig;
import app.pushconfig.ResultListener;
import app.push.DateTime;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.util.DurationFormat;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DateTimePickerDialog extends BaseFragment {
    /**
     * Replaced with a new instance by page changes, the quick-pick buttons and ResultCallback, but
     * changed in place by the OK button.
     */
    public DateTime dateTime;
    /**
     * Starts from the constructor argument and follows the radio buttons through
     * RadioChangeListener; it is passed to the listener with every result.
     */
    public boolean isDeparture;
    /**
     * Read by updateViews; false hides the matching radio button with GONE.
     */
    public boolean showArrival = true;
    public boolean showDeparture = true;
    public TimePicker timePicker;
    public ResultListener callback;
    public DateTagClickListener dateClickListener;
    public ViewPager datePager;
    public DatePagerAdapter dateAdapter;
    public View earlierButton;
    public View laterButton;
    public RadioButton radioDeparture;
    public RadioButton radioArrival;

    /**
     * @param previous        the screen this dialog is shown from
     * @param callback        notified when a {@link DateTime} was picked
     * @param initialDateTime the {@link DateTime} that is displayed first
     * @param isDeparture     whether the time is a departure time
     */
    public DateTimePickerDialog(BaseFragment previous, ResultListener callback, DateTime initialDateTime, boolean isDeparture) {
        scheduleShow(previous);
        this.callback = callback;
        this.dateTime = new DateTime(initialDateTime);
        this.isDeparture = isDeparture;
        dateClickListener = new DateTagClickListener();
        // radioListener is the final field declared at the end of the class, so it has to be
        // assigned here, before createToolbarDialog attaches it to the radio buttons.
        radioListener = new RadioChangeListener();
    }

    /**
     * Used by DatePageChangeListener to bring the views back in line after a page change.
     */
    public static void refreshDisplay(DateTimePickerDialog dialog) {
        dialog.updateViews();
    }

    @Override
    public Dialog createToolbarDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        Context context = requireActivity();
        LayoutInflater inflater = LayoutInflater.from(context);

        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.haf_combined_datetimepicker_dialog, null);

        timePicker = contentView.findViewById(de.talnolor.common.R.id.picker_time);
        // Follows the app-wide 12/24 hour setting from AppConfig.
        timePicker.setIs24HourView(AppConfig.instance.isTwentyFourHourTime());

        radioDeparture = contentView.findViewById(de.talnolor.common.R.id.radio_departure);
        // The two radio buttons start in opposite states, matching isDeparture.
        radioDeparture.setChecked(isDeparture);
        radioArrival = contentView.findViewById(de.talnolor.common.R.id.radio_arrival);
        radioArrival.setChecked(!isDeparture);


        // Click listeners are used here, and the handler only reads radioDeparture, so a click on
        // either button updates isDeparture.
        radioDeparture.setOnClickListener(radioListener);
        radioArrival.setOnClickListener(radioListener);

        // The three quick-pick buttons are optional in the layout. Each takes its label and its
        // value from the same index of two resource arrays, so both arrays need at least three
        // entries when all buttons exist. The value goes to ForwardClickListener, which adds it to
        // the current time as minutes.
        Button forwardButton1 = contentView.findViewById(de.talnolor.common.R.id.button_datetime_forward_1);
        if (forwardButton1 != null) {
            forwardButton1.setText(context.getResources().getStringArray(R.array.haf_names_datetime_forward)[0]);
            forwardButton1.setOnClickListener(new ForwardClickListener(context.getResources().getIntArray(R.array.haf_values_datetime_forward)[0]));
        }

        Button forwardButton2 = contentView.findViewById(de.talnolor.common.R.id.button_datetime_forward_2);
        if (forwardButton2 != null) {
            forwardButton2.setText(context.getResources().getStringArray(R.array.haf_names_datetime_forward)[1]);
            forwardButton2.setOnClickListener(new ForwardClickListener(context.getResources().getIntArray(R.array.haf_values_datetime_forward)[1]));
        }

        Button forwardButton3 = contentView.findViewById(de.talnolor.common.R.id.button_datetime_forward_3);
        if (forwardButton3 != null) {
            forwardButton3.setText(context.getResources().getStringArray(R.array.haf_names_datetime_forward)[2]);
            forwardButton3.setOnClickListener(new ForwardClickListener(context.getResources().getIntArray(R.array.haf_values_datetime_forward)[2]));
        }

        datePager = contentView.findViewById(de.talnolor.common.R.id.pager_date);

        datePager.addOnPageChangeListener(new DatePageChangeListener());
        // The adapter is centred on the DateTime instance the dialog holds at this point. Later
        // page changes give the dialog new instances, so the centre stays where it is until
        // updateViews re-centres it.
        dateAdapter = new DatePagerAdapter(context, dateTime, dateClickListener);
        datePager.setAdapter(dateAdapter);

        earlierButton = contentView.findViewById(de.talnolor.common.R.id.button_earlier);
        // Earlier and later step one page, which is one day; DatePageChangeListener disables them
        // at the two ends of the range.
        earlierButton.setOnClickListener(new PreviousDayClickListener());
        laterButton = contentView.findViewById(de.talnolor.common.R.id.button_later);
        laterButton.setOnClickListener(new NextDayClickListener());

        // Moves the time picker and the pager to the initial dateTime before the dialog is built.
        updateViews();

        AlertDialog dialog = builder.setView(contentView)
                .setPositiveButton(R.string.haf_ok, (_dialog, _which) -> {
                    Webbug.trackEvent("datetimepicker-changed", new Webbug.Param("type", "accepted"));
                    // Focus is cleared first, so that a value still being typed into the picker is
                    // taken over before the hour and minute are read.
                    timePicker.clearFocus();
                    // Only the hour and minute come from the picker; the day was already set into
                    // dateTime by the pager or by the date picker.
                    dateTime.setField(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    dateTime.setField(Calendar.MINUTE, timePicker.getCurrentMinute());
                    callback.onResult(dateTime, isDeparture);
                    handleBack();
                })
                .setNegativeButton(de.talnolor.common.R.string.haf_cancel, (_dialog, _which) -> {
                    Webbug.trackEvent("datetimepicker-changed", new Webbug.Param("type", "cancelled"));
                    handleBack();
                })
                .create();

        updateViews();

        return dialog;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackEvent("datetimepicker-opened");
    }

    /**
     * The time picker and the pager are only touched once createToolbarDialog has looked them up.
     */
    public final void updateViews() {
        if (timePicker != null) {
            // The time is set before the pager moves because moving the pager fires
            // onPageSelected. That callback reads the picker's hour and minute into the new date,
            // so it must see the new time.
            timePicker.setCurrentMinute(dateTime.getField(Calendar.MINUTE));
            timePicker.setCurrentHour(dateTime.getField(Calendar.HOUR_OF_DAY));
        }
        // The pager only moves when its current page shows a different day than dateTime. The
        // updateViews call made from onPageSelected therefore finds equal days and stops.
        if (datePager != null && dateAdapter.dateAt(datePager.getCurrentItem()).getDayCount() != dateTime.getDayCount()) {
            int pos;
            // Page p shows the adapter's centre plus p - 731 days, so the target page is the day
            // difference plus 731. For example, a date 3 days after the centre is page 734. A date
            // 800 days after it would be page 1531, past the last page 1460, which causes
            // re-centring.
            if ((pos = dateTime.getDayCount() - dateAdapter.dateTime.getDayCount() + 730 + 1) < 0 || pos >= dateAdapter.getCount()) {
                // the date is outside of the pager's range, so the pages are centered on it
                dateAdapter.dateTime = new DateTime(dateTime);
                // getItemPosition returns POSITION_NONE, so this rebuilds every page around the
                // new centre, and the target page becomes 731.
                dateAdapter.notifyDataSetChanged();
                pos = dateTime.getDayCount() - dateAdapter.dateTime.getDayCount() + 730 + 1;
            }
            // Without animation, a far jump does not scroll through the days in between.
            datePager.setCurrentItem(pos, false);
        }

        ViewUtils.setVisibilityOr(radioDeparture, showDeparture, View.GONE);
        ViewUtils.setVisibilityOr(radioArrival, showArrival, View.GONE);
    }

    /**
     * Takes over a date that was chosen in the {@link DatePickerDialogFragment}.
     */
    public class ResultCallback implements ResultListener {
        @Override
        public void onResult(DateTime selection, boolean _isDeparture) {
            // if no date was selected, we will do nothing
            if (selection != null) {
                // The picked date, with the time the date picker returned, replaces dateTime;
                // updateViews then moves both pickers to it and re-centres the pager if needed.
                dateTime = selection;
                updateViews();
            }
        }

    }

    /**
     * An adapter that delivers the date views for the date ViewPager.
     */
    public static class DatePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        /**
         * Centre of the page range; page 731 shows this day.
         */
        public DateTime dateTime;
        public Context context;
        public View.OnClickListener clickListener;

        public DatePagerAdapter(Context context, DateTime dateTime, View.OnClickListener clickListener) {
            this.context = context;
            this.dateTime = dateTime;
            this.clickListener = clickListener;
        }

        public DateTime dateAt(int position) {
            // Adds an offset of position - 731 days in milliseconds. Page 0 lies 731 days before
            // the centre, and page 1460 lies 729 days after it.
            long targetDateTime = dateTime.getMillis() + (long) TimeUnit.MILLISECONDS.convert(position - (365 * 2) - 1, TimeUnit.DAYS);
            DateTime targetDate = new DateTime();
            targetDate.setMillis(targetDateTime);
            return targetDate;
        }

        @Override
        public int getCount() {
            // Positions 0 to 1460, which matches the offsets used in dateAt.
            return 1461; // +- 2 years +1 day of selectedDate
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Each page object is the inflated TextView itself, as returned by instantiateItem.
            return v == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every page counts as gone on
            // notifyDataSetChanged and is rebuilt; re-centring in updateViews relies on this.
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DateTime dateTime = dateAt(position);
            String dateString = UiHelpers.formatDate(context, dateTime);
            String accesibilityString = context.getString(de.talnolor.common.R.string.haf_descr_date_prefix)
                    + " "
                    + UiHelpers.formatDateWithRelative(context, dateTime, false, DurationFormat.DESCRIPTION);

            TextView dateView = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_date_viewpager_item, container, false);
            dateView.setText(dateString);
            dateView.setContentDescription(accesibilityString);
            // The page's date is kept as a view tag so DateTagClickListener can read it back on
            // click.
            dateView.setTag(de.talnolor.common.R.id.tag_date, dateTime);
            dateView.setOnClickListener(clickListener);

            container.addView(dateView);

            return dateView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Opens the {@link DatePickerDialogFragment}.
     */
    public class DateTagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            DateTime dateTimeToDisplay = (DateTime) view.getTag(de.talnolor.common.R.id.tag_date);
            // Views without the date tag are ignored.
            if (dateTimeToDisplay == null) return;
            DateTime chosenDate = new DateTime(dateTimeToDisplay);
            // The page's day is combined with the picker's current time before the date picker
            // opens.
            chosenDate.setField(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            chosenDate.setField(Calendar.MINUTE, timePicker.getCurrentMinute());
            // The date picked there comes back through ResultCallback.
            DatePickerDialogFragment datePicker = new DatePickerDialogFragment(DateTimePickerDialog.this, new ResultCallback(), chosenDate, true);
            getNavigator().setCurrentScreen(datePicker);
        }

    }

    /**
     * Takes over the date of the selected page and updates the day buttons.
     */
    public class DatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // dateAt builds a fresh DateTime, so the adapter's centre is not changed here.
            DateTime chosenDate = dateAdapter.dateAt(position);
            chosenDate.setField(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            chosenDate.setField(Calendar.MINUTE, timePicker.getCurrentMinute());
            dateTime = chosenDate;
            // At the first and last page the matching day button is disabled; for example, page
            // 1460 disables later.
            earlierButton.setEnabled(position > 0);
            laterButton.setEnabled(position < dateAdapter.getCount() - 1);
            // The current page already shows dateTime's day, so updateViews only refreshes the
            // time picker and the radio visibility.
            refreshDisplay(DateTimePickerDialog.this);
        }
    }

    public class NextDayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int currentPagerPage = datePager.getCurrentItem();
            // Stops at the last page; the page change itself goes through onPageSelected, which
            // updates dateTime.
            if (currentPagerPage < dateAdapter.getCount() - 1) {
                datePager.setCurrentItem(currentPagerPage + 1, true);
            }
        }
    }

    public class PreviousDayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int currentPagerPage = datePager.getCurrentItem();
            if (currentPagerPage > 0) {
                datePager.setCurrentItem(currentPagerPage - 1, true);
            }
        }
    }

    /**
     * Quick pick: takes the current time plus forwardDays minutes, hands it to the listener and
     * closes the dialog.
     */
    public class ForwardClickListener implements View.OnClickListener {

        public int forwardDays;

        public ForwardClickListener(int forwardDays) {
            this.forwardDays = forwardDays;
        }

        @Override
        public void onClick(View view) {
            DateTime date = new DateTime();
            int minutes = date.getField(Calendar.MINUTE);
            minutes += forwardDays;
            // Minutes past 59 are passed to setField as they are; for example, 10:50 plus 30 gives
            // minute 80.
            date.setField(Calendar.MINUTE, minutes);
            dateTime = date;
            // A zero offset acts as now. If the REQUEST_NOW_SETS_NOW_MODE setting is on (default
            // true), the listener gets null instead of a date. Departure is then reported unless
            // REQUEST_NOW_ENABLES_DEPARTURE is off, in which case isDeparture is passed.
            if (forwardDays == 0) {
                if (AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                    callback.onResult(null, AppConfig.instance.settings.getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true) || isDeparture);
                } else {
                    callback.onResult(date, isDeparture);
                }
            } else {
                callback.onResult(date, isDeparture);
            }
            handleBack();
        }
    }

    public class RadioChangeListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only the departure button is read, so arrival is taken to mean that departure is
            // unchecked.
            isDeparture = radioDeparture.isChecked();
        }
    }

    public final RadioChangeListener radioListener;
}
