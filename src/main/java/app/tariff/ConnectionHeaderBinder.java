/*
 * Fills a header view stub with a summary of one connection. The stub gets the connection-detail
 * head layout and is inflated. The resulting ConnectionView is then given a content background and
 * high elevation, and is bound to the connection and its request.
 */
package app.tariff;

import android.content.Context;
import android.view.ViewStub;

import app.push.Connection;
import app.connection.request.JourneyRequest;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionView;

/**
 * Bind a viable header view ({@link ConnectionView}) into the given view stub.
 */
public final class ConnectionHeaderBinder extends HeaderStubBinder {
    public final Connection connection;
    public final JourneyRequest detailConfig;

    public ConnectionHeaderBinder(Connection connection, JourneyRequest detailConfig) {
        this.connection = connection;
        this.detailConfig = detailConfig;
    }

    @Override
    public void inflateHeader(ViewStub headerStub) {
        // The layout must be set before inflate(), because a ViewStub uses the resource set at
        // that moment and can be inflated only once.
        headerStub.setLayoutResource(R.layout.haf_view_connection_detail_head);
        ConnectionView connView = headerStub.inflate().findViewById(de.talnolor.common.R.id.connection_detail_head);
        // If the inflated layout lacks this id, the header stays inflated but is left unstyled and
        // unbound.
        if (connView != null) {
            connView.setBackgroundColor(
                    androidx.core.content.ContextCompat.getColor(connView.getContext(), de.talnolor.style.R.color.haf_background_content));
            Context context = connView.getContext();
            // getDimension turns the elevation resource into pixels, and ViewCompat applies it
            // only where the platform supports elevation.
            androidx.core.view.ViewCompat.setElevation(connView, context.getResources().getDimension(de.talnolor.style.R.dimen.haf_material_elevation_high));
            connView.setConnection(detailConfig, connection);
        }
    }
}
