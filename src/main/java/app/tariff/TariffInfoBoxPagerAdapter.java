/*
 * Pages through the items of one tariff section. It creates a TariffInfoBoxContentView for each
 * page and removes it when the page is destroyed. A section with a null item list yields zero
 * pages.
 */
package app.tariff;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.tariff.TariffInfoBoxContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements an adapter for a ViewPager to show different infoboxes
 */
public class TariffInfoBoxPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public List<TariffItemBuilder.TariffItem> items;

    /**
     * items refers to the section's own list without copying it, so changes to that list show up
     * in getCount.
     */
    public TariffInfoBoxPagerAdapter(TariffItemBuilder.TariffSection data) {
        items = data.tariffs;
        if (items == null) items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TariffInfoBoxContentView content = new TariffInfoBoxContentView(container.getContext());
        content.setTariffInfoBox(items.get(position), "TariffDetailsHeaderInfo", true);
        // The page view also serves as its key object, which is why isViewFromObject compares by
        // identity.
        container.addView(content, 0);
        container.invalidate();
        return content;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
