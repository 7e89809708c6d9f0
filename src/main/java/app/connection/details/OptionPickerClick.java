/*
 * Opens a single-choice dialog for an integer setting whose labels and values come from two
 * parallel resource arrays. The constructor makes the object the button's click listener. onClick
 * preselects the entry that matches getCurrentValue(), and a pick sends the chosen value to the
 * mobility map controller as its traffic level, then refreshes the button's summary label.
 * Subclasses supply getCurrentValue().
 */
package app.connection.details;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.format.UiHelpers;
import app.map.layer.MobilityMapController;
import app.network.adapter.MobilityMapSettingsAdapter;
import app.ui.title.ToolbarDialogFactory;
import app.util.AppUtils;

import de.talnolor.ui.view.ComplexButton;

import androidx.appcompat.app.AlertDialog;

public abstract class OptionPickerClick implements View.OnClickListener {

    public final Context context;
    public final ComplexButton button;
    public final int labelsResId, valuesResId, titleResId;

    public OptionPickerClick(Context context, ComplexButton button, int labelResId, int valueResId, int titleResId) {
        this.context = context;
        this.labelsResId = labelResId;
        this.valuesResId = valueResId;
        this.titleResId = titleResId;
        this.button = button;
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        int curValue = getCurrentValue();
        int[] values = context.getResources().getIntArray(valuesResId);
        // Stays -1, meaning no preselected entry, when the current value is not in the array; the
        // loop stops at the first match, so a duplicate value selects its earliest index.
        int checkedItem = -1;
        for (int i = 0; i < values.length && checkedItem == -1; i++) {
            if (curValue == values[i]) {
                checkedItem = i;
            }
        }
        builder.setTitle(titleResId);
        android.content.DialogInterface.OnClickListener listener =
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the labels array, so the labels and values arrays must
                        // match in order and length.
                        int val = context.getResources().getIntArray(valuesResId)[which];
                        // The cast requires the subclass to be a TrafficSituationButton; the value
                        // goes to its settings adapter's controller.
                        MobilityMapController controller = ((MobilityMapSettingsAdapter.TrafficSituationButton) OptionPickerClick.this)
                                .getSettingsAdapter().settings;
                        // The summary is refreshed after the traffic layer change is sent, from
                        // getCurrentValue(), so it shows what the subclass now reports.
                        controller.setTrafficLevel(val);
                        button.setSummaryText(UiHelpers.lookupByValue(getCurrentValue(),
                                context.getResources().getStringArray(labelsResId),
                                context.getResources().getIntArray(valuesResId)));
                        dialog.dismiss();
                    }
                };
        // single choice list with the current value preselected
        builder.setSingleChoiceItems(builder.getContext().getResources().getTextArray(labelsResId), checkedItem, listener);
        // With AppUtils.enabled the dialog gets a toolbar titled from titleResId; otherwise the
        // builder's own dialog is used.
        Dialog dialog = AppUtils.enabled
                ? ToolbarDialogFactory.createToolbarDialog(builder, context.getString(titleResId))
                : builder.create();
        dialog.show();
    }

    /**
     * Read to preselect the dialog entry and again after a change to choose the summary label.
     */
    public abstract int getCurrentValue();
}
