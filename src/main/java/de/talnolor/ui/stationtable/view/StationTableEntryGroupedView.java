/*
 * A LinearLayout row that inflates the grouped station-table layout, holds a journey-info view
 * model and copies that model's state into its child views. setEntries or setViewModel feed the
 * model and then call updateViews. updateViews fills the platform, direction, arrow, station name,
 * icon, signet, time and message list, and builds an accessibility content description. Subclasses
 * choose the model and the message adapter through createViewModel and createAdapter, which
 * initViews and updateViews call. Most steps are null-guarded, because a layout may lack some of
 * the child views.
 */
package de.talnolor.ui.stationtable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.messages.MessagesMapping;
import app.format.UiHelpers;
import app.journey.info.WellaLinJourneyInfo;
import app.push.DateTime;
import app.push.Lane;
import app.push.StopInfo;
import app.connection.details.ProviderHolder;
import app.connection.details.ViewListAdapter;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;

import androidx.core.content.ContextCompat;
import g.y.ScreenHelpers;

import java.util.List;

/**
 * Displays real-time information such as line name, direction and departure or
 * arrival time of grouped station table entries in a ListView row
 */
public class StationTableEntryGroupedView extends LinearLayout {
    /**
     * Created during construction by initViews and replaceable through setViewModel; updateViews
     * does nothing while it is null.
     */
    public WellaLinJourneyInfo viewModel;

    public TextView stationNameText;
    public ImageView productIcon;
    public ProductSignetView productSignet;
    public TextView arrowText;
    public TextView directionText;
    public TextView timeText;
    public TextView platformText;
    public CustomListView upperMessageList;

    /**
     * Caches the last message adapter; updateViews rebuilds it only when its provider is not the
     * same object as the current journey's end stop.
     */
    public ProviderHolder entryAdapter;

