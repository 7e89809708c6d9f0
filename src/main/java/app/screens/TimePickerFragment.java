/*
 * Dialog screen for choosing a time of day. It works on its own DateTime built from the initial
 * time and mirrors it into a TimePicker. Optional preset buttons reset it to now, now plus 15
 * minutes or now plus one hour. OK writes the picker's hour and minute into it and hands it, with
 * the departure flag, to the ResultListener before closing; Cancel only closes.
 */
package app.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import app.base.AppConfig;
import app.push.DateTime;
import app.pushconfig.ResultListener;
import app.ui.BaseFragment;
import app.util.ViewUtils;

import de.talnolor.android.R;

public class TimePickerFragment extends BaseFragment {
   public boolean departure;
   public ResultListener dialogBuilder;
   public DateTime time;
   public TimePicker timePicker;
   


   public TimePickerFragment(BaseFragment parent, ResultListener listener, DateTime initialTime, boolean departure) {

      this.scheduleShow(parent);
      this.dialogBuilder = listener;
      // Later edits go to this field's object; presets replace it with a fresh DateTime.
      this.time = new DateTime(initialTime);
      this.departure = departure;
   }

   /**
    * Needs timePicker, which exists only after createToolbarDialog has inflated the layout.
    */
   public final void updateTimePicker() {
      this.timePicker.setCurrentMinute(this.time.getField(12));
      this.timePicker.setCurrentHour(this.time.getField(11));
   }

   @Override
   public Dialog createToolbarDialog(Bundle bundle) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
      LayoutInflater inflater = LayoutInflater.from(this.requireActivity());
      ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.haf_timepicker_dialog, null);
      this.timePicker = layout.findViewById(de.talnolor.common.R.id.picker_time);
      this.timePicker.setIs24HourView(AppConfig.instance.isTwentyFourHourTime());
      this.updateTimePicker();
      // The presets row is shown, and the three buttons wired, only when
      // PUSH_INTERVAL_SHOW_TIME_PRESETS is true; it defaults to false.
      boolean showPresets = AppConfig.instance.settings.getBoolean("PUSH_INTERVAL_SHOW_TIME_PRESETS", false);
      ViewUtils.setVisibilityOr(layout.findViewById(de.talnolor.common.R.id.picker_time_presets), showPresets, 8);
      if(showPresets) {
          layout.findViewById(de.talnolor.common.R.id.button_datetime_forward_1).setOnClickListener((View v) -> {
            TimePickerFragment.this.time = new DateTime();
            TimePickerFragment.this.updateTimePicker();
          });
      }

      if(showPresets) {
          layout.findViewById(de.talnolor.common.R.id.button_datetime_forward_2).setOnClickListener((View v) -> {
            TimePickerFragment.this.time = new DateTime();
            // 900000 ms is 15 minutes, so 10:50 becomes 11:05.
            TimePickerFragment.this.time.setMillis(TimePickerFragment.this.time.getMillis() + 900000L);
            TimePickerFragment.this.updateTimePicker();
          });
      }

      if(showPresets) {
          layout.findViewById(de.talnolor.common.R.id.button_datetime_forward_3).setOnClickListener((View v) -> {
            TimePickerFragment.this.time = new DateTime();
            // 3600000 ms is one hour; at 23:30 this moves time to 00:30 on the next day, and that
            // date is kept.
            TimePickerFragment.this.time.setMillis(TimePickerFragment.this.time.getMillis() + 3600000L);
            TimePickerFragment.this.updateTimePicker();
          });
      }

      builder.setView(layout);
      builder.setPositiveButton(R.string.haf_ok, (DialogInterface dialog, int which) -> {
            // Focus is cleared before the picker's hour and minute are read.
            TimePickerFragment.this.timePicker.clearFocus();
            // Only hour and minute are written, so the date and other fields of time keep their
            // values, including a date moved by a preset.
            TimePickerFragment.this.time.setField(11, TimePickerFragment.this.timePicker.getHour());
            TimePickerFragment.this.time.setField(12, TimePickerFragment.this.timePicker.getMinute());
            TimePickerFragment.this.dialogBuilder.onResult(TimePickerFragment.this.time, TimePickerFragment.this.departure);
            TimePickerFragment.this.handleBack();
      });
      builder.setNegativeButton(de.talnolor.common.R.string.haf_cancel, (DialogInterface dialog, int which) -> {
            TimePickerFragment.this.handleBack();
      });
      return builder.create();
   }
}
