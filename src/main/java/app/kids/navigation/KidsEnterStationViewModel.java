/*
 * Builds the list row that tells the rider to board a trip at its station, filling the inherited
 * display fields from the Trip in the constructor. The EventHook is cast to NavigateTextBuilder,
 * which supplies the Android context, the formatted status text, stop-info pairs and platform
 * text. A config flag decides whether the platform goes into details; the inverted flag is passed
 * to buildText both here and in refresh(). refresh() rebuilds only the text LiveData, so every
 * other field keeps its construction-time value. getProducts returns the trip's stages with
 * repeats by name plus direction removed.
 */
package app.kids.navigation;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Pair;

import app.base.AppConfig;
import app.kids.navigate.NavigateTextBuilder;
import app.push.Stop;
import app.push.StageList;
import app.push.StopInfo;
import app.push.Trip;
import app.signet.SignetRenderer;
import app.spans.TextChipSpan;
import app.tracking.api.EventHook;
import app.util.ProductResourceProvider;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public class KidsEnterStationViewModel extends KidsNavigationItem {
    public final Trip journey;
    public final EventHook context;
    /**
     * Read once per instance. When true, details gets the departure platform and buildText
     * receives false.
     */
    public final boolean reversedTimingAndTrack = AppConfig.instance.settings.getBoolean("KIDS_NAVIGATION_PLATFORM_AT_TOP", false);

    public KidsEnterStationViewModel(Trip journey, ProductResourceProvider iconHolder, EventHook context) {
        super();
        this.journey = journey;
        this.context = context;
        // The EventHook must be a NavigateTextBuilder or this cast throws ClassCastException; its
        // context supplies every string and resource below.
        NavigateTextBuilder texts = (NavigateTextBuilder) context;
        this.icon = iconHolder.getIcon();
        this.section = journey;
        this.instruction = texts.context.getString(R.string.haf_kids_navigate_enter_station_instruction, journey.getName());
        this.name = journey.getDirection();
        this.text.setValue(texts.buildText(journey, !reversedTimingAndTrack));

        SpannableStringBuilder products = new SpannableStringBuilder();
        StageList stageList = journey.getStopInfo();
        if (stageList != null && stageList.getStages() != null) {
            List<Stop> all = stageList.getStages();
            // Holds the short texts that already have a chip. It is seeded with the trip's own
            // product so that product never gets a chip. Example: trip S1 with stages S1, U2, U2
            // yields a single U2 chip.
            ArrayList<String> added = new ArrayList<>();
            added.add(journey.getIcon().getShortText());
            for (Stop p : all) {
                if (!added.contains(p.getIcon().getShortText())) {
                    added.add(p.getIcon().getShortText());
                    // Puts a single space between chips, never before the first one.
                    if (products.length() > 0) {
                        products.append(" ");
                    }
                    ProductResourceProvider helper = new ProductResourceProvider(texts.context, p);
                    String symbol = p.getIcon().getShortText();
                    SignetRenderer.SignetStyle style = new SignetRenderer.SignetStyle(texts.context);
                    style.setColors(helper.getColor(), helper.getForegroundColor(), helper.getBorderColor());
                    style.iconName = helper.getShapeResource();
                    style.boldText = AppConfig.instance.settings.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false);
                    // Both paddings come from the same dimension, so top and bottom padding match;
                    // left and right are set to zero below.
                    int paddingVertical = texts.context.getResources().getDimensionPixelSize(de.talnolor.style.R.dimen.haf_mini);
                    int paddingHorizontal = texts.context.getResources().getDimensionPixelSize(de.talnolor.style.R.dimen.haf_mini);
                    style.paddingTop = paddingVertical;
                    style.paddingBottom = paddingHorizontal;
                    style.paddingLeft = 0;
                    style.paddingRight = 0;
                    TextChipSpan span = new TextChipSpan(texts.context, style, null);
                    int start = products.length();
                    products.append(symbol);
                    // Flag 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the space appended
                    // before the next chip is not pulled into this chip's span.
                    products.setSpan(span, start, products.length(), 33);
                }
            }
        }

        // Stays an empty builder when there is no stage list or no new product, and hasDescription
        // then reports no description.
        this.description = products;
        if (reversedTimingAndTrack) {
            SpannableStringBuilder timingText = new SpannableStringBuilder();
            List<Pair<Stop, StopInfo>> stopInfos = texts.findPairs(journey);
            // Picks the stop-info pair that best matches the planned departure time.
            int index = texts.findBestIndex(stopInfos, g.y.ScreenHelpers.stopTime(journey.getDepartureStop(), true));
            // If the index is not below the list size, track stays null and details is set to an
            // empty builder.
            Spanned track = index < stopInfos.size() ? texts.platformText(stopInfos.get(index).second.getDeparturePlatform()) : null;

            if (track != null) {
                timingText.append(track);
            }

            this.details = timingText;
        }
    }

    @Override
    public List<Stop> getProducts() {
        // Stays null, not an empty list, when the trip has no stage list, so callers must handle
        // null.
        List<Stop> stops = null;

        StageList stageList = journey.getStopInfo();
        if (stageList != null && stageList.getStages() != null) {
            ArrayList<String> added = new ArrayList<>();
            // The key is name concatenated with direction. Seeding it with the trip's own key
            // drops stages equal to the trip. Example: trip S1 + Airport with stages S1 Airport
            // and S1 Center keeps only S1 Center.
            added.add(journey.getName() + journey.getDirection());
            stops = new ArrayList<>();
            for (Stop s : stageList.getStages()) {
                if (!added.contains(s.getName() + s.getDirection())) {
                    stops.add(s);
                    added.add(s.getName() + s.getDirection());
                }
            }
        }

        return stops;
    }

    @Override
    public void refresh() {
        // Casts the context again on each call and reuses the flag fixed at construction.
        this.text.setValue(((NavigateTextBuilder) this.context).buildText(this.journey, !this.reversedTimingAndTrack));
    }
}
