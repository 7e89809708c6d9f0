package app.map.notification;

import android.view.View;

/**
 * Click handler that dismisses the given dialog.
 */
public final class DismissListener implements View.OnClickListener {
    private final h.c.a.c.e.b dialog;

    public DismissListener(h.c.a.c.e.b dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
