/*
 * Map overlay view for navigation: it shows a swipeable pager of route cards, a start/resume/stop
 * button and the route drawn on the map, and keeps them in step with a NavigationManager session.
 * The owning screen calls bind, then supplies the session, the listeners and a connection.
 * NavigationEventListener turns session events into new connection data, rebuilt cards, pager
 * moves and button updates. Swiping cards pauses a background session through PageChangeListener,
 * and ResumeClickListener resumes, stops or starts it. NavigationStateLiveData feeds the session's
 * progress to the card fragments.
 */
package app.navigation.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.base.ActivityResultListeners;
import app.base.AppConfig;
import app.talnolor.hcihelper.HciHelper;
import app.map.api.MapOptions;
import app.map.layer.MapOverlay;
import app.map.layer.MapProvider;
import app.map.overlay2.MapModeController;
import c.a.navigation.DialogCallback;
import c.a.navigation.SimpleNavigationManager;
import app.navigation.card.BaseNavigationCard;
import app.navigation.card.JourneySectionCard;
import app.navigation.card.JourneyStopsCard;
import app.navigation.card.NavigationCardList;
import app.navigation.card.NavigationProgress;
import app.navigation.card.NavigationSectionCard;
import app.navigation.card.StartCardView;
import app.navigation.card.StartNavigationCard;
import app.navigation.card.WalkCardView;
import app.navigation.core.NavigationEvent;
import app.navigation.core.NavigationListener;
import app.navigation.core.NavigationManager;
import app.push.Connection;
import app.push.ConnectionSection;
import app.connection.request.JourneyRequest;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.maps.view.DefaultMapContent;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NavigationMapContent extends BasicMapContent {
    public Connection connection;
    public BasicMapScreen mapScreen;
    public NavigationPagerAdapter pagerAdapter;
    public MapOverlay mapData;
    public Button resumeButton;
    public JourneyRequest section;
    public BasicMapContent defaultContent;
    public ViewPager viewPager;
    public PageChangeListener pageListener;

    public NavigationManager navigationSession;
    public ActivityResultListeners navigationScreen;
    public NavigationEventListener stateListener;

    /**
     * Initial value comes from configuration alone; setConnection narrows it to also require an
     * existing, active session, and every background-only path (pager sync, resume button,
     * listener registration) checks it.
     */
    public boolean backgroundMode = AppConfig.instance.getNavigationMode() == MainConfig.NavigationMode.BACKGROUND;

    public NavigationMapContent(Context context) {
        super(context);
        // Attaches the layout directly to this view, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_navigate_map_content, this, true);

        // The stub is replaced by hand with a DefaultMapContent at the stub's index, reusing its
        // layout params, so the map content takes the stub's place in the layout.
        ViewStub defaultContentStub = findViewById(R.id.stub_navigation_default_content);
        if (defaultContentStub != null) {
            defaultContent = new DefaultMapContent(getContext());
            Resources res = getContext().getResources();
            int paddingLeft = res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_left_additional);
            int paddingRight = res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_right_additional);
            int collapsed = res.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default);
            int indicatorHeight = res.getDimensionPixelSize(R.dimen.haf_navigate_card_indicator_height);
            // The bottom padding also covers the collapsed card and page indicator, for example
            // 8px extra, a 100px card and a 20px indicator add 128px, so map controls stay above
            // the pager.
            int paddingBottom = res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_bottom_additional) + collapsed + indicatorHeight;
            defaultContent.setPadding(defaultContent.getPaddingLeft() + paddingLeft,
                    defaultContent.getPaddingTop() + res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_top_additional),
                    defaultContent.getPaddingRight() + paddingRight,
                    defaultContent.getPaddingBottom() + paddingBottom
            );
            ViewGroup viewGroup = (ViewGroup) defaultContentStub.getParent();
            int index = viewGroup.indexOfChild(defaultContentStub);
            viewGroup.removeView(defaultContentStub);
            viewGroup.addView(defaultContent, index, defaultContentStub.getLayoutParams());
        }


        resumeButton = findViewById(R.id.button_nav_resume);

        viewPager = findViewById(R.id.navigation_swipe);
    }

    public void setConnection(Connection connection) {
        // The connection must be non-null because equals is called on it; the comparison decides
        // whether the pager jumps back to the first card.
        boolean differentConnection = !connection.equals(this.connection);
        this.connection = connection;
        this.section = null;
        this.backgroundMode = AppConfig.instance.getNavigationMode() == MainConfig.NavigationMode.BACKGROUND;
        // Background mode stays on only while the session exists and is active, so setting a
        // connection for an inactive session turns off pager syncing and hides the resume button.
        this.backgroundMode = backgroundMode && navigationSession != null && navigationSession.active;
        if (pagerAdapter != null) {
            pagerAdapter.updateConnection(connection);
            // Only a different connection resets the pager to its first card; re-applying the same
            // connection keeps the card the user is on.
            if (differentConnection && pagerAdapter.getCount() > 0) {
                viewPager.setCurrentItem(0, true);
            }
        }
    }

    @Override
    public void onActivated() {
        updateResumeButton();
        // Deferred to the view's message queue, and skipped when mapScreen is no longer added,
        // because rebuildPager needs the screen's child fragment manager; mapScreen must have been
        // set by bind by then.
        post(() -> {
            if (mapScreen.isAdded()) {
                rebuildPager();
                syncPagerPosition();
            }
        });
    }

    @Override
    public void onDeactivated() {
        // Leaving this content resumes a session that a card swipe paused, so the pause does not
        // outlast the view.
        post(() -> {
            if (navigationSession != null && navigationSession.paused) {
                navigationSession.resumeNavigation();
            }
        });
    }

    /**
     * Moves the pager to the card for the session's current section, only in background mode with
     * a running, unpaused session. When isRouteOutdated() is true the page comes from
     * findPageForStop, e.g. cards covering stops 0–0, 1–2 and 3–5 with currentSection 3 give page
     * 2; otherwise page 0.
     */
    public final void syncPagerPosition() {
        if (backgroundMode && pagerAdapter != null && navigationSession != null && !navigationSession.paused) {
            int position = navigationSession.isRouteOutdated() ? pagerAdapter.findPageForStop(((SimpleNavigationManager) navigationSession).currentSection) : 0;
            if (position != viewPager.getCurrentItem()) {
                // Marks the coming selection as programmatic so onPageSelected does not pause the
                // session this method is following.
                pageListener.skipNextSelect = true;
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Creates a fresh adapter each time on the screen's child fragment manager; the page listener
     * is created and registered only once, so repeated rebuilds do not deliver duplicate selection
     * callbacks.
     */
    public final void rebuildPager() {
        pagerAdapter = new NavigationPagerAdapter(mapScreen.getChildFragmentManager(), navigationSession, mapScreen);
        viewPager.setAdapter(pagerAdapter);
        if (pageListener == null) {
            pageListener = new PageChangeListener();
            viewPager.addOnPageChangeListener(pageListener);
        }

        final CirclePageIndicator indicator = findViewById(R.id.navigation_page_indicator);
        // Reattaches the indicator to the new adapter, keeping the pager's current item.
        indicator.setViewPager(viewPager, viewPager.getCurrentItem());

        // A new adapter has no cards until a connection is loaded into it.
        if (connection != null) {
            pagerAdapter.updateConnection(connection);
        }
    }

    /**
     * The button is hidden unless background mode is on and a session exists. Otherwise it shows
     * stop while navigating and active, resume while navigating but inactive, and start when not
     * navigating. It is re-enabled on every call, which undoes disableResumeButton once a session
     * event arrives.
     */
    public final void updateResumeButton() {
        if (!backgroundMode || navigationSession == null) {
            resumeButton.setVisibility(View.GONE);
            return;
        }
        resumeButton.setVisibility(View.VISIBLE);
        resumeButton.setEnabled(true);
        if (navigationSession.navigating) {
            if (navigationSession.active) {
                resumeButton.setText(R.string.haf_navigate_stop);
                resumeButton.setCompoundDrawablesWithIntrinsicBounds(de.talnolor.android.R.drawable.haf_ic_navigate_stop, 0, 0, 0);
            } else {
                resumeButton.setText(R.string.haf_navigate_resume);
                resumeButton.setCompoundDrawablesWithIntrinsicBounds(de.talnolor.android.R.drawable.haf_ic_navigate_continue, 0, 0, 0);
            }
        } else {
            resumeButton.setText(R.string.haf_navigate_start);
            resumeButton.setCompoundDrawablesWithIntrinsicBounds(de.talnolor.android.R.drawable.haf_ic_navigate_start, 0, 0, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach mirrors removal on detach, so the event listener only receives
        // callbacks while this view is in a window.
        if (backgroundMode && mapScreen != null && stateListener != null) {
            stateListener.session.addListener(stateListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (backgroundMode && stateListener != null) {
            stateListener.session.removeListener(stateListener);
        }
    }

    @Override
    public void bind(BasicMapScreen mapScreen, MapModeController mapModeController, MapProvider mapProvider) {
        if (defaultContent != null) {
            defaultContent.bind(mapScreen, mapModeController, mapProvider);
        }
        this.mapScreen = mapScreen;
    }

    @Override
    public int getOverlayHeight() {
        return 0;
    }

    @Override
    public RelativeLayout asRelativeLayout() {
        // Returns null when the layout had no default-content stub.
        return defaultContent;
    }

    /**
     * Replaces the route overlay: the previous one is removed before the current connection's
     * overlay is added, so repeated refreshes do not stack overlays. With isInitialLoad the camera
     * then moves to the departure through zoomToPage(0).
     */
    public void refreshMapData(boolean isInitialLoad) {
        if (mapScreen == null) {
            // don't do anything if mapScreen is not known yet
            return;
        }
        if (mapData != null) {
            mapScreen.removeMapData(mapData);
        }
        if (connection != null) {
            mapData = mapScreen.addPoiMapData(connection);
        }
        if (isInitialLoad) {
            zoomToPage(0);
        }
    }

    /**
     * Page 0, missing cards or a card with a negative sectionIndex leave section at -1, which
     * zooms to the departure stop at level 16. Any other page fits the camera to that card's
     * section. For example, a card with sectionIndex 1 uses section 1's path points, or its
     * departure and arrival stops when it has no path. The pager adapter must already exist, since
     * its pages field is read.
     */
    public final void zoomToPage(int position) {
        // Clears any centering on a point first, so the camera update below is not overridden by
        // it.
        mapScreen.centerOn(null);
        int section = -1;
        if (pagerAdapter.pages != null && position != 0) {
            section = pagerAdapter.pages.cards.get(position).sectionIndex;
        }
        if (section < 0) {
            // no section selected: zoom in on the departure
            if (connection != null) {
                MapOptions options = new MapOptions();
                options.setRotationEnabled(true);
                options.setBearing(0f);
                options.setTilt(0f);
                options.setZoomLevel(16f);
                options.boundingPoints = new GeoPoint[]{connection.getDepartureStop().getLocation().getPoint()};
                mapScreen.applyMapUpdate(options);
            }
        } else {
            if (connection != null) {
                ConnectionSection trains = connection.getSection(section);

                ArrayList<GeoPoint> points = new ArrayList<>();
                if (trains.getPath() != null) {
                    points.addAll(trains.getPath().getPoints());
                } else {
                    points.add(trains.getDepartureStop().getLocation().getPoint());
                    points.add(trains.getArrivalStop().getLocation().getPoint());
                }
                MapOptions options = new MapOptions();
                options.setRotationEnabled(true);
                options.setBearing(0f);
                options.setTilt(0f);
                options.boundingPoints = points.toArray(new GeoPoint[0]);
                mapScreen.applyMapUpdate(options);
            }
        }
    }

    /**
     * Blocks repeated taps while a start, resume or stop request is pending; updateResumeButton
     * re-enables the button on the next session event.
     */
    public static void disableResumeButton(NavigationMapContent content) {
        content.resumeButton.setEnabled(false);
    }

    /**
     * Handles the button with branches checked in order: a paused session is resumed, a navigating
     * one may be stopped after a dialog, and otherwise navigation starts for the current
     * connection if it is not over.
     */
    public class ResumeClickListener implements OnClickListener {

        public final NavigationManager session;

        public ResumeClickListener(NavigationManager session) {
            this.session = session;
        }

        @Override
        public void onClick(View v) {
            if (session.paused) {
                Webbug.trackEvent("navigation-resumed");
                // Zooms to the card the user is looking at before resuming; syncPagerPosition
                // afterwards moves the pager to the session's section.
                zoomToPage(viewPager.getCurrentItem());
                disableResumeButton(NavigationMapContent.this);
                session.resumeNavigation();
                syncPagerPosition();
            } else if (session.navigating) {
                HciHelper.showStopNavigationDialog(getContext(), false, new DialogCallback() {
                    @Override
                    public void onCancel() {
                        Webbug.trackEvent("navigation-stopped");
                        disableResumeButton(NavigationMapContent.this);
                        // Stopping runs in the dialog's onCancel callback; onConfirm leaves the
                        // session running.
                        session.stopNavigation(true);
                    }

                    @Override
                    public void onConfirm() {
                    }
                });
            } else if (connection != null && !HciHelper.isConnectionOver(connection)) {
                Webbug.trackEvent("navigation-started");
                disableResumeButton(NavigationMapContent.this);
                // Starts guidance with the connection, its request and the screen that receives
                // activity results.
                session.updateRoute(connection, section, navigationScreen);
            }
        }
    }

    /**
     * Builds one fragment per card of the current connection. All cards share one
     * NavigationStateLiveData, so they observe the same progress. Returning POSITION_NONE makes
     * every fragment be recreated after notifyDataSetChanged, and saveState returns null so no
     * fragment state is restored. The screen is held weakly and passed to walk cards in that form.
     */
    public static class NavigationPagerAdapter extends FragmentStatePagerAdapter {
        public NavigationCardList pages;
        public final NavigationStateLiveData stateLiveData;
        public final Context context;
        public final WeakReference<BasicMapScreen> screenRef;

        public NavigationPagerAdapter(FragmentManager fm, NavigationManager navigation, BasicMapScreen mapScreen) {
            super(fm);
            stateLiveData = new NavigationStateLiveData(navigation);
            screenRef = new WeakReference<>(mapScreen);
            context = mapScreen.getContext();
        }

        public void updateConnection(Connection connection) {
            // Replaces the whole card list for the connection; the notify call then rebuilds all
            // fragments.
            pages = new NavigationCardList(context, connection, stateLiveData);
            notifyDataSetChanged();
        }

        /**
         * Returns the first card whose inclusive start-to-end index range contains the given
         * index, or -1 when there are no cards or none matches.
         */
        public int findPageForStop(int stopIndex) {
            if (pages == null) {
                return -1;
            }
            for (int i = 0, pagesSize = pages.cards.size(); i < pagesSize; i++) {
                BaseNavigationCard card = pages.cards.get(i);
                if (card.getStartIndex() <= stopIndex && card.getEndIndex() >= stopIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when no cards are loaded, or when a card is of none of the three
            // handled types.
            if (pages == null) {
                return null;
            }
            BaseNavigationCard card = pages.cards.get(position);
            if (card instanceof StartNavigationCard) {
                return new StartCardView(((StartNavigationCard) card));
            }
            if (card instanceof JourneySectionCard) {
                return new JourneyStopsCard(((JourneySectionCard) card));
            }
            if (card instanceof NavigationSectionCard) {
                return new WalkCardView(((NavigationSectionCard) card), screenRef);
            }
            return null;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.cards.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Publishes the session's progress as a NavigationProgress built from isRouteOutdated(),
     * currentSection and sectionCounter. The refresher listener is registered on the session only
     * while the data has active observers. A new snapshot is posted whenever observation starts or
     * the session reports an event.
     */
    public static class NavigationStateLiveData extends MutableLiveData<NavigationProgress> {

        public final NavigationListener listener;
        public final NavigationManager session;

        public NavigationStateLiveData(NavigationManager session) {
            this.session = session;
            listener = new NavigationStateRefresher(this);
            refreshState();
        }

        @Override
        public void onActive() {
            if (session != null) this.session.addListener(this.listener);
            // Posts a current snapshot on activation, so observers see state that changed while no
            // listener was registered.
            refreshState();
        }

        @Override
        public void onInactive() {
            if (session != null) session.removeListener(this.listener);
        }

        public final void refreshState() {
            // postValue delivers the value on the main thread, so this may run from session
            // callbacks. A null session yields (false, 0, 0); otherwise the session must be a
            // SimpleNavigationManager for the casts.
            postValue(session == null ? new NavigationProgress(false, 0, 0) : new NavigationProgress(session.isRouteOutdated(), ((SimpleNavigationManager) session).currentSection, ((SimpleNavigationManager) session).sectionCounter));
        }
    }

    /**
     * Tells user swipes apart from programmatic moves: a drag followed by settling marks a swipe,
     * and settling into idle clears it. Each selection zooms the map to the selected card.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public boolean skipNextSelect = false;
        public boolean wasDragged = false;
        public int lastState;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (lastState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                wasDragged = true;
            } else if (lastState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                wasDragged = false;
            }
            lastState = state;
        }

        @Override
        public void onPageScrolled(int position, float offsetPercent, int offsetPixel) {
            // this callback is not needed
        }

        @Override
        public void onPageSelected(int position) {
            // A selection not triggered by syncPagerPosition counts as the user browsing cards and
            // pauses the background session.
            if (!skipNextSelect && backgroundMode && navigationSession != null) {
                navigationSession.pauseNavigation();
            }
            if (wasDragged) {
                Webbug.trackEvent("navigation-card-swiped");
            }
            zoomToPage(position);
            // The skip flag covers one selection only.
            skipNextSelect = false;
        }
    }

    /**
     * Connects session events to the view. CONNECTION_UPDATED takes over the session's route and
     * request, redraws the map without zooming, rebuilds the cards and re-syncs the pager.
     * TRIP_START and progress callbacks only re-sync the pager. Every event then refreshes the
     * resume button.
     */
    public class NavigationEventListener implements NavigationListener {
        public final NavigationManager session;

        public NavigationEventListener(NavigationManager session) {
            this.session = session;
        }

        @Override
        public boolean onEvent(NavigationEvent state) {
            switch (state) {
                case CONNECTION_UPDATED:
                    // The connection is set before refreshMapData, which draws whatever connection
                    // the field holds.
                    NavigationMapContent.this.connection = session.route;
                    refreshMapData(false);
                    NavigationMapContent.this.section = session.routeRequest;
                    if (pagerAdapter != null) {
                        pagerAdapter.updateConnection(connection);
                    }
                    syncPagerPosition();
                    break;
                case TRIP_START:
                    syncPagerPosition();
                    break;
                default:
                    break;
            }
            updateResumeButton();
            return true;
        }

        @Override
        public void onProgress(int sectionIndex, int stopIndex) {
            syncPagerPosition();
        }
    }
}
