/*
 * Holds a JourneyRequest list callback together with a fragment. Both fields are final and set
 * once in the constructor.
 */
package app.connection.details2;

import app.connection.request.JourneyRequest;
import app.ui.BaseFragment;

public class ScreenHolder {

    public ScreenHolder(ListCallback<JourneyRequest> callback, BaseFragment baseFragment) {
        this.screen = baseFragment;
        this.callback = callback;
    }

    public final ListCallback<JourneyRequest> callback;

    public final BaseFragment screen;
}
