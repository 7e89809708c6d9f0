/*
 * Shows a banner with the current navigation instruction and a stop button, and keeps its
 * visibility in step with navigation state. bindNavigationState registers a
 * NavigationEventListener on the manager. Its progress callbacks rewrite the instruction text, and
 * its phase and event callbacks hide or restore the banner. Every visibility change goes through
 * postVisibility, which posts to the main looper, and the banner appears only in BACKGROUND
 * navigation mode when a show was asked for. Tapping the text opens the navigation map screen, and
 * tapping stop opens a stop dialog.
 */
package de.talnolor.navigation.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.push.Connection;
import app.talnolor.hcihelper.HciHelper;
import c.a.navigation.DialogCallback;
import c.a.navigation.SimpleNavigationManager;
import app.navigation.core.NavigationEvent;
import app.navigation.core.NavigationListener;
import app.navigation.core.NavigationManager;
import app.navigation.core.PhaseListener;
import app.navigation.view.NavigationMapScreen;
import app.ui.BaseFragment;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.tracking.Webbug;

public class NavigationBannerView extends LinearLayout {
    public TextView instructionView;
    public boolean inBackground;
    /**
     * Screen host used to open the map screen and to read the screen stack and map settings; it
     * must be set before bindNavigationState runs while navigation is active.
     */
    public ScreenHost navigationManager;
    public NavigationManager navigationState;
    public NavigationEventListener stateListener;
    /**
     * Last visibility asked for through updateVisibility; it starts true, so events 0 and 18 can
     * show the banner even before any request was made.
     */
    public boolean visibleRequested = true;

    public class BannerClickListener implements View.OnClickListener {
        private BannerClickListener() {
        }

        @Override
        public void onClick(View view) {
            Webbug.trackEvent("navigation-banner-pressed");
            ScreenHost screenHost = NavigationBannerView.this.navigationManager;
            // Without a screen host the tap is only tracked and nothing opens.
            if (screenHost != null) {
                BaseFragment screenOrRoot = screenHost.getNavigationStack().getScreenOrRoot(false);
                // The current screen, or the root, is passed both to the new map screen and as the
                // push origin.
                NavigationBannerView.this.navigationManager.getNavigationStack().pushScreen(new NavigationMapScreen(NavigationBannerView.this.navigationManager, screenOrRoot), screenOrRoot, 7);
            }
        }
    }

    public class NavigationEventListener implements NavigationListener, PhaseListener {
        public final NavigationManager navigationState;

        public NavigationEventListener(NavigationManager navigationManager) {
            this.navigationState = navigationManager;
        }

        @Override
        public void onPhaseChanged(PhaseListener.Phase phase, String str) {
            // Any phase change hides the banner, whatever the phase or text.
            NavigationBannerView.setBannerVisible(NavigationBannerView.this, false);
        }

        @Override
        public void onProgress(int currentSection, int sectionCount) {
            // The text comes from the route of the manager captured at construction, not from the
            // view's current navigationState.
            Connection connection = this.navigationState.route;
            String bannerText = HciHelper.buildBannerText(NavigationBannerView.this.getContext(), connection, currentSection, sectionCount);
            NavigationBannerView.this.instructionView.setText(bannerText);
        }

        @Override
        public boolean onEvent(NavigationEvent navigationEvent) {
            // events 3 and 17 hide the banner, events 0 and 18 restore the requested visibility
            int ordinal = navigationEvent.ordinal();
            if (ordinal != 0) {
                if (ordinal == 3 || ordinal == 17) {
                    NavigationBannerView.setBannerVisible(NavigationBannerView.this, false);
                    return true;
                }
                if (ordinal != 18) {
                    return true;
                }
            }
            NavigationBannerView navigationBannerView = NavigationBannerView.this;
            navigationBannerView.postVisibility(navigationBannerView.visibleRequested);
            // True is returned for every event, including those that change nothing.
            return true;
        }
    }

