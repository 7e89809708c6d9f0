/*
 * Sets DurationPicker's fields directly before createDialog, then checks how the step is adjusted
 * and how the starting value is shown. It then clicks the positive and negative buttons, whose
 * results reach the listener in that order. The minutes picker holds a step index, not minutes.
 */
package app.screens;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DurationPickerTest {

    @Test
    public void minutesFollowTheStepAndTheResultStaysUnderTheCap() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        DurationPicker picker = new DurationPicker();
        // The listener appends each reported value, so the final list shows both answers in click
        // order.
        picker.listener = chosen::add;
        picker.value = 50;
        picker.minuteStep = 7;
        picker.maxMinutes = 100;
        picker.defaultValue = 30;

        Dialog dialog = picker.createDialog(activity);
        dialog.show();
        // A step of 7 is lowered to 6, the next divisor of 60; 50 minutes shows as 48.
        assertEquals(6, picker.minuteStep);
        // The picker shows an index: 48 minutes divided by the step of 6 gives 8. The value 50 is
        // rounded down to the nearest step.
        assertEquals(8, picker.minutesPicker.getValue());

        // Index 9 times 6 gives 54 minutes, so 1 h 54 min is 114 minutes, which is more than
        // maxMinutes.
        picker.hoursPicker.setValue(1);
        picker.minutesPicker.setValue(9);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks reach their listeners through a Handler, so the answers only
        // arrive once the looper is idled.
        ShadowLooper.idleMainLooper();

        // 1 h 54 min is capped at 100; the reset button reports the default.
        assertEquals(List.of(100, 30), chosen);
    }
}
