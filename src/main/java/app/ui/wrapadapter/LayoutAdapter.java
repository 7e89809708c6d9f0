/*
 * Base RecyclerView adapter that inflates every item from a single layout resource. Subclasses
 * fill in each item view through bindItemView, which gets the view and its position, and they also
 * supply the item count.
 */
package app.ui.wrapadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public abstract class LayoutAdapter extends RecyclerView.Adapter {

    /**
     * It starts empty and is held weakly, so the adapter does not keep the owner alive.
     */
    public WeakReference<LifecycleOwner> lifecycleOwner = new WeakReference<>(null);

    public final int layoutRes;

    public LayoutAdapter(final int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public abstract void bindItemView(View view, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view is not attached to the parent here because RecyclerView attaches item views
        // itself.
        return new ItemViewHolder(inflater.inflate(this.layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView(((ItemViewHolder) holder).itemView, position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View view) {
            super(view);
        }
    }

}
