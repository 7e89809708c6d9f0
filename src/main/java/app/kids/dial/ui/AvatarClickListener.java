/*
 * Handles taps on the edit dial's avatar center view by calling onAddSelected on the adapter's
 * current listener, and does nothing when none is set.
 */
package app.kids.dial.ui;

import android.view.View;

public final class AvatarClickListener implements View.OnClickListener {
    private final DialEditAdapter adapter;

    public AvatarClickListener(DialEditAdapter adapter) {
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
