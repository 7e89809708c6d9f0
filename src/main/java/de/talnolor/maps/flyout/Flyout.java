/*
 * Hosts a bottom sliding panel filled from a MapFlyout provider, plus a full-size overlay layer
 * drawn at the top-left. show() either parks the provider in pendingProvider/pendingState or fills
 * the header, content, footer and overlays through applyProvider and opens the panel. It parks the
 * provider when no lifecycle owner is set, or when an animated swap must first hide the open
 * panel. HiddenStateListener shows the parked provider once the panel reaches HIDDEN.
 * PanelListener forwards slide and state changes to the active provider and to the registered
 * FlyoutListeners. FlyoutLifecycleObserver sets and clears lifecycleOwner and fragmentManager, and
 * the handler holds the delayed FlyoutUpdater tasks.
 */
package de.talnolor.maps.flyout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.map.flyout.FlyoutUpdater;
import app.map.flyout.MapFlyout;
import app.map.flyout.RunnableAction;

import app.format.UiHelpers;

import de.talnolor.android.R;
import de.talnolor.slidinguppanel.SlidingUpPanelLayout;
import de.talnolor.tracking.Webbug;

import app.util.ViewUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import kotlin.NoWhenBranchMatchedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class Flyout extends ViewGroup {
    /**
     * 60 000 ms before each posted FlyoutUpdater task runs; pending tasks are dropped when the
     * panel reaches HIDDEN or the host stops.
     */
    public static final long AUTO_CLOSE_DELAY = TimeUnit.SECONDS.toMillis(60);
    public final RelativeLayout overlayContainer;
    public final SlidingUpPanelLayout slidingPanel;
    public final ViewGroup contentContainer;
    public final ViewGroup headerContainer;
    public final View expandableDivider;
    public final ViewGroup footerContainer;
    public final View footerDivider;
    public final ViewGroup expandableContainer;
    public final View dragHandle;
    /**
     * Bound to the looper of the thread that builds the view; its tasks are only ever cleared all
     * at once via removeCallbacksAndMessages(null).
     */
    public final Handler handler = new Handler();
    /**
     * Provider whose views are currently applied; applyContent reads it to find the fragment to
     * remove.
     */
    public MapFlyout activeProvider;
    /**
     * Provider waiting for a lifecycle owner or for the hide of the old panel; while set,
     * getActiveProvider returns it, hide skips onHide and closing reports onClosed(true).
     */
    public MapFlyout pendingProvider;
    public FlyoutState pendingState;
    public final List<FlyoutListener> listeners = new ArrayList<>();
    /**
     * Null while the host view is not started, which makes show only park the provider.
     */
    public LifecycleOwner lifecycleOwner;
    public FragmentManager fragmentManager;

    public Flyout(Context context) {
        this(context, null);
    }

    public Flyout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Flyout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The lookups below depend on this layout; the three views fetched with plain findViewById
        // are null-checked where they are used.
        inflate(context, R.layout.haf_view_flyout, this);
        slidingPanel = UiHelpers.findView(this, de.talnolor.common.R.id.view_flyout_slider);
        overlayContainer = UiHelpers.findView(this, R.id.view_flyout_overlay_container);
        contentContainer = UiHelpers.findView(this, R.id.view_flyout_content_container);
        dragHandle = findViewById(de.talnolor.common.R.id.view_flyout_handle);
        headerContainer = UiHelpers.findView(this, R.id.view_flyout_header_content_container);
        expandableDivider = findViewById(R.id.view_flyout_expandable_content_divider);
        expandableContainer = UiHelpers.findView(this, R.id.view_flyout_expandable_content_container);
        footerDivider = findViewById(R.id.view_flyout_footer_divider);
        footerContainer = UiHelpers.findView(this, R.id.view_flyout_footer_container);
        slidingPanel.addPanelSlideListener(new PanelListener());
        slidingPanel.addPanelSlideListener(new HiddenStateListener());
        // Starting HIDDEN means the first show takes the direct path even when animated.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * Displays a new flyout view.
     * <p>
     * If no lifecycle owner is registered yet, the provider is kept and shown once the host is started.
     * <p>
     * A possibly displayed previous view will be cleared before the new view is applied.
     * Optionally an animation will be used to first hide the old view and afterwards show the new view.
     *
     * @param provider             the provider to show the flyout view for
     * @param initialPanelPosition the initial panel position [COLLAPSED, ANCHORED, EXPANDED]
     * @param animate              if an animation should be used when the view is active
     */
    public final void show(MapFlyout provider, FlyoutState initialPanelPosition, boolean animate) {
        // CLOSED and DRAGGING are rejected here, before any field or view is touched.
        SlidingUpPanelLayout.PanelState initialPosition;
        switch (initialPanelPosition) {
            case COLLAPSED:
                initialPosition = SlidingUpPanelLayout.PanelState.COLLAPSED;
                break;
            case ANCHORED:
                initialPosition = SlidingUpPanelLayout.PanelState.ANCHORED;
                break;
            case EXPANDED:
                initialPosition = SlidingUpPanelLayout.PanelState.EXPANDED;
                break;
            default:
                throw new IllegalArgumentException("initial state must be one of COLLAPSED, ANCHORED, EXPANDED");
        }

        // without a lifecycle owner the provider is kept until the host is started
        if (lifecycleOwner == null) {
            pendingProvider = provider;
            pendingState = initialPanelPosition;
            return;
        }

        // before we show a new flyout view with animation we wait for the hidden state
        if (slidingPanel.slideState == SlidingUpPanelLayout.PanelState.HIDDEN || !animate) {
            // Direct path: views are swapped at once, even over an open panel when animate is
            // false.
            applyProvider(provider);
            final LifecycleOwner owner = lifecycleOwner;
            if (owner != null) {
                provider.flyout = this;
                provider.observeLifecycle(owner);
            }

            // Set only after applyProvider, because applyContent must still see the previous
            // provider to remove its fragment; assigning first would make it remove the new
            // provider's fragment.
            activeProvider = provider;
            for (FlyoutListener listener : listeners) {
                listener.onProviderShown(this, provider);
            }

            slidingPanel.setPanelState(initialPosition);

            // Every show posts another task; older ones stay queued until HIDDEN or stop.
            handler.postDelayed(new RunnableAction(new FlyoutUpdater(this)), AUTO_CLOSE_DELAY);
        } else {
            // Animated swap of an open panel: hide() leads to HIDDEN, where HiddenStateListener
            // calls show again, now taking the direct path.
            pendingProvider = provider;
            pendingState = initialPanelPosition;
            hide();
        }
    }

    /**
     * Ties the flyout to the start and stop of the host fragment's view (FlyoutLifecycleObserver):
     * providers are shown, with their fragments in the host's child fragments, while it is started.
     */
    public final void attachTo(Fragment host) {
        // Observing the view lifecycle means start and stop follow the fragment's view, not the
        // fragment itself.
        host.getViewLifecycleOwner().getLifecycle().addObserver(new FlyoutLifecycleObserver(this, host));
    }

    /**
     * Collapses the flyout panel.
     */
    public final void collapse() {
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public final MapFlyout getActiveProvider() {
        // A parked provider wins, so during a swap or before start, callers get the provider about
        // to be shown.
        final MapFlyout active = pendingProvider;
        return active == null ? activeProvider : active;
    }

    public final FlyoutState getState() {
        // HIDDEN maps to CLOSED, the first enum constant, which lets scheduleAutoClose test for an
        // open panel with compareTo.
        switch (slidingPanel.slideState) {
            case COLLAPSED:
                return FlyoutState.COLLAPSED;
            case ANCHORED:
                return FlyoutState.ANCHORED;
            case EXPANDED:
                return FlyoutState.EXPANDED;
            case DRAGGING:
                return FlyoutState.DRAGGING;
            case HIDDEN:
                return FlyoutState.CLOSED;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The panel is pinned to the bottom edge, e.g. height 1000 with a measured panel of 750
        // gives top 250 and bottom 1000; the overlay keeps its measured size from the top-left.
        final int height = b - t;
        slidingPanel.layout(0, height - slidingPanel.getMeasuredHeight(), r - l, height);
        overlayContainer.layout(0, 0, overlayContainer.getMeasuredWidth(), overlayContainer.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The panel gets exactly 75% of the height, truncated by the cast: 1001 gives 750.75, so
        // 750.
        slidingPanel.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (0.75f * height), View.MeasureSpec.EXACTLY)
        );
        overlayContainer.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
        setMeasuredDimension(width, height);
    }

    public final void setHeader(MapFlyout provider) {
        // The header is rebuilt on each call, so the close-button lookup only sees the new
        // header's views.
        headerContainer.removeAllViews();
        headerContainer.addView(provider.getHeader2());
        // provide default close behaviour if not provided by the provider
        View closeButton = headerContainer.findViewById(de.talnolor.common.R.id.image_map_flyout_close);
        // A listener is attached only if the provider set none; it tracks the type name lowercased
        // with underscores turned into hyphens (e.g. BUS_STOP becomes bus-stop), then hides.
        if (closeButton != null && !closeButton.hasOnClickListeners()) {
            closeButton.setOnClickListener(view -> {
                Webbug.trackEvent("mapflyout-close-pressed", new Webbug.Param("type", provider.getTypeName().toLowerCase(Locale.getDefault()).replace('_', '-')));
                hide();
            });
        }
        // The handle's visibility follows isCollapsible(), with GONE as the other choice.
        if (dragHandle != null)
            ViewUtils.setVisibilityOr(dragHandle, provider.isCollapsible(), View.GONE);
    }

    public final void applyProvider(MapFlyout provider) {
        // Order: header, content, footer, then overlays.
        setHeader(provider);
        applyContent(provider);
        View bottom = provider.getBottomView();
        if (footerDivider != null)
            ViewUtils.setVisibilityOr(footerDivider, bottom != null, View.GONE);
        // Emptied even when the new provider has no bottom view, so no previous footer stays
        // behind.
        footerContainer.removeAllViews();
        if (bottom != null) {
            footerContainer.addView(bottom);
        }

        overlayContainer.removeAllViews();
        // Overlays replace the previous ones and are also removed when the panel reaches HIDDEN.
        for (View overlay : provider.getOverlayViews(overlayContainer)) {
            overlayContainer.addView(overlay);
        }
    }

    public final void applyContent(MapFlyout provider) {
        ViewGroup newTarget = expandableContainer;
        if (expandableDivider != null) {
            // The divider and the container both follow isExpandable(), so a non-expandable
            // provider leaves the container GONE even while its content is still filled.
            ViewUtils.setVisibilityOr(expandableDivider, provider.isExpandable(), View.GONE);
        }
        newTarget.setVisibility(provider.isExpandable() ? View.VISIBLE : View.GONE);

        final MapFlyout old = this.activeProvider;
        // commitNow removes the old fragment synchronously before the container is cleared and
        // reused; this is skipped when the host is stopped and fragmentManager is null.
        if (old != null) {
            final Fragment oldFragment = old.getFragment();
            if (oldFragment != null && fragmentManager != null) {
                FragmentTransaction transaction = ((FragmentManager) fragmentManager).beginTransaction();
                transaction.remove(oldFragment);
                transaction.commitNow();
            }
        }

        newTarget.removeAllViews();

        Fragment newFragment = provider.getFragment();
        View newView = null;
        // With a fragment, only the header container drags the panel and nested scrolling is off.
        // Without a fragment manager, the fragment is not added, but the drag view is still set.
        if (newFragment != null) {
            if (fragmentManager != null) {
                FragmentTransaction transaction = ((FragmentManager) fragmentManager).beginTransaction();
                transaction.add(newTarget.getId(), newFragment);
                transaction.commitNow();
            }
            View header = findViewById(R.id.view_flyout_header_container);
            setDragHandle(header, provider);
            slidingPanel.setNestedScrollingEnabled(false);
        } else {
            // A plain view makes the whole content container the drag view, with nested scrolling
            // on.
            newView = provider.getExpandedView2();
            if (newView != null) {
                newTarget.addView(newView);
                setDragHandle(contentContainer, provider);
                slidingPanel.setNestedScrollingEnabled(true);
            }
        }
        // No content at all: the whole content container drags.
        if (newView == null && newFragment == null) {
            setDragHandle(contentContainer, provider);
        }
    }

    /**
     * The parameter shadows the dragHandle field. A tap on an open panel (EXPANDED or ANCHORED)
     * collapses it; otherwise it opens to ANCHORED when anchorPoint is below 1 (e.g. 0.5) or to
     * EXPANDED at 1.0.
     */
    public final void setDragHandle(View dragHandle, MapFlyout provider) {
        slidingPanel.setDragView(dragHandle);
        if (provider.isExpandable()) {
            dragHandle.setOnClickListener(v -> {
                if (slidingPanel.slideState == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.slideState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    collapse();
                } else {
                    if (slidingPanel.anchorPoint < 1f) {
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                    } else {
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                }
            });
        } else {
            // Non-expandable providers get no tap behaviour and the view stops consuming clicks.
            dragHandle.setOnClickListener(null);
            dragHandle.setClickable(false);
        }
    }

    public static final void scheduleAutoClose(Flyout flyout) {
        // Acts only when the state is past CLOSED, i.e. any visible or dragging state. It posts a
        // new delayed task and resets the provider from getActiveProvider, which is the pending
        // one if set.
        if (flyout.getState().compareTo(FlyoutState.CLOSED) > 0) {
            flyout.handler.postDelayed(new RunnableAction(new FlyoutUpdater(flyout)), AUTO_CLOSE_DELAY);
            final MapFlyout provider = flyout.getActiveProvider();
            if (provider != null) {
                provider.reset();
            }
        }
    }

    public final void hide() {
        FlyoutState state = getState();
        // No-op when already CLOSED; listeners hear onHide only when no provider is waiting, so a
        // swap is not reported as a close.
        if (state != FlyoutState.CLOSED) {
            if (pendingProvider == null) {
                for (FlyoutListener listener : listeners) {
                    listener.onHide();
                }
            }
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    /**
     * Declaration order matters: compareTo against CLOSED is used to mean "open".
     */
    public enum FlyoutState {
        CLOSED,
        COLLAPSED,
        ANCHORED,
        EXPANDED,
        DRAGGING
    }

    public interface FlyoutListener {
        void onProviderShown(Flyout flyout, MapFlyout provider);

        void onSlide(Flyout flyout, FlyoutState oldFlyoutState, int flyoutHeightPx);

        void onHide();
    }

    /**
     * Empty implementations so listeners override only the callbacks they need.
     */
    public static class FlyoutListenerAdapter implements FlyoutListener {

        @Override
        public void onProviderShown(Flyout flyout, MapFlyout provider) {
        }

        @Override
        public void onSlide(Flyout flyout, FlyoutState oldFlyoutState, int flyoutHeightPx) {
        }

        @Override
        public void onHide() {
            // intentionally left empty
        }
    }

    public final class HiddenStateListener implements SlidingUpPanelLayout.PanelSlideListener {
        @Override
        public void onPanelSlide(View view, float v) {

        }

        @Override
        public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                // Reaching HIDDEN drops every queued handler task and the overlays, whether or not
                // a swap follows.
                handler.removeCallbacksAndMessages(null);
                overlayContainer.removeAllViews();

                MapFlyout provider = pendingProvider;
                if (provider != null) {
                    // Posted rather than run inline, so the next show runs after the current
                    // state-change dispatch has finished.
                    view.post(new PendingShowRunnable(provider, this, view));
                }
            }
        }

        private class PendingShowRunnable implements Runnable {
            private final MapFlyout provider;
            private final HiddenStateListener listener;

            PendingShowRunnable(MapFlyout provider, HiddenStateListener listener, View view) {
                this.provider = provider;
                this.listener = listener;
            }

            @Override
            public final void run() {
                // The panel is HIDDEN here, so show applies directly. The pending fields are
                // cleared only after show returns, so getActiveProvider still returns this
                // provider during it; a missing state falls back to COLLAPSED.
                show(provider, pendingState == null ? FlyoutState.COLLAPSED : pendingState, true);
                pendingProvider = null;
                pendingState = null;
            }
        }
    }

    public final class PanelListener implements SlidingUpPanelLayout.PanelSlideListener {
        @Override
        public final void onPanelSlide(View view, float v) {
            notifyListeners();
        }

        @Override
        public final void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            // Listeners are notified before the provider's own state callback.
            notifyListeners();

            switch (newState) {
                case COLLAPSED:
                    if (activeProvider != null) {
                        activeProvider.onCollapsed();
                    }
                    break;
                case EXPANDED:
                    if (activeProvider != null) {
                        activeProvider.onExpanded();
                    }
                    break;
                case HIDDEN: {
                    final MapFlyout active = activeProvider;
                    if (active != null) {
                        // True only while a swap is waiting, letting the outgoing provider tell a
                        // replacement apart from a plain close.
                        final boolean providerChanged = pendingProvider != null;
                        active.onClosed(providerChanged);
                    }
                    break;
                }
            }
        }

        public final void notifyListeners() {
            for (FlyoutListener listener : listeners) {
                // Requires a second panel child; without it an IndexOutOfBoundsException is
                // thrown. Visible height is panel height minus that child's top, e.g. 750 - 500 =
                // 250 px.
                View panel = slidingPanel.getChildAt(1);
                if (panel == null) {
                    throw new IndexOutOfBoundsException("Index: 1, Size: " + slidingPanel.getChildCount());
                }
                listener.onSlide(Flyout.this, getState(), slidingPanel.getHeight() - panel.getTop());
            }
        }
    }
}
