package app.stationtable;

import de.talnolor.ui.view.OptionDescriptionView;

import g.o.t;

/**
 * Passes each new description text straight to the option view.
 */
public class DescriptionObserver implements t<String> {
    public final StationTableScreen fragment;
    public final OptionDescriptionView descriptionView;

    public DescriptionObserver(StationTableScreen fragment, OptionDescriptionView descriptionView) {
        this.fragment = fragment;
        this.descriptionView = descriptionView;
    }

    @Override
    public void a(String descriptionText) {
        descriptionView.setDescriptionText(descriptionText);
    }
}
