/*
 * Handles taps on the dial's current-position center view by calling onAddSelected on the
 * adapter's listener, which is read at click time and may be null.
 */
package app.kids.dial.ui;

import android.view.View;

public final class CurrentPositionClickListener implements View.OnClickListener {
    private final DialRequestAdapter adapter;

    public CurrentPositionClickListener(DialRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        DialRequestAdapter.DialItemListener listener = adapter.listener;
        if (listener != null) {
            listener.onAddSelected();
        }
    }
}
