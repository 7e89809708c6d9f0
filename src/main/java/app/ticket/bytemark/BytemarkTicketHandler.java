/*
 * A ticket provider that stays passive: it reports itself as not ready, ignores status and
 * listener calls and matches no tickets. It acts only in sendEvent, where it closes a calling
 * Activity with a result.
 */
package app.ticket.bytemark;

import android.app.Activity;
import android.content.Intent;

import app.ticket.ui.TicketProvider;

public class BytemarkTicketHandler extends TicketProvider {

    public BytemarkTicketHandler() {
        super(null);
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onStatusChanged(int oldStatus) {
        // do nothing
    }

    @Override
    public void notifyListeners(Object... info) {
        // do nothing
    }

    @Override
    public void sendEvent(Object... data) {
        // Expects the calling Activity first and an optional String second. The result carries
        // that String as "serviceLevel" and defaults to "buyPass", so (activity) yields "buyPass"
        // and (activity, "x") yields "x". Any other argument list does nothing.
        if (data != null && data[0] instanceof Activity) {
            Activity activity = (Activity) data[0];
            String type = "buyPass";
            if (data.length >= 2 && data[1] instanceof String) {
                type = data[1].toString();
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("serviceLevel", type);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }

    @Override
    public boolean isSameTicket(String tariff, String articleKey) {
        return false;
    }

    @Override
    public TicketMode getMode() {
        return TicketMode.BYTEMARK;
    }

}
