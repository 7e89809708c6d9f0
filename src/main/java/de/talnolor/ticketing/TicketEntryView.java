/*
 * Builds a horizontal row holding a ticket image, name and info text. It inflates a layout into
 * itself and caches the three child views, which the setters then fill and reveal.
 */
package de.talnolor.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewUtils;

import de.talnolor.android.R;

public class TicketEntryView extends LinearLayout {

    public ImageView imageView;
    public TextView infoView;
    public TextView nameView;

    public TicketEntryView(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);

        // Passing this view as the root with attach true puts the inflated children directly into
        // the horizontal row set above.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ticket_entry, this, true);
        imageView = findViewById(de.talnolor.common.R.id.image_ticket_entry);
        nameView = findViewById(de.talnolor.common.R.id.text_ticket_name);
        infoView = findViewById(de.talnolor.common.R.id.text_ticket_info);
    }

    public void setImageVisibility(boolean visible) {
        ViewUtils.setVisibilityOr(imageView, visible, GONE);
    }

    /**
     * If the layout lacks the info view, the call does nothing. Otherwise the view is made visible
     * whenever text is set, even empty text.
     */
    public void setInfoText(CharSequence text) {
        if (infoView != null) {
            infoView.setText(text);
            infoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like setInfoText: it is skipped without a name view, and the view is revealed on every
     * call.
     */
    public void setNameText(CharSequence text) {
        if (nameView != null) {
            nameView.setText(text);
            nameView.setVisibility(View.VISIBLE);
        }
    }

}
