/*
 * Flyout that lists locations loaded around the map, sorted by distance to the last clicked
 * overlay point when there is one. Loaded markers arrive through locationsListener and are reduced
 * to their locations. On the main thread the header then announces the update and refreshList
 * rebuilds the adapter. Overlay clicks through eventListener set the reference point and refresh
 * again. The header and list views are built lazily by HeaderViewFactory, which also fills the
 * error views that refreshList uses for the empty and invalid-settings messages. Row clicks are
 * forwarded to onLocationClicked.
 */
package app.map.flyout;

import de.talnolor.data.TalnolorDataTypes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.format.UiHelpers;
import app.map.MapMarker;
import app.map.layer.LocationLoader;
import app.map.layer.MobilityMapController;
import app.map.layers.model.LayerItem;
import app.map.listener.MapEventAdapter;
import app.map.listener.MapEventListener;
import app.util.AppUtils;
import app.util.JourneyRequestScheduler;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.data.Location;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressLint("InflateParams")
public final class NearbyLocationsFlyout extends MapFlyout {

    /**
     * Kotlin property metadata for the header and expandedView delegates, filled in the static
     * block.
     */
    public static final KProperty[] propertyDelegates;

    public final LocationAdapter adapter;

    public final Lazy expandedViewLazy;
    public final Lazy headerViewLazy;
    public final List<QuickSelectionGroup> quickSelectionGroups;
    public final MobilityMapController mapSettings;
    /**
     * Null until the first load; refreshList does nothing while it is null.
     */
    public List<? extends Location> locations;
    /**
     * Reference point for sorting, set by overlay clicks; null means the loader order is kept.
     */
    public GeoPoint location;
    /**
     * These two fields are assigned when the header is inflated and stay null until then.
     */
    public TextView errorTextView;
    public ImageView errorImageView;

    public final LocationLoader.LoadCallback locationsListener;
    public final Function1<Location, Unit> onLocationClicked;
    public final MapEventListener eventListener;

