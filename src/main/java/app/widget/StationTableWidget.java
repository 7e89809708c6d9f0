/*
 * Shows a departure or arrival table for one stop in a widget. `fillViews` asks `loadEntries` for
 * a `Walk` and does one of two things: it writes an error text, or it renders rows with
 * `addEntryViews` and lowers `nextUpdate` to just after the next entry. `loadEntries` first reuses
 * a serialized result cached under the widget id, if it is recent enough. If the cached result is
 * missing, stale or too short for `maxRows`, it runs an online search, then an offline one.
 * `fetchEntries` runs the search synchronously: it blocks on the `WidgetDataLoader` latch, and
 * that loader also writes the raw result bytes back to the cache.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import app.base.AppConfig;
import app.push.DateTime;
import app.push.Lane;
import app.push.Walk;
import app.talnolor.convert.WellaLinResult;
import app.stationtable4.KernelStationTableSearch;
import app.stationtable4.P2wStationTableSearch;
import app.stationtable4.StationTableQuery;
import app.stationtable4.StationTableSearch;
import app.stationtable4.StationTableSearchBase;
import app.talnolor.journey.HciClient;
import app.format.UiHelpers;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.ConnectionTextFormatter;
import app.util.ProductResourceProvider;

import app.convert.ConverterUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.tracking.Webbug;

import java.util.Calendar;

/**
 * Diese Klasse stellt eine Station-Table-Verbindung als Widget dar.
 */
public class StationTableWidget extends BaseWidget<StationTableQuery> {

    /**
     * Replaced by every `fetchEntries` call; `fillViews` reads its `error` afterwards to choose
     * the message shown.
     */
    public WidgetDataLoader loader;

    /**
     * Number of rows every render adds, both real and blank.
     */
    public int maxRows;

    public StationTableWidget(final Context context, final int widgetId, final StationTableQuery requestData) {
        super(context, widgetId, requestData);
        // Division happens before the subtraction. For example, height 400 px with a line height
        // of 60 gives 400/60 − 1 = 5 rows, while height 150 gives 2 − 1 = 1, which is raised to
        // the minimum of 3.
        maxRows = Math.max(3, UiHelpers.getWidgetHeight(context, widgetId) / context.getResources().getDimensionPixelSize(R.dimen.haf_widget_stationtable_line_min_height) - 1);
    }

    /**
     * Diese Methode füllt die übergebenen RemoteViews mit den Einträgen der Abfahrts- bzw. Ankunftstafel. Die
     * Einträge werden aus dem Zwischenspeicher oder über eine neue Suche geladen.
     *
     * @param v RemoteViews
     */
    @Override
    public void fillViews(final RemoteViews v) {
        StationTableQuery reqParams = requestData;
        DateTime now = new DateTime();
        // `reqParams` is the same object as `requestData`, so every search from this widget uses
        // the current time.
        reqParams.setDateTime(now, false);

        try {
            Walk walk = loadEntries(now, v);

            v.setTextViewText(de.talnolor.android.R.id.widget_top_location, requestData.startLocation.getName());

            // The `walk == null` case covers a failed or cancelled fetch. When the loader recorded
            // an error, that error replaces the generic no-result text.
            if (walk == null || walk.size() < 0) {
                CharSequence errorText = context.getString(R.string.haf_no_result);
                if (loader != null && loader.error != null) {
                    errorText = UiHelpers.getErrorText(context, loader.error);
                }
                v.setTextViewText(de.talnolor.android.R.id.widget_default_text, errorText);
            } else {
                v.removeAllViews(de.talnolor.android.R.id.widget_member_layout);
                addEntryViews(v, walk);
            }

            if (walk != null) {
                // Only lowers the time proposed by the caller. This way several widgets sharing
                // one update run keep the earliest time.
                nextUpdate = Math.min(nextUpdate, calculateNextUpdate(walk));
            }
        } catch (Exception ex) {
            Log.w("WIDGET LOG", "exc.");
            ex.printStackTrace();
        }
    }

