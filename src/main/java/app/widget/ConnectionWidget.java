/*
 * Renders a widget that lists upcoming connections for a stored journey request. fillViews sets
 * the request time to now and takes a list from loadConnections. It then writes the start and
 * target names and either adds one row per upcoming connection through fillMembers or shows a
 * fallback message. loadConnections reuses cached result bytes while a five-minute window after
 * the last online request is open. When the list is stale, it falls back to an online fetch and
 * then an offline fetch. fetchConnections drives a search service through a WidgetDataLoader that
 * holds the result and any error. maxLines, derived from the widget height, caps the rows and sets
 * the staleness threshold.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.base.AppConfig;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Transfer;
import app.push.Trip;
import app.talnolor.convert.PrivaNiaResult;
import app.connection.request.CalendarConnectionRequestService;
import app.connection.request.ConnectionRequestServiceImpl;
import app.connection.request.PrivaNiaService;
import app.connection.request.JourneyRequest;
import app.connection.request.SearchController;
import app.format.UiHelpers;
import app.talnolor.journey.HciClient;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.ConnectionTextFormatter;
import app.util.ProductResourceProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.tracking.Webbug;

import app.convert.ConverterUtils;

public class ConnectionWidget extends BaseWidget<JourneyRequest> {

    /**
     * Number of connection rows to show; never below 2.
     */
    public int maxLines;
    /**
     * Replaced by each fetchConnections call; fillViews reads its error to choose the no-data
     * message.
     */
    public WidgetDataLoader loader;

    public ConnectionWidget(Context context, int widgetId, JourneyRequest requestData) {
        super(context, widgetId, requestData);
        int widgetHeight = UiHelpers.getWidgetHeight(context, widgetId);
        int min_line_height = context.getResources().getDimensionPixelSize(R.dimen.haf_widget_connection_line_min_height);
        // For example, a height of 400 px with an 80 px minimum line gives 400/80 - 1 = 4 rows,
        // while a 120 px height gives 0, which is raised to 2.
        maxLines = Math.max(2, widgetHeight / min_line_height - 1);

    }

    @Override
    public void fillViews(RemoteViews remoteViews) {
        DateTime time = new DateTime();
        requestData.setDateTime(time, false);
        // This is two more than the rows shown, the same count that fetchConnections tries to
        // reach.
        requestData.selectedIndex = maxLines + 2;

        ConnectionList conn = null;

        try {

            conn = loadConnections(time, remoteViews);

            remoteViews.setTextViewText(de.talnolor.android.R.id.widget_top_location, requestData.startLocation.getName() + "\n" + requestData.target.getName());

            // Any non-null list takes this branch, and its rows replace every row shown before.
            if(conn != null && (conn.getCount() >= 0)){
                remoteViews.removeAllViews(de.talnolor.android.R.id.widget_member_layout);
                fillMembers(remoteViews, conn);
            }
            else{
                CharSequence text;
                if(loader != null && loader.error != null){
                    text = UiHelpers.getDisplayText(context, loader.error);
                }
                else{
                    text = context.getString(R.string.haf_no_connection);
                }
                remoteViews.setTextViewText(de.talnolor.android.R.id.widget_default_text, text);
            }

            if(conn != null){
                // nextUpdate can only move earlier here, since the smaller of the current value
                // and this list's time is kept.
                nextUpdate = Math.min(this.nextUpdate, calculateNextUpdate(conn));
            }

        } catch (Exception e) {
            // Any failure is only logged; views already set before the failure keep their new
            // values.
            Log.w("WIDGET LOG", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasData() {
        // This runs an offline fetch just to test for a result, and it also replaces loader.
        return fetchConnections(false) != null;
    }

    public final ConnectionList loadConnections(DateTime time, RemoteViews remoteViews) {

        ConnectionList data = null;
        int indexToJump = -1;
        boolean onlineWidgetUpdated = false;
        // This is 0 when no online request has been recorded; the online fetch below is then
        // allowed even if online widgets are disabled.
        long lastOnline = context.getSharedPreferences("prefer", Context.MODE_PRIVATE).getLong("lastonline", 0);

        // The cache window ends five minutes after the last online request, rounded down to a
        // whole minute; for example, 10:02:30 gives 10:07:30, which becomes 10:07:00.
        long nextOnlineRequest = ((lastOnline + 300000) / 60000) * 60000;

        KeyValueStore storage = StorageManager.openStore("widgetentries");
        byte[] previousData = storage.getBytes(String.valueOf(widgetId));

        // The cache is read only when bytes exist, the window is open and online widgets are
        // enabled, so with online widgets disabled data stays null here.
        if (previousData != null && System.currentTimeMillis() < nextOnlineRequest && AppConfig.instance.isOnlineWidgetsEnabled()) {
            try {
                HCIResult completeResult = new HciClient(context).parseResult(previousData);
                data = new PrivaNiaResult(requestData, completeResult);
            } catch (Exception e) {
                data = null;
            }

            if (data != null) {
                try {
                    int firstIndex = ConverterUtils.findFirstIndex(data, time);

                    // A first index of 0 is accepted only if that first connection is on a later
                    // day, or on the same day with a planned departure at or after now; otherwise
                    // indexToJump stays -1 and the cache counts as stale.
                    if (firstIndex == 0) {
                        int connectionDate = time.getDayCount();
                        int connectionTime = time.getHourMinute();

                        int jumpDate = data.getConnectionAt(0).getDate().getDayCount();

                        if (jumpDate > connectionDate
                                || (jumpDate == connectionDate && data.getConnectionAt(0).getDepartureStop().getPlannedDepartureTime() >= connectionTime)) {
                            indexToJump = 0;
                        }
                    } else {
                        indexToJump = firstIndex;
                    }
                } catch (Exception e) {
                    // the cached list is kept without a start index
                }
            }
        }

        // When the list is stale, the cache entry is dropped and an online fetch runs, but only if
        // online widgets are enabled or no online request was ever recorded.
        if (isStale(data, indexToJump) && (AppConfig.instance.isOnlineWidgetsEnabled() || lastOnline == 0)) {
            storage.remove(String.valueOf(widgetId));
            data = fetchConnections(true);
            if (data != null) {
                onlineWidgetUpdated = true;
                this.updated = true;
                Webbug.trackEvent("connection-request");
                // Fresh results start at index 0, so staleness now depends only on whether there
                // are enough entries.
                indexToJump = 0;
            }
        }

        // The offline fallback runs only with online widgets disabled; it then replaces even an
        // online result that came back too short. With online widgets enabled, a null online
        // result stays null.
        if (isStale(data, indexToJump) && !AppConfig.instance.isOnlineWidgetsEnabled()) {
            storage.remove(String.valueOf(widgetId));
            try {
                data = fetchConnections(false);

                remoteViews.setTextViewText(de.talnolor.android.R.id.widget_top_update, context.getResources().getString(R.string.haf_widget_offline));
            } catch (Throwable e) {
            }
        } else if (onlineWidgetUpdated) {
            // The update time is shown only after a successful online fetch that no offline
            // fallback replaced.
            remoteViews.setTextViewText(de.talnolor.android.R.id.widget_top_update, UiHelpers.formatUpdateTime(context, time));
        }

        return data;
    }

    /**
     * The list is stale when there is no start index, no list, or too few entries from the index
     * onward; for example, index 3 with maxLines 4 and count 6 gives 7 > 6, so it is stale.
     */
    public final boolean isStale(ConnectionList data, int indexToJump) {
        return (indexToJump == -1
                || data == null
                || ((indexToJump + maxLines) > data.getCount()));
    }

    public final ConnectionList fetchConnections(boolean online) {
        SearchController service;

        // An online request uses the online service; offline requests use the calendar service
        // when offline search is enabled, and PrivaNiaService otherwise.
        if (online) {
            service = new ConnectionRequestServiceImpl(context, requestData);
        } else if (MainConfig.instance.isOfflineSearchEnabled()) {
            service = new CalendarConnectionRequestService(context, requestData);
        } else
            service = new PrivaNiaService(context, requestData);

        // Each call gets a new loader, and its latch is awaited after every request.
        loader = new WidgetDataLoader(widgetId);
        service.addListener(loader);
        service.scrollDown();

        // If the wait fails, the request is cancelled and whatever the loader already holds is
        // used.
        if (!loader.awaitLatch())
            service.cancel();

        ConnectionList connectionList = loader.data;
        // The loop keeps asking for later connections until the list has maxLines + 2 entries (6
        // when maxLines is 4), a wait fails, or a request adds nothing.
        while (connectionList != null && connectionList.getCount() < maxLines + 2) {
            int currentCount = connectionList.getCount();
            service.searchLast();
            if (!loader.awaitLatch() || connectionList.getCount() <= currentCount) {
                break;
            }
        }

        return connectionList;
    }

    public final void fillMembers(RemoteViews views, ConnectionList conn) {
        int connectionCount = conn.getCount();
        // There are at most maxLines rows, and the loop also ends when the list runs out, so
        // skipped past connections can leave fewer rows.
        int memberCount = Math.min(connectionCount, maxLines);

        DateTime now = new DateTime();
        int hour = now.getField(11);
        int min = now.getField(12) + hour * 60;
        int beginDate = now.getDayCount();

        // count moves only when a row is added, while index moves for every connection looked at.
        for (int index = -1, count = 0; count < memberCount && index < connectionCount - 1; ) {

            index++;

            Connection engineConn = conn.getConnectionAt(index);

            int beginTime = engineConn.getDepartureStop().getPlannedDepartureTime();
            int dateDay = engineConn.getDate().getDayCount();

            int departureDelay = engineConn.getDepartureStop().getRealtimeDepartureTime();
            // The planned time is HHMM and is turned into minutes of the day; for example, 0745
            // gives 7*60 + 45 = 465.
            int connectionStart = (beginTime / 100) * 60 + beginTime % 100;

            // A negative realtime value means there is none. Otherwise a positive delay pushes the
            // start later and negative results are ignored, so 0745 with a 3-minute delay gives
            // 468.
            if(departureDelay >= 0){
                connectionStart += Math.max(0, ConverterUtils.getDelay(departureDelay, beginTime));
            }

            // Connections on an earlier day, or earlier today and already departed after allowing
            // for delay, are skipped and use no row.
            if(dateDay < beginDate || (connectionStart < min && dateDay == beginDate)){
                continue;
            }

            count++;

            String packageName = context.getPackageName();
            RemoteViews connViews = new RemoteViews(packageName, de.talnolor.android.R.layout.haf_widget_entry_conn);

            try {
                boolean isFirstTrip = true;
                // firstTripIsChecked stays 1 until the first Trip has filled in the train name and
                // platform; later trips get only their icon.
                for (int i = 0, firstTripIsChecked = 1; i < engineConn.getTrainCount(); i++) {
                    ConnectionSection section = engineConn.getSection(i);
                    // transfers are only shown directly after a trip
                    if (!isFirstTrip && section instanceof Transfer) {
                        continue;
                    }
                    // isFirstTrip starts true, so a leading transfer is shown; after that, a
                    // transfer is kept only when the section before it is a trip.
                    isFirstTrip = section instanceof Trip;

                    packageName = context.getPackageName();

                    RemoteViews trainView = new RemoteViews(
                            packageName,
                            de.talnolor.android.R.layout.haf_widget_entry_conn_elem
                    );

                    ConnectionSection iconSection = engineConn.getSection(i);

                    ProductResourceProvider productIcon = new ProductResourceProvider(context, iconSection);

                    int icon = productIcon.getIconResId();
                    trainView.setImageViewResource(de.talnolor.android.R.id.widget_line_haf_icon, icon);

                    if (section instanceof Trip) {
                        if(firstTripIsChecked == 1){
                            Trip trip = (Trip) section;
                            trainView.setTextViewText(de.talnolor.android.R.id.widget_train_name, trip.getName());

                            Platform platform = section.getDepartureStop().getDeparturePlatform();
                            // A missing platform or one with an empty name leaves the row's
                            // platform field unset.
                            if(platform != null && !TextUtils.isEmpty(platform.getDisplayName())){
                                String gleis = UiHelpers.formatPlatform(context, platform, de.talnolor.android.R.string.haf_platform_format);
                                connViews.setTextViewText(de.talnolor.android.R.id.widget_gleis, gleis);
                            }
                            firstTripIsChecked = 0;
                        }

                    } else {
                        // Sections that are not trips get an empty name next to their icon.
                        trainView.setTextViewText(de.talnolor.android.R.id.widget_train_name, "");
                    }
                    connViews.addView(de.talnolor.android.R.id.widget_conn_list, trainView);
                }

                TalnolorDataTypes.ProblemState problemState = engineConn.getProblemState();

                int rtIcon = de.talnolor.android.R.drawable.haf_ic_rt_info;
                String rtText = null;

                // The checks run in this order, so a cancellation with an alternative takes the
                // first message and a delay warning appears only with neither a cancellation nor
                // an alternative.
                if (problemState == TalnolorDataTypes.ProblemState.CANCEL && engineConn.getAlternatives() == TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE) {
                    rtText = context.getResources().getString(R.string.haf_has_rtinfo);
                    rtIcon = de.talnolor.android.R.drawable.haf_ic_rt_cancel;
                } else if (engineConn.getAlternatives() == TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE) {
                    rtText = context.getResources().getString(R.string.haf_rt_hasalt);
                    rtIcon = de.talnolor.android.R.drawable.haf_ic_rt_cancel;
                } else if (problemState == TalnolorDataTypes.ProblemState.CANCEL) {
                    rtText = context.getResources().getString(R.string.haf_rt_cancel);
                    rtIcon = de.talnolor.android.R.drawable.haf_ic_rt_cancel;
                } else if (problemState == TalnolorDataTypes.ProblemState.TOOLATE) {
                    rtText = context.getResources().getString(R.string.haf_rt_delay);
                    rtIcon = R.drawable.haf_ic_rt_warn;
                }

                // With no message, the realtime icon is hidden.
                if (rtText != null) {
                    connViews.setTextViewText(de.talnolor.android.R.id.widget_rt_text, rtText);
                    connViews.setImageViewResource(de.talnolor.android.R.id.widget_rt_icon, rtIcon);
                    connViews.setViewVisibility(de.talnolor.android.R.id.widget_rt_icon, View.VISIBLE);
                } else {
                    connViews.setViewVisibility(de.talnolor.android.R.id.widget_rt_icon, View.GONE);
                }

                int firstBoardIndex = ConverterUtils.getFirstTripIndex(engineConn);
                int delay;
                int realtimeTime;
                // The delay comes from the first boarded trip's departure; Integer.MIN_VALUE marks
                // either no realtime value or an index past the last section.
                if(firstBoardIndex < engineConn.getTrainCount() &&
                        (realtimeTime = engineConn.getSection(firstBoardIndex).getDepartureStop().getRealtimeDepartureTime()) >= 0){
                    delay = ConverterUtils.getDelay(realtimeTime, engineConn.getSection(firstBoardIndex).getDepartureStop().getPlannedDepartureTime());
                }
                else{
                    delay = Integer.MIN_VALUE;
                }

                if(delay != Integer.MIN_VALUE){
                    if(delay >= 0){
                        // Non-negative delays get a plus sign, as in +3; negative values already
                        // carry their minus sign.
                        connViews.setTextViewText(de.talnolor.android.R.id.widget_start_delay, "+" + delay);
                    }
                    else{
                        connViews.setTextViewText(de.talnolor.android.R.id.widget_start_delay, "" + delay);
                    }

                    int color = new ConnectionTextFormatter(context).getDelayColor(
                            engineConn.getSection(firstBoardIndex).getDepartureStop().getDepartureDelay(),
                            delay,
                            "connection"
                    );
                    connViews.setTextColor(de.talnolor.android.R.id.widget_start_delay, color);
                }
                else{
                    connViews.setTextViewText(de.talnolor.android.R.id.widget_start_delay, "");
                }

                // Without trip times, the shown times run from the first section to the last one;
                // otherwise the trip indices from ConverterUtils are used.
                if(!AppConfig.instance.useTripTimesInWidget()){
                    firstBoardIndex = 0;
                }

                int startTime = engineConn.getSection(firstBoardIndex).getDepartureStop().getPlannedDepartureTime();
                // The hour wraps at 24, so a planned 2530 shows as 01:30.
                connViews.setTextViewText(
                        de.talnolor.android.R.id.widget_start_time,
                        String.format("%02d:%02d", startTime / 100 % 24, startTime % 100)
                );

                int lastArrivalIndex = ConverterUtils.getLastTripIndex(engineConn);

                if(!AppConfig.instance.useTripTimesInWidget()){
                    lastArrivalIndex = engineConn.getTrainCount() - 1;
                }

                int endTime = engineConn.getSection(lastArrivalIndex).getArrivalStop().getPlannedArrivalTime();
                connViews.setTextViewText(
                        de.talnolor.android.R.id.widget_end_time,
                        String.format("%02d:%02d", endTime / 100 % 24, endTime % 100)
                );
            } catch (Exception e) {
                // A failure in one row is printed, and the partly filled row is still added below.
                e.printStackTrace();
            }

            views.addView(de.talnolor.android.R.id.widget_member_layout, connViews);
        }
    }

    @Override
    public int getLayoutId() {
        return de.talnolor.android.R.layout.haf_widget_connection;
    }

    @Override
    public int getSourceId() {
        // Constant source id reported for this widget type.
        return 2;
    }
}
