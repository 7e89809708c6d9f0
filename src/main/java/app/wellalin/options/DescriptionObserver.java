/*
 * Pushes each new description string from the observed live data into the fragment's option
 * description view.
 */
package app.wellalin.options;

import androidx.lifecycle.Observer;

public class DescriptionObserver implements Observer<String> {

    public final StationTableRequestFragment fragment;

    public DescriptionObserver(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String description) {
        fragment.optionDescriptionView.setDescriptionText(description);
    }
}
