/*
 * Shows a long toast through the handler's context saying no map is available; openMap runs it on
 * the main thread when no mobilitymap stack exists.
 */
package app.widget3;

import android.widget.Toast;

import de.talnolor.common.R;

public class NoMapToastTask implements Runnable {
    public final LinkHandler linkHandler;

    public NoMapToastTask(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    @Override
    public void run() {
        Toast.makeText(this.linkHandler.context, R.string.haf_interapp_map_no_map, Toast.LENGTH_LONG).show();
    }
}