    public class StopClickListener implements View.OnClickListener {
        private StopClickListener() {
        }

        @Override
        public void onClick(View view) {
            HciHelper.showStopNavigationDialog(NavigationBannerView.this.getContext(), false, new DialogCallback() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    // Stopping runs in the dialog's onCancel callback, while onConfirm does
                    // nothing; the stop call is skipped if no manager is bound yet.
                    Webbug.trackEvent("navigation-stopped");
                    if (NavigationBannerView.this.navigationState != null) {
                        NavigationBannerView.this.navigationState.stopNavigation(true);
                    }
                }
            });
        }
    }

    public NavigationBannerView(Context context) {
        super(context);
        initViews();
    }

    public final void postVisibility(final boolean visible) {
        // Posting to the main looper lets listener callbacks arrive on any thread while the view
        // itself is only touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NavigationBannerView navigationBannerView = NavigationBannerView.this;
                // 0 is View.VISIBLE and 8 is View.GONE; outside BACKGROUND mode the banner always
                // ends up gone.
                navigationBannerView.setVisibility(navigationBannerView.inBackground && visible ? 0 : 8);
            }
        });
    }

    public static void setBannerVisible(NavigationBannerView navigationBannerView, boolean visible) {
        navigationBannerView.postVisibility(visible);
    }

    public final void initViews() {
        boolean background;
        setOrientation(LinearLayout.HORIZONTAL);
        if (AppConfig.instance.getNavigationMode() == MainConfig.NavigationMode.BACKGROUND) {
            background = true;
        } else {
            background = false;
        }
        // Read once at construction, so a later change of navigation mode does not reach an
        // existing banner.
        this.inBackground = background;
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_navigation_banner, this);
        TextView textView = (TextView) findViewById(de.talnolor.common.R.id.text_instruction);
        this.instructionView = textView;
        // Both views are looked up by id and may be missing from the layout, so listeners are
        // attached only when they are found.
        if (textView != null) {
            textView.setOnClickListener(new BannerClickListener());
        }
        View stopButton = findViewById(de.talnolor.common.R.id.button_stop_navigation);
        if (stopButton != null) {
            stopButton.setOnClickListener(new StopClickListener());
        }
    }

    public void updateVisibility(boolean visible) {
        boolean show = false;
        this.visibleRequested = visible;
        // Example: a request of true in BACKGROUND mode with a bound, navigating manager shows the
        // banner. If any of the three fails, the banner is hidden, but visibleRequested still
        // keeps the request.
        if (visible && this.inBackground) {
            NavigationManager manager = this.navigationState;
            if (manager != null && manager.navigating) {
                show = true;
            }
        }
        postVisibility(show);
    }

    public void bindNavigationState(NavigationManager manager) {
        this.navigationState = manager;
        // The listener is created and registered only on the first bind; later calls replace
        // navigationState but keep the listener tied to the first manager.
        if (this.stateListener == null) {
            NavigationEventListener navigationEventListener = new NavigationEventListener(manager);
            this.stateListener = navigationEventListener;
            manager.addListener(navigationEventListener);
        }
        if (manager.navigating) {
            // While navigating, the manager must be a SimpleNavigationManager, otherwise the cast
            // throws ClassCastException. Its section counters fill the banner text at once.
            SimpleNavigationManager simpleNavigationManager = (SimpleNavigationManager) manager;
            this.stateListener.onProgress(simpleNavigationManager.currentSection, simpleNavigationManager.sectionCounter);
            BaseFragment topScreen = this.navigationManager.getNavigationStack().getTopScreen();
            // The banner is requested only if a top screen exists and allows back navigation.
            updateVisibility(topScreen != null && topScreen.isBackAllowed());
            return;
        }
        // When not navigating, the map settings are switched offline and the visibility is left
        // unchanged.
        this.navigationManager.getMapSettings().setOnlineState(false);
    }

    public NavigationBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public NavigationBannerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
