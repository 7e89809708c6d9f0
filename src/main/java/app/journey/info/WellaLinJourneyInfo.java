/*
 * Builds the station-board text for a list of journeys. For each journey, the end stop supplies
 * planned and real-time times, the cancellation flag and the delay; a ConnectionTextFormatter
 * turns these into a status span, and message icons and a wheelchair icon follow as image spans. A
 * selected index marks one journey, which is shown in bold and is the current journey for the
 * platform, station, product-bitmap and real-time icon lookups. The departures flag switches those
 * lookups between the departure and arrival side of the end stop. Subclasses change the line
 * limit, the ellipsis and the type key that chooses which message mapping feeds the icons.
 */
package app.journey.info;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import app.config.messages.MessageContainer;
import app.config.messages.MessagesMapping;
import app.connection.details.ConnectionItemBuilder;
import app.format.UiHelpers;
import app.push.DateTime;
import app.push.IndexedList;
import app.push.Lane;
import app.push.Message;
import app.push.StopInfo;
import app.push.TripInfo;
import app.util.ConnectionTextFormatter;
import app.util.ImageUtils;
import app.util.ProductResourceProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public class WellaLinJourneyInfo {

    public final Context context;
    public final ConnectionTextFormatter renderer;

    /**
     * Replaced by a copy in setJourneys; buildText walks every entry, while the single-journey
     * getters read only the current one.
     */
    public List<app.push.Lane> journeys = new ArrayList<>();
    /**
     * A selectedIndex outside 0..size-1 means no selection. iconSize is the intrinsic height of
     * the real-time drawable and sizes the square icon spans, and maxIconHeight caps the product
     * bitmap.
     */
    public int selectedIndex, iconSize, maxIconHeight;
    /**
     * buildText only ever sets this to true, once any entry gets product icons.
     */
    public boolean hasProductIcons = false;
    /**
     * True reads the departure side of the end stop, false the arrival side.
     */
    public boolean departures = true;
    public boolean iconMode;
    /**
     * setRealTime keeps this in step with the renderer's display mode, and buildText uses it to
     * choose formatStatus over buildStatusText.
     */
    public boolean realTime;
    public CharSequence title;
    /**
     * buildText compares each journey against this and adds the day-of-search note symbol when
     * they differ.
     */
    public DateTime requestTime;


    public WellaLinJourneyInfo(Context context) {
        this.context = context;
        this.maxIconHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_stationtable_prodicon_maxheight);
        // The same height serves as width and height for both kinds of icon span built below.
        this.iconSize = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.haf_rt_stboard).getIntrinsicHeight();

        renderer = new ConnectionTextFormatter(context);
        renderer.cancelled = true;
    }


    /**
     * Copies the list, so later changes to the caller's list do not alter what is rendered;
     * selectedIndex is kept and may now be out of range.
     */
    public void setJourneys(List<app.push.Lane> journeys) {
        this.journeys = new ArrayList<>(journeys);
    }

    /**
     * Returns null without a journey or end stop; otherwise formats, in short form, the platform
     * chosen by the departures flag.
     */
    public String getPlatformDescription() {
        app.push.Lane lane = getCurrentJourney();
        if (lane == null)
            return null;

        app.push.StopInfo stopInfo = lane.getEnd();
        if (stopInfo == null)
            return null;

        de.talnolor.data.Platform platform = departures ? stopInfo.getArrivalPlatform() : stopInfo.getDeparturePlatform();
        return UiHelpers.formatShortPlatform(context, platform, R.string.haf_descr_platform);
    }

    public Bitmap getIconBitmap() {
        app.push.Lane lane = getCurrentJourney();
        if (lane == null)
            return null;

        ProductResourceProvider productIcon = new ProductResourceProvider(context, lane);
        return productIcon.getScaledIcon(maxIconHeight);
    }

    /**
     * Here there is no line limit and no ellipsis; the nearby-departures subclass narrows this to
     * one line with an end ellipsis.
     */
    public int getMaxLines() {
        return Integer.MAX_VALUE;
    }

    public TextUtils.TruncateAt getEllipsize() {
        return null;
    }

    /**
     * Key into MessagesMapping used by getIcons, so overriding it changes which messages become
     * icons.
     */
    public String getTypeKey() {
        return "WellaLinJourneyInfo";
    }

    public String getDepartureDescription() {
        app.push.Lane lane = getCurrentJourney();
        if (lane == null)
            return null;

        String station = lane.getEnd().getLocation().getName();
        Resources res = context.getResources();
        int id = departures ? R.string.haf_descr_departure_station : R.string.haf_descr_arrival_station;

        return res.getString(id, station);
    }

    /**
     * Example: with three journeys, selectedIndex 5 or -1 returns the first, and selectedIndex 2
     * returns the third.
     */
    public app.push.Lane getCurrentJourney() {
        if (journeys.isEmpty())
            return null;

        boolean indexSelected = selectedIndex >= 0 && selectedIndex < journeys.size();
        if (!indexSelected)
            return journeys.get(0);

        return journeys.get(selectedIndex);
    }

    /**
     * Does nothing when the flag is unchanged. The flag is stored before the icon id is computed
     * because getRealTimeIconResId reads this.realTime.
     */
    public void setRealTime(boolean realTime) {
        if (this.realTime != realTime) {
            this.realTime = realTime;

            if (realTime) {
                renderer.displayMode = MainConfig.DelayedTimeFormat.REAL_ICON;
            } else {
                renderer.displayMode = MainConfig.instance.getDelayedTimeFormat();
                renderer.connectionType = "stationtable";
            }

            // Zero when the current journey lacks real-time data for the chosen side, or when
            // neither real-time mode nor the configured format asks for the icon.
            renderer.realtimeIconId = getRealTimeIconResId(getCurrentJourney());
        }
    }

    private int getRealTimeIconResId(app.push.Lane lane) {
        if (lane != null) {
            app.push.StopInfo stop = lane.getEnd();
            // A negative value counts as no real-time data; zero and above count as available.
            boolean rtInfoAvailable = (departures ? stop.getRealtimeDepartureTime() : stop.getRealtimeArrivalTime()) >= 0;

            if (rtInfoAvailable) {
                if (this.realTime)
                    return R.drawable.haf_rt_stboard;

                if (MainConfig.instance.getDelayedTimeFormat() == MainConfig.DelayedTimeFormat.REAL_ICON)
                    return R.drawable.haf_rt_stboard;
            }
        }
        return 0;
    }

    /**
     * Appends one entry per journey in list order. With a paint, the running desired width is
     * checked after each entry, and the method returns as soon as one entry would exceed
     * allowedWidth. With a null paint, every entry is appended.
     */
    public Spanned buildText(TextPaint paint, int allowedWidth) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        int currentWidth = 0;

        // Build spans for each route
        for (int i = 0; i < journeys.size(); i++) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // Prefix with 5 spaces
            if (i != 0)
                ssb.append("     ");

            app.push.Lane connection = journeys.get(i);
            app.push.StopInfo endStop = connection.getEnd();

            // Render journey times and real time status
            int plannedTime = departures ? endStop.getPlannedDepartureTime() : endStop.getPlannedArrivalTime();
            int platform = departures ? endStop.getRealtimeDepartureTime() : endStop.getRealtimeArrivalTime();
            boolean additional = departures ? endStop.isAdditional() : endStop.isVisible();
            boolean hasPlatform = departures ? endStop.isDepartureCancelled() : endStop.isArrivalCancelled();
            int delay = departures ? endStop.getDepartureDelay() : endStop.getArrivalDelay();

            // Set reference time to display day difference
            renderer.referenceTime = connection.getRange().getDayCount();

            // Render timing
            Spannable spannable = realTime ? renderer.formatStatus(plannedTime, platform,
                    additional, hasPlatform, delay) : renderer.buildStatusText(plannedTime, platform,
                    additional, hasPlatform, delay);
            SpannableStringBuilder status = new SpannableStringBuilder(spannable);

            // Bold the selected connection
            if (selectedIndex >= 0 && selectedIndex < journeys.size()) {
                if (i == selectedIndex)
                    status.setSpan(new StyleSpan(Typeface.BOLD), 0, status.length(), 0);
            }

            // Add a day mark, if journey is on different day
            if (!UiHelpers.matchesDay(connection, requestTime, departures)) {
                status.append(context.getString(R.string.haf_note_symbol_day_of_search));
            }

            // Add a space as end margin
            ssb.append(status).append(" ");

            // Product icons
            final SpannableStringBuilder icons = buildProductIcons(connection);
            if (icons != null) {
                ssb.append(icons);
                hasProductIcons = true;
            }

            // Wheelchair icon
            final SpannableString wheelChair = buildWheelChairIcon(connection);
            if (wheelChair != null)
                ssb.append(wheelChair);

            if (paint != null) {
                // Example: allowedWidth 200, first entry 120 wide, second entry 90 wide including
                // its five-space prefix. 120 fits and is kept, 210 does not, so only the first
                // entry is returned.
                float itemWidth = StaticLayout.getDesiredWidth(ssb, paint) + currentWidth;
                if (itemWidth <= allowedWidth) {
                    // The int cast drops the fraction, so the running total can fall short of the
                    // true width by under a pixel per entry.
                    currentWidth = (int) itemWidth;
                    sb.append(ssb);
                } else {
                    return sb;
                }
            } else {
                sb.append(ssb);
            }
        }

        return sb;
    }

    /**
     * Returns null when no attribute matches. Each match replaces the previous string, so the
     * result is one two-space string with the image span over its first character and the second
     * space left as margin.
     */
    private SpannableString buildWheelChairIcon(app.push.Lane connection) {
        SpannableString wheelchair = null;

        for (Drawable icon : buildWheelChair(context, connection)) {
            wheelchair = new SpannableString("  ");
            icon.setBounds(0, 0, iconSize, iconSize);
            wheelchair.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, wheelchair.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return wheelchair;
    }

    /**
     * Returns null when no messages map to icons. Each icon adds two spaces with the span on the
     * first, so after two icons the spans cover positions 0 and 2.
     */
    private SpannableStringBuilder buildProductIcons(app.push.Lane lane) {
        List<Message> list = getIcons(lane);
        if (list.isEmpty())
            list = null;

        SpannableStringBuilder sb = null;

        if (list != null) {
            List<Drawable> drawables = new ArrayList<>(list.size());
            for (Message item : list) {
                drawables.add(ImageUtils.loadDrawableRes(context, ImageUtils.loadMessageIconId(context, item)));
            }

            // Prepare drawable bounds
            for (Drawable d : drawables) {
                d.setBounds(0, 0, iconSize, iconSize);
            }

            // Link icons with text
            if (!drawables.isEmpty()) {
                sb = new SpannableStringBuilder();

                // Append icon spans to route text
                for (Drawable drawable : drawables) {
                    ImageSpan span = new ImageSpan(drawable,
                            ImageSpan.ALIGN_BASELINE);
                    sb.append("  ");
                    sb.setSpan(span, sb.length() - 2, sb.length() - 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sb;
    }

    /**
     * Builds the items from the journey's end stop, using the message container keyed by
     * getTypeKey.
     */
    private List<Message> getIcons(app.push.Lane lane) {
        MessageContainer messages = MessagesMapping.getInstance(context).getContainer(getTypeKey());
        return new ConnectionItemBuilder(context, messages).buildItems(lane.getEnd());
    }

    /**
     * Adds one no-wheelchair drawable per attribute whose item id is "b_"; null attributes give an
     * empty array.
     */
    private static Drawable[] buildWheelChair(Context context, app.push.Lane connection) {
        List<Drawable> l = new ArrayList<>();

        IndexedList<TripInfo> attributes = connection.getAttributes();
        if (attributes != null) {
            for (int i = 0; i < attributes.size(); i++) {
                String id = attributes.get(i).getItem().getId();

                if ("b_".equals(id)) {
                    l.add(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.haf_attr_no_wchair));
                }
            }
        }

        return l.toArray(new Drawable[l.size()]);
    }

}
