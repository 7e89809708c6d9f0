/*
 * Runs navigation for the connection at the head of the shared route store and mirrors its
 * progress in an ongoing notification. onCreate builds a SimpleNavigationManager, loads its route,
 * attaches the notification handler and prepares the channel and builder. onStartCommand then
 * promotes the service to the foreground with that notification. The handler starts the service as
 * a foreground service on event ordinal 0, rewrites the notification text on each progress report,
 * and stops the service on ordinals 3 and 17. Bound clients get the service instance itself
 * through LocalBinder.
 */
package c.a.navigation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import app.base.AppConfig;
import app.push.Connection;
import c.a.r.cache.ActiveConnectionList;
import c.a.r.cache.ConnectionEntry;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.connection.request.JourneyRequest;
import app.talnolor.hcihelper.HciHelper;
import app.navigation.core.NavigationEvent;
import app.navigation.core.NavigationListener;
import app.navigation.core.NavigationManager;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Foreground service that shows the navigation progress in a notification.
 */
public class NavigationService extends Service {

    /**
     * Fixed for the process when the class loads; start and progress updates both use it, so each
     * notify replaces the same notification.
     */
    public static final int NOTIFICATION_ID = HciHelper.newRequestId();

    public NotificationManagerCompat notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    public NavigationManager navigationManager;

    /**
     * Hands the service object to in-process clients that bind, giving them direct access to
     * navigationManager.
     */
    public class LocalBinder extends Binder {
        public NavigationService getService() {
            return NavigationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = NotificationManagerCompat.from(this);

        final ActiveConnectionList routeStore = HistoryRegistry.getRouteStore();
        Connection connection = null;
        JourneyRequest request = null;
        // The connection and its request both come from the store's first entry; the request stays
        // null unless that entry is a ConnectionEntry.
        final HistoryEntry<Connection> connFirst = routeStore.first();
        if (connFirst != null) {
            connection = connFirst.getValue();
        }
        final HistoryEntry<Connection> first = routeStore.first();
        if (first instanceof ConnectionEntry) {
            request = ((ConnectionEntry) first).getRequest();
        }
        // With a null connection the manager skips creating its alarm-based section states.
        this.navigationManager = new SimpleNavigationManager(this, connection, request);
        this.navigationManager.loadRoute(new NavigationManager.UpdateCallback() {
            @Override
            public void onUpdated() {
                // Navigation starts automatically only in BACKGROUND mode, once the route has
                // loaded; a load error is ignored.
                if (AppConfig.instance.getNavigationMode() == MainConfig.NavigationMode.BACKGROUND) {
                    navigationManager.startNavigation(null);
                }
            }

            @Override
            public void onUpdateError(CharSequence message) {
            }
        });
        this.navigationManager.addListener(new NotificationEventHandler());

        final Intent showNavigationIntent = new Intent("de.talnolor.android.action.SHOW_NAVIGATION", null, this, TalnolorApp.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing app activity to the front instead of
        // stacking a new one.
        showNavigationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent contentIntent;
        // Tapping the notification opens the app activity with the SHOW_NAVIGATION action.
        contentIntent = PendingIntent.getActivity(this, 10, showNavigationIntent, 0);

        // Channels exist only from Android O on; the channel id here must match the one given to
        // the builder below, or the notification is not shown on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final CharSequence name = getString(R.string.haf_navigation);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel mChannel = new NotificationChannel("talnolor-navigate-channel", name, NotificationManager.IMPORTANCE_HIGH);
                if (manager != null) manager.createNotificationChannel(mChannel);
            }
        }

        notificationBuilder = new NotificationCompat.Builder(this, "talnolor-navigate-channel");
        notificationBuilder.setColor(androidx.core.content.ContextCompat.getColor(this,
                de.talnolor.style.R.color.haf_primary));
        notificationBuilder.setContentTitle(getText(R.string.haf_navigation));
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setShowWhen(false);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setSmallIcon(de.talnolor.android.R.drawable.haf_push_info_icon);
        // Only the first notification alerts; later updates are silent.
        notificationBuilder.setOnlyAlertOnce(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Builds the notification prepared in onCreate; START_NOT_STICKY means the system does not
        // recreate the service after killing it.
        this.startForeground(NOTIFICATION_ID, this.notificationBuilder.build());
        return START_NOT_STICKY;
    }

    public class NotificationEventHandler implements NavigationListener {
        @Override
        public boolean onEvent(NavigationEvent event) {
            // Dispatches on the event's ordinal, so reordering NavigationEvent changes which
            // events start or stop the service.
            switch (event.ordinal()) {
                case 0:
                    Context context = getApplicationContext();
                    Intent startServiceIntent = new Intent(getApplicationContext(), NavigationService.class);
                    // Starting itself as a foreground service makes the system call
                    // onStartCommand, which is where startForeground is called.
                    androidx.core.content.ContextCompat.startForegroundService(context, startServiceIntent);
                    break;
                case 3:
                case 17:
                    // Removes the notification and stops the service; the case then falls into
                    // default and leaves.
                    stopForeground(true);
                    stopSelf();
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onProgress(int currentSection, int progress) {
            // Text is rebuilt from the manager's route and the reported section and progress, then
            // posted under the same id so it replaces the shown notification.
            String text = HciHelper.buildBannerText(NavigationService.this, navigationManager.route, currentSection, progress);
            notificationBuilder.setContentText(text);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }
}
