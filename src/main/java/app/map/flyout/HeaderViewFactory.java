/*
 * Lazy initializer for the two views of the nearby-locations flyout. Type 0 inflates the list
 * layout and attaches the owner's adapter to its RecyclerView. Type 1 inflates the header and
 * writes its error text and image views back into the owner. owner and context are untyped and are
 * cast on use, so they must be a NearbyLocationsFlyout and a Context.
 */
package app.map.flyout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates one of the flyout's two views on first access; viewType picks which one.
 */
public final class HeaderViewFactory extends Lambda<View> implements Function0<View> {
    public final int viewType;
    public final Object owner;
    public final Object context;

    public HeaderViewFactory(int viewType, Object owner, Object context) {
        super(0);
        this.viewType = viewType;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final View invoke() {
        switch (viewType) {
            case 0: {
                View expandedView = LayoutInflater.from((Context)context).inflate(R.layout.haf_flyout_content_locations_list, null);
                ((RecyclerView) expandedView.findViewById(de.talnolor.common.R.id.list_locations_list_flyout)).setAdapter(((NearbyLocationsFlyout) owner).adapter);
                return expandedView;
            }
            case 1: {
                View headerView = LayoutInflater.from((Context)context).inflate(R.layout.haf_flyout_header_locations_list, null);
                ((NearbyLocationsFlyout) owner).errorTextView = headerView.findViewById(de.talnolor.common.R.id.text_error_locations_list_flyout);
                ((NearbyLocationsFlyout) owner).errorImageView = headerView.findViewById(de.talnolor.common.R.id.image_error_locations_list_flyout);
                return headerView;
            }
            default: {
                // Any viewType other than 0 or 1 ends here, and throw null raises a
                // NullPointerException.
                throw null;
            }
        }
    }

}
