/*
 * Binds each Connection in a list to one row of a fixed item layout, filling in departure and
 * arrival times, realtime or cancellation text, the departure stop line and product icons. Every
 * bind creates a fresh ConnectionTextBuilder and wraps it with the connection in JourneyEndpoints,
 * and all row text is then produced through that builder. The owner assigns connections and
 * clickListener directly. DiffCallback compares an old and a new list so that changes can be
 * dispatched as item updates instead of a full refresh.
 */
package app.overview;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import app.privania.ContextHolder;
import app.push.Connection;
import app.push.StopInfo;
import app.util.ViewUtils;
import app.ui.wrapadapter.LayoutAdapter;
import app.history.expand.ConnectionCallback;
import app.location.item.JourneyEndpoints;

import de.talnolor.android.R;
import de.talnolor.ui.view.SimpleProductsView;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class ConnectionAdapter extends LayoutAdapter {

    public ContextHolder context;
    /**
     * Stays null until the owner assigns it, and getItemCount reports zero until then.
     */
    public List<Connection> connections;

    /**
     * Read when a row is clicked, not when it is bound, so it can be set or replaced after rows
     * are on screen; a click does nothing while it is null.
     */
    public ConnectionCallback clickListener;

    public ConnectionAdapter(ContextHolder context) {
        super(R.layout.haf_view_connection_simple);
        this.context = context;
    }

    @Override
    public void bindItemView(View view, int position) {
        ConnectionTextBuilder b = new ConnectionTextBuilder(context.context);
        Connection connection = connections.get(position);
        // The endpoints object supplies the first and last stop, the cancelled flag and the
        // journey; the casts of its route field below rely on it holding a ConnectionTextBuilder.
        JourneyEndpoints endpoints = new JourneyEndpoints(b, connection);
        view.setOnClickListener(v -> {
            if (clickListener != null){
                clickListener.onResult(endpoints.journey);
            }
        });

        {
            TextView tvTime = view.findViewById(de.talnolor.common.R.id.stoptime_departure);
            ViewUtils.setText(tvTime, ((ConnectionTextBuilder) endpoints.route).formatTime(endpoints.firstPoint, true, endpoints.isCancelled()));
        }

        {
            TextView tvRealTime = view.findViewById(de.talnolor.common.R.id.text_departure_rt);
            // Passing true for showDelayOnly limits the departure realtime line to the delay; a
            // cancelled connection shows the cancelled label instead.
            Spannable realTime = ((ConnectionTextBuilder) endpoints.route).formatTimeOrCancelled(endpoints.firstPoint, true, endpoints.isCancelled(), true);
            if (tvRealTime != null) {
                tvRealTime.setText(realTime);
            }
            // A cancelled connection keeps this line visible even without a valid realtime point,
            // so its label is not hidden; otherwise the line is GONE unless the first point is
            // valid.
            ViewUtils.setVisibilityOr(tvRealTime, endpoints.isCancelled() || endpoints.hasValidPoint(endpoints.firstPoint, true), View.GONE);
        }

        {
            TextView tvStart = view.findViewById(de.talnolor.common.R.id.text_departure);
            StopInfo departure = endpoints.firstPoint;
            boolean cancelled = endpoints.isCancelled();
            ConnectionTextBuilder routeBuilder = (ConnectionTextBuilder) endpoints.route;
            // The stop name is placed into a localized format string, and when cancelled the whole
            // string gets the cancel color and strikethrough.
            String departureFrom = routeBuilder.context.getString(de.talnolor.common.R.string.haf_kids_departure_from, departure.getLocation().getName());
            SpannableStringBuilder text = new SpannableStringBuilder(departureFrom);
            if (cancelled) {
                routeBuilder.applyCancelledStyle(text);
            }
            if (tvStart != null) {
                tvStart.setText(text);
            }
        }

        {
            // the products icons
            SimpleProductsView products = view.findViewById(de.talnolor.common.R.id.products);
            if (products != null) {
                products.setConnection(endpoints.journey);
            }
        }

        {
            TextView tvTime = view.findViewById(de.talnolor.common.R.id.stoptime_arrival);
            Spannable time = ((ConnectionTextBuilder) endpoints.route).formatTime(endpoints.lastPoint, false, endpoints.isCancelled());
            if (tvTime != null) {
                tvTime.setText(time);
            }
        }

        {
            // the realtime time
            TextView tvRealTime = view.findViewById(de.talnolor.common.R.id.text_arrival_rt);
            // Cancellation is passed as false, so the arrival realtime line never shows the
            // cancelled label, and its visibility depends only on whether the last point is valid.
            Spannable realTime = ((ConnectionTextBuilder) endpoints.route).formatTimeOrCancelled(endpoints.lastPoint, false, false, false);
            if (tvRealTime != null) {
                tvRealTime.setText(realTime);
            }
            ViewUtils.setVisibilityOr(tvRealTime, endpoints.hasValidPoint(endpoints.lastPoint, false), View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return connections != null ? connections.size() : 0;
    }

    /**
     * Items match only when the same Connection instance sits at both positions, so an equal but
     * newly created connection counts as a removal plus an insertion; contents of matching items
     * are compared with equals.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        public final List<Connection> oldList;
        public final List<Connection> newList;

        public DiffCallback(List<Connection> oldList, List<Connection> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        // size of the new list
        @Override
        public int getNewListSize() {
            return newList.size();
        }

        // size of the old list
        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        // same item: identical instance
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Connection oldItem = oldList.get(oldItemPosition);
            Connection newItem = newList.get(newItemPosition);
            return oldItem == newItem;
        }

        // same content: equal connections
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Connection oldItem = oldList.get(oldItemPosition);
            Connection newItem = newList.get(newItemPosition);
            return oldItem.equals(newItem);
        }
    }

}
