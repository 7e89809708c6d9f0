/*
 * Builds an AlertDialog around a DatePicker that starts on the stored date's day. The stored date
 * is a new DateTime made from the initial one, so only OK writes the picked day into it before it
 * goes to the listener with the caller's departure flag. Both buttons end in handleBack.
 */
package app.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import app.push.DateTime;
import app.pushconfig.ResultListener;
import app.ui.BaseFragment;

import de.talnolor.android.R;

import java.util.Calendar;

/**
 * Dialog screen to pick a day; like {@link TimePickerFragment}, it keeps the time of day of the
 * initial date and hands the result to the listener on OK.
 */
public class DatePickerDialogFragment extends BaseFragment {
   public boolean departure;
   public ResultListener listener;
   public DateTime date;
   public DatePicker datePicker;

   public DatePickerDialogFragment(BaseFragment parent, ResultListener listener, DateTime initialDate, boolean departure) {
      this.scheduleShow(parent);
      this.listener = listener;
      // The dialog edits this new object and never initialDate itself, so a cancel leaves the
      // caller's date as it was.
      this.date = new DateTime(initialDate);
      this.departure = departure;
   }

   @Override
   public Dialog createToolbarDialog(Bundle bundle) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
      this.datePicker = new DatePicker(this.requireActivity());
      // Calendar.MONTH and the DatePicker month are both zero-based (January is 0), so the value
      // passes through unchanged.
      this.datePicker.updateDate(date.getField(Calendar.YEAR), date.getField(Calendar.MONTH), date.getField(Calendar.DAY_OF_MONTH));
      builder.setView(this.datePicker);
      builder.setPositiveButton(R.string.haf_ok, (DialogInterface dialog, int which) -> {
         // Clearing focus commits a value still being typed before it is read.
         this.datePicker.clearFocus();
         // Only year, month and day are set, so the hour and minute of the stored date stay as
         // they were.
         this.date.setField(Calendar.YEAR, this.datePicker.getYear());
         this.date.setField(Calendar.MONTH, this.datePicker.getMonth());
         this.date.setField(Calendar.DAY_OF_MONTH, this.datePicker.getDayOfMonth());
         this.listener.onResult(this.date, this.departure);
         this.handleBack();
      });
      builder.setNegativeButton(de.talnolor.common.R.string.haf_cancel, (DialogInterface dialog, int which) -> this.handleBack());
      return builder.create();
   }
}
