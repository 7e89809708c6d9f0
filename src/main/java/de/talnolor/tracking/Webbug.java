/*
 * Static entry point for usage tracking that builds the configured trackers from resources and
 * reference-counts sessions around them. startSession hands out a new ID; when it is the first
 * active one and tracking is enabled, the tracker list is built and each tracker started.
 * endSession removes an ID, and once none remain, releaseTrackers ends every tracker and drops the
 * list so the next first session rebuilds it. The track methods fan out to every tracker while the
 * list exists and do nothing otherwise. The session and track methods synchronize on the class,
 * which guards trackers, lastScreen and activeSessions.
 */
package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.base.HomeSettings;
import app.tracking.config.TrackingParser;
import app.format.UiHelpers;
import app.tracking.impl.BackendTracker;
import app.tracking.impl.Tracker;
import app.tracking.impl.TrackingBackend;
import app.tracking.impl.UsageTrackerBackend;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Webbug {

    /**
     * Distinct single bits, so a combination such as ACTION_ADD | ACTION_DELETE = 5 can still be
     * taken apart.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_EDIT = 2;
    public static final int ACTION_DELETE = 4;
    /**
     * Null until initTrackers builds it and again after releaseTrackers; every track method checks
     * for null first.
     */
    public static List<Tracker> trackers = null;
    /**
     * Name most recently sent by trackScreen, used to drop immediate repeats.
     */
    public static String lastScreen = null;

    /**
     * Source of session IDs; each call to nextSessionId yields the next integer.
     */
    public static final AtomicInteger sessionCounter = new AtomicInteger(666);
    /**
     * IDs of sessions that have started and not yet ended; trackers stay alive while this set is
     * non-empty.
     */
    public static final Set<Integer> activeSessions = new HashSet<>();

    public static class Param {
        public String name;
        public String value;

        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Not synchronized itself; startSession calls it under the class lock. It returns at once if a
     * list already exists, including the empty list left after a length mismatch, so nothing is
     * rebuilt until releaseTrackers clears the field.
     */
    public static void initTrackers(Context ctx) {
        if (trackers != null) {
            return;
        }
        // the list is only published once it is complete
        List<Tracker> newTrackers = new ArrayList<>();
        HashMap<Integer, TrackingParser> parsers = new HashMap<>();

        // Two parallel arrays: configured[i] names the tracker type and mappings[i] the XML
        // resource holding its mapping.
        String[] configured = ctx.getResources().getStringArray(R.array.haf_configured_trackers);
        String[] mappings = ctx.getResources().getStringArray(R.array.haf_tracking_mapping);

        // On a length mismatch an empty list is published, so tracking becomes a no-op instead of
        // pairing types with the wrong mappings.
        if (configured.length != mappings.length) {
            Log.e("TRACKING", "Mismatch: No. of configured trackers != no. of mapping configs! No trackers initialized!");
            trackers = newTrackers;
            return;
        }

        // Per-type counters index the per-type resource arrays in config order, e.g. the second
        // http entry reads haf_http_tracker_urls[1]. They advance only for entries whose mapping
        // file resolves, because the unresolved branches below never reach the switch.
        int firebaseCount = 0;
        int piwikCount = 0;
        int googleCount = 0;
        int httpCount = 0;
        int atCount = 0;
        int adjustCount = 0;
        int externalCount = 0;

        for (int i = 0; i < configured.length; i++) {
            String type = configured[i];
            String mappingFilename = mappings[i];
            int xmlResId = 0;
            // A missing mapping name, or one that getIdentifier cannot resolve (it returns 0), is
            // logged and the entry is skipped.
            if (mappingFilename != null && !"".equals(mappingFilename)) {
                xmlResId = ctx.getResources().getIdentifier(mappingFilename, "xml", ctx.getPackageName());
                if (xmlResId != 0) {
                    switch (type) {
                        case "simple":
                            SimpleUsageTracker tracker = new SimpleUsageTracker();
                            TrackingParser parser = UiHelpers.getCachedXmlConfig(parsers, ctx, xmlResId);
                            newTrackers.add(new UsageTrackerBackend(tracker, parser));
                            break;
                        case "google":
                            try {
                                String gaTrackingId = ctx.getResources().getStringArray(R.array.haf_google_analytics_ids)[googleCount];
                                // Loaded by name, so when the class is absent Class.forName
                                // throws, the catch below logs it and the entry is skipped without
                                // adding a tracker.
                                Class<? extends UsageTracker> gaTrackerClass = Class.forName("de.talnolor.tracking.GoogleAnalyticsUsageTracker").asSubclass(UsageTracker.class);
                                UsageTracker usageTracker = gaTrackerClass.getConstructor(Context.class, String.class).newInstance(ctx, gaTrackingId);
                                TrackingParser gaParser = UiHelpers.getCachedXmlConfig(parsers, ctx, xmlResId);
                                newTrackers.add(new UsageTrackerBackend(usageTracker, gaParser));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.e("TRACKING", "No tracking ID specified for GA Tracker [" + googleCount + "]", e);
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for Google Analytics", e);
                            }
                            // The counter advances even when creation failed, so the next entry of
                            // this type still reads the next array position.
                            googleCount++;
                            break;
                        case "piwik":
                            try {
                                String piwikURL = ctx.getResources().getStringArray(R.array.haf_piwik_urls)[piwikCount];
                                // The URL and the site ID come from the same position in their two
                                // arrays.
                                int siteID = ctx.getResources().getIntArray(R.array.haf_piwik_ids)[piwikCount];
                                Class<? extends UsageTracker> piwikTrackerClass = Class.forName("de.talnolor.tracking.PiwikUsageTracker").asSubclass(UsageTracker.class);
                                UsageTracker usageTracker = piwikTrackerClass.getConstructor(Context.class, String.class, int.class).newInstance(ctx, piwikURL, siteID);
                                TrackingParser piwikParser = UiHelpers.getCachedXmlConfig(parsers, ctx, xmlResId);
                                newTrackers.add(new UsageTrackerBackend(usageTracker, piwikParser));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.e("TRACKING", "No URL or Site ID specified for Piwik Tracker [" + piwikCount + "]", e);
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for Piwik", e);
                            }
                            piwikCount++;
                            break;
                        case "http":
                            try {
                                String baseURL = ctx.getResources().getStringArray(R.array.haf_http_tracker_urls)[httpCount];
                                HttpUsageTracker httpUsageTracker = new HttpUsageTracker(ctx, baseURL);
                                TrackingParser httpParser = UiHelpers.getCachedXmlConfig(parsers, ctx, xmlResId);
                                newTrackers.add(new UsageTrackerBackend(httpUsageTracker, httpParser));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.e("TRACKING", "No URL specified for http Tracker [" + httpCount + "]", e);
                            }
                            httpCount++;
                            break;
                        case "firebase":
                            // Post-increment lets the first entry see 0 and proceed; any later
                            // entry sees 1 or more and is skipped with a log.
                            if (firebaseCount++ >= 1) {
                                Log.e("TRACKING", "Only one FirebaseTracker instance allowed");
                                break;
                            }
                            try {
                                Class<? extends TrackingBackend> firebaseTrackerClass = Class.forName("de.talnolor.tracking.FirebaseTracker").asSubclass(TrackingBackend.class);
                                TrackingBackend firebaseTracker = firebaseTrackerClass.getConstructor(Context.class).newInstance(ctx);
                                TrackingParser firebaseParser = UiHelpers.getCachedXmlConfig(parsers, ctx, xmlResId);
                                newTrackers.add(new BackendTracker(firebaseTracker, firebaseParser));
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for Firebase Analytics", e);
                            }
                            break;
                        case "atinternet":
                            // The index is taken before incrementing; it selects the config path
                            // and is also passed to the constructor as an Integer.
                            int id = atCount++;
                            try {
                                String configPath = ctx.getResources().getStringArray(R.array.haf_atinternet_tracker_configs)[id];
                                Class<? extends UsageTracker> atTrackerClass = Class.forName("de.talnolor.tracking.ATUsageTracker").asSubclass(UsageTracker.class);
                                UsageTracker atTracker = atTrackerClass.getConstructor(Context.class, String.class, Integer.class).newInstance(ctx, configPath, id);
                                TrackingParser atParser = UiHelpers.getCachedXmlConfig(parsers, ctx, xmlResId);
                                newTrackers.add(new UsageTrackerBackend(atTracker, atParser));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.e("TRACKING", "No tracking config specified for ATInternet Tracker [" + id + "]", e);
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for ATInternet", e);
                            }
                            break;
                        case "adjust":
                            if (adjustCount++ >= 1) {
                                Log.e("TRACKING", "Only one AdjustTracker instance allowed");
                                break;
                            }
                            try {
                                String adjustToken = ctx.getString(R.string.haf_adjust_tracker_token);
                                boolean adjustTestEnvironment = ctx.getResources().getBoolean(R.bool.haf_adjust_tracker_test_environment);
                                Class<? extends UsageTracker> adjustTrackerClass = Class.forName("de.talnolor.tracking.AdjustTracker").asSubclass(UsageTracker.class);
                                UsageTracker adjustTracker = adjustTrackerClass.getConstructor(Context.class, String.class, boolean.class).newInstance(ctx, adjustToken, adjustTestEnvironment);
                                TrackingParser adjustParser = UiHelpers.getCachedXmlConfig(parsers, ctx, xmlResId);
                                newTrackers.add(new UsageTrackerBackend(adjustTracker, adjustParser));
                            } catch (Exception e) {
                                Log.e("TRACKING", "No valid tracking library for Adjust", e);
                            }
                            break;
                        case "external":
                            if (externalCount++ >= 1) {
                                Log.e("TRACKING", "Only one ExternalTracker instance allowed");
                                break;
                            }
                            // Reuses the shared instance and creates it only if absent, so a
                            // tracker attached through ExternalUsageTracker.instance.setTracker
                            // keeps reaching this backend across rebuilds.
                            if (ExternalUsageTracker.instance == null) {
                                ExternalUsageTracker.instance = new ExternalUsageTracker();
                            }
                            ExternalUsageTracker externalTracker = ExternalUsageTracker.instance;
                            TrackingParser externalParser = UiHelpers.getCachedXmlConfig(parsers, ctx, xmlResId);
                            newTrackers.add(new UsageTrackerBackend(externalTracker, externalParser));
                            break;
                        default:
                            Log.e("TRACKING", "Unknown tracker type: " + type);
                    }
                } else {
                    Log.e("TRACKING", "No such mapping file: " + mappingFilename + ".xml for tracker: " + type + "[" + i + "]");
                }
            } else {
                Log.e("TRACKING", "No mapping file specified for tracker " + type + "[" + i + "]");
            }
        }
        trackers = newTrackers;
    }



    /**
     * Does nothing while any session is active. Otherwise it ends each tracker and clears the
     * list, so the next startSession rebuilds it from resources.
     */
    public static synchronized void releaseTrackers() {
        if (!activeSessions.isEmpty()) {
            return;
        }

        if (trackers != null) {
            for (Tracker t : trackers) {
                t.endSession();
            }
            Webbug.trackers = null;
        }
    }

    public static synchronized void endSession(int sessionID) {
        // Unknown or already-ended IDs are ignored, so ending a session twice cannot release
        // trackers another session still uses.
        if (!activeSessions.contains(sessionID)) {
            return;
        }
        activeSessions.remove(sessionID);

        releaseTrackers();
    }

    public static synchronized void forceEndSession() {
        // Drops every registered ID regardless of who holds it, so releaseTrackers runs even while
        // other callers still treat their sessions as open.
        activeSessions.clear();

        releaseTrackers();
    }

    public static synchronized int startSession(Context ctx) {
        // An ID is issued and registered even when tracking is disabled, so callers can always
        // pair it with endSession.
        int sessionID = nextSessionId();
        if (HomeSettings.getInstance().isTrackingEnabled()) {
            // Only a session started while none are active builds and starts trackers. If tracking
            // was disabled at that moment, later sessions do not build them until all current ones
            // have ended.
            if (activeSessions.isEmpty()) {
                initTrackers(ctx);
                for (Tracker t : trackers) {
                    t.startSession();
                }
            }
        }

        activeSessions.add(sessionID);

        return sessionID;
    }

    /**
     * toParamMap runs inside the loop, so each tracker receives its own map instance.
     */
    public static synchronized void trackEvent(String category, Param... params) {
        if (trackers != null) {
            for (Tracker tracker : trackers) {
                tracker.trackEvent(category, toParamMap(params));
            }
        }
    }

    /**
     * Unlike trackEvent, this passes the caller's map itself to every tracker.
     */
    public static synchronized void trackExternalEvent(final String origin, final String category, Map<String, String> params) {
        if (trackers != null) {
            for (Tracker tracker : trackers) {
                tracker.trackExternal(origin, category, params);
            }
        }
    }

    public static synchronized void trackExternalScreen(final Activity page, final String origin, final String category, Map<String, String> params) {
        if (trackers != null) {
            for (Tracker tracker: trackers) {
                tracker.trackExternalEvent(page, origin, category, params);
            }
        }
    }

    public static synchronized void trackScreen(Activity page, String screenName, Param... params) {
        // TextUtils.equals also treats two nulls as equal, so repeats are dropped: Home, Home, Map
        // sends Home once, then Map. lastScreen changes only when trackers exist, so a screen
        // shown while none exist is not remembered.
        if (trackers != null && !TextUtils.equals(screenName, lastScreen)) {
            for (Tracker tracker : trackers) {
                tracker.trackScreen(page, screenName, toParamMap(params));
            }
            lastScreen = screenName;
        }
    }

    public synchronized static int nextSessionId() {
        // getAndIncrement returns the current value and then adds one, so consecutive calls give
        // consecutive IDs.
        return sessionCounter.getAndIncrement();
    }

    public static Map<String, String> toParamMap(Param... allParams) {
        // Null entries are skipped and a repeated name keeps its last value: (a,1), null, (a,2)
        // yields {a=2}.
        Map<String, String> map = new HashMap<>(allParams.length);

        for (Param p : allParams) {
            if (p != null) {
                map.put(p.name, p.value);
            }
        }
        return map;
    }
}
