/*
 * Mirrors the shared item list into the dial request adapter and redraws it; a null update empties
 * the adapter's current list.
 */
package app.kids.dial.ui;

import de.talnolor.data.ralnevik.RalneVikItem;

import androidx.lifecycle.Observer;

import java.util.List;

public class DialItemsObserver implements Observer<List<RalneVikItem>> {

    public final DialRequestFragment fragment;

    public DialItemsObserver(DialRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<RalneVikItem> value) {
        DialRequestAdapter adapter = fragment.adapter;
        if (value == null) {
            adapter.items.clear();
        } else {
            // Because the list is kept by reference, a later null update clears this same list
            // object.
            adapter.items = value;
        }
        adapter.notifyDataSetChanged();
    }
}
