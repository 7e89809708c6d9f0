/*
 * Shared, platform-independent core of location tracking: it hands out request ids, owns the
 * running sessions keyed by their request, and keeps a rolling log of recent fixes while
 * recording. Subclasses supply createSession and createTask; startSession creates and starts one
 * session per request, and cancelling the last open id stops every session. Sessions route fixes
 * and errors through onFix and onError, which lock the service and then the session, apply the
 * request's filters, and end single-shot requests (count zero or less) after the first accepted
 * fix, an error or the maxAge timeout. A single-thread scheduler runs those timeouts.
 */
package app.location.tracking;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.push.DateTime;
import app.search.t2.CancellableTask;
import app.format.UiHelpers;
import app.location.filter.FilterBuilder;
import app.permission.LocationPermissionChecker;
import app.permission.PermissionCheckable;
import app.permission.PermissionResultCallback;
import app.util.AppUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LocationService implements PermissionResultCallback
{
    /**
     * Static, so ids are unique across every service instance in the process, not just this one.
     */
    public static final AtomicInteger idCounter = new AtomicInteger();
    public Context appContext;

    /**
     * Open request ids, changed only inside synchronized methods; removing the last one stops all
     * sessions.
     */
    public final Set<Integer> requestIds = new HashSet<Integer>();

    public LocationPermissionChecker settingsChecker;

    /**
     * At most one session per request key; startSession ignores a key that is already present.
     */
    public Map<FilterBuilder, LocationUpdateTask> sessions = new ConcurrentHashMap<FilterBuilder, LocationUpdateTask>();
    /**
     * One worker thread, so timeout tasks run one at a time and off the main thread.
     */
    public ScheduledExecutorService scheduler;

    public LocationService(Context appContext)
    {
        this.appContext = appContext.getApplicationContext();
        this.scheduler = Executors.newScheduledThreadPool(1);
        settingsChecker = new LocationPermissionChecker(appContext);
    }

    public synchronized int allocateRequestId()
    {
        hasPendingRequests();

        int id = nextId();
        requestIds.add(id);
        return id;

    }

    public CancellableTask startRequest(LocationFixListener listener)
    {
        LocationTask task = createTask(listener);
        // Runs on the caller's thread, so a task that delivers inside run, such as the Android
        // one, has already called its listener when this returns.
        task.run();

        return task;
    }

    /**
     * A task that runs the given action when it is run, unless it has been cancelled before.
     */
    public LocationTask startTracking(final Runnable action)
    {
        return new LocationTask(null) {
            @Override
            public void run()
            {
                if (!cancelled) {
                    action.run();
                }
            }
        };
    }

    public final synchronized int nextId()
    {
        return idCounter.getAndIncrement();
    }

    public boolean canUseProvider()
    {
        return settingsChecker.isGranted();
    }

    public synchronized boolean isLocationEnabled()
    {
        try {
            int mode = Settings.Secure.getInt(appContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return (mode != Settings.Secure.LOCATION_MODE_OFF);
        }
        catch (Settings.SettingNotFoundException e) {
            if (AppUtils.isDebugBuild())
                Log.e("LocationService", "", e);
        }
        return false;
    }

    public final boolean hasPendingRequests()
    {
        return !requestIds.isEmpty();
    }

    public synchronized void startSession(FilterBuilder request)
    {
        // Only the presence of the key decides, so a second call with an equal request leaves the
        // running session untouched; finished single-shot sessions are removed by stopSession and
        // can be started again.
        if (!sessions.containsKey(request)) {
            LocationUpdateTask session = createSession(request);
            sessions.put(request, session);
            session.start();
        }
    }

    public synchronized int subscribe(PermissionCheckable fragment)
    {
        fragment.register(this);
        // The fragment is registered for permission results before the id is issued; unsubscribe
        // reverses both.
        return allocateRequestId();
    }

    public synchronized void cancelRequest(int id)
    {
        // Unknown or already-cancelled ids return early, so a repeated call has no effect.
        if (!requestIds.contains(id)) {
            return;
        }
        requestIds.remove(id);

        if (!hasPendingRequests()) {
            // Only cancelling the last outstanding id triggers the shutdown.
            stopAllSessions();
        }
    }

    public final synchronized void stopAllSessions()
    {
        for (FilterBuilder request : sessions.keySet()) {
            LocationUpdateTask session = sessions.get(request);
            // Each session then gets SERVICE_DISCONNECTED through onError, which reaches the
            // callback only if the session has not already finished.
            session.stop();

            // notify the app that location tracking has stopped
            session.onError(LocationListener.LocationError.SERVICE_DISCONNECTED);
        }
        // Also drops any entries that onError has already removed through stopSession.
        sessions.clear();
    }

    public abstract LocationUpdateTask createSession(FilterBuilder filter);

    public abstract LocationTask createTask(LocationFixListener listener);

    public synchronized void unsubscribe(int id, PermissionCheckable fragment)
    {
        // The fragment is unregistered only when the id was still open, because the early return
        // skips it otherwise.
        if (!requestIds.contains(id)) {
            return;
        }
        cancelRequest(id);
        fragment.unregister(this);
    }

    @Override
    public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        List<String> list = Arrays.asList(permissions);

        if (list.contains(android.Manifest.permission.ACCESS_FINE_LOCATION) && hasPendingRequests()) {
            canUseProvider();
        }
    }

    public synchronized void stopSession(FilterBuilder request)
    {
        LocationUpdateTask task = sessions.get(request);
        if (task != null) {
            task.stop();
            // Removed after stop; onFix, onError and the timeout all end a session through this
            // method.
            sessions.remove(request);
        }
    }

    public Vector<String> logLines = new Vector<String>();
    public DateTime lastRecord;
    public boolean recording = false;
    public int lastFirst = 0;
    public int lastSecond = 0;

    public static void postDelayed(LocationService service, long delayed, Runnable task)
    {
        // Negative delays are dropped silently; zero runs the task as soon as the scheduler thread
        // is free.
        if (delayed >= 0) {
            service.scheduler.schedule(task, delayed, TimeUnit.MILLISECONDS);
        }
    }


    public void recordFix(LocationFix fix)
    {
        if (!recording)
            return;

        if (fix == null)
            return;

        int lat = fix.getLatitudeE62();
        int lon = fix.getLongitudeE62();
        DateTime now = new DateTime();

        // Zero in both coordinates seeds the previous position with the current fix, so the first
        // comparison below sees no movement.
        if (lastFirst == 0 && lastSecond == 0) {
            lastFirst = lat;
            lastSecond = lon;
        }

        if (lastRecord == null) {
            lastRecord = now;
        }

        // Line format is lat#lon#accuracy#start time#start date#current time#current date, where
        // start is lastRecord, the moment the current run of nearby fixes began.
        String fixLine = lat + "#" + lon + "#" + fix.getAccuracy() + "#" + UiHelpers.formatTime(appContext, lastRecord) +
                "#" + formatDate(lastRecord) + "#" + UiHelpers.formatTime(appContext, now) + "#" + formatDate(now);

        // Keeps at most 50 lines by dropping the oldest before adding.
        while (logLines.size() >= 50) {
            logLines.removeElementAt(0);
        }
        logLines.addElement(fixLine);

        // Example: previous lat 100 and lon 200, new lat 103 and lon 198, accuracy 5 give
        // differences 3 and 2, both within 5, so the previous line is removed and the new one
        // keeps the older start time. A larger move instead resets lastRecord to now for the next
        // line. The size check keeps a lone first line.
        if (Math.abs(lat - lastFirst) <= fix.getAccuracy() && Math.abs(lon - lastSecond) <= fix.getAccuracy() && logLines.size() > 1) {
            logLines.removeElementAt(logLines.size() - 2); // replace with latest
        }
        else {
            lastRecord = now;
        }

        lastFirst = lat;
        lastSecond = lon;
    }

    public final String formatDate(DateTime dt)
    {
        StringBuilder b = new StringBuilder();

        // fields: 1 = year, 2 = zero-based month, 5 = day of month
        b.append(dt.getField(1));
        // Pads month and day to two digits: field 2 value 2 becomes month 03 and day 7 becomes 07,
        // giving the year followed by 0307.
        if (dt.getField(2) + 1 < 10) b.append("0");
        b.append(dt.getField(2) + 1);
        if (dt.getField(5) < 10) b.append("0");
        b.append(dt.getField(5));

        return b.toString();
    }

    public abstract static class LocationTask extends CancellableTask implements LocationFixListener
    {
        /**
         * Receives the fix only if the task was not cancelled first.
         */
        public final LocationFixListener mDelegate;

        public LocationTask(LocationFixListener listener)
        {
            mDelegate = listener;
        }

        @Override
        public synchronized void onLocation(LocationFix fix)
        {
            // Cancellation only suppresses delivery; it does not stop the work that produced the
            // fix.
            if (!cancelled) {
                mDelegate.onLocation(fix);
            }
        }
    }


    public abstract class LocationUpdateTask
    {
        public FilterBuilder request;
        /**
         * Set once a single-shot request has delivered, failed or timed out; after that onFix only
         * logs and onError does nothing.
         */
        public boolean finished;
        /**
         * Last fix that passed all filters; onProviderEnabled re-sends it.
         */
        public LocationFix lastFix;

        public LocationUpdateTask(FilterBuilder request)
        {
            this.request = request;

            // add a timeout for the current request
            // only when count is not set
            if (request.count <= 0 && request.maxAge > 0) {
                // The timer starts at construction, before start runs; maxAge is in milliseconds,
                // so a maxAge of 5000 ends an unanswered single-shot request about five seconds
                // later.
                postDelayed(LocationService.this, request.maxAge, new TimeoutTask());
            }
        }

        public abstract void start();

        public abstract void stop();

        public boolean onFix(LocationFix fix)
        {
            // Service lock first, then session lock, in the same order as onError and TimeoutTask,
            // since stopSession needs the service's monitor.
            synchronized (LocationService.this) {
                synchronized (this) {
                    // Logged before the finished and filter checks, so late and rejected fixes
                    // also appear in the log.
                    recordFix(fix);

                    if (finished)
                        return false; // this request is already finished

                    boolean accept = true;
                    // Every filter must accept; an empty filter list accepts any fix.
                    for (FilterBuilder.Filter filter : request.filters) {
                        if (!filter.accept(fix)) {
                            accept = false;
                            break;
                        }
                    }

                    if (!accept) { // keep task active when not accepted
                        return false;
                    }

                    if (request.count <= 0) {
                        // Single-shot requests are stopped and marked finished before the callback
                        // runs, so a fix that arrives afterwards is ignored.
                        stopSession(request);
                        finished = true;
                    }

                    lastFix = fix;
                    request.callback.onLocationUpdate(fix);

                    // True tells the caller the fix was delivered, which ManagerSession uses to
                    // skip its fallback.
                    return true;
                }
            }
        }

        public boolean onError(LocationListener.LocationError error)
        {
            synchronized (LocationService.this) {
                synchronized (this) {
                    if (!finished) {
                        // Repeating requests receive the error but stay active.
                        if (request.count <= 0) {
                            stopSession(request);
                            finished = true;
                        }

                        request.callback.onLocationError(error);
                        return true;
                    }
                    // False means the request had already finished and the callback was not
                    // called.
                    return false;
                }
            }
        }

        public class TimeoutTask implements Runnable
        {
            @Override
            public void run()
            {
                synchronized (LocationService.this) {
                    synchronized (LocationUpdateTask.this) {
                        // Only an unfinished request is stopped and notified; finished is set
                        // either way, so later fixes are ignored.
                        if (!finished) {
                            stopSession(request);
                            request.callback.onLocationStopped();
                        }
                        finished = true;
                    }
                }
            }
        }
    }


    public interface LocationFixListener
    {
        void onLocation(LocationFix fix);
    }
}
