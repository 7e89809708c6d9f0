/*
 * Forwards each new description string unchanged to the option description view given at
 * construction. The callback does no null check or formatting of its own, so a null string goes
 * straight to the view.
 */
package app.stationtable;

import de.talnolor.ui.view.OptionDescriptionView;

import androidx.lifecycle.Observer;

public class DescriptionObserver implements Observer<String> {
    public final StationTableScreen fragment;
    public final OptionDescriptionView descriptionView;

    public DescriptionObserver(StationTableScreen fragment, OptionDescriptionView descriptionView) {
        this.fragment = fragment;
        this.descriptionView = descriptionView;
    }

    @Override
    public void onChanged(String descriptionText) {
        descriptionView.setDescriptionText(descriptionText);
    }
}
