/*
 * Turns a click into link navigation. It resolves the held route into a request against the host's
 * navigation stack, tags the request with the flyout's location, and then hands it to the link
 * handler.
 */
package app.map.flyout;

import android.view.View;

import app.format.UiHelpers;
import app.push.Request;
import app.push.Route;

public class ExternalContentClickListener implements View.OnClickListener {
    public final MobilityMapLocationFlyout host;
    public final Route content;

    public ExternalContentClickListener(MobilityMapLocationFlyout locationFlyout, Route route) {
        this.host = locationFlyout;
        this.content = route;
    }

    @Override
    public void onClick(View view) {
        Request request = UiHelpers.resolveLinkTarget(this.host.context, this.host.host.getNavigationStack(), this.content, null);
        // The origin is set after resolving and before handling, so the request passed on already
        // carries it.
        request.origin = this.host.location;
        UiHelpers.handleLinkAction(this.host.context, request, this.host.host.getNavigationStack(), this.host.host, null);
    }
}
