package app.screens;

import android.content.DialogInterface;

import app.base.NavigationStack;

/**
 * Is set in {@link MoreItemClickListener#onClick(android.view.View)}.
 * If triggered, this listener navigates to the host screen.
 */
public final class WhatsNewDismissListener implements DialogInterface.OnDismissListener {
    public final MoreScreenFragment host;

    /**
     * @param host the screen to navigate to when the dialog is dismissed
     */
    public WhatsNewDismissListener(MoreScreenFragment host) {
        this.host = host;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

        final NavigationStack screens = host.getNavigator();
        // Pushes the host as both screen and parent with mode 7, returning to the more screen.
        screens.pushScreen(host, host, 7);
    }

}
