/*
 * Base class for content shown in a map flyout. Subclasses supply the header, expanded view,
 * fragment, bottom view and a type. The base supplies defaults for collapsing, expanding and
 * tracking events. The flyout it is shown in is held in the flyout field. detachFlyout hands this
 * provider back to that flyout as header only while it is still the active provider.
 */
package app.map.flyout;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.location.input.LocationCallback;

import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.tracking.Webbug;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;

public abstract class MapFlyout {
    public Context context;

    public int offsetX;

    public int offsetY;

    public Flyout flyout;

    public MapFlyout(Context context) {
        this.context = context;
    }

    /**
     * Only the two offsets are stored; the callback argument is not kept.
     */
    public void setOffsets(LocationCallback locationCallback, int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public abstract boolean hasItems();

    public String getTypeName() {
        // For example, FlyoutType.LIST yields "list"; toLowerCase uses the default locale.
        return getFlyoutType().name().toLowerCase();
    }

    public abstract TalnolorDataTypes.FlyoutType getFlyoutType();

    public abstract View getHeader2();

    public abstract View getExpandedView2();

    public abstract Fragment getFragment();

    public abstract View getBottomView();

    public boolean isCollapsible() {
        return true;
    }

    public boolean isExpandable() {
        // By default a flyout can expand exactly when it has items.
        return hasItems();
    }

    public void onExpanded() {
        Webbug.trackEvent("mapflyout-expanded");
    }

    public void onCollapsed() {
        Webbug.trackEvent("mapflyout-collapsed");
    }

    /**
     * byUser does not affect the tracked event; the same name is sent either way.
     */
    public void onClosed(boolean byUser) {
        Webbug.trackEvent("mapflyout-closed");
    }

    public void reset() {
    }

    public final void detachFlyout() {
        Flyout flyout = this.flyout;
        // areEqual tolerates null and compares with equals, so a flyout that now shows another
        // provider is left untouched.
        if (flyout != null && Intrinsics.areEqual(flyout.getActiveProvider(), this)) {
            flyout.setHeader(this);
        }
    }

    public Iterable<View> getOverlayViews(RelativeLayout relativeLayout) {
        return Collections.emptyList();
    }

    public void observeLifecycle(androidx.lifecycle.LifecycleOwner owner) {
    }
}