    public StationTableEntryGroupedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor runs initViews, so the model and view fields exist before setEntries
        // can be called.
        initViews();
    }

    public StationTableEntryGroupedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StationTableEntryGroupedView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Overridable hook, called from the constructor through initViews, so an override runs before
     * the subclass's own field initializers.
     */
    public WellaLinJourneyInfo createViewModel() {
        return new WellaLinJourneyInfo(getContext());
    }

    /**
     * Builds the list of messages for the "WellaLinJourney" container, scoped to the lane's end
     * stop; a null or empty result hides the list in updateViews.
     */
    public ViewListAdapter createAdapter(Lane lane) {
        MessagesMapping messagesMapping = MessagesMapping.getInstance(getContext());
        return new ViewListAdapter<>(getContext(), messagesMapping.containers.get("WellaLinJourney"), lane.getEnd(), false);
    }

    public final void initViews() {
        viewModel = createViewModel();
        // Inflating with attachToRoot true adds the layout's children to this row, so the lookups
        // below search those children; ids missing from the layout leave their fields null.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.haf_view_stationtable_entry_grouped, this, true);

        productSignet = view.findViewById(de.talnolor.common.R.id.text_line_name);
        arrowText = view.findViewById(de.talnolor.common.R.id.text_arrow);
        directionText = view.findViewById(de.talnolor.common.R.id.text_direction);
        stationNameText = view.findViewById(de.talnolor.common.R.id.text_anabstation);
        platformText = view.findViewById(de.talnolor.common.R.id.text_platform);
        productIcon = view.findViewById(de.talnolor.common.R.id.image_product_icon);
        timeText = view.findViewById(de.talnolor.common.R.id.text_time);
        upperMessageList = view.findViewById(de.talnolor.common.R.id.rt_connection_upper_message_list);
    }

    @SuppressLint("RtlHardcoded")
    public final void updateViews() {
        if (viewModel == null) {
            return;
        }

        // The platform text is hidden when the description is empty. Its colour uses the
        // departure-platform change flag in departure mode and the arrival one otherwise; no
        // current journey counts as unchanged.
        if (platformText != null) {
            ViewUtils.setVisibilityOr(platformText, !TextUtils.isEmpty(viewModel.getPlatformDescription()), View.GONE);
            platformText.setText(viewModel.getPlatformDescription());
            Lane journey = viewModel.getCurrentJourney();
            boolean platformChanged;
            if (journey == null) {
                platformChanged = false;
            } else {
                StopInfo stop = journey.getEnd();
                platformChanged = viewModel.departures ? stop.isDeparturePlatformChanged() : stop.isArrivalPlatformChanged();
            }
            platformText.setTextColor(ContextCompat.getColor(viewModel.context,
                    platformChanged ? de.talnolor.common.R.color.haf_platform_changed : de.talnolor.common.R.color.haf_text_normal));
        }

        if (directionText != null) {
            directionText.setMaxLines(viewModel.getMaxLines());
            directionText.setEllipsize(viewModel.getEllipsize());
            Lane journey = viewModel.getCurrentJourney();
            directionText.setText(journey == null ? null : UiHelpers.formatDirection(viewModel.context, journey, viewModel.departures));
            // Gravity is forced to RIGHT only for right-to-left; otherwise the layout's own
            // gravity stays.
            if (AppUtils.isRightToLeft(getContext())) {
                directionText.setGravity(Gravity.RIGHT);
            }
        }

        // The arrow string follows the departures flag, with a right arrow for departures and a
        // left arrow for arrivals.
        ViewUtils.setText(arrowText, (CharSequence) viewModel.context.getString(viewModel.departures
                ? de.talnolor.common.R.string.haf_arrow_right : de.talnolor.common.R.string.haf_arrow_left));

        if (stationNameText != null) {
            // The station name is visible only in icon mode.
            ViewUtils.setVisibilityOr(stationNameText, viewModel.iconMode, View.GONE);
            stationNameText.setText(viewModel.getDepartureDescription());
        }

        if (productIcon != null) {
            productIcon.setImageBitmap(viewModel.getIconBitmap());
        }
        ViewUtils.setVisibilityOr(productIcon, viewModel.getIconBitmap() != null, View.GONE);

        if (productSignet != null) {
            productSignet.setProductAndVisibility(viewModel.getCurrentJourney());
        }

        if (timeText != null) {
            // Reassigning the same layout params requests a new layout pass, so the width read in
            // the posted runnable belongs to the current content.
            timeText.setLayoutParams(timeText.getLayoutParams());
            if (timeText != null) {
                // The times of the row, cut to its width once it is measured
                timeText.setText(viewModel.buildText(null, 0));
                // The runnable runs after layout. For example, width 300 with left and right
                // padding of 16 gives 268 px for buildText. If the width is not yet positive, or
                // the text is empty, the unbounded text stays.
                timeText.post(new Runnable() {
                    @Override
                    public void run() {
                        int space = timeText.getWidth() - timeText.getPaddingRight() - timeText.getPaddingLeft();
                        if (space > 0 && timeText.getText().length() > 0) {
                            timeText.setText(viewModel.buildText(timeText.getPaint(), space));
                        }
                    }
                });
            }
        }

        // show upper message list
        if (upperMessageList != null && viewModel.getCurrentJourney() != null) {
            Lane journey = viewModel.getCurrentJourney();
            // The reference comparison means a new journey with a different end stop rebuilds the
            // adapter, while repeated updates for the same stop keep the list as it is.
            if (entryAdapter == null || entryAdapter.provider != viewModel.getCurrentJourney().getEnd()) {
                ViewListAdapter adapter = createAdapter(journey);
                entryAdapter = adapter;
                if (adapter != null && adapter.getCount() > 0) {
                    upperMessageList.setAdapter(entryAdapter);
                    upperMessageList.setVisibility(View.VISIBLE);
                    ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.rt_upper_message_list_divider), true, View.GONE);
                    // The summary is stored as the model's title so the content description below
                    // can append it.
                    viewModel.title = entryAdapter.getSummaryText();
                } else {
                    upperMessageList.setVisibility(View.GONE);
                    ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.rt_upper_message_list_divider), false, View.GONE);
                    // Clearing the title keeps a summary from an earlier journey out of the
                    // content description.
                    viewModel.title = null; // prevent the summary text to be used
                }
            }
        }


        // content description
        String minutes = viewModel.context.getString(de.talnolor.common.R.string.haf_format_stationlist_minuten);
        // The spoken word is padded with spaces because it replaces the minute abbreviation in the
        // time text, which may sit directly against digits.
        String spokenMinutes = " " + viewModel.context.getString(de.talnolor.common.R.string.haf_descr_stationlist_minuten) + " ";

        Lane conn = viewModel.getCurrentJourney();
        SpannableStringBuilder s = null;
        // With no current journey the description stays null and setContentDescription clears it.
        if (conn != null) {

            StopInfo firstPart = conn.getEnd();
            String stationName = ScreenHelpers.boardEntryStationName(viewModel.context, conn.getEnd().getLocation(), conn);
            String time = ScreenHelpers.boardEntryTime(viewModel.context, conn, viewModel.departures);

            // The platform phrase is added only when there is a platform description. Unlike the
            // text colour above, the "changed" phrase is added when either the arrival or the
            // departure platform changed, whatever the departures flag.
            String platform = !TextUtils.isEmpty(viewModel.getPlatformDescription()) ? UiHelpers.describePlatform(viewModel.context, firstPart, viewModel.departures) + " " : "";
            String platformChanged = (firstPart.isArrivalPlatformChanged() || firstPart.isDeparturePlatformChanged()) ? viewModel.context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed) : "";
            platform = platform + " " + platformChanged + " ";
            String wellaLinSection = viewModel.departures ? viewModel.context.getString(de.talnolor.common.R.string.haf_descr_stationlist_departures) : viewModel.context.getString(de.talnolor.common.R.string.haf_descr_stationlist_arrivals);

            // Uses the unbounded buildText(null, 0), so the spoken text is never cut to the view's
            // width.
            String journeyInformation = viewModel.buildText(null, 0).toString().replaceAll(minutes, spokenMinutes);

            String content = viewModel.context.getResources().getString(de.talnolor.common.R.string.haf_descr_stationtable_product_entry, stationName, time, platform, viewModel.getDepartureDescription(), wellaLinSection, journeyInformation);
            s = new SpannableStringBuilder(content);

            // add canceled suffix
            if (firstPart.isDepartureCancelled() || firstPart.isArrivalCancelled()) {
                s.append(viewModel.context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled));
            }
            if (viewModel.title != null) {
                s.append(viewModel.title);
            }
            // The flag is reset after use, so the compact-messaging phrase is appended only once
            // per time the model sets it.
            if (viewModel.hasProductIcons) {
                s.append(viewModel.context.getString(de.talnolor.common.R.string.haf_descr_messaging_compact));
                viewModel.hasProductIcons = false;
            }
        }
        setContentDescription(s);
    }

    /**
     * Use this method to set content
     */
    public final void setEntries(List<Lane> entries, boolean departures, boolean showDate, int selection, DateTime requestTime, boolean iconMode) {
        // All model fields are assigned before the single updateViews call, so the views never
        // show a half-updated state; showDate is passed to setRealTime.
        viewModel.setJourneys(entries);
        viewModel.departures = departures;
        viewModel.setRealTime(showDate);
        viewModel.selectedIndex = selection;
        viewModel.requestTime = requestTime;
        viewModel.iconMode = iconMode;
        updateViews();
    }

    /**
     * Swapping the model keeps the cached entryAdapter, which is reused only while its provider
     * matches the new model's current end stop.
     */
    public void setViewModel(WellaLinJourneyInfo viewModel) {
        this.viewModel = viewModel;
        updateViews();
    }
}
