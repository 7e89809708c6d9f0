/*
 * Runnable that hides the fragment's wait text with View.GONE, so the text takes no layout space.
 */
package app.ticket.ui;

import android.view.View;

public class HideWaitViewTask implements Runnable {
    public final TicketListFragment fragment;
    public HideWaitViewTask(TicketListFragment fragment) {this.fragment = fragment;}
    @Override
    public void run() {
        fragment.waitView.setVisibility(View.GONE);
    }
}
