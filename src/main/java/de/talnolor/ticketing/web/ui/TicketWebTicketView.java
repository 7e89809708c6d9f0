/*
 * Renders one web ticket card by inflating a layout into this frame and caching its views. Setters
 * fill in price, title, validity and status text, and switch the error, loading and status-icon
 * states. setLoading shows either the status image or the progress bar, and setImageTicketStatus
 * ends loading once an icon is given.
 */
package de.talnolor.ticketing.web.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.ViewUtils;

import de.talnolor.android.R;

public class TicketWebTicketView extends FrameLayout {

    public ImageView statusImage;
    public TextView statusView;
    public TextView titleView;
    public TextView priceView;
    public TextView validityBeginView;
    public TextView validityEndView;
    public ProgressBar progressBar;
    public LinearLayout errorView;

    public TicketWebTicketView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_webticket, this, true);
        priceView = findViewById(de.talnolor.common.R.id.ticketweb_price_text);
        titleView = findViewById(de.talnolor.common.R.id.ticketweb_title_text);
        validityBeginView = findViewById(de.talnolor.common.R.id.ticketweb_validity_begin_text);
        validityEndView = findViewById(de.talnolor.common.R.id.ticketweb_validity_end_text);
        statusView = findViewById(de.talnolor.common.R.id.ticketweb_ticket_status_text);
        statusImage = findViewById(de.talnolor.common.R.id.ticketweb_ticket_status_img);
        progressBar = findViewById(de.talnolor.common.R.id.ticketweb_progressbar);
        errorView = findViewById(de.talnolor.common.R.id.ticketweb_error_view);
    }

    public void setError(boolean visible) {
        ViewUtils.setVisibilityOr(errorView, visible, GONE);
    }

    /**
     * Unlike the validity setters, the price, title and status setters pass null or empty text
     * straight through, which clears the view.
     */
    public void setTextTicketPrice(String price) {
        priceView.setText(price);
    }

    public void setTextTicketTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Null or empty text leaves the current value in place instead of blanking it.
     */
    public void setTextTicketValidityBegin(String timeBegin) {
        if (timeBegin != null && !timeBegin.isEmpty()) {
            validityBeginView.setText(timeBegin);
        }
    }

    public void setTextTicketValidityEnd(String timeEnd) {
        if (timeEnd != null && !timeEnd.isEmpty()) {
            validityEndView.setText(timeEnd);
        }
    }

    public void setTextTicketStatus(String status) {
        statusView.setText(status);
    }

    /**
     * Android resource ids are positive, so 0 and negative ids are ignored and the current loading
     * state stays as it is.
     */
    public void setImageTicketStatus(int imageResId) {
        if (statusImage != null && imageResId > 0) {
            ViewUtils.setVisibilityOr(statusImage, true, GONE);
            // Turning loading off makes the status image visible and hides the progress bar before
            // the drawable is set.
            setLoading(false);
            statusImage.setImageDrawable(ContextCompat.getDrawable(getContext(), imageResId));
        }
    }

    /**
     * The status image and the progress bar are always given opposite visibility.
     */
    public void setLoading(boolean isLoading) {
        ViewUtils.setVisibilityOr(statusImage, !isLoading, GONE);
        ViewUtils.setVisibilityOr(progressBar, isLoading, GONE);
    }
}
