/*
 * Feeds a list view with journey segments and shows one placeholder row, backed by a shared empty
 * view, whenever there are no results. Callers replace the public results list and then notify the
 * adapter.
 */
package app.trainsearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.push.Segment;

import de.talnolor.trainsearch.JourneyInfoView;
import de.talnolor.ui.view.EmptyAdapterView;

import java.util.ArrayList;
import java.util.List;

public class JourneyResultAdapter extends BaseAdapter {

    public Context context;

    public List<Segment> results;

    public EmptyAdapterView emptyView;

    public JourneyResultAdapter(Context context) {
        this.context = context;
        this.results = new ArrayList<>(0);
        this.emptyView = new EmptyAdapterView(context);
        this.emptyView.setProgressMode(false);
    }

    @Override
    public int getCount() {
        // Returning one row here makes the list still ask for position 0, so the empty view gets
        // displayed.
        if (results == null || results.isEmpty()) {
            // return at least 1 to show the empty view
            return 1;
        } else {
            return results.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return results.isEmpty() ? null : results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0 && results.isEmpty()) {
            return emptyView;
        }

        JourneyInfoView view;

        // A recycled row is reused only if it is already a JourneyInfoView, so the empty view is
        // never filled with a segment.
        if (convertView instanceof JourneyInfoView) {
            view = (JourneyInfoView) convertView;
        } else {
            view = JourneyInfoView.inflate(context, parent);
        }

        view.setAndShowData(results.get(position));

        return view;
    }

}
