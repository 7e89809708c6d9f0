/*
 * Shows location suggestions in a RecyclerView. While an error text is set and showError is on, a
 * single error row replaces the list. updateItems rebuilds the list and, while the query is empty,
 * places fixed entries such as current position, nearby, map, NFC and calendar ahead of the given
 * suggestions, each gated by options and settings. Binding bolds the typed words in each title and
 * gives the row a SuggestionClickListener, which reaches the selection listener through
 * LocationViewHolder.getAdapter. Call setQuery before updateItems, because both the fixed entries
 * and the highlighting read the stored query.
 */
package app.locationsearch;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.location.item.DetailedLocationItem;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.input.nfc.NfcTagListener;
import de.talnolor.ui.view.LocationView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for the location search suggestions.
 */
public class LocationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * updateItems replaces this list; it is null until the first call, and then getItemCount
     * reports zero.
     */
    public SuggestionList items;
    public SelectionListener listener;
    public GeoPoint origin;
    public String query;
    /**
     * While this is non-null and showError is true, the adapter reports one error row and ignores
     * items.
     */
    public CharSequence errorText;
    public boolean showError = true;
    public final boolean showCurrentPosition;
    public final boolean showNearby;
    public final boolean showNearbyJourneys;
    public final boolean showMap;
    public final boolean showPoi;
    public final boolean showCalendar;
    public final boolean showSuggestions;

    /**
     * Matches runs of word characters, and also empty runs between them, to find where each word
     * of a title starts.
     */
    public Pattern wordPattern = Pattern.compile("(\\w*)");

    public LocationSearchAdapter(Options options) {
        context = options.context;
        setHasStableIds(false);

        showCurrentPosition = options.showCurrentPosition;
        showNearby = options.showNearby;
        showNearbyJourneys = options.showNearbyJourneys;
        showMap = options.showMap;
        showPoi = options.showPoi;
        showCalendar = options.showCalendar;
        showSuggestions = options.showSuggestions;
    }

    public LocationSearchAdapter(Options options, SelectionListener listener) {
        this(options);
        this.listener = listener;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /** The typed text; the fixed entries are listed only while it is empty. */
    public void setQuery(String query) {
        this.query = query;
    }

    public void updateItems(SuggestionList items) {
        // A fresh list is built on every call, so the passed list is not changed and fixed entries
        // from earlier calls do not pile up.
        this.items = new SuggestionList(context);
        if (showSuggestions && (query == null || query.isEmpty())) {  // show fixed entries only if the field is empty
            if (showCurrentPosition) {
                Location current = new Location(context.getString(R.string.haf_current_position));
                current.setType(Location.TYP_CURRENT_POS);
                // addLocation appends without the duplicate check that add performs.
                this.items.addLocation(current, SuggestionItem.SuggestionType.FIXED);
            }
            if (showNearby && AppConfig.instance.settings.getBoolean("SLV_NEARBY_IN_LIST", true)) {
                Location nearby = new Location(context.getString(de.talnolor.common.R.string.haf_locationadapter_nearby_location));
                nearby.setType(Location.TYP_SEARCH_NEARBY);
                this.items.addLocation(nearby, SuggestionItem.SuggestionType.FIXED);
            }
            if (showNearbyJourneys) {
                Location nearbyJourneys = new Location(context.getString(de.talnolor.common.R.string.haf_locationadapter_nearby_journey));
                nearbyJourneys.setType(Location.TYP_SEARCH_TRIP);
                this.items.addLocation(nearbyJourneys, SuggestionItem.SuggestionType.FIXED);
            }
            if (showMap && AppConfig.instance.settings.getBoolean("LOCATION_SEARCH_SELECT_FROM_MAP", false) && !AppUtils.enabled) {
                Location map = new Location(context.getString(de.talnolor.common.R.string.haf_location_search_map));
                map.setType(Location.TYP_SEARCH_MAP);
                this.items.addLocation(map, SuggestionItem.SuggestionType.FIXED);
            }
            if (showPoi && AppConfig.instance.settings.getBoolean("LOCATION_SEARCH_POI_NEARBY", false)) {
                Location poiNearby = new Location(context.getString(de.talnolor.common.R.string.haf_location_poi_nearby));
                poiNearby.setType(Location.TYP_POI_NEARBY);
                this.items.addLocation(poiNearby, SuggestionItem.SuggestionType.FIXED);

            }
            // The NFC and calendar entries get explicit icons and go through add, which merges
            // them into an existing non-fixed item with an equal location instead of appending
            // them.
            if (NfcTagListener.isNfcEnabled(context)) {
                Location location = new Location(context.getString(de.talnolor.common.R.string.haf_locationadapter_nfc));
                location.setType(Location.TYP_DUMMY_NFC);
                Drawable icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_nfc);
                SuggestionItem item = new SuggestionItem(location.getName(), null,
                        icon, location, SuggestionItem.SuggestionType.FIXED, -1);
                this.items.add(item);
            }
            if (showCalendar && AppConfig.instance.settings.getBoolean("LOCATION_SEARCH_CALENDAR_INPUT", false)) {
                Location location = new Location(context.getString(de.talnolor.common.R.string.haf_locationadapter_calendar_location));
                location.setType(Location.TYP_DUMMY_CALENDAR);
                Drawable icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_date);
                SuggestionItem item = new SuggestionItem(location.getName(), null,
                        icon, location, SuggestionItem.SuggestionType.FIXED, -1);
                this.items.add(item);
            }
        }
        // Because the list already holds fixed entries, addAll adds the items one by one. An
        // incoming item equal to a fixed entry is still appended, because add merges only into
        // non-fixed matches.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With an error the count is 1 whatever items holds, matching view type 2 for position 0.
        if (showError && errorText != null) {
            return 1;
        } else {
            return items == null ? 0 : items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the name hash, so two suggestions with the same name share an id;
        // the error row uses -1.
        if (getItemViewType(position) == 2)
            return -1;

        return items.get(position).location.getName().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: 2 while the error is shown, 1 otherwise.
        if (showError && errorText != null) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationViewHolder) {
            // A location row past the end of items means the list changed without a matching
            // notify, so binding fails with an exception instead of showing a stale row.
            SuggestionItem _s = position < items.size() ? items.get(position) : null;
            if (_s == null) {
                throw new RuntimeException("Illegal adapter contents! Received LocationViewHolder, but did not find suggestion.");
            }

            DetailedLocationItem locationItem = new DetailedLocationItem(context, _s.location);

            CharSequence description = _s.title;
            if (description != null) {
                String query = this.query;
                if (query != null && query.trim().length() != 0) // make query bold
                {
                    SpannableString spannableDescription = new SpannableString(description);
                    String descriptionLowerCase = _s.title.toLowerCase();
                    // Example: the query "main st" gives the words main and st. For the title
                    // "Main Street" the matcher finds main at 0 and street at 5, so the spans
                    // cover 0 to 4 and 5 to 7. Two separators in a row give an empty word, which
                    // matches every word with a zero-length span.
                    String[] queryArray = query.toLowerCase().split("\\W");

                    // Offsets come from the lower-cased copy and are applied to the original
                    // title.
                    Matcher m = wordPattern.matcher(descriptionLowerCase);

                    while (m.find()) {
                        if (m.group().trim().length() > 0) // ignore non-matched groups
                        {
                            for (String s : queryArray) {
                                // Only word prefixes are bolded: st in the query bolds the start
                                // of street, but not the st inside first.
                                if (m.group().startsWith(s)) {
                                    int start = m.start(0);
                                    int end = start + s.length();
                                    spannableDescription.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                                }
                            }
                        }
                    }

                    description = spannableDescription;
                }
            }
            locationItem.description = description;
            locationItem.referencePoint = origin;
            locationItem.setLocation(_s.location);
            locationItem.forceShow = _s.historyFlag;
            locationItem.icon = _s.icon;
            locationItem.subtitle = _s.description;

            // Example: history items at positions 0 and 1 followed by an online item at 2 give
            // position 1 the dark divider. The last row never gets it, because no item follows it.
            boolean showSeparator = _s.historyFlag && position < items.size() - 1 && !items.get(position + 1).historyFlag;
            locationItem.dividerColor = showSeparator
                    ? de.talnolor.style.R.color.haf_divider_dark
                    : de.talnolor.style.R.color.haf_divider;

            LocationViewHolder locationHolder = (LocationViewHolder) holder;
            locationHolder.locationView.setViewModel(locationItem);
            // Each bind creates a new listener that captures this position and view model.
            locationHolder.locationView.setOnClickListener(new SuggestionClickListener(locationHolder, locationItem, position));
        } else if (holder instanceof ErrorViewHolder) {
            ErrorViewHolder errorHolder = (ErrorViewHolder) holder;
            errorHolder.messageView.setText(errorText);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // Location rows inflate from the parent's context and the error row from the
                // adapter's context; the tag lets the error view be found by tag.
                LocationView locationView = (LocationView) LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.haf_view_location, parent, false);
                return new LocationViewHolder(locationView);
            case 2:
                View view = LayoutInflater.from(context).inflate(R.layout.haf_view_locationsearch_error, parent, false);
                view.setTag("errorview");
                return new ErrorViewHolder(view);
            default:
                // Only types 1 and 2 exist, matching getItemViewType.
                throw new IllegalArgumentException("Unsupported viewType " + viewType);
        }
    }

    /**
     * Defaults: fixed suggestions shown with current position, calendar, nearby and POI entries on; map and nearby journeys
     * off.
     */
    public static class Options {
        public final Context context;

        public boolean showCurrentPosition = true;

        public boolean showMap;
        public boolean showNearbyJourneys;
        public boolean showCalendar = true;
        public boolean showNearby = true;
        public boolean showPoi = true;
        public boolean showSuggestions = true;

        public Options(Context context) {
            this.context = context;
        }

    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {

        public final LocationView locationView;

        public LocationViewHolder(LocationView itemView) {
            super(itemView);
            locationView = itemView;
        }

        /**
         * Lets a click listener read the adapter's selection listener at click time rather than at
         * bind time.
         */
        LocationSearchAdapter getAdapter() {
            return LocationSearchAdapter.this;
        }
    }

    public class ErrorViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(de.talnolor.common.R.id.text_error_message);
        }
    }

    public interface SelectionListener {
        /**
         * SuggestionClickListener passes 2 for the nearby entry and 4 for the POI nearby entry.
         */
        void onSelected(Location selected, int requestCode);
    }

}
