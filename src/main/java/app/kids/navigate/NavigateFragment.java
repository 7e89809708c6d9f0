/*
 * Shows the navigation view model's connection as swipeable ViewPager pages with a page indicator,
 * and refreshes those pages once a minute while the fragment is started. The view model must
 * already hold a connection when the view is created. Pager events reach PageChangeListener, which
 * waits until the pager rests idle on a page, then shows that page's tooltip and rewires its tap
 * targets so that one tap dismisses the tooltip and runs the usual action. After each resume,
 * InitialPageScroller replays the current page once layout is done, so a tooltip also appears
 * without a swipe. AlternativesDialogController serves both the adapter's navigation events and
 * the alternatives tooltip.
 */
package app.kids.navigate;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.base.AppConfig;
import app.privania.SearchController;
import app.privania.ServiceRegistry;
import app.kids.navigation.KidsNavigationItem;
import app.calrotro.sections.ConnectionSectionBuilder;
import app.push.Connection;
import app.push.DateTime;
import app.push.Stop;
import app.tooltip.TooltipEntry;
import app.tooltip.TooltipManager;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.CirclePageIndicator;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NavigateFragment extends LiveDataBindingFragment {

    public ServiceRegistry registry;
    public SearchController navigator;

    /**
     * The view fields are set in onCreateView and refreshTimer only between onStart and onStop, so
     * code that runs outside those windows can find them null.
     */
    public KidsNavigateAdapter adapter;
    public ViewPager pager;
    public Timer refreshTimer;
    public TextView headerText;

    public AlternativesDialogController alternativesDialog;
    public ViewPager.OnPageChangeListener pageListener;
    public View rootView;

    public NavigateFragment(BaseFragment baseFragment, ServiceRegistry service, SearchController navigator) {
        registry = service;
        this.navigator = navigator;

        scheduleShow(baseFragment);
        requestMenuSetup();

        // The map action is added only when CALROTRO_MAP_ENABLED is true, and the cached connection
        // is re-read on each tap, so a null connection at that moment does nothing.
        if (AppConfig.instance.settings.getBoolean("CALROTRO_MAP_ENABLED", false)) {
            addMenuActionWithIcon(de.talnolor.common.R.string.haf_action_kids_mobility_map, R.drawable.haf_action_mobility_map, 0, () -> {
                // The lambda uses the constructor parameters, not the fields, and reads the
                // connection and title at tap time, so a missing connection then makes the tap do
                // nothing.
                Connection connection = service.getNavigationViewModel().journeyData.getValue();
                if (connection != null) {
                    navigator.showOnMap(this, connection, title);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(getContext().getResources().getString(de.talnolor.common.R.string.haf_kids_navigate_screen_title));
        rootView = inflater.inflate(R.layout.haf_screen_kids_app_navigate, container, false);
        pager = rootView.findViewById(de.talnolor.common.R.id.navigation_swipe);
        CirclePageIndicator indicator = rootView.findViewById(de.talnolor.common.R.id.navigation_page_indicator);
        headerText = rootView.findViewById(de.talnolor.common.R.id.calrotro_navigate_text_tmt_header);

        // Without a connection the pages cannot be built, so view creation fails right away.
        if (registry.getNavigationViewModel().journeyData.getValue() == null) {
            throw new IllegalStateException("connection must not be null");
        }

        // The builder gets the connection as it is at view creation, and the adapter also receives
        // this fragment.
        adapter = new KidsNavigateAdapter(this, new ConnectionSectionBuilder(getContext(), registry.getNavigationViewModel().journeyData.getValue()));
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);

        alternativesDialog = new AlternativesDialogController();
        // The same controller also handles the alternatives tooltip tap, so both paths open the
        // same dialog.
        adapter.navigationListener = alternativesDialog;

        pageListener = new PageChangeListener();
        // The listener is kept in a field so InitialPageScroller can replay the current page into
        // it.
        pager.addOnPageChangeListener(pageListener);

        bindTextView(headerText, registry.getNavigationViewModel().headerText);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is added on every resume and removes itself after its first call, so
        // listeners do not pile up.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new InitialPageScroller());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new Timer is created on each start because onStop cancels the old one, and a cancelled
        // java.util.Timer cannot schedule again.
        refreshTimer = new Timer();
        AutoRefreshTask refreshTask = new AutoRefreshTask();
        DateTime now = new DateTime();
        DateTime nextMinute = new DateTime();

        // Rounds up to the next whole minute. For example, at 10:41:23.500 the milliseconds and
        // seconds are zeroed and the minute becomes 42, which gives 10:42:00.000 and a first delay
        // of 36500 ms.
        nextMinute.setField(Calendar.MILLISECOND, 0);
        nextMinute.setField(Calendar.SECOND, 0);
        nextMinute.setField(Calendar.MINUTE, nextMinute.getField(Calendar.MINUTE) + 1);

        // First refresh at the start of the next minute, then once a minute
        refreshTimer.schedule(refreshTask, nextMinute.getMillis() - now.getMillis(), 60000L);
        // Refreshing now keeps the pages current until the first timer tick.
        adapter.refreshItems();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling ends the timer thread and all later runs of the refresh task.
        refreshTimer.cancel();
        refreshTimer = null;
    }

    public class AutoRefreshTask extends TimerTask {
        @Override
        public void run() {
            // The task runs on the Timer's own thread, so the refresh is posted to the main
            // thread. It is skipped once the fragment is detached or while no adapter exists yet.
            AppUtils.runOnMainThread(() -> {
                if (!isDetached() && adapter != null) {
                    adapter.refreshItems();
                }
            });
        }
    }

    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        /**
         * -1 means nothing has been reported yet. The scroll state -1 never equals
         * SCROLL_STATE_IDLE (0), so updateSelectedPage stays idle until both a page and an idle
         * state have arrived.
         */
        public int position = -1;
        public int scrollState = -1;

        @Override
        public void onPageSelected(int page) {
            position = page;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            updateSelectedPage();
        }

        /**
         * Asks the adapter for the settled page's item, queues and shows the tooltip keyed by the
         * part of the item key before '@', and for the stops or alternatives tooltips wires the
         * item's visible buttons. Synchronizing on the listener keeps the replayed calls and the
         * pager's own callbacks from running at the same time.
         */
        public final synchronized void updateSelectedPage() {
            TooltipManager tooltips = getTooltips();
            if (tooltips == null) {
                return;
            }

            // A drag reports state 1 and returns here, and the later idle state 0 triggers the
            // update.
            if (position < 0 || scrollState != ViewPager.SCROLL_STATE_IDLE) {
                return;
            }

            KidsNavigationItem navigationItem = adapter.prepareItem(position);

            String itemKey = navigationItem.key;

            // A keyless item has no tooltip, so any tooltip still showing is hidden. A non-null
            // key must contain '@', or the substring below throws.
            if (itemKey == null) {
                tooltips.hide();
                return;
            }

            // The tooltip key is the part of the item key before the '@'
            String tooltipKey = itemKey.substring(0, itemKey.indexOf("@"));
            // A tooltip already showing is hidden and the pending queue emptied, so only this
            // page's tooltip remains.
            if (tooltips.tooltip != null) {
                tooltips.hide();
                tooltips.queue.clear();
            }
            // The full item key goes along with the tooltip key, and findVisibleView later
            // searches for that same key as a view tag.
            tooltips.enqueue(tooltipKey, TooltipEntry.Anchor.TARGETED, null, 0, itemKey, 0, 0);
            tooltips.showNext();

            if (tooltipKey.equals(getString(R.string.haf_tooltip_navigate_stops_key))) {
                // Only a copy of the tagged item that is actually on screen is wired, which skips
                // pager pages kept off screen.
                View currentItemView = findVisibleView(itemKey);
                if (currentItemView != null) {
                    // setOnClickListener replaces any listener those views had, so this one both
                    // dismisses the tooltip and toggles the item itself.
                    View.OnClickListener dismissListener = (view) -> {
                        // The manager is looked up again at tap time because it may be gone by
                        // then.
                        TooltipManager mgr = getTooltips();
                        if (mgr != null) {
                            mgr.dismissByKey(tooltipKey);
                        }
                        navigationItem.toggleExpanded();
                    };

                    View expandIndicator = currentItemView.findViewById(de.talnolor.common.R.id.kids_navigate_expand_indicator);
                    View stopsButton = currentItemView.findViewById(de.talnolor.common.R.id.kids_navigate_stops_button);

                    if (expandIndicator != null) {
                        expandIndicator.setOnClickListener(dismissListener);
                    }

                    if (stopsButton != null) {
                        stopsButton.setOnClickListener(dismissListener);
                    }
                }
            } else if (tooltipKey.equals(getString(R.string.haf_tooltip_navigate_alternatives_key))) {
                View stationAlternativesView = findVisibleView(itemKey);
                if (stationAlternativesView != null) {
                    // As with the stops case, this listener replaces the views' own listener, so
                    // it opens the alternatives dialog itself after dismissing the tooltip.
                    View.OnClickListener dismissListener = (view) -> {
                        TooltipManager mgr = getTooltips();
                        if (mgr != null) {
                            mgr.dismissByKey(tooltipKey);
                        }
                        alternativesDialog.showAlternatives(navigationItem);
                    };

                    View alternativesText = stationAlternativesView.findViewById(de.talnolor.common.R.id.kids_navigate_alternatives_text);
                    View signetText = stationAlternativesView.findViewById(R.id.signet_text);

                    if (alternativesText != null) {
                        alternativesText.setOnClickListener(dismissListener);
                    }

                    if (signetText != null) {
                        signetText.setOnClickListener(dismissListener);
                    }
                }
            }
        }

        /**
         * Returns the first view under the pager tagged with itemKey for which
         * getGlobalVisibleRect reports a visible part, or null when none is visible or the pager
         * does not exist yet. One Rect is reused for every check.
         */
        public final View findVisibleView(String itemKey) {
            if (pager == null || itemKey == null) {
                return null;
            }

            final List<View> views = ViewUtils.findViewsByTag(pager, itemKey);
            final Rect bounds = new Rect();
            for (View candidate : views) {
                if (candidate.getGlobalVisibleRect(bounds)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    public class InitialPageScroller implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Removing the listener first makes it fire once per resume.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // Once the pager is laid out, report its current page and the idle state to the page listener.
            if (pager != null) {
                // Posting runs the replay after the current layout pass, and it sends the same
                // page-then-idle sequence that a finished swipe would produce.
                pager.post(() -> {
                    if (pageListener != null) {
                        pageListener.onPageSelected(pager.getCurrentItem());
                        pageListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                    }
                });
            }
        }
    }

    public class AlternativesDialogController implements KidsNavigateAdapter.NavigationListener {
        public final NavigateFragment navigateFragment = NavigateFragment.this;

        @Override
        public void showAlternatives(KidsNavigationItem item) {
            // A null product list opens no dialog, while an empty list still opens one with no
            // rows.
            List<Stop> journeys = item.getProducts();
            if (journeys == null) {
                return;
            }

            // Inflating against rootView with attachToRoot false gives the RecyclerView layout
            // params from that parent without adding it there, so it is placed only in the dialog.
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext())
                .inflate(R.layout.haf_dialog_alternative_journeys, (ViewGroup) rootView, false);
            recyclerView.setAdapter(new AlternativeJourneyAdapter(journeys));

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            builder.setTitle(de.talnolor.common.R.string.haf_kids_navigate_dialog_title_alternatives);
            builder.setView(recyclerView);
            // A null listener means OK only closes the dialog.
            builder.setPositiveButton(R.string.haf_ok, null);
            builder.show();
        }
    }
}
