package app.connection.overview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.ui.groupplanner.ConnectionExpandableView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the views shown inside the expandable connection overview: the loading view,
 * the message list and the scroll buttons.
 */
public class ConnectionExpandViews implements ExpandView.DividerProvider {

    public View loadingView;

    public final CustomListView messagesList;

    public View scrollButtonsAbove;

    public View scrollButtonsBelow;
    public Button firstButton;
    public Button lastButton;
    public List<View> items;

    public Context context;

    public ConnectionExpandableView expandableView;


    @SuppressLint("InflateParams")
    public ConnectionExpandViews(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // initialise the loading view which is shown while connections are loaded
        this.loadingView = inflater.inflate(R.layout.haf_view_expandable_loading_connection, null);

        // initialise list to display messages
        this.messagesList = (CustomListView) inflater.inflate(R.layout.haf_view_expandable_messages_list,null);
    }

    public void setLoadingVisible(final boolean visible) {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public List<View> createExpandedViews(ViewGroup parent) {
        // The list is created once, with the loading view at index 0; later calls reuse it and
        // re-insert the message list and scroll buttons.
        if (items == null) {
            items = new ArrayList<View>();
            items.add(0, loadingView);
        }
        items.remove(messagesList);
        items.remove(scrollButtonsAbove);
        items.remove(scrollButtonsBelow);

        // The message list goes in front, pushing the loading view to index 1, so the
        // above-buttons inserted at 1 sit between messages and loading view.
        items.add(0, messagesList);

        if (scrollButtonsAbove != null) {
            items.add(1, scrollButtonsAbove);
        }

        if (scrollButtonsBelow != null) {
            // Below-buttons are appended, so they always come after whatever items were set by the
            // controller.
            items.add(scrollButtonsBelow);
        }

        return items;
    }

    @Override
    public List<View> createCollapsedViews(ViewGroup parent) {
        // Nothing is shown while collapsed; the empty list is immutable.
        return Collections.emptyList();
    }

    @Override
    public ViewGroup createHeader(ViewGroup parent) {
        // The header is inflated only on the first call and reused afterwards.
        if (expandableView == null) {
            expandableView = (ConnectionExpandableView) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.haf_view_expandable_item_connection, parent, false);
        }

        return expandableView;
    }


    /**
     * Marker type only; listeners cast it to ButtonsCallback to reach the controller.
     */
    public interface ExpandCallback {

    }

}
