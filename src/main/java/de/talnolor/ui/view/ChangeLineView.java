/*
 * Shows the transfer between two sections of a connection as a grid row: a PerlView line, a
 * product icon and an optional text with the transfer time. The constructor inflates the layout
 * and decides divider visibility from a boolean resource and a theme attribute. It then styles the
 * icon and the line from a ProductIcon. setData fills the text when a setting allows it, then
 * reapplies the style.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.push.Connection;
import app.push.DateTime;
import app.ui.BaseFragment;
import app.format.UiHelpers;
import app.util.DurationFormat;
import app.util.ProductIcon;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.perl.PerlView;

/**
 * View that displays a change between two sections of a connection.
 *
 * @see PerlView
 */
public class ChangeLineView extends GridLayout {

    public PerlView perlView;
    public ImageView productIcon;
    public TextView productText;

    public ChangeLineView(Context context) {
        super(context);
        // Minimum row height comes from a dimension resource and is set before the children are
        // inflated.
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_change_line, this, true);
        perlView = findViewById(R.id.perl);
        productIcon = findViewById(R.id.image_product_icon);
        productText = findViewById(R.id.text_product);

        // apply dividerBottom hidden if resource value enabled is false
        View divider = findViewById(R.id.divider_bottom);
        boolean dividersEnabled = context.getResources().getBoolean(R.bool.haf_dividers_enabled);
        ViewUtils.setVisibilityOr(divider, dividersEnabled, View.GONE);

        // configure start divider visibility depending on style setting
        View dividerStart = findViewById(R.id.divider_bottom_start);
        TypedArray array = getContext()
                .obtainStyledAttributes(new int[]{de.talnolor.style.R.attr.perlDividerStartVisibility});
        // Default mode 2 when the attribute is unset; it indexes ViewUtils.seekSteps.
        int showPerlDividerMode = array.getInteger(0, 2);
        // The start divider is shown only when the looked-up entry is 0 and dividers are enabled
        // overall.
        boolean shouldShowStartDivider = ViewUtils.seekSteps[showPerlDividerMode] == 0;
        ViewUtils.setVisibilityOr(dividerStart, dividersEnabled && shouldShowStartDivider, View.GONE);
        // Recycled after its single read.
        array.recycle();
        applyStyle();
        this.setFocusable(true);
    }

    public final void applyStyle() {
        // use maximum allowed size
        ProductIcon pb = new ProductIcon(getContext());
        try {
            Bitmap bitmap = pb.getScaledIcon(getContext().getResources().getDimensionPixelSize(R.dimen.haf_journey_details_product_icon_maxheight));
            productIcon.setImageBitmap(bitmap);
        } catch (Exception e) {
            productIcon.setVisibility(View.INVISIBLE);
        }
        perlView.setColor(pb.getColor());
        perlView.setLineStyle(pb.getLineStyle());
    }

    public void setData(ScreenHost hostActivity, NavigationStack viewManager, Connection connection, int partId,
                        BaseFragment screen) {
        if (AppConfig.instance.settings.getBoolean("SHOW_TRANSFER_DURATION_IN_CONNDETAILS", false)) {
            if (productText != null) {
                // Runs only when a following section exists to change into.
                if (partId + 1 < connection.getTrainCount()) {
                    int changeDuration = connection.getSection(partId).getDepartureIndex();
                    // Values below 1 fall back to planned times: the next section's departure
                    // minus this section's arrival, each as a DateTime on the connection's day
                    // count. For example, getMinutes() values of 612 and 600 give 12.
                    if (changeDuration < 1) {
                        changeDuration = new DateTime(connection.getDate().getDayCount(), connection.getSection(
                                partId + 1).getDepartureStop().getPlannedDepartureTime()).getMinutes()
                                - new DateTime(connection.getDate().getDayCount(),
                                connection.getSection(partId).getArrivalStop().getPlannedArrivalTime()).getMinutes();
                    }
                    productText.setText(getContext()
                            .getString(R.string.haf_change_time_min, UiHelpers.formatDurationMinutes(getContext(), changeDuration,
                                    DurationFormat.NORMAL)));
                }
            }
        }
        // The style is reapplied on every setData call, whether or not the text changed.
        applyStyle();
    }

}
