/*
 * Abstract base that holds the display fields each kids navigation row binds to; subclasses fill
 * them in their constructors. text and expanded are LiveData, so bound views update when they
 * change. getAdapter, getProducts and refresh are defaults that subclasses override to supply a
 * stop adapter, product list or re-rendered text.
 */
package app.kids.navigation;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import app.push.Product;
import app.push.Stop;
import app.ui.binding.ThreadSafeLiveData;

import androidx.lifecycle.Transformations;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public abstract class KidsNavigationItem {
    public Drawable icon = null;
    public CharSequence name = null;
    public CharSequence instruction = null;
    public CharSequence details = null;
    public CharSequence description = null;
    public final MutableLiveData<CharSequence> text = new MutableLiveData<>();
    public CharSequence stopDuration = null;
    public CharSequence stopDetails = null;
    public Product section = null;
    public String key = null;
    /**
     * Starts at false so toggleExpanded can negate getValue without unboxing null.
     */
    public final MutableLiveData<Boolean> expanded = new ThreadSafeLiveData<>(false);
    public RecyclerView.Adapter adapter = null;
    public boolean loading = false;
    public boolean selected = false;
    public boolean visible = false;

    public KidsNavigationItem() {
        Transformations.map(this.text, value -> value != null);
    }

    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    public boolean hasDescription() {
        // An empty description counts as absent, unlike hasStopDetails, which only checks for
        // null.
        return this.description != null && this.description.length() > 0;
    }

    public boolean hasStopDetails() {
        return this.stopDetails != null;
    }

    public void toggleExpanded() {
        this.expanded.setValue(!this.expanded.getValue());
    }

    public List<Stop> getProducts() {
        return null;
    }

    public void refresh() {
    }
}