    @Override
    public boolean hasData() {
        // Runs a complete offline search, blocking until it ends, just to learn whether it yields
        // any entries.
        return fetchEntries(false) != null;
    }

    public final Walk loadEntries(DateTime now, RemoteViews remoteViews) {

        SharedPreferences sp = context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
        long lastonline = sp.getLong("lastonline", 0);
        // Five minutes after the last online update, floored to the minute. For example,
        // `lastonline` at 10:02:30 gives a threshold of 10:07:00. With `lastonline` at 0 the
        // threshold lies long past, so the cache is never read.
        long lastThreshold = ((lastonline + 1000 * 60 * 5) / 1000 / 60) * 1000 * 60;

        int startIndex = -1;
        Walk walk = null;
        boolean onlineRequested = false;
        KeyValueStore storage = StorageManager.openStore("widgetentries");
        byte[] b = storage.getBytes(String.valueOf(widgetId));
        // The cache is used only while online widgets are enabled and before the threshold;
        // otherwise `startIndex` stays −1 and a fetch follows.
        if (b != null && System.currentTimeMillis() < lastThreshold && AppConfig.instance.isOnlineWidgetsEnabled()) {
            try {
                HciClient tr = new HciClient(context);
                HCIResult res = tr.parseResult(b);
                walk = new WellaLinResult(requestData, res);
                int firstIndex = ConverterUtils.findNextEntryIndex(walk, now);
                if (walk.size() != 0) {
                    // An index of 0 may also mean every entry is in the past. The first entry
                    // therefore counts only if it lies on a later day, or on today with a planned
                    // time not before `now.getHourMinute()`.
                    if (firstIndex == 0) {
                        int nowDay = now.getDayCount();
                        int nowTime = now.getHourMinute();
                        int walkDay = walk.get(0).getRange().getDayCount();
                        if (walkDay > nowDay || walkDay == nowDay
                                && walk.get(0).getEnd().getPlannedDepartureTime() >= nowTime) {
                            startIndex = 0;
                        }
                    } else {
                        startIndex = firstIndex;
                    }
                }
            } catch (Exception ex) {
                // unbrauchbare Daten im Zwischenspeicher: startIndex bleibt -1
            }
        }

        // An online search is attempted when online widgets are enabled, or when no online update
        // was ever recorded. The cached bytes are removed first; the loader stores the new result
        // when it arrives.
        if (needsRefresh(walk, startIndex) && (AppConfig.instance.isOnlineWidgetsEnabled() || lastonline == 0)) {

            storage.remove(String.valueOf(widgetId));
            walk = fetchEntries(true);
            if (walk != null) {
                Webbug.trackEvent("wellalin-request");
            }
            // Set even when the fetch returned null; `needsRefresh` still reports true then,
            // because `walk` is null.
            startIndex = 0;
            onlineRequested = true;

        }
        // The offline fallback runs only when online widgets are disabled, and it labels the
        // header as offline. Otherwise, after an online request, the header shows the current time
        // and `updated` is set.
        if (needsRefresh(walk, startIndex) && !AppConfig.instance.isOnlineWidgetsEnabled()) {
            storage.remove(String.valueOf(widgetId));
            walk = fetchEntries(false);
            if (walk != null) {
                remoteViews.setTextViewText(de.talnolor.android.R.id.widget_top_update, context.getResources().getString(R.string.haf_widget_offline));
            }
        } else if (onlineRequested) {
            updated = true;
            remoteViews.setTextViewText(de.talnolor.android.R.id.widget_top_update, UiHelpers.formatTime(context, now));
        }
        return walk;
    }

    public final boolean needsRefresh(Walk walk, int startIndex) {
        // True without a usable start or without entries, or when fewer than `maxRows` entries
        // follow the start. For example, start 2 with 5 rows and 6 entries gives 7 > 6, so a
        // refresh is needed.
        return startIndex == -1 || walk == null || startIndex + maxRows > walk.size();
    }

