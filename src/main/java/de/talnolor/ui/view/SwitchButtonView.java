package de.talnolor.ui.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * <p>A widget that contains both a clickable button and a switch.</p>
 */
public class SwitchButtonView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * When true, a switch change also enables or disables the whole widget.
     */
    public boolean disableButtonWithSwitch;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Makes the next checked change skip the listener once; it is cleared after every change.
     */
    public boolean ignoreNextChange = false;

	public void setSwitchClickListener(View.OnClickListener listener) {
	}

    @SuppressWarnings("unused")
    public void setSwitchCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public void setSwitchEnabled(boolean enabled) {
		throw null;
    }

    public void setText(CharSequence text) {
		throw null;
    }

    public void setChecked(boolean checked) {
		throw null;
    }

    /**
     * Sets whether the enabled state follows the checked state of the switch
     */
	@SuppressWarnings("unused")
    public void setDisableButtonWithSwitch(boolean disableButtonWithSwitch) {
        this.disableButtonWithSwitch = disableButtonWithSwitch;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In this mode the widget's enabled state follows the switch, then the listener hears it.
        if (disableButtonWithSwitch) {
            setEnabled(isChecked);
        }
        if (!ignoreNextChange && checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
        ignoreNextChange = false;
    }

    protected SwitchButtonView() {
        super(null);
    }
}
