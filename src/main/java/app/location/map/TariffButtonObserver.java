/*
 * Sets the external content button's label from each Request published by tariffState.options; a
 * null request leaves the current label unchanged.
 */
package app.location.map;

import android.widget.Button;

import app.push.Request;

import androidx.lifecycle.Observer;

public class TariffButtonObserver implements Observer {
    public final LocationInfoFragment fragment;
    public final Button button;

    public TariffButtonObserver(LocationInfoFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onChanged(Object value) {
        Request request = (Request) value;
        if (request != null) {
            button.setText(request.text);
        }
    }
}
