package de.talnolor.ticketing.web;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.ticket.web.TicketBrowserHandler;

import de.talnolor.proguard.Keep;
import de.talnolor.style.R;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

/**
 * Opens ticket URLs as a Chrome Custom Tab, building the intent by hand with the Custom Tabs extra
 * keys.
 */
@Keep
public class ChromeCustomTabsExternalBrowserManager implements TicketBrowserHandler {


    public CustomTabsSession session;
    public CustomTabsConnection connection = new CustomTabsConnection();

    public ChromeCustomTabsExternalBrowserManager() {

    }

    @Override
    public void attach(Context context) {
        // The package is fixed, so the bind targets only Chrome. The library binds with
        // BIND_WAIVE_PRIORITY, which keeps the bound browser service from being raised to this
        // app's process priority, and hands the connection the application context it needs.
        String packageName = "com.android.chrome";
        CustomTabsClient.bindCustomTabsService(context, packageName, connection);
    }

    @Override
    public void detach(Context context) {
        // Must be paired with attach on the same context; unbinding a connection that was never
        // bound throws.
        context.unbindService(connection);
    }

    @Override
    public void openUrl(Context context, String url) {
        if( null == url) return;

        // Copied to a local because onServiceDisconnected may clear the field while the intent is
        // built.
        final CustomTabsSession session = this.session;

        // The builder sets the session's package and puts the session extra even when it is null,
        // which still marks the intent as a Custom Tabs request.
        Intent intent = new CustomTabsIntent.Builder(session).build().intent;
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
                ContextCompat.getColor(context, R.color.haf_primary));
        // Zero animation ids give no enter or exit animation.
        Bundle enterAnim = ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle();
        intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle());
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        intent.setData(Uri.parse(url));
        ContextCompat.startActivity(context, intent, enterAnim);
    }

    public class CustomTabsConnection extends CustomTabsServiceConnection {

        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            session = client.newSession(null);
        }

        /**
         * Drops the session so later URLs open without a session-bound package.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            session = null;
        }

    }

}
