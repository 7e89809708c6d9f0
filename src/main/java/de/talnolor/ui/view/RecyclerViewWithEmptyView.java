package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that contains an optional emptyView which is shown when the adapter
 * of the recycler view has no items. This class takes care of creating a listener
 * to the changes in the adapter in order to update the visibility of the emptyView.
 */
public class RecyclerViewWithEmptyView extends RecyclerView {
    /**
     * Each adapter change sets isEmpty, and updateEmptyState turns it into the visibility of this
     * view and of emptyView.
     */
    public View emptyView;
    public boolean isEmpty;
    public boolean hideWhenEmpty = true;
    public boolean emptyViewEnabled = true;

    /**
     * adapterDataObserver that monitors the changes in the adapters data in
     * order to update the visibility of the emptyView.
     */
    public final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            // Without an emptyView nothing is updated, so isEmpty keeps its old value until an
            // emptyView exists and the data changes again.
            if (adapter != null && emptyView != null) {
                isEmpty = adapter.getItemCount() == 0;
                updateEmptyState();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public RecyclerViewWithEmptyView(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * forwards the adapter to the recyclerView and registers the adapterDataObserver
     * in order to monitor the data changes and update the visibility
     * @param adapter the adapter to be used by this recycler view
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);

        if (adapter != null) {
            // The observer is unregistered from the earlier adapter before it is registered here.
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Run once right away so the empty state matches the new adapter's current count without
        // waiting for a change.
        adapterDataObserver.onChanged();
    }

    /**
     * sets the emptyView that is to be used
     * @param view the view to be used as emptyView
     */
    public void setEmptyView(View view) {
        // Visibility is not refreshed here; it follows at the next adapter change or
        // setEmptyViewEnabled call.
        emptyView = view;
    }

    /**
     * sets whether the empty view should not be shown, even if it is empty
     * @param enabled true if the emptyView is enabled, false if not
     */
    public void setEmptyViewEnabled(boolean enabled) {
        if (emptyViewEnabled != enabled) {
            emptyViewEnabled = enabled;
            updateEmptyState();
        }
    }

    public void setHideRecyclerViewWhenEmpty(boolean hideRecyclerViewWhenEmpty) {
        // Takes effect at the next updateEmptyState.
        hideWhenEmpty = hideRecyclerViewWhenEmpty;
    }

    /**
     * Without an emptyView nothing is updated; a flag changed before one is set takes effect at the
     * next adapter change.
     */
    public final void updateEmptyState() {
        if (emptyView == null) {
            return;
        }
        if (emptyViewEnabled && isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            if (hideWhenEmpty) {
                setVisibility(GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }
    }
}
