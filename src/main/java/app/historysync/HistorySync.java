/*
 * Checks saved history locations and take-me-there destinations against the server on a background
 * thread, then applies the results. The constructor gathers every location into one map keyed by
 * name, with take-me-there items marked by a prefix. run() sends that map through
 * HciHelper.loadLocations, using the request task and a callback that can cancel the thread. If
 * the thread is not interrupted, it writes the history update, updates or deletes take-me-there
 * items and their shortcuts, and sends tracking events with bucketed percentages. It then resets
 * the connection request and dismisses the dialog on the main thread.
 */
package app.historysync;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.util.Log;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.startup.tasks.DismissDialogTask;
import app.startup.tasks.HistorySyncTask;
import app.push.Revitalisation;
import c.a.r.cache.CacheRegistry;
import c.a.r.cache.HistoryRegistry;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.talnolor.hcihelper.HciHelper;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.shortcuts.ShortcutDao;
import app.shortcuts.ShortcutRefreshTask;
import app.shortcuts.ShortcutRemoveTask;
import app.util.AppUtils;
import app.util.LocationMerger;
import app.util.TripLocationResolver;

import app.convert.ConverterUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.TalnolorDataTypes.RevitalisationState;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.shortcuts.ShortcutType;
import de.talnolor.tracking.Webbug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * run() waits for loadLocations to return its results, so the work runs on this thread once it is
 * started.
 */
public class HistorySync extends Thread {
    public Context context;
    public HistorySyncListener listener;
    public Cancellable requestTask;
    /**
     * The constructor replaces this with the merged map; run() reads its size and sends its
     * entries.
     */
    public Map<String, Location> locations = new HashMap<>();;

    /**
     * A server connection error cancels the whole sync, other errors are only logged, and the
     * remaining callbacks do nothing.
     */
    public class HistorySyncCallback implements ResponseListener {
        @Override
        public void onError(ServiceResult result) {
            Log.e("Error", "ErrorCode = " + result.status);
            if (result.status == ServiceResult.Status.SERVER_CONNECTION_ERROR) {
                onCancelled();
            }
        }

        @Override
        public void onCancelled() {
            HistorySync.this.cancel();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onFinish() {
        }
    }

    public interface HistorySyncListener {
    }

    public HistorySync(Context context, HistorySyncListener listener, NavigationStack screenStack) {
        this.context = context;
        this.listener = listener;
        this.requestTask = new HttpRequestTask(context);
        LocationMerger locationMerger = new LocationMerger();
        TripLocationResolver tripLocationResolver = new TripLocationResolver();

        // Later putAll calls win on equal keys: a connection-store entry replaces a location-store
        // one, and a history-cache entry replaces both.
        Map map = new HashMap(HistoryRegistry.getLocationStore().collectLocations(locationMerger));
        map.putAll(HistoryRegistry.getConnectionStore().collectLocations(tripLocationResolver));
        map.putAll(CacheRegistry.getHistoryCache().collectLocations(tripLocationResolver));
        // locations and map are the same object from here on, so the take-me-there entries added
        // below also end up in locations.
        locations = map;

        // take-me-there entries are checked together with the history, marked by a key prefix
        for (int i = 0; i < RalneVikStore.getInstance().getItemCount(); i++) {
            RalneVikItem item = RalneVikStore.getInstance().getItem(i);
            map.put("tmt$$" + item.getName(), item.getLocation());
        }

    }

    /**
     * Called from the callback while run() is inside loadLocations, and from the dialog's dismiss,
     * which may come before run() starts; requestTask is set in the constructor. The interrupt
     * flag makes run() skip every write and tracking step.
     */
    public void cancel() {
        super.interrupt();
        this.requestTask.cancel();
    }

