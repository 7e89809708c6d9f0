/*
 * Wraps another RecyclerView adapter and puts a list of header views in front of its items.
 * Positions below the header count belong to headers, each shown inside a FrameLayout holder.
 * Higher positions are shifted down by that count and passed to the wrapped adapter. A
 * DataObserver on the wrapped adapter forwards its change events shifted up by the header count,
 * and it stays registered only while this adapter has observers of its own.
 */
package app.ui.wrapadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final RecyclerView.Adapter<VH> wrappedAdapter;

    /**
     * Headers in display order; each header's index is also its adapter position.
     */
    public final List<View> headerViews = new ArrayList<>(1);

    public final DataObserver dataObserver = new DataObserver();

    public WrapperAdapter(RecyclerView.Adapter<VH> adapter) {
        wrappedAdapter = adapter;
    }

    /** Adds a view in front of the items, after the headers added before. */
    public void addHeaderView(View view) {
        headerViews.add(view);
        // The new header sits at its own index, ahead of every wrapped item, so a single insertion
        // is reported; with two headers already present, it is inserted at position 2.
        notifyItemInserted(headerViews.size() - 1);
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers and 5 wrapped items give 7 positions.
        return headerViews.size() + wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, position 1 becomes -1, which is a header, and position 3 becomes wrapped
        // position 1.
        position -= headerViews.size();
        // positions in front of the wrapped items belong to header views
        if (position < 0) {
            // All headers share this one view type, so the wrapped adapter must not use the same
            // value or its rows would be built as headers.
            return 0x10E3;
        }
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are recognised by their class, not by their view type.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            View headerView = headerViews.get(position);

            // A recycled holder may still contain an earlier header, so it is emptied first.
            if (headerViewHolder.container.getChildCount() > 0) {
                headerViewHolder.container.removeAllViews();
            }

            // The header may still sit in another holder's container, and a view that has a parent
            // cannot be added again, so it is detached first.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }

            headerViewHolder.container.addView(headerView);

        } else {
            ((RecyclerView.Adapter) wrappedAdapter).onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header holder is a full-width FrameLayout, and the header view is placed into it at
        // bind time.
        if (viewType == 0x10E3) {
            Context context = parent.getContext();
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(frameLayout);
        }
        // Every other view type is created by the wrapped adapter, with the same parent.
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // dataObserver is registered with the wrapped adapter once, with the first observer, and
        // unregistered with the last.
        if (!hasObservers()) {
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
        }
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Unregistering first lets hasObservers see the removal, so the last observer to leave
        // also detaches dataObserver.
        super.unregisterAdapterDataObserver(observer);
        if (!hasObservers()) {
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final ViewGroup container;

        public HeaderViewHolder(ViewGroup container) {
            super(container);
            this.container = container;
        }

    }

    /**
     * Translates the wrapped adapter's events into this adapter's positions; for example, with one
     * header, an insertion at wrapped position 0 is reported at position 1.
     */
    public class DataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            WrapperAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            WrapperAdapter.this.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            WrapperAdapter.this.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            WrapperAdapter.this.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            WrapperAdapter.this.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is not translated into shifted positions; the whole list is reported as
            // changed instead.
            WrapperAdapter.this.notifyDataSetChanged();
        }

    }

}
