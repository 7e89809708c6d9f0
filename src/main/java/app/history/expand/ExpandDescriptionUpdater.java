/*
 * Keeps the expand/collapse action icon and its accessibility text in step with the open state of
 * an ExpandView. It also stores a connection section and a screen host for subclasses that act on
 * the same click.
 */
package app.history.expand;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import app.base.ScreenHost;
import app.push.ConnectionSection;

import de.talnolor.common.R;
import de.talnolor.ui.view.ExpandView;

/**
 * Action click listener that holds a connection object and a screen host.
 * This click listener changes the image of the image view on click.
 */
public class ExpandDescriptionUpdater extends ExpandView.ActionClickListener {
    public ConnectionSection connectionHolder;
    public ScreenHost settings;

    /**
     * Public so callers can swap the spoken texts; hideDescRes is used while open and showDescRes
     * while closed.
     */
    public int showDescRes = R.string.haf_descr_details_show;
    public int hideDescRes = R.string.haf_descr_details_hide;

    public ExpandDescriptionUpdater(ExpandView view, ConnectionSection connection,
                                    ScreenHost settings) {
        super(view);

        this.connectionHolder = connection;
        this.settings = settings;
    }

    @Override
    public void onActionClick(View clickedView, ExpandView expandView, boolean isOpen) {
        // Clicks on views other than an ImageView change nothing here.
        if (clickedView instanceof ImageView) {
            ((ImageView) clickedView).setImageResource(isOpen ? de.talnolor.android.R.drawable.haf_ic_collapse : de.talnolor.android.R.drawable.haf_ic_expand);

            Resources res = clickedView.getContext().getResources();
            clickedView.setContentDescription(isOpen ? res.getString(hideDescRes) : res.getString(showDescRes));
        }
    }
}
