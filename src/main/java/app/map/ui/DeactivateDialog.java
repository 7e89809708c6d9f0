/*
 * Extends the time picker dialog with a third, neutral button labelled with the deactivate string.
 * Pressing that button reports a null result with the flag true through the inherited
 * dialogBuilder, then leaves through handleBack.
 */
package app.map.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.pushconfig.ResultListener;
import app.push.DateTime;
import app.screens.TimePickerFragment;
import app.ui.BaseFragment;

import de.talnolor.common.R;

public class DeactivateDialog extends TimePickerFragment {

    public DeactivateDialog(BaseFragment parentPage, ResultListener resultListener, DateTime time, boolean showDate) {
        super(parentPage, resultListener, time, showDate);
    }

    @Override
    public Dialog createToolbarDialog(Bundle savedInstanceState) {
        // The cast needs the parent's onCreateDialog to return an androidx AlertDialog; any other
        // dialog type throws ClassCastException here.
        androidx.appcompat.app.AlertDialog result = (androidx.appcompat.app.AlertDialog) super.onCreateDialog(savedInstanceState);
        String buttonText = this.requireActivity().getString(R.string.haf_deactivate);
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            dialogBuilder.onResult(null, true);
            handleBack();
        };
        result.setButton(DialogInterface.BUTTON_NEUTRAL, buttonText, onClickListener);
        return result;
    }
}
