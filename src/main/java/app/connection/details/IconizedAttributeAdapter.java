/*
 * Shows each trip holder kept by BaseListAdapter as a single icon: getView inflates a fresh
 * ImageView for the position and fills it with the icon that AttributionHelper gives for the
 * holder's item. The section has no footer view.
 */
package app.connection.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.push.Holder;
import app.push.IndexedList;
import app.push.TripInfo;
import app.util.AttributionHelper;

import de.talnolor.android.R;

import java.util.List;

public class IconizedAttributeAdapter extends BaseListAdapter {

    public Context context;

    public IconizedAttributeAdapter(Context context, IndexedList<TripInfo> listBase, List<Holder<TripInfo>> includedItems) {
        super(listBase, includedItems);
        this.context = context;
    }

    @Override
    public View getFooterView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup viewGroup) {
        // A new view is inflated on every call, and nothing is reused between positions.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.haf_view_iconized_attribute, viewGroup, false);
        Holder<TripInfo> holder = items.get(position);
        Drawable icon = new AttributionHelper(context, holder.getItem()).getIcon();
        imageView.setImageDrawable(icon);
        return imageView;
    }
}
