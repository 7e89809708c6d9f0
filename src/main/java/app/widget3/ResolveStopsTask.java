/*
 * Resolves the SID, ZID and VID stop ids of a trip link to locations on a worker thread while a
 * wait dialog shows, then passes them to openConnectionList.
 */
package app.widget3;

import app.base.AppConfig;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

public class ResolveStopsTask implements Runnable {
    public final HashMap params;
    public final ProductsLinkHandler handler;

    public ResolveStopsTask(ProductsLinkHandler handler, HashMap params) {
        this.handler = handler;
        this.params = params;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.handler.activity);
        builder.setMessage(R.string.haf_universallink_wait);
        // The show call blocks, so waitDialog is set before the dismiss below.
        AppUtils.runOnMainThreadBlocking(new ShowDialogTask(this.handler, builder));
        Location start = null;
        Location dest = null;
        Location[] vias = null;
        if (this.params.containsKey("SID")) {
            // An id that does not resolve gives null, which openConnectionList then fills from the
            // S or Z parameters.
            start = this.handler.resolveRemoteLocation(this.handler.activity.getApplicationContext(), (String) this.params.get("SID"));
        }
        if (this.params.containsKey("ZID")) {
            dest = this.handler.resolveRemoteLocation(this.handler.activity.getApplicationContext(), (String) this.params.get("ZID"));
        }
        // VID is ignored when no vias are allowed; a resolved via goes into a one-element array,
        // so the V parameters are not read.
        if (this.params.containsKey("VID") && AppConfig.instance.getMaxVias() > 0) {
            Location loc = this.handler.resolveRemoteLocation(this.handler.activity.getApplicationContext(), (String) this.params.get("VID"));
            vias = new Location[] { loc };
        }
        // Dismissed before the list opens; openConnectionList posts its screen change to the main
        // thread.
        this.handler.waitDialog.dismiss();
        this.handler.openConnectionList(this.params, start, dest, vias);
    }
}
