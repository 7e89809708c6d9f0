/*
 * Toggle button that sets its icon's alpha to checkedAlpha or uncheckedAlpha each time its checked
 * state is set.
 */
package de.talnolor.ui.view;

public class AlphaToggleButton extends ComplexToggleButton {

    public float checkedAlpha;
    public float uncheckedAlpha;

    @Override
    public void setChecked(boolean checked) {
        iconView.setAlpha(checked ? checkedAlpha : uncheckedAlpha);
        super.setChecked(checked);
    }

    protected AlphaToggleButton() {
        super(null);
    }

}
