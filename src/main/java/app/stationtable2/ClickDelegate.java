/*
 * Forwards clicks to a StationTableFooterItem's onOpenClick listener, read at click time so a
 * listener set later is still used; a null listener makes the click a no-op.
 */
package app.stationtable2;

import android.view.View;

import app.stationtable3.StationTableFooterItem;

public final class ClickDelegate implements View.OnClickListener {
    private final StationTableFooterItem delegateListener;

    public ClickDelegate(StationTableFooterItem delegateListener) {
        this.delegateListener = delegateListener;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener listener = this.delegateListener.onOpenClick;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