    @Override
    public void run() {
        Vector<Revitalisation> revitalisationVector;
        // Returns the results, each with a name, state and location; the callback may cancel this
        // thread while the call is in progress.
        revitalisationVector = HciHelper.loadLocations(this.context, this.locations, this.requestTask, new HistorySyncCallback());
        if (!isInterrupted()) {
            ConverterUtils.updateHistory(ConverterUtils.toLocationMap(revitalisationVector), true);
            // Counts the whole map, take-me-there entries included, while the loop below counts
            // UPDATE and BROKEN across every result.
            int locationCount = this.locations.size();
            int updateAvailableCount = 0;
            int brokenCount = 0;

            for (Revitalisation revitalisation : revitalisationVector) {
                if (TalnolorDataTypes.RevitalisationState.UPDATE.equals(revitalisation.state)) {
                    ++updateAvailableCount;
                }

                if (TalnolorDataTypes.RevitalisationState.BROKEN.equals(revitalisation.state)) {
                    ++brokenCount;
                }
            }

            this.trackHistoryCheck("history-check-location", locationCount, updateAvailableCount, brokenCount);
            // Read before the loop deletes broken items, so the takeme count is the number of
            // items at the start.
            locationCount = RalneVikStore.getInstance().getItemCount();
            updateAvailableCount = 0;
            brokenCount = 0;
            boolean reloadShortcuts = false;
            AppDatabase database = AppDatabase.getInstance(this.context);
            ShortcutDao shortcutDao = database.getShortcutDao();
            Iterator<Revitalisation> iterator = revitalisationVector.iterator();
            while (iterator.hasNext()) {
                Revitalisation revitalisation = iterator.next();
                if (revitalisation.name.startsWith("tmt$$")) {
                    // Strips the marker added in the constructor to get the store's item name.
                    String tmtName = revitalisation.name.replace("tmt$$", "");
                    // Goes to the update branch when the state is UPDATE, or VALID while
                    // HISTORY_SYNC_APP_UPDATE_FORCE is on. Otherwise only BROKEN acts; for
                    // example, VALID with the setting off changes nothing.
                    if (!revitalisation.state.equals(TalnolorDataTypes.RevitalisationState.UPDATE) && (!revitalisation.state.equals(TalnolorDataTypes.RevitalisationState.VALID) || !MainConfig.instance.settings.getBoolean("HISTORY_SYNC_APP_UPDATE_FORCE", false))) {
                        if (revitalisation.state.equals(TalnolorDataTypes.RevitalisationState.BROKEN)) {
                            ++brokenCount;
                            // Fetched before deleting, so the shortcut id can still be built from
                            // the removed item when the task runs.
                            RalneVikItem removedItem = RalneVikStore.getInstance().getItem(tmtName);
                            RalneVikStore.getInstance().deleteItem(tmtName);
                            (new ShortcutRemoveTask(this.context, shortcutDao, ShortcutType.TAKE_ME_THERE, () -> {
                                return ShortcutType.getShortcutId(removedItem);
                            })).execute();
                        }
                    } else {
                        ++updateAvailableCount;
                        // Expects the store to still hold an item with this name.
                        RalneVikItem ralneVikItem = RalneVikStore.getInstance().getItem(tmtName);
                        ralneVikItem.setLocation(revitalisation.location);
                        RalneVikStore.getInstance().overwriteItem(ralneVikItem.getName(), ralneVikItem);
                        reloadShortcuts = true;
                    }
                }
            }

            // Shortcuts are refreshed once after all updates rather than once per item.
            if (reloadShortcuts) {
                (new ShortcutRefreshTask(this.context, shortcutDao, null)).execute();
            }

            this.trackHistoryCheck("history-check-takeme", locationCount, updateAvailableCount, brokenCount);
            // the request's live data is set on the main thread
            AppUtils.runOnMainThread(() -> ConnectionRequestManager.setRequest(new JourneyRequest(null, null, null)));
            // The listener must be a HistorySyncTask, or this cast throws ClassCastException.
            HistorySyncTask historySyncTask = (HistorySyncTask) this.listener;

            AppUtils.runOnMainThread(new DismissDialogTask(historySyncTask));
            // Stores HISTORY_SYNC_APP_UPDATE_ID from AppConfig, or 0 when it is unset, as text
            // under updateid.
            historySyncTask.store.put("updateid", String.valueOf(AppConfig.instance.settings.getInt("HISTORY_SYNC_APP_UPDATE_ID", 0)));
        }
    }

    /**
     * The count event is sent every time; the update and broken percentages are sent only when
     * count is above zero.
     */
    public final void trackHistoryCheck(String prefix, int count, int updateAvailable, int broken) {
        Webbug.trackEvent(prefix + "-count", new Webbug.Param[]{new Webbug.Param("counter", String.valueOf(count))});
        if (count > 0) {
            Webbug.trackEvent(prefix + "-update", new Webbug.Param[]{new Webbug.Param("percent", this.formatPercent(updateAvailable, count))});
            Webbug.trackEvent(prefix + "-broken", new Webbug.Param[]{new Webbug.Param("percent", this.formatPercent(broken, count))});
        }

    }

    public final String formatPercent(int value, int count) {
        // Integer division truncates: 3 of 7 gives 300/7 = 42, which falls in 31-50P, while 1 of
        // 200 gives 0 and reports 0P.
        int percent = count > 0 ? value * 100 / count : 0;
        // Results outside 0 to 100, such as more updates than locations, return null; exactly 100
        // maps to 100P, and 91 to 99 map to 91-99P.
        return percent >= 0 && percent <= 100 ? (percent == 0 ? "0P" : (percent <= 10 ? "1-10P" : (percent <= 20 ? "11-20P" : (percent <= 30 ? "21-30P" : (percent <= 50 ? "31-50P" : (percent <= 70 ? "51-70P" : (percent <= 80 ? "71-80P" : (percent <= 90 ? "81-90P" : (percent < 100 ? "91-99P" : "100P"))))))))) : null;
    }
}
