package app.push.center;

import app.connection.request.SearchController;
import app.format.UiHelpers;
import app.journey.push.JourneyDetailLoader;
import app.push.Connection;
import app.push.PushAbo;
import app.push.ConnectionList;

/**
 * Loader callback that starts the push setup with the loaded connection or, on failure, with the default setup.
 */
public final class AlarmConnectionCallback implements JourneyDetailLoader.Listener
{

    public final PushAbo subscription;
    public final ConnectionResultListener listener;

    public AlarmConnectionCallback(ConnectionResultListener listener, PushAbo subscription)
    {
        this.listener = listener;
        this.subscription = subscription;
    }

    @Override
    public void onSuccess(Connection c, ConnectionList connections, SearchController searchController, PushAbo originalStatus)
    {
        // Uses the status passed back by the loader, not the stored subscription.
        UiHelpers.startPushSetupWithSubscription(originalStatus, c, listener);
    }

    @Override
    public void onFailure()
    {
        // On failure the setup falls back to the default for subscription, so the listener still
        // gets a result.
        UiHelpers.startPushSetupDefault(subscription, listener);
    }
}
