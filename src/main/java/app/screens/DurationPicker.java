/*
 * Builds a dialog with an hours wheel and a minutes wheel for picking a duration in minutes, and
 * reports the result to a DurationListener. Callers set title, value, defaultValue, maxMinutes and
 * minuteStep before createDialog, which clamps them and sets up the wheels. The minutes wheel
 * shows steps of minuteStep rather than single minutes. OK reports hours * 60 + step index *
 * minuteStep, capped at maxMinutes; Reset reports defaultValue, or 0 if that is null.
 */
package app.screens;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;

public class DurationPicker {
    public DurationListener listener;
    public String title;
    /**
     * Value reported by the Reset button; null means 0.
     */
    public Integer defaultValue;
    /**
     * Starting duration in minutes; the OK handler reports a local value and does not write this
     * field.
     */
    public int value = 0;
    /**
     * Upper limit in minutes; createDialog clamps it to 1..5999, the most that the 0 to 99 hours
     * wheel can show.
     */
    public int maxMinutes = 99 * 60 + 59;
    public int minuteStep = 1;

    public NumberPicker hoursPicker;
    public NumberPicker minutesPicker;

    public Dialog createDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.haf_dialog_duration_picker, null);

        hoursPicker = view.findViewById(de.talnolor.common.R.id.number_hours);
        minutesPicker = view.findViewById(de.talnolor.common.R.id.number_minutes);

        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(99);

        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);

        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton(R.string.haf_ok, (dialogInterface, i) -> {
            hoursPicker.clearFocus();
            minutesPicker.clearFocus();

            // The minutes wheel holds a step index, not minutes. For example, step 15 with 1 hour
            // and index 3 gives 105 minutes, cut to 90 if maxMinutes is 90.
            int value = Math.min(maxMinutes, hoursPicker.getValue() * 60 + minutesPicker.getValue() * minuteStep);
            if (listener != null) {
                listener.onDurationSelected(value);
            }
        });
        alertDialogBuilder.setNegativeButton(de.talnolor.common.R.string.haf_reset, (dialogInterface, i) -> {
            int value = defaultValue == null ? 0 : defaultValue;
            if (listener != null) {
                listener.onDurationSelected(value);
            }
        });
        alertDialogBuilder.setTitle(title);

        AlertDialog dialog = alertDialogBuilder.create();

        if (hoursPicker != null && minutesPicker != null) {
            if (maxMinutes < 1) {
                maxMinutes = 1;
            } else if (maxMinutes >= 60 * 100) {
                maxMinutes = 60 * 100 - 1;
            }
            if (value > maxMinutes) {
                value = maxMinutes;
            }

            if (minuteStep < 1) {
                minuteStep = 1;
            } else if (minuteStep >= 60) {
                // Steps of 60 or more fall back to 30.
                minuteStep = 30;
            }

            // Lowers the step to the next divisor of 60 so that the wheel covers a whole hour
            // evenly; for example, 7 becomes 6 and 25 becomes 20.
            while (60 % minuteStep > 0) {
                minuteStep--;
            }

            hoursPicker.setMinValue(0);
            hoursPicker.setMaxValue(maxMinutes / 60);
            hoursPicker.setValue(value / 60);

            minutesPicker.setMinValue(0);
            // The range is narrowed before the labels are set, since NumberPicker needs at least
            // one label for each value in its range.
            minutesPicker.setMaxValue(60 / minuteStep - 1);

            String[] values = new String[60 / minuteStep];
            for (int i = 0; i < values.length; i++) {
                int minutes = i * minuteStep;
                values[i] = (minutes < 10 ? "0" : "") + minutes;
            }
            minutesPicker.setDisplayedValues(values);
            enableNumericInput(minutesPicker);
            // Integer division rounds an off-step value down; for example, 37 minutes with step 15
            // selects index 2, shown as 30.
            minutesPicker.setValue((value % 60) / minuteStep);
        }

        return dialog;
    }

    /**
     * Walks the view tree, including nested groups, and sets a numeric keyboard on each EditText,
     * such as the NumberPicker's own text field.
     */
    public final void enableNumericInput(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                enableNumericInput((ViewGroup) child);
            } else if (child instanceof EditText) {
                ((EditText) child).setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }

    public interface DurationListener {
        void onDurationSelected(int duration);
    }
}
