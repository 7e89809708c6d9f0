/*
 * Stops the network map fragment's refresh spinner when a refresh reports a result or closes.
 */
package app.map.ui;

import android.os.Handler;
import android.os.Looper;

import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;

public class RefreshCallback implements StateListener {
    public final NetworkMapFragment fragment;

    public RefreshCallback(NetworkMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyLocation(ServiceResult serviceResult) {
        (new Handler(Looper.getMainLooper())).post(() -> {
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.setRefreshing(false);
            }

        });
    }

    @Override
    public void onClose() {
        (new Handler(Looper.getMainLooper())).post(() -> {
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.setRefreshing(false);
            }

        });
    }
}
