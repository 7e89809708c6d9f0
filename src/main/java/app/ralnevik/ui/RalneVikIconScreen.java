/*
 * Shows a four-column grid of selectable icons for a RalneVikItem. The icon list comes from
 * RalneVikIcons. Unless icon reuse is enabled, keys already used by other stored items are left
 * out, while the key passed in as iconKey stays available. Each cell is a TextView holding the
 * icon's label with a scaled drawable above it. Taps go through RalneVikIconClickListener, which
 * navigates to parentScreen and notifies listener.
 */
package app.ralnevik.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.ui.BaseFragment;
import app.util.ImageUtils;
import app.util.RalneVikIcons;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RalneVikIconScreen extends BaseFragment {

    public final BaseFragment parentScreen;
    /**
     * Icon key of the item being edited; it is never filtered out, so the current icon can be
     * chosen again.
     */
    public final String iconKey;
    public RecyclerView recyclerView;
    public IconSelectListener listener;

    public RalneVikIconScreen(ScreenHost screenHost, BaseFragment parent, String iconKey) {
        super(screenHost);
        parentScreen = parent;
        this.iconKey = iconKey;

        setTitle(screenHost.getContext().getString(R.string.haf_ralnevik_image_option_icon));
        requestMenuSetup();
        scheduleShow(parent);
    }

    /**
     * Static accessor that RalneVikIconClickListener uses to reach this screen's host and its
     * navigation stack.
     */
    public static ScreenHost getScreenHost(RalneVikIconScreen screen) {
        return screen.talnolorContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is built once and kept, so later onCreateView calls return the same
        // view and adapter instead of filtering the list again.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) inflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_icon_selection, container, false);
            recyclerView.setAdapter(new IconAdapter());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        }
        return recyclerView;
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    public class IconAdapter extends RecyclerView.Adapter {
        /**
         * Built with the adapter, which is created inside onCreateView, so getContext() is already
         * available here.
         */
        public RalneVikIcons iconSource = new RalneVikIcons(getContext());
        public List<String> icons;


        public IconAdapter() {
            RalneVikStore store = RalneVikStore.getInstance();
            // The ids are copied into an ArrayList because Arrays.asList returns a fixed-size list
            // that does not support remove.
            icons = new ArrayList<>(Arrays.asList(iconSource.iconIds));
            if (!AppConfig.instance.settings.getBoolean("RALNEVIK_ICONS_REUSE_ENABLED", false)) {
                // Example: ids [a, b, c], stored items using b and c, iconKey c. Only b is
                // removed, giving [a, c]; remove(Object) drops one occurrence per matching stored
                // item.
                for (int pos = 0; pos < store.getItemCount(); pos++) {
                    RalneVikItem item = store.getItem(pos);
                    if (item != null && item.getIconKey() != null && !item.getIconKey().equals(iconKey)) {
                        icons.remove(item.getIconKey());
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            IconViewHolder holder = (IconViewHolder) viewHolder;
            holder.label.setText(iconSource.getText(icons.get(position)));

            // The icon is scaled to haf_ralnevik_icon_size, wrapped as a BitmapDrawable and set as
            // the top compound drawable, so it sits above the label.
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), ImageUtils.scaleDrawable(getContext(), iconSource.getIconDrawable(icons.get(position)), (int) getResources().getDimension(R.dimen.haf_ralnevik_icon_size)));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

            // A new click listener is attached on every bind; it keeps the holder rather than the
            // position.
            holder.label.setOnClickListener(new RalneVikIconClickListener(this, holder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The item layout's root must be a TextView, since both this cast and IconViewHolder
            // depend on it.
            TextView parentView = (TextView) inflater.inflate(de.talnolor.android.R.layout.haf_ralnevik_iconpicker_item, parent, false);
            parentView.setClickable(true);

            return new IconViewHolder(parentView);
        }

        // the enclosing screen, used by the click listener
        RalneVikIconScreen getScreen() {
            return RalneVikIconScreen.this;
        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public IconViewHolder(TextView label) {
                super(label);
                this.label = label;
            }
        }
    }

    public interface IconSelectListener {
        void onIconSelected(String iconKey);
    }
}