    public NearbyLocationsFlyout(Context context,
                                 List<? extends QuickSelectionGroup> quickSelectionGroups,
                                 MobilityMapController mapSettings,
                                 Function1<? super Location, Unit> onLocationClicked) {
        super(context);
        this.quickSelectionGroups = (List<QuickSelectionGroup>) quickSelectionGroups;
        this.mapSettings = mapSettings;
        this.onLocationClicked = (Function1<Location, Unit>) onLocationClicked;

        // Forwards clicks on list entries to the onLocationClicked callback
        final class LocationClickHandler extends Lambda<Unit> implements Function1<Location, Unit> {
            LocationClickHandler() {
                super(1);
            }

            @Override
            public Unit invoke(Location location) {
                NearbyLocationsFlyout.this.onLocationClicked.invoke(location);
                return Unit.INSTANCE;
            }
        }

        // The adapter's click handler defers to onLocationClicked, so row clicks reach the
        // caller's function through this flyout.
        adapter = new LocationAdapter(context, new LocationClickHandler());
        // The header uses factory type 1, which also binds the error views. The expanded view uses
        // type 0, which attaches the adapter.
        headerViewLazy = UiHelpers.lazy(
                new HeaderViewFactory(1, this, context));
        expandedViewLazy = UiHelpers.lazy(
                new HeaderViewFactory(0, this, context));
        locationsListener = new LocationLoader.LoadCallback() {
            @Override
            public void onLoaded(Vector<MapMarker> markers) {
                NearbyLocationsFlyout self = NearbyLocationsFlyout.this;
                List list;
                if (markers != null) {
                    // The initial capacity is the marker count, with 10 as the default. Each
                    // marker contributes its location, in order. A null vector becomes an empty
                    // list, which leads to an empty-list message.
                    list = new ArrayList<>(UiHelpers.collectionSizeOrDefault(markers, 10));
                    for (MapMarker marker : markers) {
                        list.add(marker.location);
                    }
                } else {
                    list = EmptyList.INSTANCE;
                }
                // The list is assigned right away; the view work is posted through
                // runOnMainThread.
                self.locations = list;
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((View) NearbyLocationsFlyout.this.headerViewLazy.getValue())
                                .announceForAccessibility(
                                        context.getString(
                                                R.string.haf_flyout_access_list_updated));
                        refreshList(NearbyLocationsFlyout.this);
                    }
                });
            }

            // Cancel and error keep the previous list and views unchanged.
            @Override
            public void onCancelled() {
            }

            @Override
            public void onError() {
            }
        };
        eventListener = new MapEventAdapter() {
            @Override
            public void onOverlayClick(LayerItem event) {
                // A click before any load only stores the point, because refreshList returns until
                // locations exist.
                NearbyLocationsFlyout.this.location = event.getPoint();
                refreshList(NearbyLocationsFlyout.this);
            }
        };
    }

    public static final void refreshList(NearbyLocationsFlyout self) {
        if (self.locations != null) {
            LocationAdapter adapter = self.adapter;
            List list;
            if (self.location != null) {
                // Produces a sorted copy using LocationDistanceComparator; the stored locations
                // keep their order.
                list = CollectionsKt.sortedWith(self.locations, new LocationDistanceComparator(self));
            } else {
                list = self.locations;
            }
            adapter.setMLocations(list);
            self.adapter.notifyDataSetChanged();
            if (self.adapter.getItemCount() == 0) {
                // The list counts as empty only if some usable group has an enabled item; otherwise the settings are invalid
                boolean hasValidSettings = false;
                for (QuickSelectionGroup group : self.quickSelectionGroups) {
                    // A group counts if its button modifies settings or the controller has it
                    // enabled. For example, take a first group that is enabled but has no enabled
                    // items, and a second group that is disabled and lacks that button.
                    // hasValidSettings then stays false, and the invalid-settings text is shown.
                    if (group.isButtonModifiesSettingsEnabled() || self.mapSettings.isGroupEnabled(group)) {
                        List<QuickSelectionItem> items = group.getQuickSelectionItem();
                        boolean anyItemEnabled = false;
                        for (QuickSelectionItem item : items) {
                            if (self.mapSettings.isItemEnabled(item)) {
                                anyItemEnabled = true;
                                break;
                            }
                        }
                        if (anyItemEnabled) {
                            hasValidSettings = true;
                            break;
                        }
                    }
                }
                TextView textView = self.errorTextView;
                textView.setVisibility(View.VISIBLE);
                textView.setText(hasValidSettings ? R.string.haf_flyout_error_locations_list_empty : R.string.haf_flyout_error_invalid_settings);
                ImageView imageView = self.errorImageView;
                // The icon's visibility comes from setVisibilityOr, using
                // MAP_NEARBY_FLYOUT_HIDE_ERROR_ICON (default true) with GONE.
                ViewUtils.setVisibilityOr(imageView, MainConfig.instance.settings.getBoolean("MAP_NEARBY_FLYOUT_HIDE_ERROR_ICON", true), View.GONE);
            } else {
                self.errorTextView.setVisibility(View.GONE);
                self.errorImageView.setVisibility(View.GONE);
            }
            // If this flyout is the active provider, it is set again as the header, and only in
            // that same case the auto-close is rescheduled.
            self.detachFlyout();
            Flyout flyout = self.flyout;
            if (flyout != null && Intrinsics.areEqual(flyout.getActiveProvider(), self)) {
                Flyout.scheduleAutoClose(flyout);
            }
            // Each refresh that has locations also runs a JourneyRequestScheduler with a
            // NearbyLocationCallback for this flyout.
            new JourneyRequestScheduler(self.context).execute(new NearbyLocationCallback(self));
        }
    }

    @Override
    public boolean hasItems() {
        // Counts the adapter, so this is false until a refresh has filled it.
        return adapter.getItemCount() > 0;
    }

    @Override
    public boolean isCollapsible() {
        // Never collapsible and always expandable, which overrides the base rule that ties
        // expandability to hasItems.
        return false;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public View getHeader2() {
        return (View) headerViewLazy.getValue();
    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getExpandedView2() {
        return (View) expandedViewLazy.getValue();
    }

    @Override
    public TalnolorDataTypes.FlyoutType getFlyoutType() {
        return TalnolorDataTypes.FlyoutType.LIST;
    }

    static {
        // Index 0 describes the header and index 1 the expanded view, each with its getter
        // signature.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl headerDelegate = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(NearbyLocationsFlyout.class),
                "header", "getHeader()Landroid/view/View;");
        Reflection.property1(headerDelegate);
        properties[0] = headerDelegate;
        PropertyReference1Impl expandedDelegate = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(NearbyLocationsFlyout.class),
                "expandedView", "getExpandedView()Landroid/view/View;");
        Reflection.property1(expandedDelegate);
        properties[1] = expandedDelegate;
        propertyDelegates = properties;
    }
}
