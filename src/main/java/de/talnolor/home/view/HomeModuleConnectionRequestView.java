/*
 * Home module that hosts the connection request form as a fragment. The fragment is created on the
 * main thread, then placed into the module's container with a synchronous transaction. showRequest
 * calls that arrive before the fragment exists are stored in the pending fields and replayed once,
 * right after it is attached. attachFragment needs the fragment, the manager and the content view
 * together, so it does nothing until all three are ready.
 */
package de.talnolor.home.view;

import android.content.Context;

import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.home.departures.HomeFragment;
import core.app.home.modules.ConnectionRequestListener;
import app.home.modules.FragmentHostModule;
import app.connection.details2.ConnectionRequestFragment;
import app.util.AppUtils;

import de.talnolor.android.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class HomeModuleConnectionRequestView extends HomeModuleView implements FragmentHostModule, ConnectionRequestListener {

    public HomeFragment requestConfig;

    public FragmentManager activity;

    public ConnectionRequestFragment requestFragment;

    /**
     * Stored request waiting for the fragment; only the most recent call survives, because each
     * new call overwrites these four fields.
     */
    public boolean pendingShow;

    public JourneyRequest pendingRequest;
    
    public boolean pendingInitial;

    public boolean pendingFlag;

    public HomeModuleConnectionRequestView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_connectionrequest);
    }

    @Override
    public void attachFragmentManager(FragmentManager activity) {
        // The first call creates the fragment asynchronously; later calls only attach the existing
        // fragment to the new manager.
        this.activity = activity;
        if (requestFragment == null)
            new Thread(new FragmentLoader()).start();
        else
            attachFragment();
    }

    @Override
    public void onModuleHide() {
        if (requestFragment != null)
            requestFragment.markPaused();
    }

    public class FragmentLoader implements Runnable {
        @Override
        public void run() {
            // The background thread only hands off to the main thread, so the fragment is always
            // built and attached on the UI thread.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ConnectionRequestFragment fragment = new ConnectionRequestFragment();
                    fragment.parent = requestConfig;
                    fragment.favoritesHidden = true;

                    requestFragment = fragment;
                    attachFragment();
                }
            });
        }
    }

    /**
     * Returns silently if any prerequisite is missing, leaving the progress indicator in place; a
     * later attachFragmentManager call retries.
     */
    public final void attachFragment() {
        if (requestFragment == null)
            return;
        if (activity == null)
            return;
        if (contentView == null)
            return;

        FragmentTransaction ft = activity.beginTransaction();
        ft.disallowAddToBackStack();
        ft.replace(de.talnolor.common.R.id.home_module_connectionrequest_fragment, requestFragment);
        ft.commit();

        // Runs the replace right away, so the fragment is in place before the progress indicator
        // is hidden and the pending request is replayed.
        activity.executePendingTransactions();
        hideProgress();

        if (pendingShow) {
            // Cleared before the replay, so the stored request is applied only once.
            pendingShow = false;
            showRequest(pendingRequest, pendingInitial, pendingFlag);
        }
    }

    @Override
    public void showRequest(JourneyRequest request, boolean initial, boolean flag) {
        if (requestFragment != null) {
            ConnectionRequestManager.setRequest(request);
            if (initial)
                requestFragment.applyPlannerState(flag);
        }
        else {
            pendingShow = true;
            pendingRequest = request;
            pendingInitial = initial;
            pendingFlag = flag;
        }
    }

}
