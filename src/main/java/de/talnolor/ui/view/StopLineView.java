/*
 * Binds one stop of a trip to a grid row: the perl line view, arrival and departure times, stop
 * name, cancellation note, platforms, an optional abo button and a content description. init()
 * inflates the row layout into this view and looks up its children once. Every setStop overload
 * ends in setStop(StopWrapper), which stores the wrapper and drives each child from its flags and
 * stop data. That method also writes back into the wrapper: it clears time flags for passed, last
 * or same-time stops and caches the platform texts and the content description, so a later bind of
 * the same wrapper reuses those values.
 */
package de.talnolor.ui.view;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import app.push.MessageSource;
import app.push.StopInfo;
import app.format.UiHelpers;
import app.connection.details.ConnectionItemHolder;
import app.connection.details.ProviderHolder;
import app.connection.details.SectionSpannableText;
import app.connection.details.StopWrapper;
import app.util.ConnectionTextFormatter;
import app.util.ProductIcon;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.ui.view.perl.PerlView;

import shared.text.builder.support.ItemHelper;

public class StopLineView extends GridLayout
{
    public StopWrapper stopModel;

    /**
     * A visibility value looked up in init(). The start divider shows only when this is
     * View.VISIBLE and the bottom divider is on.
     */
    public int dividerStartVisibility;

    /**
     * Off by default, so rows have no bottom divider unless a caller asks for one.
     */
    public boolean showBottomDivider = false;

    /**
     * Only stores the flag; the dividers change on the next setStop call.
     */
    public void setShowBottomDivider(boolean show)
    {
        showBottomDivider = show;
    }

    // views
    public CustomListView messageList;

    /**
     * Visible only when showAbo is true at the time setStop runs; hidden with GONE otherwise.
     */
    public View aboButton;
    public PerlView perlView;
    public StopTimeView arrivalTimeView;
    public StopTimeView departureTimeView;
    public TextView stopNameView;
    public TextView arrivalPlatformView;
    public TextView departurePlatformView;
    public TextView cancelledView;

    public TextView additionalView;

    // settings
    public boolean showAbo;

    public StopLineView(Context context)
    {
        this(context, null);
    }

    public StopLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public StopLineView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public final void init(AttributeSet attrs)
    {
        setUseDefaultMargins(false);
        // Attaching to this view puts the row's children directly into this grid, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stop_line,
                this, true);

