/*
 * Base for station table rows built from one lane entry. The constructor computes the display
 * values once from the lane's end stop and the departure flag: stop name, planned time, platform,
 * notice, product icon, cancellation and an id hash. The stop time view updates and the countdown
 * and clock descriptions are wrapped in lazies and built on first access. createDescription
 * assembles the description text, isCancelledFor decides cancellation, and subclasses supply
 * bindView.
 */
package app.stationtable3;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import app.config.messages.MessagesMapping;
import app.connection.details.ProviderHolder;
import app.connection.details.ViewListAdapter;
import app.format.UiHelpers;
import app.push.DateTime;
import app.push.Lane;
import app.push.StopInfo;
import app.util.ProductResourceProvider;
import app.util.ConnectionTextFormatter;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.Location;
import de.talnolor.ui.view.StopTimeView;

import g.y.ScreenHelpers;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class BaseStationItem implements StationTableItem {
    public static final KProperty[] PROPERTIES;
    public View.OnClickListener clickListener;
    public final StopNameFormatter formatter;
    public final Lane entry;
    public final boolean departure;
    public boolean expanded;
    public final ProviderHolder<?> journeyInfoLink;
    public final boolean hasJourneyInfo;
    public final ProviderHolder<?> journeyLink;
    public final boolean hasJourney;
    public final boolean hasPlatform;
    public final int idHash;
    public final boolean isCancelled;
    /**
     * Day count of the entry date, used as the reference day when times are formatted.
     */
    public final int timestamp;
    public boolean initialized;
    public final boolean showsLiveDetails;
    public final String stopName;
    public final int stopTime;
    public final StopInfo stop;
    public final String platform;
    public final Drawable icon;
    public final CharSequence notice;
    public final boolean hasIcon;
    public final boolean platformChanged;
    public final Lazy<StopTimeView.UpdateData> countdownViewUpdate;
    public final Lazy<StopTimeView.UpdateData> nonCountdownViewUpdate;
    public final Lazy<String> countdownDescription;
    public final Lazy<String> nonCountdownDescription;

    // Property references of the lazily created values
    static {
        PropertyReference1Impl countdownUpdateProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseStationItem.class), "countdownStopTimeViewUpdate", "getCountdownStopTimeViewUpdate()Lde/talnolor/ui/view/StopTimeView$BundledUpdate;");
        Reflection.property1(countdownUpdateProperty);
        PropertyReference1Impl nonCountdownUpdateProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseStationItem.class), "nonCountdownStopTimeViewUpdate", "getNonCountdownStopTimeViewUpdate()Lde/talnolor/ui/view/StopTimeView$BundledUpdate;");
        Reflection.property1(nonCountdownUpdateProperty);
        PropertyReference1Impl countdownDescriptionProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseStationItem.class), "countdownContentDesrc", "getCountdownContentDesrc()Ljava/lang/String;");
        Reflection.property1(countdownDescriptionProperty);
        PropertyReference1Impl nonCountdownDescriptionProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseStationItem.class), "nonCountdownContentDesrc", "getNonCountdownContentDesrc()Ljava/lang/String;");
        Reflection.property1(nonCountdownDescriptionProperty);
        // The array order matches the lazy fields: countdown update, non-countdown update,
        // countdown description, then non-countdown description.
        PROPERTIES = new KProperty[]{countdownUpdateProperty, nonCountdownUpdateProperty, countdownDescriptionProperty, nonCountdownDescriptionProperty};
    }

    /**
     * A null formatter or lane fails in checkNotNullParameter before any field is set.
     */
    public BaseStationItem(StopNameFormatter stopNameFormatter, Lane lane, boolean isDeparture, boolean isExpanded, boolean showLiveDetails) {
        if (stopNameFormatter == null) {
            Intrinsics.checkNotNullParameter(stopNameFormatter, "formatter");
            throw null;
        }
        if (lane == null) {
            Intrinsics.checkNotNullParameter(lane, "entry");
            throw null;
        }
        this.formatter = stopNameFormatter;
        this.entry = lane;
        this.departure = isDeparture;
        this.expanded = isExpanded;
        this.showsLiveDetails = showLiveDetails;
        Context context = stopNameFormatter.context;
        // Journey and journey-info adapters come from the message containers for the end stop. A
        // row counts as having one only when that adapter holds at least one item.
        this.journeyLink = new ViewListAdapter<>(context, MessagesMapping.getInstance(context).containers.get("WellaLinJourney"), lane.getEnd(), false);
        this.hasJourney = this.journeyLink != null && this.journeyLink.getCount() > 0;
        if (this.formatter == null) {
            throw null;
        }
        if (this.entry != null) {
            context = this.formatter.context;
            this.journeyInfoLink = new ViewListAdapter<>(context, MessagesMapping.getInstance(context).containers.get("WellaLinJourneyInfo"), this.entry.getEnd(), false);
        } else {
            this.journeyInfoLink = null;
        }
        this.hasJourneyInfo = this.journeyInfoLink != null && this.journeyInfoLink.getCount() > 0;
        StopInfo stopInfo = this.entry.getEnd();
        Intrinsics.checkNotNullExpressionValue(stopInfo, "entry.stop");
        this.stop = stopInfo;
        String createStopName = this.formatter.createStopName(this.stop, this.departure);
        Intrinsics.checkNotNullExpressionValue(createStopName, "formatter.createStopName(stop, departure)");
        this.stopName = createStopName;
        // Departure rows use the planned departure time and the arrival platform; arrival rows use the planned
        // arrival time and the departure platform.
        this.stopTime = this.departure ? this.stop.getPlannedDepartureTime() : this.stop.getPlannedArrivalTime();
        this.platformChanged = this.departure ? this.stop.isDeparturePlatformChanged() : this.stop.isArrivalPlatformChanged();
        if (this.formatter == null) {
            throw null;
        }
        // The platform text is null only when stop is null, and hasPlatform is false for null or
        // empty text.
        this.platform = this.stop != null ? UiHelpers.formatShortPlatform(this.formatter.context, this.departure ? this.stop.getArrivalPlatform() : this.stop.getDeparturePlatform(), R.string.haf_descr_platform) : null;
        this.hasPlatform = !TextUtils.isEmpty(this.platform);
        // The lazies read timestamp when first invoked. timestamp is assigned further down, so
        // they must not be forced inside this constructor, or they would see 0.
        this.countdownViewUpdate = UiHelpers.lazy(new Function0<StopTimeView.UpdateData>() {
            @Override
            public StopTimeView.UpdateData invoke() {
                return new StopTimeView.UpdateData(stop, departure, true, timestamp, "stationtable");
            }
        });
        this.nonCountdownViewUpdate = UiHelpers.lazy(new Function0<StopTimeView.UpdateData>() {
            @Override
            public StopTimeView.UpdateData invoke() {
                return new StopTimeView.UpdateData(stop, departure, false, timestamp, "stationtable");
            }
        });
        if (this.formatter == null) {
            throw null;
        }
        this.notice = this.entry != null ? UiHelpers.getEntryNotice(this.formatter.context, this.entry, this.departure) : null;
        if (this.formatter == null) {
            throw null;
        }
        this.icon = this.entry != null ? new ProductResourceProvider(this.formatter.context, this.entry).getIcon() : null;
        this.hasIcon = this.icon != null;
        this.initialized = true;
        DateTime range = this.entry.getRange();
        Intrinsics.checkNotNullExpressionValue(range, "entry.entryDate");
        // Set after the lazies on purpose; they read it only later through the outer instance.
        this.timestamp = range.getDayCount();
        this.isCancelled = isCancelledFor(this.entry);
        String journeyId = this.entry.getRouteIdentity().getKey();
        Location location = this.stop.getLocation();
        Intrinsics.checkNotNullExpressionValue(location, "stop.location");
        // Example: journey key "J1" and stop "Main St" hash the string "J1Main St". The same
        // journey at the same stop gets the same id whatever the time.
        this.idHash = (journeyId + location.getName()).hashCode();
        this.countdownDescription = UiHelpers.lazy(new Function0<String>() {
            @Override
            public String invoke() {
                return createDescription(BaseStationItem.this, true);
            }
        });
        this.nonCountdownDescription = UiHelpers.lazy(new Function0<String>() {
            @Override
            public String invoke() {
                return createDescription(BaseStationItem.this, false);
            }
        });
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Builds the description from these parts in order: direction label, time text, cancel phrase,
     * station name, board entry time and platform. Then it adds the platform-change note, then
     * each of these that applies after "; ": row cancellation, stop name, and link summaries. The
     * countdown flag switches the time text between status and clock form.
     */
    public static final String createDescription(BaseStationItem item, boolean countdown) {
        StopNameFormatter stopNameFormatter = item.formatter;
        Lane lane = item.entry;
        boolean departure = item.departure;
        boolean cancelled = item.isCancelledFor(lane);
        int timestamp = item.timestamp;
        boolean platformChanged = item.platformChanged;
        boolean showsLiveDetails = item.showsLiveDetails;
        ProviderHolder journeyLink = item.journeyLink;
        ProviderHolder journeyInfoLink = item.journeyInfoLink;
        if (stopNameFormatter == null) {
            throw null;
        }
        StopInfo end = lane.getEnd();
        Context context = stopNameFormatter.context;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(context.getString(departure
                ? R.string.haf_descr_stationlist_departures : R.string.haf_descr_stationlist_arrivals));
        ConnectionTextFormatter timeFormatter = new ConnectionTextFormatter(context);
        // Clock text is formatted relative to the entry's day count.
        timeFormatter.referenceTime = timestamp;
        stringBuilder.append(" ");
        int plannedTime;
        if (departure) {
            plannedTime = end.getPlannedDepartureTime();
        } else {
            plannedTime = end.getPlannedArrivalTime();
        }
        int realTime;
        if (departure) {
            realTime = end.getRealtimeDepartureTime();
        } else {
            realTime = end.getRealtimeArrivalTime();
        }
        // Countdown form when countdown is true, otherwise clock form relative to the reference day.
        stringBuilder.append(countdown ? timeFormatter.describeStatus(plannedTime, realTime) : timeFormatter.describeTime(plannedTime, realTime));
        stringBuilder.append(" ");
        // The connection-cancelled phrase is added when either the arrival or the departure at the
        // end stop is cancelled, whatever the row direction. The direction-specific cancellation
        // is appended later.
        boolean stopCancelled = end.isArrivalCancelled();
        stringBuilder.append(!stopCancelled && !end.isDepartureCancelled() ? "" : context.getString(R.string.haf_descr_conn_connection_canceled) + " ");
        stringBuilder.append(ScreenHelpers.boardEntryStationName(context, end.getLocation(), lane)).append(": ");
        stringBuilder.append(ScreenHelpers.boardEntryTime(context, lane, departure)).append(" ");
        String platformDescription = UiHelpers.describePlatform(context, end, departure);
        // An empty platform description adds nothing here.
        if (!TextUtils.isEmpty(platformDescription)) {
            stringBuilder.append(" ").append(platformDescription);
        }
        stringBuilder.append(" ").append(platformChanged ? context.getString(R.string.haf_descr_conn_connection_platform_changed) : "")
                .append(" ");
        stringBuilder.append(cancelled ? "; " + context.getString(de.talnolor.common.R.string.haf_ov_rt_cancelled) : "");
        stringBuilder.append(showsLiveDetails ? "; " + stopNameFormatter.createStopName(end, departure) : "");
        // A null adapter adds nothing. A non-null adapter always adds its summary, even when it
        // has no items.
        if (journeyInfoLink != null) {
            stringBuilder.append("; ").append(journeyInfoLink.getSummaryText());
        }
        if (journeyLink != null) {
            stringBuilder.append("; ").append(journeyLink.getSummaryText());
        }
        String string = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "formatter.createContentD\u2026pter, messageIconAdapter)");
        return string;
    }

    /**
     * Departure rows check the departure cancel flag and arrival rows the arrival flag. A lane
     * problem state of CANCEL marks the row cancelled either way.
     */
    public final boolean isCancelledFor(Lane lane) {
        boolean cancelled;
        if (this.departure) {
            StopInfo stopInfo = lane.getEnd();
            Intrinsics.checkNotNullExpressionValue(stopInfo, "stop");
            cancelled = stopInfo.isDepartureCancelled();
        } else {
            StopInfo stopInfo = lane.getEnd();
            Intrinsics.checkNotNullExpressionValue(stopInfo, "stop");
            cancelled = stopInfo.isArrivalCancelled();
        }
        return cancelled || lane.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    public abstract void bindView();
}
