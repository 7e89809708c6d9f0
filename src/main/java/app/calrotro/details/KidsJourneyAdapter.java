/*
 * Shows the rows of one connection in a RecyclerView. Each item's view type picks the layout and
 * view holder, and binding hands the item to the holder's onResult. There BaseViewHolder first
 * draws the PerlView line and marker from the item's colors and styles. Each subclass then fills
 * its own texts and icons, but only if the item has the matching type. ConnectionObserver replaces
 * the items list and then calls notifyDataSetChanged.
 */
package app.calrotro.details;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.overview.ConnectionTextBuilder;
import app.util.ResultCallback;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

public class KidsJourneyAdapter extends RecyclerView.Adapter {

    @NonNull
    public final Context context;
    /**
     * Replaced as a whole by ConnectionObserver; the adapter itself never changes it.
     */
    public List<ConnectionListItem> items = new ArrayList<>();

    public KidsJourneyAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Delegates to the item, so view types stay in step with the items list position by
        // position.
        return items.get(position).getViewType();
    }

    /**
     * Every holder made by onCreateViewHolder extends BaseViewHolder, so the cast holds for all
     * view types.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).onResult(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types map as follows: 0 is the start row, 1 a departure stop, 2 an arrival stop, 3
        // a ride, 4 a walk and 5 a transfer. Any other value throws.
        switch (viewType) {
            case 0:
                return new StartViewHolder(inflater.inflate(
                        de.talnolor.android.R.layout.haf_view_calrotro_start_trip, parent, false));
            case 1:
            case 2:
                return new StopViewHolder(inflater.inflate(
                        de.talnolor.android.R.layout.haf_view_calrotro_stop, parent, false));
            case 3:
                return new ProductViewHolder(inflater.inflate(
                        de.talnolor.android.R.layout.haf_view_calrotro_journey, parent, false));
            case 4:
            case 5:
                return new WalkViewHolder(inflater.inflate(
                        de.talnolor.android.R.layout.haf_view_calrotro_transfer, parent, false));
            default:
                throw new IllegalArgumentException("wrong viewType: " + viewType);
        }
    }

    /**
     * Start row: everything a stop row shows, plus a hint line.
     */
    public static class StartViewHolder extends StopViewHolder {

        public final TextView hint;

        public StartViewHolder(@NonNull View itemView) {
            super(itemView);

            hint = itemView.findViewById(R.id.text_connection_hint);
        }

        /**
         * The hint uses the start-trip string. It is styled as cancelled when the item is
         * highlighted (the whole connection is cancelled) or when its section is a cancelled trip.
         * The formatter must be a ConnectionTextBuilder, which JourneySectionBuilder provides.
         */
        @Override
        public void onResult(ConnectionListItem connectionListItem) {
            super.onResult(connectionListItem);

            if (connectionListItem instanceof JourneyStartItem) {
                JourneyStartItem item = (JourneyStartItem) connectionListItem;
                ConnectionTextBuilder textBuilder = (ConnectionTextBuilder) item.formatter;
                SpannableStringBuilder text = new SpannableStringBuilder(
                        textBuilder.context.getString(R.string.haf_kids_start_trip));
                if (item.highlighted || item.isCancelled()) {
                    textBuilder.applyCancelledStyle(text);
                }
                ViewUtils.setText(hint, text);
            }
        }
    }

    /**
     * Row for a departure or arrival stop, showing the planned time, the realtime text and the
     * station name.
     */
    public static class StopViewHolder extends BaseViewHolder {

        public final TextView timeView;
        public final TextView stationView;
        public final TextView realtimeView;

        public StopViewHolder(@NonNull View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.text_stop_time);
            realtimeView = itemView.findViewById(R.id.text_stop_time_rt);
            stationView = itemView.findViewById(R.id.text_station_name);
        }

        /**
         * The times and the station come from the departure stop when item.departure is true, else
         * from the arrival stop. The planned time and the station name get the cancelled style
         * when the item is highlighted or cancelled. The realtime text depends only on the
         * cancelled flag, passed to formatTimeOrCancelled.
         */
        @Override
        public void onResult(ConnectionListItem connectionListItem) {
            super.onResult(connectionListItem);

            if (!(connectionListItem instanceof StopTimeItem)) {
                return;
            }

            final StopTimeItem item = (StopTimeItem) connectionListItem;
            ViewUtils.setText(timeView, ((ConnectionTextBuilder) item.formatter).formatTime(item.getStopTime(),
                    item.departure, item.highlighted || item.isCancelled()));
            Spannable realtime = ((ConnectionTextBuilder) item.formatter).formatTimeOrCancelled(item.getStopTime(),
                    item.departure, item.isCancelled(), true);
            if (realtimeView != null) {
                realtimeView.setText(realtime);
            }
            ConnectionTextBuilder textBuilder = (ConnectionTextBuilder) item.formatter;
            SpannableStringBuilder stationName = new SpannableStringBuilder(
                    item.getStopTime().getLocation().getName());
            if (item.highlighted || item.isCancelled()) {
                textBuilder.applyCancelledStyle(stationName);
            }
            if (stationView != null) {
                stationView.setText(stationName);
            }
        }
    }

    /**
     * Row for a ride: the product icon, the product signet and the section's direction.
     */
    public static class ProductViewHolder extends BaseViewHolder {

        public final ImageView icon;
        public final ProductSignetView productSignet;
        public final TextView direction;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.image_product_icon);
            productSignet = itemView.findViewById(R.id.text_product);
            direction = itemView.findViewById(R.id.text_product_direction);
        }

        /**
         * The icon comes from the item's ProductIcon, and the signet view is given the whole
         * section.
         */
        @Override
        public void onResult(ConnectionListItem connectionListItem) {
            super.onResult(connectionListItem);

            if (!(connectionListItem instanceof ProductItem)) {
                return;
            }

            final ProductItem item = (ProductItem) connectionListItem;
            ViewUtils.setImageDrawableSafe(icon, item.display.getIcon());
            final String directionText = item.section.getDirection();
            if (direction != null) {
                direction.setText(directionText);
            }
            if (productSignet != null) {
                productSignet.setProductAndVisibility(item.section);
            }
        }
    }

    /**
     * Row placed between stops for walking or changing.
     */
    public static class WalkViewHolder extends BaseViewHolder {

        public final ImageView icon;
        public final TextView walkInfo;

        public WalkViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.image_product_icon);
            walkInfo = itemView.findViewById(R.id.text_walk_infos);
        }

        /**
         * The text shows the walk string when item.walk is true and the transfer string otherwise.
         * For a transfer inserted between two trips, the icon is a ProductIcon built from the
         * context alone.
         */
        @Override
        public void onResult(ConnectionListItem connectionListItem) {
            super.onResult(connectionListItem);

            if (!(connectionListItem instanceof WalkOrTransferItem)) {
                return;
            }

            final WalkOrTransferItem item = (WalkOrTransferItem) connectionListItem;
            ViewUtils.setImageDrawableSafe(icon, item.display.getIcon());

            final int resID = item.walk ? R.string.haf_kids_walk : R.string.haf_kids_transfer;
            walkInfo.setText(walkInfo.getContext().getString(resID));
        }
    }

    /**
     * Common part of every row: the perl column, whose pieces are set from the item before any
     * subclass fields are filled.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder
            implements ResultCallback<ConnectionListItem> {

        public final PerlView perlView;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);

            perlView = itemView.findViewById(R.id.perl);
        }

        /**
         * Rows without a perl view skip the line drawing but still get their other fields filled.
         * Each subclass calls super first, and this return only leaves this method.
         */
        @Override
        public void onResult(ConnectionListItem item) {
            if (perlView == null) {
                return;
            }

            perlView.setUpperLineColor(item.getUpperLineColor());
            perlView.setUpperLineStyle(item.getUpperLineStyle());
            perlView.setMarkerColor(item.getMarkerColor());
            perlView.setMarkerStyle(item.getMarkerStyle());
            perlView.setLowerLineColor(item.getLowerLineColor());
            perlView.setLowerLineStyle(item.getLowerLineStyle());
        }
    }

}
