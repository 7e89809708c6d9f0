/*
 * Downloads queued network map packages one after another while a foreground progress notification
 * is shown. startNextDownload takes the queue head, builds a TileArchiveUpdater with a
 * DownloadCallback and a NetworkMapInfo, and starts it. The callback updates the notification from
 * the worker thread and posts listener updates and finishDownload to the main thread.
 * finishDownload removes the head, counts it, tells listeners and starts the next package, until
 * an empty queue stops the service. currentTask doubles as the alive flag: onDestroy clears it,
 * cancels the running task and deletes the files of everything still queued.
 */
package app.map;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.livemap.icons.TileArchiveUpdater;
import app.map.layer.MapPackage;
import c.a.r.listener.TimeListener;
import app.search.t2.ServiceResult;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class NetworkMapDownloadService extends Service {

    /** Specifies unique id for the ongoing android notification. The same
     * id is used during the whole download queue process */
    public static final int NOTIFICATION_ID = HciHelper.nextRequestId();
    /**
     * Pending packages; the head is the one being downloaded and stays queued until finishDownload
     * removes it.
     */
    public final LinkedList<MapPackage> queue = new LinkedList<>();
    public TileArchiveUpdater currentTask;
    public boolean downloading;
    /**
     * Percent per map id for running downloads, kept in insertion order; it is changed and passed
     * to listeners only inside main-thread posts.
     */
    public Map<String, Integer> progressByMap = new LinkedHashMap<>();
    public NotificationManagerCompat notificationManager;
    public NotificationCompat.Builder builder;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Downloads finished since the queue last emptied; it sets the position shown in the
     * notification text.
     */
    public int completedCount;
    public List<NetworkMapListener> listeners = new ArrayList<>();

    /**
     * Builds a notification on the low-importance channel, which is created on Android O and later
     * (recreating an existing channel leaves it unchanged), and it opens the app's network maps
     * stack; it also refreshes notificationManager.
     */
    public final NotificationCompat.Builder createNotificationBuilder(boolean withProgress, boolean ongoing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelTitle = getString(R.string.haf_nav_title_network_map);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("talnolor-networkmaps-channel", channelTitle, NotificationManager.IMPORTANCE_LOW);

            if (manager != null) manager.createNotificationChannel(channel);
        }

        notificationManager = NotificationManagerCompat.from(this);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                "talnolor-networkmaps-channel");
        builder.setPriority(Notification.PRIORITY_HIGH);
        Intent notificationIntent = new Intent("ACTION_SHOW_STACK", null, this, TalnolorApp.class)
                .putExtra("EXTRA_STACK", "networkmaps");
        PendingIntent intent = PendingIntent.getActivity(this, 10,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);
        builder.setSmallIcon(de.talnolor.android.R.drawable.haf_push_info_icon);
        builder.setOngoing(ongoing);
        builder.setOnlyAlertOnce(true);
        // A determinate bar starting at 0 of 100; onTimeChanged later sets the percent.
        if (withProgress) {
            builder.setProgress(100, 0, false);
        }

        return builder;
    }

    public final void updateNotification() {
        // With 2 downloads done and 3 packages still queued, the text gets 3 and 5, meaning item 3
        // of 5; an empty queue leaves the title null.
        MapPackage first = kotlin.collections.CollectionsKt.firstOrNull(queue);
        builder.setContentTitle(first != null ? first.getLocalizedName(this) : null);
        builder.setContentText(getString(R.string.haf_network_downloading_message, completedCount + 1, queue.size() + completedCount));
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The shared builder is created once here, and onStartCommand and updateNotification reuse
        // it.
        builder = createNotificationBuilder(true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The running download is cancelled as the screen's cancel does (flag, interrupt, close
        // its stream), and without a current task its posted callbacks leave the service alone.
        TileArchiveUpdater task = currentTask;
        currentTask = null;
        if (task != null) {
            task.cancelled = true;
            task.interrupt();
            InputStream stream = task.is;
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable ignored) {
                }
            }
        }

        // The cancelled package is still at the head, so it is removed and has its files deleted
        // along with the rest.
        while (!queue.isEmpty()) {
            MapPackage networkMap = queue.remove();
            networkMap.deleteFiles();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command promotes the service to the foreground with the same id, so the
        // notification is replaced, not duplicated.
        startForeground(NOTIFICATION_ID, builder.build());
        return super.onStartCommand(intent, flags, startId);
    }

    public final void startNextDownload() {
        if (queue.isEmpty()) {
            // An empty queue ends the service and resets the counter for the next batch.
            stopForeground(true);
            stopSelf();
            completedCount = 0;
        } else {
            // Starting the service keeps it running on its own and triggers the foreground call in
            // onStartCommand.
            startService(new Intent(this, NetworkMapDownloadService.class));

            // element() only peeks; the package is removed when its download finishes.
            final MapPackage networkMap = queue.element();

            downloading = true;
            updateNotification();

            // Progress percent is computed against the package's zip size.
            TileArchiveUpdater task = new TileArchiveUpdater(this, new DownloadCallback(this, networkMap.getZipSize(), networkMap),
                    new NetworkMapInfo(networkMap));
            // Set before the thread starts, so its first progress already finds it (onTimeChanged).
            currentTask = task;
            task.start();
        }
    }

    public static void finishDownload(NetworkMapDownloadService these, boolean removed) {
        // A download that ends after onDestroy finds no current task and an emptied queue.
        if (these.currentTask == null) {
            return;
        }
        these.completedCount++;
        these.downloading = false;
        // Removes the head, which is the package this download handled, since only one download
        // runs at a time.
        MapPackage networkMap = these.queue.remove();
        Map<String, Integer> downloads = these.progressByMap;
        downloads.remove(networkMap.getId());
        for (NetworkMapListener listener : these.listeners) {
            listener.onProgressChanged(downloads);
            // Only a finish from onClose reports the map as removed; a finish from notifyLocation
            // does not.
            if (removed) {
                String id = networkMap.getId();
                listener.onMapRemoved(id);
            }
        }
        // Continues the chain from the main thread, where both callbacks post this method.
        these.startNextDownload();
    }

    private class DownloadCallback implements TimeListener {

        private final int totalSize;
        private final MapPackage networkMap;
        private final NetworkMapDownloadService service;

        DownloadCallback(NetworkMapDownloadService service, int totalSize, MapPackage networkMap) {
            this.service = service;
            this.totalSize = totalSize;
            this.networkMap = networkMap;
        }

        @Override
        public void notifyLocation(ServiceResult result) {
            // A non-cancelled result also gets its own non-ongoing notification, with a fresh id
            // and the text from getErrorText, so it stays after the progress notification.
            if (result.status != ServiceResult.Status.CANCELLED) {
                NotificationCompat.Builder alarmBuilder = createNotificationBuilder(false, false);
                alarmBuilder.setContentTitle(networkMap.getLocalizedName(NetworkMapDownloadService.this));
                alarmBuilder.setContentText(UiHelpers.getErrorText(NetworkMapDownloadService.this, result));
                if (notificationManager != null) {
                    notificationManager.notify(HciHelper.nextRequestId(), alarmBuilder.build());
                }
            }
            // Listeners and finishDownload run on the main thread, where the queue is also
            // advanced.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (NetworkMapListener listener : listeners) {
                        listener.onCompleted(result);
                    }
                    finishDownload(service, false);
                }
            });
        }

        @Override
        public void onTimeChanged(final int timestamp) {
            // After onDestroy the notification is not posted again.
            if (currentTask == null) {
                return;
            }
            // Widened to long before multiplying so large byte counts do not overflow; for
            // example, 5000000 of 20000000 gives 25, while a totalSize of 0 throws
            // ArithmeticException.
            final int percent = (int) ((long) timestamp * 100 / totalSize);
            
            // The shared builder is updated on the worker thread; the percent map changes only in
            // the posted runnable.
            builder.setProgress(100, percent, false);
            updateNotification();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressByMap.put(networkMap.getId(), percent);
                    for (NetworkMapListener listener : listeners) {
                        listener.onProgressChanged(progressByMap);
                    }
                }
            });
        }

        @Override
        public void onClose() {
            // Posted like the other ending, so finishDownload runs on the main thread for both
            // callbacks.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishDownload(service, true);
                }
            });
        }
    }

    public final class NetworkMapInfo implements TileArchiveUpdater.DownloadItem {
        public final MapPackage networkMap;

        public NetworkMapInfo(MapPackage networkMap) {
            this.networkMap = networkMap;
        }
        @Override
        public boolean isValid() {
            // Valid only when the package has a zip URI.
            return this.networkMap.hasZipUri();
        }
        @Override
        public String getTileName() {
            // The base name plus .zip, so base gives base.zip; a null base name throws
            // NullPointerException.
            StringBuilder tile = new StringBuilder();
            String baseName = networkMap.getBaseName();
            if (baseName == null) {
                throw new NullPointerException();
            } else return tile.append(baseName).append(".zip").toString();
        }
        @Override
        public String getSecondaryName() {
            // The base name plus .png, with the same null rule as getTileName.
            StringBuilder sb = new StringBuilder();
            String baseName = networkMap.getBaseName();
            if (baseName == null) {
                throw new NullPointerException();
            } else return sb.append(baseName).append(".png").toString();
        }
        @Override
        public int getBufferSize() {
            // The buffer size is the package's zip size, the same value DownloadCallback uses as
            // its total.
            return this.networkMap.getZipSize();
        }
        @Override
        public String getUrl() {
            return this.networkMap.getZipUri();
        }
    }

    public final class LocalBinder extends Binder {
        public LocalBinder() {
        }

        /**
         * Hands bound clients in the same process this service instance.
         */
        public NetworkMapDownloadService getService() {
            return NetworkMapDownloadService.this;
        }
    }

    /**
     * Callbacks invoked on the main thread: completion, the whole progress map after each change,
     * and removal when a download closes.
     */
    public interface NetworkMapListener {
        void onCompleted(ServiceResult result);

        void onProgressChanged(Map<String, Integer> progressByMap);

        void onMapRemoved(String id);
    }
}
