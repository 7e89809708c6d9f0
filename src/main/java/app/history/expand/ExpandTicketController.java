/*
 * Extends the icon handling of ExpandDescriptionUpdater so that opening the view first loads the
 * transfer's content from the backend when it has none. Loading results come back through
 * TicketSelectionListener. It refreshes the view on success, or shows an error toast and collapses
 * on failure, and forwards both outcomes to an optional outer StateListener.
 */
package app.history.expand;

import android.view.View;
import android.widget.Toast;

import app.format.UiHelpers;
import app.base.ScreenHost;
import app.http.DefaultTaskFactory;
import app.push.Transfer;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;

import de.talnolor.ui.view.ExpandView;

public class ExpandTicketController  extends ExpandDescriptionUpdater {

    public StateListener listener;
    /**
     * When false, opening never triggers a load and only refreshes the views.
     */
    public boolean confirmationEnabled = true;

    public ExpandTicketController(ExpandView expandView, Transfer connectionHolder, ScreenHost settings, StateListener listener) {
        super(expandView, connectionHolder, settings);
        this.listener = listener;
    }

    @Override
    public void onActionClick(View clickedView, ExpandView expandView, boolean isOpen) {
        // The icon is updated before any loading, so it shows the new state even while content is
        // still missing.
        super.onActionClick(clickedView, expandView, isOpen);

        // The cast holds because the constructor only accepts a Transfer.
        if (confirmationEnabled && !((Transfer) this.connectionHolder).hasContent() && isOpen) {
            // we need to load it from the backend
            connectionHolder.load(DefaultTaskFactory.getInstance(settings.getContext()), new TicketSelectionListener(clickedView, expandView));
        } else {
            this.expandView.refreshViews();
        }
    }

    /**
     * Listener that is informed about the processing state of the loading tasks.
     */
    public class TicketSelectionListener implements StateListener {
        public final View anchorView;
        public final ExpandView expandView;

        public TicketSelectionListener(View anchorView, ExpandView expandView) {
            this.anchorView = anchorView;
            this.expandView = expandView;
        }

        @Override
        public void notifyLocation(ServiceResult loadedLocationResult) {
            if (listener != null) {
                listener.notifyLocation(loadedLocationResult);
            }

            // directly show errors
            CharSequence errorText = UiHelpers.getErrorText(
                    settings.getContext(), loadedLocationResult);
            // The toast uses the screen host's context, not the anchor view's.
            Toast.makeText(settings.getContext(), errorText, Toast.LENGTH_SHORT).show();

            // and hide the view
            anchorView.setVisibility(View.GONE);
            // The anchor is the clicked action view, so after a failed load the action disappears
            // and the view is closed.
            expandView.setExpanded(false);
        }

        @Override
        public void onClose() {
            // on success: refresh the views
            ExpandTicketController.this.expandView.refreshViews();

            // The outer listener is told after the refresh, so it sees the loaded content already
            // shown.
            if (listener != null) {
                listener.onClose();
            }
        }
    }
}
