/*
 * Serves a caller-filled list of ExpandView items as the rows of a TextItemBase. It has no footer
 * and ignores any text, so rows appear only once views are added to expandViews.
 */
package app.connection.options;

import android.view.View;
import android.view.ViewGroup;

import app.base.ScreenHost;
import app.connection.details.TextItemBase;
import app.push.ConnectionList;

import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

public class ExpandViewAdapter extends TextItemBase {

    /**
     * Starts empty, and the row count is its size. getView(i) returns element i, so i must be
     * below that size.
     */
    public List<ExpandView> expandViews;
    public ScreenHost host;

    public ExpandViewAdapter(ScreenHost host, ConnectionList list) {
        super(host.getContext(), list);
        this.host = host;
        expandViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return expandViews.size();
    }

    @Override
    public View getView(int i, ViewGroup viewGroup) {
        return expandViews.get(i);
    }

    @Override
    public View getFooterView(ViewGroup viewGroup) {
        return null;
    }


    @Override
    public void setText(CharSequence text) {
    }
}