        // findViewById returns null for an id the inflated layout lacks. Of these views, only
        // messageList and cancelledView are null-checked later.
        perlView = findViewById(de.talnolor.common.R.id.perl);
        arrivalTimeView = findViewById(de.talnolor.common.R.id.stoptime_arrival);
        departureTimeView = findViewById(de.talnolor.common.R.id.stoptime_departure);
        stopNameView = findViewById(de.talnolor.common.R.id.text_stop_name);
        arrivalPlatformView = findViewById(de.talnolor.common.R.id.text_platform_arrival);
        departurePlatformView = findViewById(de.talnolor.common.R.id.text_platform_departure);
        cancelledView = findViewById(de.talnolor.common.R.id.text_stop_cancel);
        additionalView = findViewById(de.talnolor.common.R.id.text_stop_additional);
        messageList = findViewById(de.talnolor.common.R.id.rt_lower_message_list);
        aboButton = findViewById(de.talnolor.common.R.id.button_journey_location_abo);

        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, new int[] { android.R.attr.clickable }, 0, 0);
        try
        {
            // Clickable defaults to true, so a row without android:clickable still takes clicks.
            setClickable(a.getBoolean(0, true));
        }
        finally
        {
            a.recycle();
        }


        // Read from the context theme without attrs, so the value comes from the theme and not
        // from the view's XML. If the theme lacks it, index 2 is used; the entry found in
        // ViewUtils.seekSteps is compared with View.VISIBLE in setStop.
        TypedArray dividerA = getContext().obtainStyledAttributes(
                new int[]{de.talnolor.style.R.attr.perlDividerStartVisibility});
        dividerStartVisibility = ViewUtils.seekSteps[dividerA.getInteger(0, 2)];
        dividerA.recycle();
    }

    public final void setStop(StopInfo si, ProductIcon pm, boolean showTimes,
            boolean showPlatform, boolean showRT,
            ConnectionTextFormatter connectionFormatter, boolean showWalks,
            ProviderHolder<? extends MessageSource> providerDisplay,
            ConnectionItemHolder<? extends MessageSource> contentDisplay)
    {
        // Convenience overload that passes isSmall as false.
        setStop(si, pm, showTimes, showPlatform, showRT, connectionFormatter, showWalks, false, providerDisplay, contentDisplay);
    }

    public final void setStop(StopInfo si, ProductIcon pm, boolean showTimes,
            boolean showPlatform, boolean showRT,
            ConnectionTextFormatter connectionFormatter, boolean showWalks, boolean isSmall,
            ProviderHolder<? extends MessageSource> providerHolder,
            ConnectionItemHolder<? extends MessageSource> contentDisplay)
    {
        // Builds a new wrapper from the arguments and binds it; the wrapper holds every display
        // flag the next method reads.
        stopModel = new StopWrapper(getContext(), si, pm, showTimes, showPlatform, showRT, showWalks, isSmall, providerHolder, contentDisplay, connectionFormatter);

        setStop(stopModel);
    }

    public final void setStop(StopWrapper stopWrapper)
    {
        this.stopModel = stopWrapper;

        // The list is optional in the layout. When present, it shows the wrapper's arrivalDisplay,
        // whose summary text also ends the content description.
        if (messageList != null)
        {
            // set list
            messageList.setAdapter(stopModel.arrivalDisplay);
        }

        // set colors and lines
        perlView.setColor(stopModel.lineData.getProductCode());
        // The line style comes from the line data; the two checks below can override one end with
        // NONE.
        perlView.setLineStyle(stopModel.lineData.getLineStyle());

        // These checks read the time flags before the passed and last rules below clear them.
        // Example: a passed stop with showLines false and showArrivalTime true keeps its upper
        // line, but its arrival time is then hidden.
        if (!stopModel.showLines && !stopModel.showArrivalTime)
        {
            perlView.setUpperLineStyle(TalnolorDataTypes.LineStyle.NONE);
        }
        if (!stopModel.showLines && !stopModel.showDepartureTime)
        {
            perlView.setLowerLineStyle(TalnolorDataTypes.LineStyle.NONE);
        }

        // From here on the wrapper's flags change in place, and the visibility, cancel, platform
        // and description steps below all read the updated values.
        if (stopModel.stop.isPassed())
        {
            stopModel.showArrivalTime = false;
        }
        if (stopModel.stop.isLast())
        {
            stopModel.showDepartureTime = false;
        }

        // Optional merge of identical times, off by default. All three pairs are compared with ==,
        // and both times must still be shown after the passed and last rules. If so, only the
        // arrival time view remains.
        if (MainConfig.instance.settings.getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false)) {
            boolean showOnlyOneTime =   (stopModel.stop.getPlannedArrivalTime() == stopModel.stop.getPlannedDepartureTime())
                                     && (stopModel.stop.getRealtimeArrivalTime() == stopModel.stop.getRealtimeDepartureTime())
                                     && (stopModel.stop.isArrivalCancelled() == stopModel.stop.isDepartureCancelled())
                                     && stopModel.showArrivalTime && stopModel.showDepartureTime;
            if (showOnlyOneTime){
                stopModel.showDepartureTime = false;
            }
        }

        // dividers
        ViewUtils.setVisibilityOr(
                findViewById(de.talnolor.common.R.id.divider_bottom),
                showBottomDivider, View.GONE);

        // The start divider needs both the bottom divider flag and a theme value of VISIBLE;
        // otherwise it is GONE.
        ViewUtils.setVisibilityOr(
                findViewById(de.talnolor.common.R.id.divider_bottom_start),
                showBottomDivider && (dividerStartVisibility == View.VISIBLE),
                View.GONE);

        // times
        boolean showArrivalTime = stopModel.showArrivalTime;
        // A hidden time view is GONE rather than INVISIBLE, so the grid reserves no space for it.
        // It is bound only when shown.
        ViewUtils.setVisibilityOr(arrivalTimeView,
                showArrivalTime, View.GONE);
        if (showArrivalTime)
        {
            arrivalTimeView.setStop(stopModel, false);
        }

        boolean showDepartureTime = stopModel.showDepartureTime;
        ViewUtils.setVisibilityOr(departureTimeView,
                showDepartureTime, View.GONE);
        if (showDepartureTime)
        {
            departureTimeView.setStop(stopModel, true);
        }

        // texts
        SpannableStringBuilder title = new SpannableStringBuilder(stopModel.stop.getLocation().getName());
        // The holder's nameText is appended to the stop name. A non-null holder must be a
        // SectionSpannableText, or the cast throws ClassCastException.
        ConnectionItemHolder titleHolder = stopModel.contentHolder;
        if (titleHolder != null)
        {
            title.append(((SectionSpannableText) titleHolder).nameText);
        }
        stopNameView.setText(title);

        // The note appears when every shown time is cancelled. Example: a hidden arrival with a
        // cancelled departure shows it, but two shown times with only the departure cancelled do
        // not. With neither time shown, both conditions hold, so the note appears whatever the
        // cancel flags say unless suppressCancellation is set.
        boolean bIsCancel = (cancelledView != null && !stopModel.suppressCancellation
                && (!showDepartureTime || stopModel.stop.isDepartureCancelled())
                && (!showArrivalTime || stopModel.stop.isArrivalCancelled()));
        if (bIsCancel)
        {
            Resources res = getContext().getResources();
            cancelledView.setText(res.getString(de.talnolor.common.R.string.haf_stop_cancelled));
            cancelledView.setVisibility(View.VISIBLE);
        }
        else if (cancelledView != null)
        {
            cancelledView.setVisibility(View.GONE);
        }

        // The additional text view is shown only at the first stop.
        ViewUtils.setVisibilityOr(additionalView, stopModel.stop.isFirst(),
                View.GONE);

        // platforms
        if (stopModel.arrivalPlatformText == null)
        {
            // Platform texts are formatted only while the wrapper has none, so a rebind of the
            // same wrapper reuses them.
            stopModel.arrivalPlatformText = UiHelpers.formatPlatform(stopModel.context,
                    stopModel.stop.getArrivalPlatform(), de.talnolor.common.R.string.haf_descr_platform);
        }
        // departPlatform holds the arrival platform text and goes into arrivalPlatformView;
        // arrivePlatform below holds the departure text.
        String departPlatform = stopModel.arrivalPlatformText;
        if (stopModel.departurePlatformText == null)
        {
            stopModel.departurePlatformText = UiHelpers.formatPlatform(stopModel.context,
                    stopModel.stop.getDeparturePlatform(), de.talnolor.common.R.string.haf_descr_platform);
        }
        String arrivePlatform = stopModel.departurePlatformText;
        // The arrival platform shows when it differs from the departure one or when either time is
        // hidden. It never shows without an arrival time or with an empty text. Example: both
        // times shown with equal texts shows only the departure platform, so the platform is not
        // printed twice.
        boolean showArrivePlatform = !arrivePlatform.equals(departPlatform) || !showArrivalTime || !showDepartureTime;
        if (!showArrivalTime || "".equals(departPlatform))
        {
            showArrivePlatform = false;
        }
        ViewUtils.setVisibilityOr(arrivalPlatformView,
                showArrivePlatform, View.GONE);
        if (showArrivePlatform)
        {
            arrivalPlatformView.setText(departPlatform);
            // A colour is set only in the changed case; an unchanged platform keeps the view's
            // current text colour.
            if ((stopModel.stop.isArrivalPlatformChanged()))
            {
                arrivalPlatformView.setTextColor(ContextCompat.getColor(
                        getContext(), R.color.haf_platform_changed));
            }
        }

        // The departure platform needs only a shown departure time and a non-empty text; it is not
        // compared with the arrival one.
        boolean showDepartPlatform = true;
        if (!showDepartureTime || "".equals(arrivePlatform))
        {
            showDepartPlatform = false;
        }
        ViewUtils.setVisibilityOr(departurePlatformView,
                showDepartPlatform, View.GONE);
        if (showDepartPlatform)
        {
            departurePlatformView.setText(arrivePlatform);
            if (stopModel.stop.isDeparturePlatformChanged())
            {
                departurePlatformView.setTextColor(ContextCompat.getColor(
                        getContext(), R.color.haf_platform_changed));
            }
        }

        // abo
        ViewUtils.setVisibilityOr(aboButton, showAbo,
                View.GONE);

        // content description, built once per stop
        StopWrapper model = stopModel;
        // Built only while the wrapper has no description, then reused on every later bind of the
        // same wrapper.
        if (model.contentDescription == null)
        {
            Context context = model.context;
            StopInfo stop = model.stop;
            boolean arrival = model.showArrivalTime;
            boolean departure = model.showDepartureTime;
            boolean compact = model.compactDescription;
            Resources resources = context.getResources();
            ConnectionTextFormatter formatter = new ConnectionTextFormatter(context);
            String description = "";
            // Stations and other locations get different wording. The compact flag picks one short
            // sentence instead of separate arrival and departure blocks.
            boolean isStation = stop.getLocation().getType() == de.talnolor.data.Location.TYP_STATION;

            // A non-compact station starts with the stop prefix block around the name; the arrival
            // and departure blocks below follow it.
            if (isStation && !compact)
            {
                StringBuilder builder = ItemHelper.newBuilder("");
                description = ItemHelper.appendFormatted(resources, de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                        new Object[]{stop.getLocation().getName() + " "}, builder);
            }

            // These record which cancellation a compact sentence has already mentioned, so the
            // same cancel note is not added twice.
            boolean departureCancelNoted;
            boolean arrivalCancelNoted;
            // A compact station gets the prefix, then either the arrival wording with the arrival
            // time or, when arrival is hidden, the walk-start wording with the departure time.
            // Only one cancel note is added, and departure takes precedence over arrival.
            if (isStation && compact)
            {
                description = ItemHelper.newBuilder(description)
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                                stop.getLocation().getName() + " "))
                        .append(resources.getString(arrival ? de.talnolor.common.R.string.haf_arrival
                                : de.talnolor.common.R.string.haf_descr_conn_walk_start)).append(" ")
                        .append(formatter.describeTime(arrival ? stop.getPlannedArrivalTime() : stop.getPlannedDepartureTime(),
                                arrival ? stop.getRealtimeArrivalTime() : stop.getRealtimeDepartureTime())).toString();
                if (stop.isDepartureCancelled())
                {
                    StringBuilder builder = ItemHelper.joinToBuilder(description, " ");
                    description = ItemHelper.appendString(resources,
                            de.talnolor.common.R.string.haf_descr_conn_connection_canceled, builder);
                    departureCancelNoted = true;
                    arrivalCancelNoted = false;
                }
                else if (stop.isArrivalCancelled())
                {
                    StringBuilder builder = ItemHelper.joinToBuilder(description, " ");
                    description = ItemHelper.appendString(resources,
                            de.talnolor.common.R.string.haf_descr_conn_connection_canceled, builder);
                    departureCancelNoted = false;
                    arrivalCancelNoted = true;
                }
                else
                {
                    departureCancelNoted = false;
                    arrivalCancelNoted = false;
                }
            }
            else
            {
                departureCancelNoted = false;
                arrivalCancelNoted = false;
            }

            // A compact non-station gets the name, a comma, then the same arrival or start wording
            // and time. Stations never enter this branch, so both flags are still false here and
            // at most one cancel note follows.
            if (!isStation && compact)
            {
                description = ItemHelper.newBuilder(description).append(stop.getLocation().getName()).append(", ")
                        .append(resources.getString(arrival ? de.talnolor.common.R.string.haf_arrival
                                : de.talnolor.common.R.string.haf_descr_conn_walk_start)).append(" ")
                        .append(formatter.describeTime(arrival ? stop.getPlannedArrivalTime() : stop.getPlannedDepartureTime(),
                                arrival ? stop.getRealtimeArrivalTime() : stop.getRealtimeDepartureTime())).toString();
                if (stop.isDepartureCancelled() && !departureCancelNoted)
                {
                    StringBuilder builder = ItemHelper.joinToBuilder(description, " ");
                    description = ItemHelper.appendString(resources,
                            de.talnolor.common.R.string.haf_descr_conn_connection_canceled, builder);
                    departureCancelNoted = true;
                }
                else if (stop.isArrivalCancelled() && !arrivalCancelNoted)
                {
                    StringBuilder builder = ItemHelper.joinToBuilder(description, " ");
                    description = ItemHelper.appendString(resources,
                            de.talnolor.common.R.string.haf_descr_conn_connection_canceled, builder);
                    arrivalCancelNoted = true;
                }
            }

            // The non-compact arrival block gives the time, a cancel note if needed, then the
            // arrival platform description. On this path both cancel flags are always false, so
            // each cancelled side gets its own note.
            if (arrival && !compact)
            {
                description = ItemHelper.joinToBuilder(description, " ")
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_stop_arrival_time_block,
                                formatter.describeTime(stop.getPlannedArrivalTime(), stop.getRealtimeArrivalTime()))).append(" ").toString();
                if (stop.isArrivalCancelled() && !arrivalCancelNoted)
                {
                    StringBuilder builder = ItemHelper.joinToBuilder(description, " ");
                    description = ItemHelper.appendString(resources,
                            de.talnolor.common.R.string.haf_descr_conn_connection_canceled, builder);
                }
                String platformText = UiHelpers.getPlatformDescription(context, stop, false);
                if (!TextUtils.isEmpty(platformText))
                {
                    description = description + " " + platformText + " ";
                    // Added when either platform changed, so this note can appear in both the
                    // arrival and the departure block.
                    if (stop.isArrivalPlatformChanged() || stop.isDeparturePlatformChanged())
                    {
                        StringBuilder builder = ItemHelper.newBuilder(description);
                        description = ItemHelper.appendString(resources,
                                de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed, builder);
                    }
                }
            }

            // Same layout as the arrival block, using the departure time and the departure
            // platform.
            if (departure && !compact)
            {
                description = ItemHelper.joinToBuilder(description, " ")
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_start_time_block,
                                formatter.describeTime(stop.getPlannedDepartureTime(), stop.getRealtimeDepartureTime()))).append(" ").toString();
                if (stop.isDepartureCancelled() && !departureCancelNoted)
                {
                    StringBuilder builder = ItemHelper.joinToBuilder(description, " ");
                    description = ItemHelper.appendString(resources,
                            de.talnolor.common.R.string.haf_descr_conn_connection_canceled, builder);
                }
                String platformText = UiHelpers.getPlatformDescription(context, stop, true);
                if (!TextUtils.isEmpty(platformText))
                {
                    description = description + " " + platformText + " ";
                    if (stop.isArrivalPlatformChanged() || stop.isDeparturePlatformChanged())
                    {
                        StringBuilder builder = ItemHelper.newBuilder(description);
                        description = ItemHelper.appendString(resources,
                                de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed, builder);
                    }
                }
            }

            // The plain text ends in a newline. If a holder exists, its detail text and a newline
            // follow, then the arrival display's summary. The result is stored in the wrapper as
            // the cache checked above.
            SpannableStringBuilder descriptionBuilder = model.contentDescription = new SpannableStringBuilder(description).append("\n");
            ConnectionItemHolder contentHolder = model.contentHolder;
            if (contentHolder != null)
            {
                // Same cast rule as for the title: a non-null contentHolder must be a
                // SectionSpannableText.
                descriptionBuilder.append(((SectionSpannableText) contentHolder).detailText).append("\n");
            }
            ProviderHolder provider = model.arrivalDisplay;
            if (provider != null)
            {
                model.contentDescription.append(provider.getSummaryText());
            }
        }

        // Set on every bind, including binds that reuse the cached text.
        setContentDescription(model.contentDescription);
    }
}
