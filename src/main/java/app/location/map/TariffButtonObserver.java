package app.location.map;

import android.widget.Button;

import app.push.Request;

import g.o.t;

/**
 * Sets the external content button label from the tariff request options.
 */
public class TariffButtonObserver implements t {
    public final LocationInfoFragment fragment;
    public final Button button;

    public TariffButtonObserver(LocationInfoFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void a(Object value) {
        Request request = (Request) value;
        // A null request leaves the previous label in place.
        if (request != null) {
            button.setText(request.text);
        }
    }
}
