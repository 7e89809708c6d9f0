/*
 * Carries a Context in a public, mutable field as an EventCallback and adds no methods of its own.
 */
package app.kids.navigate;

import android.content.Context;

import app.tracking.api.EventCallback;

public class CallbackContextHolder implements EventCallback {
    public Context context;

    public CallbackContextHolder(Context context) {
        this.context = context;
    }
}
