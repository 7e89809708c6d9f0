/*
 * Carries a Context in a public, mutable field as an EventFilter and adds no methods.
 */
package app.kids.navigate;

import android.content.Context;

import app.tracking.api.EventFilter;

public class ContextHolder implements EventFilter {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
