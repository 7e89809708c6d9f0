/*
 * Header item for a location whose primary and secondary accessories are the products and stations
 * providers held in its fields, and whose pinned state mirrors the loading flag; all three are set
 * from outside after construction.
 */
package app.location.map;

import android.content.Context;

import app.connection.details.ProviderHolder;
import app.connection.details.SectionViewAdapter;
import app.location.item.WellaLinHeaderItem;
import app.push.MessageSource;

import de.talnolor.data.Location;

public class LocationModel extends WellaLinHeaderItem {
    public ProviderHolder<MessageSource> productsData;
    public ProviderHolder<MessageSource> stationsData;
    public boolean loading;

    public LocationModel(Context context, Location location) {
        super(context, location);
    }

    @Override
    public SectionViewAdapter getAccessory() {
        return productsData;
    }

    @Override
    public SectionViewAdapter getSecondaryAccessory() {
        return stationsData;
    }

    @Override
    public boolean isPinned() {
        return loading;
    }
}
