package app.wellalin.options;

import g.o.t;

public class DescriptionObserver implements t<String> {

    public final StationTableRequestFragment fragment;

    public DescriptionObserver(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String description) {
        // Passes each new description straight to the description view.
        fragment.optionDescriptionView.setDescriptionText(description);
    }
}
