/*
 * Copies the start field's text into the request on every change, so the request holds what was
 * last typed; the other two callbacks do nothing.
 */
package app.trainsearch.screen;

import android.text.Editable;
import android.text.TextWatcher;

public class StartTextWatcher implements TextWatcher {

    public final TrainSearchRequestScreen screen;

    public StartTextWatcher(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.request.inputText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
