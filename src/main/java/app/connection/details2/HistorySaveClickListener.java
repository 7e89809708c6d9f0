/*
 * On click, records the screen's connection together with its date and time in the history
 * registry, then switches the quick-action save button to its saved state.
 */
package app.connection.details2;

import android.view.View;

import c.a.r.cache.HistoryRegistry;

public class HistorySaveClickListener implements View.OnClickListener {
    private final ConnectionDetailScreen.SaveClickListener holder;

    public HistorySaveClickListener(ConnectionDetailScreen.SaveClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        HistoryRegistry.addConnection(holder.screen.connection, holder.screen.dateTime);
        holder.screen.quickactions.setSaveButtonState(true);
    }
}
