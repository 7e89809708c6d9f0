/*
 * Shows a ConnectionRequestFragment in the top slot of one layout and an optional detail fragment
 * in the bottom slot. When the detail fragment implements PushSetupHost, a push button in the
 * layout is wired to it. The constructor creates the children and registers this screen as the
 * overview's result listener. onCreateView then inflates the layout, adds both fragments in one
 * transaction and applies the scroll flags. The REQUEST_COMPACT_STYLE setting removes the app bar
 * elevation and decides whether the top slot scrolls with the app bar.
 */
package app.connection.details2;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.trm.TrmScreen;
import app.trm.TrmState;
import app.ui.BaseFragment;
import app.util.ViewUtils;

import com.google.android.material.appbar.AppBarLayout;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.trm.TrmLocationType;

import androidx.fragment.app.FragmentTransaction;

public class CombinedResultScreen extends BaseFragment {

    public ConnectionRequestFragment overviewScreen;
    public BaseFragment detailScreen;
    public boolean compactStyle;
    public View pushButton;

    /**
     * When a detail screen is given, it is registered as a child with this screen as its parent
     * before it is stored. With null, only the overview becomes a child and the bottom slot stays
     * untouched in onCreateView.
     */
    public CombinedResultScreen(BaseFragment parent, BaseFragment detailScreen) {
        if (detailScreen != null) {
            childPages.add(detailScreen);
            detailScreen.parent = this;
        }

        this.detailScreen = detailScreen;
        compactStyle = AppConfig.instance.settings.getBoolean("REQUEST_COMPACT_STYLE", false);
        ConnectionRequestFragment overview = new ConnectionRequestFragment(MainConfig.SearchTrigger.ANY_INPUT);
        this.overviewScreen = overview;
        overview.resultListener = this;
        // The listener takes effect at once through the field write above, and is applied again
        // through setResultListener once the overview is attached.
        overview.runWhenAttached(() -> overview.setResultListener(this));

        addChild(overviewScreen);
        requestMenuSetup();
        scheduleShow(parent);

        runWhenAttached(() -> setTitleRes(R.string.haf_title_conn_overview));
    }

    @Override
    public TrmState createTooltipInfo() {
        // The shared current request is read each time this is called, so the tooltip target
        // follows whatever request is current at that moment, not the one at construction.
        JourneyRequest request = ConnectionRequestManager.currentRequest;
        return new TrmState(TrmScreen.CONNECTION_OVERVIEW, TrmLocationType.DESTINATION,
                request.target);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_combined_request_result, container,
                false);

        // In compact style, the app bar gets a state list animator with a single entry for the
        // empty state set, which matches every state and animates elevation to 0. The bar
        // therefore stays flat whatever its state. A layout without the app bar view is skipped.
        if (AppConfig.instance.settings.getBoolean("REQUEST_COMPACT_STYLE", false)) {
            AppBarLayout appBarLayout = rootView.findViewById(de.talnolor.android.R.id.uplanner_appbarlayout);
            if (appBarLayout != null) {
                StateListAnimator stateListAnimator = new StateListAnimator();
                stateListAnimator.addState(new int[0],
                        ObjectAnimator.ofFloat(appBarLayout, "elevation", 0));
                appBarLayout.setStateListAnimator(stateListAnimator);
            }
        }

        // The button is looked up before observeViewModel runs, because that method's observers
        // and click wiring use it. It may be null if the layout lacks it, and the enabled observer
        // and click setup check for that.
        pushButton = rootView.findViewById(R.id.button_push_interval_setup_combined);
        if (detailScreen instanceof PushSetupHost) {
            observeViewModel((PushSetupHost) detailScreen);
        }

        // The overview always goes into the top slot, while the detail screen replaces the bottom
        // slot's content only when present. Nothing is added to the back stack. commit is
        // asynchronous, so the fragments attach after this method returns.
        androidx.fragment.app.FragmentManager fragmentManager = (androidx.fragment.app.FragmentManager) getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.disallowAddToBackStack();
        transaction.add(R.id.uplanner_top_screen, overviewScreen);
        if (detailScreen != null) {
            if (AppConfig.instance.getConnectionGroupMode()
                    != MainConfig.ConnectionGroupMode.TABBED_GROUPS) {
                // the bottom screen gets no elevation unless groups are shown as tabs
                rootView.findViewById(R.id.uplanner_bottom_screen).setElevation(0);
            }
            transaction.replace(R.id.uplanner_bottom_screen, detailScreen);
        }
        transaction.commit();
        setAppBarScrollFlags(rootView);

        return rootView;
    }

    /**
     * Points the push button at a host. Observers this fragment registered on the current detail
     * screen's live data are removed first, so an earlier host no longer drives the button. The
     * host is reloaded before observing, and a null value in either state counts as false. Clicks
     * go to whatever detailScreen is at click time, not to the host passed in.
     */
    public final void observeViewModel(PushSetupHost host) {
        if (detailScreen instanceof PushSetupHost) {
            ((PushSetupHost) detailScreen).enabledState().removeObservers(this);
            ((PushSetupHost) detailScreen).visibilityState().removeObservers(this);
        }

        host.reload();

        host.enabledState().observe(this, enabled -> {
            if (pushButton != null) {
                pushButton.setEnabled(enabled != null && enabled);
            }
        });

        // Visibility false or null passes GONE to setVisibilityOr as the hidden state.
        host.visibilityState().observe(this, enabled ->
                ViewUtils.setVisibilityOr(pushButton, enabled != null && enabled, View.GONE));

        if (pushButton != null) {
            pushButton.setOnClickListener(v -> {
                if (detailScreen instanceof PushSetupHost) {
                    ((PushSetupHost) detailScreen).onPushClick();
                }
            });
        }
    }

    /**
     * Does nothing for a null root. Only bit 1 changes and all other bits are kept. For example,
     * flags 5 become 4 in compact style (5 & ~1), and stay 5 otherwise (5 | 1). Flags 4 become 5
     * when not compact. The params are set back on the view so the change is applied.
     */
    public final void setAppBarScrollFlags(View rootView) {
        if (rootView == null) {
            return;
        }
        // compact style clears scroll flag 1 of the top screen, otherwise it is set
        View topScreen = rootView.findViewById(R.id.uplanner_top_screen);
        AppBarLayout.LayoutParams layoutParams =
                (AppBarLayout.LayoutParams) topScreen.getLayoutParams();
        layoutParams.setScrollFlags(compactStyle ? layoutParams.getScrollFlags() & ~1
                : layoutParams.getScrollFlags() | 1);
        topScreen.setLayoutParams(layoutParams);
    }
}
