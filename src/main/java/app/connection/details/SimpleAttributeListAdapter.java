/*
 * Each row inflates a fresh attribute view. It fills the row's icon and HTML text from an
 * AttributionHelper built over the TripInfo held at that position in the inherited items list.
 */
package app.connection.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.push.Holder;
import app.push.IndexedList;
import app.push.TripInfo;
import app.util.AttributionHelper;
import app.util.ViewUtils;

import de.talnolor.android.R;

import java.util.List;

public class SimpleAttributeListAdapter extends BaseListAdapter {
    public Context context;
    /**
     * When true, attributes with an empty id show no icon. Their text is still shown.
     */
    public boolean hideEmptyNames;

    /**
     * listBase and includedItems go to BaseListAdapter. The context is kept for inflation and for
     * the helpers.
     */
    public SimpleAttributeListAdapter(Context context, IndexedList<TripInfo> listBase, List<Holder<TripInfo>> includedItems) {
        super(listBase, includedItems);
        this.context = context;
    }

    @Override
    public View getFooterView(ViewGroup viewGroup) {
        return null;
    }

    /**
     * Builds a new AttributionHelper on each call. getView uses it for the row text, so the text
     * shown and the text returned match.
     */
    public String getAttributeText(int position) {
        final TripInfo attribute = items.get(position).getItem();
        final AttributionHelper attributionHelper = new AttributionHelper(context, attribute);
        return attributionHelper.getText();
    }

    @Override
    public View getView(int position, ViewGroup viewGroup) {
        // With attachToRoot false, inflate returns the new row unattached and leaves attachment to
        // the list.
        View view = LayoutInflater.from(context).inflate(R.layout.haf_view_complete_attribute, viewGroup, false);
        Holder<TripInfo> holder = items.get(position);

        ImageView image = view.findViewById(de.talnolor.common.R.id.attribute_icon);
        // The id check runs before any helper is made, so a hidden icon needs no icon lookup.
        if (hideEmptyNames && TextUtils.isEmpty(holder.getItem().getId())) {
            image.setVisibility(View.GONE);
        } else {
            Drawable icon = new AttributionHelper(context, holder.getItem()).getIcon();
            image.setImageDrawable(icon);
        }

        TextView text = view.findViewById(de.talnolor.common.R.id.attribute_text);

        ViewUtils.setHtmlText(text, getAttributeText(position));
        return view;
    }
}
