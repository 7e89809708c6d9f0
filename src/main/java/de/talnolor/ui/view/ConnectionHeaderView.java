/*
 * Base header that shows the start and target of a connection plus optional date, duration,
 * transfers and price lines, along with a favorite button. The constructor inflates the shared
 * layout, caches the child views and installs the click listener returned by
 * getFavoriteClickListener. Subclasses supply the texts and the favorite state by overriding the
 * getters, which here return null or false. updateHeader posts the whole refresh to the view's
 * message queue, so it runs after the current call returns and reads the getters at that later
 * time.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.permission2.ConnectionHeaderRefresher;
import app.util.ViewUtils;

import de.talnolor.common.R;

import androidx.core.content.ContextCompat;

/**
 * View that shows origin and destination for a connection.
 */
public abstract class ConnectionHeaderView extends RelativeLayout {

    public TextView startView;
    public TextView targetView;
    public ImageButton favoriteButton;

    public TextView dateView;
    public TextView startDescrView;
    public TextView targetDescrView;
    public TextView durationView;
    public TextView transfersView;
    public TextView priceView;

    public ConnectionHeaderView(Context context) {
        this(context, null);
    }

    public ConnectionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with attachToRoot true makes the layout's views children of this header, so
        // the findViewById calls below resolve against it.
        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_connection_header, this, true);
        startView = findViewById(R.id.text_start);
        targetView = findViewById(R.id.text_target);
        favoriteButton = findViewById(R.id.button_favorite);

        dateView = findViewById(R.id.text_header_date);
        startDescrView = findViewById(R.id.text_header_start_descr);
        targetDescrView = findViewById(R.id.text_header_target_descr);
        durationView = findViewById(R.id.text_header_duration);
        transfersView = findViewById(R.id.text_header_transfers);
        priceView = findViewById(R.id.text_header_price);

        // This runs inside the base constructor, before a subclass's own field initializers, so an
        // override must not depend on subclass fields; a null result leaves the button without a
        // click handler.
        favoriteButton.setOnClickListener(getFavoriteClickListener());
    }

    /**
     * Description for the target line: the target prefix and the target name joined by one space.
     */
    public String getHeaderDescription() {
        return getTargetDescr() + " " + getTargetName();
    }

    public String getTargetDescr() {
        return getContext().getString(R.string.haf_target_descr);
    }

    public String getStartToTargetDescr() {
        return getStartDescr() + " " + getStartName();
    }

    public String getStartDescr() {
        return getContext().getString(R.string.haf_start_descr);
    }

    /**
     * Defaults for subclasses; whatever these return is passed straight to setTextAndDescription
     * in updateHeader.
     */
    public String getTargetName() {
        return null;
    }

    public String getDateText() {
        return null;
    }

    public String getStartName() {
        return null;
    }

    public String getDurationText() {
        return null;
    }

    public String getTransfersText() {
        return null;
    }

    public String getPriceText() {
        return null;
    }

    public OnClickListener getFavoriteClickListener() {
        return null;
    }

    public boolean isFavoriteVisible() {
        return false;
    }

    public boolean isFavorite() {
        return false;
    }

    /**
     * Picks the active or inactive favorite drawable according to the subclass's isFavorite.
     */
    public Drawable getFavoriteIcon() {
        return ContextCompat.getDrawable(getContext(), isFavorite() ? de.talnolor.android.R.drawable.haf_ic_fav_active : de.talnolor.android.R.drawable.haf_ic_fav);
    }

    /**
     * Each call queues its own runnable; several calls in a row run in turn, and the last one
     * leaves the final state.
     */
    public void updateHeader() {
        post(new Runnable() {
            @Override
            public void run() {
                // Only the start and target lines get composite descriptions of prefix plus name;
                // the other lines get a null description.
                ViewUtils.setTextAndDescription(startDescrView, getStartDescr(), null);
                ViewUtils.setTextAndDescription(startView, getStartName(), getStartToTargetDescr());
                ViewUtils.setTextAndDescription(targetDescrView, getTargetDescr(), null);
                ViewUtils.setTextAndDescription(targetView, getTargetName(), getHeaderDescription());
                ViewUtils.setTextAndDescription(dateView, getDateText(), null);
                ViewUtils.setTextAndDescription(durationView, getDurationText(), null);
                ViewUtils.setTextAndDescription(transfersView, getTransfersText(), null);
                ViewUtils.setTextAndDescription(priceView, getPriceText(), null);

                // if none of the extended header information views is visible, we hide the
                // ext info view container. the date view is not checked.
                if (!(priceView != null && priceView.getVisibility() == View.VISIBLE)
                        && !(durationView != null && durationView.getVisibility() == View.VISIBLE)
                        && !(transfersView != null && transfersView.getVisibility() == View.VISIBLE)) {
                    // Visibility is read after the setTextAndDescription calls above, so the
                    // container follows whatever state those calls left on the three views.
                    View extInfoContainer = findViewById(R.id.conn_header_ext_info_container);
                    if (extInfoContainer != null) {
                        // The container is hidden here and shown again by a later update with data.
                        extInfoContainer.setVisibility(GONE);
                    }
                } else {
                    View extInfoContainer = findViewById(R.id.conn_header_ext_info_container);
                    if (extInfoContainer != null) {
                        extInfoContainer.setVisibility(VISIBLE);
                    }
                }

                // Queued behind this runnable, so it runs only after all texts and visibilities
                // here are applied.
                post(new ConnectionHeaderRefresher(ConnectionHeaderView.this));

                // content description for the whole header
                ConnectionHeaderView.this.setContentDescription(
                        getResources().getString(
                                R.string.haf_descr_connection_from_to,
                                startView.getText(),
                                targetView.getText()
                        )
                );
            }

        });

    }

}
