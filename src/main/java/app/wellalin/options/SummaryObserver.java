package app.wellalin.options;

import g.o.t;

public class SummaryObserver implements t<String> {

    public final StationTableRequestFragment fragment;

    public SummaryObserver(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String summary) {
        // Passes each new summary straight to the options button.
        fragment.optionsComplexButton.setSummaryText(summary);
    }
}