    /**
     * Online requests return null when online search is off. Offline requests choose between two
     * search types depending on whether offline search is enabled.
     */
    public final Walk fetchEntries(boolean online) {

        StationTableSearchBase journeyRequest;
        if (online) {
            if (MainConfig.instance.isOnlineSearchEnabled()) {
                journeyRequest = new StationTableSearch(context, requestData);
            } else {
                // With online search disabled, no online entries are fetched and the caller can
                // fall back to the offline search.
                return null;
            }
        } else {
            if (MainConfig.instance.isOfflineSearchEnabled()) {
                journeyRequest = new KernelStationTableSearch(context, requestData);
            } else {
                journeyRequest = new P2wStationTableSearch(context, requestData);
            }
        }
        // A new loader is registered per call and kept in the field. `refresh` starts the search,
        // and the calling thread then waits until finish, error or cancel releases the latch.
        journeyRequest.addListener(loader = new WidgetDataLoader(widgetId));
        journeyRequest.refresh();
        // `awaitLatch` returns false only when the wait was interrupted; the search is then
        // cancelled and whatever entries arrived are returned.
        if (!loader.awaitLatch()) {
            journeyRequest.cancel();
        }
        return loader.entries;
    }

    public final void addEntryViews(RemoteViews rv, Walk walk) {

        int rows = Math.min(walk.size(), maxRows);
        // `r` walks through every entry, while `j` counts only the rows actually rendered.
        int r = -1;

        boolean isDeparture = walk.getSection().departureFlag;

        DateTime now = new DateTime();

        // Both times are compared in minutes since midnight. The planned HHMM time is converted
        // the same way below: for example, 1437 becomes 14·60 + 37 = 877.
        int nowTime = now.getField(Calendar.HOUR_OF_DAY) * 60 + now.getField(Calendar.MINUTE);
        int nowDay = now.getDayCount();

        int j = 0;
        while (j < rows && r < walk.size() - 1) {
            r++;
            Lane entry = walk.get(r);
            int delay;
            int dep;
            if (isDeparture) {
                delay = entry.getEnd().getRealtimeDepartureTime();
                dep = entry.getEnd().getPlannedDepartureTime();
            } else {
                delay = entry.getEnd().getRealtimeArrivalTime();
                dep = entry.getEnd().getPlannedArrivalTime();
            }
            int schedDep = entry.getEnd().getPlannedDepartureTime();
            int entryDay = new DateTime(entry.getRange().getDayCount(), schedDep).getDayCount();
            schedDep = schedDep / 100 * 60 + schedDep % 100;
            // Entries from an earlier day are skipped, as are same-day entries whose planned time
            // plus any positive delay lies before now. For example, planned 870 with a 5-minute
            // delay gives 875, which is less than 877, so the entry is hidden. A negative delay
            // counts as 0. Skipped entries do not count toward `rows`, so scanning continues until
            // enough rows are drawn or the walk ends.
            if (entryDay < nowDay || schedDep + Math.max(0, ConverterUtils.getDelayMinutes(delay, dep)) < nowTime && entryDay == nowDay) {
                continue;
            }
            j++;

            RemoteViews rVEntry = new RemoteViews(context.getPackageName(), de.talnolor.android.R.layout.haf_widget_stationtable_entry_view);
            try {
                rVEntry.setImageViewResource(de.talnolor.android.R.id.widget_line_haf_icon, new ProductResourceProvider(context, entry).getIconResId());
                rVEntry.setTextViewText(de.talnolor.android.R.id.widget_name, entry.getName());
                String dir = isDeparture ? entry.getDirection() : entry.getOriginName();
                rVEntry.setTextViewText(de.talnolor.android.R.id.widget_arrow, context.getString(isDeparture ? de.talnolor.android.R.string.haf_arrow_right : de.talnolor.android.R.string.haf_arrow_left));
                rVEntry.setTextViewText(de.talnolor.android.R.id.widget_direction, " " + dir);
                // ohne Echtzeitdaten wird keine Verspätung angezeigt
                int delayMin = delay >= 0 ? ConverterUtils.getDelayMinutes(delay, dep) : Integer.MIN_VALUE;
                // A negative realtime value means no realtime data, which the `Integer.MIN_VALUE`
                // marker turns into an empty delay text; otherwise early trains show, for example,
                // "-2" and late ones "+3".
                if (delayMin != Integer.MIN_VALUE) {
                    if (delayMin >= 0) {
                        rVEntry.setTextViewText(de.talnolor.android.R.id.widget_delay, "+" + delayMin);
                    } else {
                        rVEntry.setTextViewText(de.talnolor.android.R.id.widget_delay, delayMin + "");
                    }
                    ConnectionTextFormatter connText = new ConnectionTextFormatter(context);
                    rVEntry.setTextColor(de.talnolor.android.R.id.widget_delay, connText.getDelayColor(isDeparture ? entry.getEnd().getDepartureDelay() : entry.getEnd().getArrivalDelay(), delayMin, "stationtable"));
                } else {
                    rVEntry.setTextViewText(de.talnolor.android.R.id.widget_delay, "");
                }
                String depOrArr = (walk.getSection().departureFlag ? context.getString(de.talnolor.android.R.string.haf_departure_short) : context
                        .getString(de.talnolor.android.R.string.haf_arrival_short));
                // The hour is taken modulo 24, so an HHMM value past midnight such as 2515 is
                // shown as 01:15.
                rVEntry.setTextViewText(de.talnolor.android.R.id.widget_update,
                                        String.format("%s %02d:%02d", depOrArr, (dep / 100) % 24, dep % 100));
                // Cancelled entries get the cancel icon and a struck-through time in the delay
                // color.
                if (entry.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL) {
                    rVEntry.setImageViewResource(de.talnolor.android.R.id.widget_rt_icon, de.talnolor.android.R.drawable.haf_ic_rt_cancel);
                    rVEntry.setViewVisibility(de.talnolor.android.R.id.widget_rt_icon, View.VISIBLE);
                    rVEntry.setTextColor(de.talnolor.android.R.id.widget_update, ContextCompat.getColor(context, de.talnolor.style.R.color.haf_rt_delay));
                    rVEntry.setInt(de.talnolor.android.R.id.widget_update, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    rVEntry.setViewVisibility(de.talnolor.android.R.id.widget_rt_icon, View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            rv.addView(de.talnolor.android.R.id.widget_member_layout, rVEntry);
        }

        // Pads with blank rows, so every render adds exactly `maxRows` rows: `j` real ones plus
        // `maxRows − j` empty ones.
        for (int i = j; i < maxRows; i++) {
            RemoteViews subEntry = new RemoteViews(context.getPackageName(), de.talnolor.android.R.layout.haf_widget_stationtable_entry_view);
            subEntry.setViewVisibility(de.talnolor.android.R.id.widget_line_haf_icon, View.GONE);
            subEntry.setTextViewText(de.talnolor.android.R.id.widget_name, "");
            subEntry.setTextViewText(de.talnolor.android.R.id.widget_delay, "");
            subEntry.setTextViewText(de.talnolor.android.R.id.widget_update, "");
            subEntry.setTextViewText(de.talnolor.android.R.id.widget_direction, "");
            rv.addView(de.talnolor.android.R.id.widget_member_layout, subEntry);
        }
    }

    @Override
    public int getLayoutId() {
        return de.talnolor.android.R.layout.haf_widget_station_table;
    }

    @Override
    public int getSourceId() {
        // Written into the launch intent's bundle by `BaseWidget.refresh`.
        return 1;
    }

}
