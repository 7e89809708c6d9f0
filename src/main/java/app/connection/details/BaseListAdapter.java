/*
 * Base section adapter over trip holders: the constructor copies holders from an indexed list into
 * items in listBase order, and getCount reports how many were kept.
 */
package app.connection.details;

import app.push.Holder;
import app.push.IndexedList;
import app.push.TripInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends SectionViewAdapter {
    public List<Holder<TripInfo>> items = new ArrayList<>();

    public BaseListAdapter(IndexedList<TripInfo> listBase, List<Holder<TripInfo>> includedItems) {
        for (int i = 0; i < listBase.size(); i++) {
            Holder<TripInfo> holder = listBase.get(i);
            // A null filter keeps every holder; otherwise contains decides, so holders that are in
            // includedItems but not in listBase are ignored.
            if (includedItems == null || includedItems.contains(holder)) {
                items.add(holder);
            }
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
