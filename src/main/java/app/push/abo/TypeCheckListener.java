/*
 * Keeps the save button in step with the monitor-type checkboxes. On any check change it passes
 * the whole checkbox list and the button to UiHelpers.updateButtonEnabled, ignoring which box
 * changed and its new state.
 */
package app.push.abo;

import android.widget.Button;
import android.widget.CompoundButton;

import app.format.UiHelpers;

import java.util.Vector;

public final class TypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Vector checkBoxes;
    public final Button saveButton;

    public TypeCheckListener(Vector checkBoxes, Button saveButton) {
        this.checkBoxes = checkBoxes;
        this.saveButton = saveButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        UiHelpers.updateButtonEnabled(checkBoxes, saveButton);
    }

}
