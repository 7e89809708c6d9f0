/*
 * Builds one row view per position on first request through the subclass's createView and caches
 * it in the views array. Subclasses must reallocate that array whenever item changes. No footer
 * view is supplied.
 */
package app.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.connection.details.SectionViewAdapter;

public abstract class CachedViewAdapter<T> extends SectionViewAdapter {
    public T item;
    /**
     * Must be reallocated with length getCount() each time item changes. A shorter array makes
     * getView throw for higher positions, and an array that is kept returns the old rows.
     */
    public View[] views;

    // Views are created on first request and cached per position
    @Override
    public View getView(int position, ViewGroup container) {
        if (views[position] == null) {
            views[position] = createView(position);
        }
        return views[position];
    }

    public abstract View createView(int position);

    @Override
    public View getFooterView(ViewGroup container) {
        return null;
    }
}
