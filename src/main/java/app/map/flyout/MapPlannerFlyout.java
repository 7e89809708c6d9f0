/*
 * A map flyout that hosts the trip planner. It shows a header inflated from a layout and a lazily
 * built history fragment as its body. The header is bound to its view model and planner controller
 * only when observeLifecycle gets an owner. That call also applies the current positions and
 * starts two observers: favorites triggers detach the flyout, and live connection requests refresh
 * the header model and reset the date. Closing the flyout notifies the controller and then runs
 * the optional callback.
 */
package app.map.flyout;

import de.talnolor.data.TalnolorDataTypes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.connection.request.ConnectionRequestManager;
import app.format.UiHelpers;
import app.history.screen.QuickInputFragment;
import app.tripplanner.search.TripPlannerController;
import app.ui.request.viewmodel.RequestOptionsViewModel;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class MapPlannerFlyout extends MapFlyout {
    /**
     * Property reference for the lazily created historyFragment.
     */
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MapPlannerFlyout.class), "historyFragment", "getHistoryFragment()Lde/talnolor/ui/history/screen/HistoryScreen;"))};
    /**
     * This is built from the factory singleton, so the history fragment is created on the first
     * getFragment call and the Lazy hands back that same instance afterwards.
     */
    public final Lazy fragmentLazy;
    public final RequestOptionsViewModel headerViewModel;
    @SuppressLint({"InflateParams"})
    public final View headerView;
    public final Function0<Unit> onClose;
    public final TripPlannerController requestActions;

    /**
     * The context, view model and controller are checked in that order, and a null one fails with
     * a NullPointerException that names it. onClose may be null.
     */
    public MapPlannerFlyout(Context context, RequestOptionsViewModel requestOptionsViewModel, TripPlannerController tripPlannerController, Function0<Unit> onClose) {
        super(context);
        if (context == null) {
            Intrinsics.throwJavaNpe("context");
            throw null;
        } else if (requestOptionsViewModel == null) {
            Intrinsics.throwJavaNpe("headerViewModel");
            throw null;
        } else if (tripPlannerController != null) {
            this.headerViewModel = requestOptionsViewModel;
            this.requestActions = tripPlannerController;
            this.onClose = onClose;
            // The header is inflated without a parent, so it is not attached anywhere here; it
            // reaches the flyout only through getHeader2.
            this.headerView = LayoutInflater.from(context).inflate(R.layout.haf_view_map_planner_flyout_header, null);
            this.fragmentLazy = UiHelpers.lazy(MapPlannerFragmentFactory.INSTANCE);
        } else {
            Intrinsics.throwJavaNpe("requestActions");
            throw null;
        }
    }

    private final QuickInputFragment getHistoryFragment() {
        return (QuickInputFragment) this.fragmentLazy.getValue();
    }

    @Override // app.map.flyout.MapFlyout
    public View getBottomView() {
        return null;
    }

    @Override // app.map.flyout.MapFlyout
    public View getExpandedView2() {
        return null;
    }

    @Override // app.map.flyout.MapFlyout
    public Fragment getFragment() {
        return getHistoryFragment();
    }

    @Override // app.map.flyout.MapFlyout
    public TalnolorDataTypes.FlyoutType getFlyoutType() {
        return TalnolorDataTypes.FlyoutType.MAP_PLANNER;
    }

    @Override // app.map.flyout.MapFlyout
    public View getHeader2() {
        View view = this.headerView;
        Intrinsics.checkExpressionValueIsNotNull(view, "header");
        return view;
    }

    @Override // app.map.flyout.MapFlyout
    public String getTypeName() {
        return "mapplanner";
    }

    /**
     * Reports items unconditionally, whatever the state of the planner.
     */
    @Override // app.map.flyout.MapFlyout
    public boolean hasItems() {
        return true;
    }

    @Override // app.map.flyout.MapFlyout
    public void observeLifecycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            // If the header has no view with this id, view binding is skipped, but the controller
            // call and both observers below are still set up.
            ConnectionRequestHeaderView connectionRequestHeaderView = (ConnectionRequestHeaderView) this.headerView.findViewById(de.talnolor.common.R.id.connection_request_header);
            if (connectionRequestHeaderView != null) {
                connectionRequestHeaderView.setViewModel(this.headerViewModel, lifecycleOwner);
            }
            if (connectionRequestHeaderView != null) {
                connectionRequestHeaderView.setActions(this.requestActions);
            }
            this.requestActions.applyCurrentPositions();
            // Any emission detaches this flyout, and the emitted value itself is ignored.
            this.headerViewModel.triggerFavorites.observe(lifecycleOwner, new Observer<Object>() {
                @Override
                public void onChanged(Object value) {
                    MapPlannerFlyout.this.detachFlyout();
                }
            });
            // liveRequest is a static shared LiveData, so a request change from anywhere refreshes
            // the header model and resets the planner's date and time while the owner is active.
            ConnectionRequestManager.liveRequest.observe(lifecycleOwner, new Observer<Object>() {
                @Override
                public void onChanged(Object value) {
                    MapPlannerFlyout.this.headerViewModel.refreshAll();
                    MapPlannerFlyout.this.requestActions.resetDateTime();
                }
            });
            return;
        }
        // A null owner fails here with a NullPointerException that names it.
        Intrinsics.throwJavaNpe("owner");
        throw null;
    }

    @Override // app.map.flyout.MapFlyout
    public void onClosed(boolean byUser) {
        // The controller is notified before the callback runs, whatever the value of byUser, which
        // this method does not read.
        this.requestActions.notifyFinished();
        Function0<Unit> callback = this.onClose;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override // app.map.flyout.MapFlyout
    public void reset() {
        // Only the date and time are reset; the header and the fragment stay as they are.
        this.requestActions.resetDateTime();
    }
}
