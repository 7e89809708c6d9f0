/*
 * Binds a Flyout to a host fragment's view lifecycle, registered through Flyout.attachTo. On
 * start, it hands the flyout the owner and the host's child fragment manager, then shows a parked
 * provider or reapplies a still-open active one. On stop, it clears both, reports onClosed(false)
 * to an open provider and drops all queued handler tasks.
 */
package de.talnolor.maps.flyout;

import androidx.fragment.app.Fragment;

import app.map.flyout.MapFlyout;

import de.talnolor.slidinguppanel.SlidingUpPanelLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

final class FlyoutLifecycleObserver implements LifecycleObserver {
    private final Flyout flyout;
    private final Fragment fragment;

    FlyoutLifecycleObserver(Flyout flyout, Fragment fragment) {
        this.flyout = flyout;
        this.fragment = fragment;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart(LifecycleOwner owner) {
        flyout.lifecycleOwner = owner;
        // Child fragment manager, so provider fragments live inside the host.
        flyout.fragmentManager = fragment.getChildFragmentManager();

        final MapFlyout pendingFlyout = flyout.pendingProvider;
        final MapFlyout activeFlyout = flyout.activeProvider;

        if (pendingFlyout != null) {
            // case #1: a new flyout should become active
            flyout.pendingProvider = null;
            Flyout.FlyoutState state = flyout.pendingState;
            flyout.show(pendingFlyout, state == null ? Flyout.FlyoutState.COLLAPSED : state, true);
        } else if (activeFlyout != null) {
            // case #2: an already displayed view enters the visible state again
            // this happens for example when the fragment is moved from the back stack to the
            // foreground again
            if (flyout.slidingPanel.slideState != SlidingUpPanelLayout.PanelState.HIDDEN) {
                activeFlyout.flyout = flyout;
                activeFlyout.observeLifecycle(owner);
                flyout.applyProvider(activeFlyout);
                Flyout.scheduleAutoClose(flyout);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop(LifecycleOwner owner) {
        // Cleared first, so shows arriving while stopped only park their provider.
        flyout.fragmentManager = null;
        flyout.lifecycleOwner = null;

        if (flyout.slidingPanel.slideState != SlidingUpPanelLayout.PanelState.HIDDEN) {
            final MapFlyout activeProvider = flyout.activeProvider;
            if (activeProvider != null) {
                activeProvider.onClosed(false);
            }
        }
        // Drops any queued FlyoutUpdater tasks, so none runs while stopped.
        flyout.handler.removeCallbacksAndMessages(null);
    }
}
