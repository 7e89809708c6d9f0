/*
 * Copies each new summary string from the observed live data onto the options button's summary
 * text.
 */
package app.wellalin.options;

import androidx.lifecycle.Observer;

public class SummaryObserver implements Observer<String> {

    public final StationTableRequestFragment fragment;

    public SummaryObserver(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String summary) {
        fragment.optionsComplexButton.setSummaryText(summary);
    }
}
