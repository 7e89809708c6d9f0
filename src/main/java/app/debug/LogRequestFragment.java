/*
 * Request page of the log details. It binds the request LiveData of the activity-scoped
 * InfoViewModel (headers, body, time, method and URL) to RequestLogBinder observers, each given
 * its own index and this fragment. It then inflates the request layout. findCachedView memoises
 * findViewById results per id for the current view, and onDestroyView clears them.
 */
package app.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import unnamed.RequestLogBinder;
import unnamed.ResponseLogBinder;

import de.talnolor.android.R;

import java.util.HashMap;

public final class LogRequestFragment extends Fragment {
    public HashMap viewCache;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Scoped to the hosting activity, so the request and response pages share one model
        // instance.
        InfoViewModel viewModelOf = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(InfoViewModel.class);
        // The fragment itself is the lifecycle owner here, and observers are registered before the
        // view exists.
        viewModelOf.requestHeaders.observe(this, new RequestLogBinder(0, this));
        viewModelOf.requestBody.observe(this, new RequestLogBinder(1, this));
        viewModelOf.requestTime.observe(this, new RequestLogBinder(4, this));
        viewModelOf.requestMethod.observe(this, new RequestLogBinder(3, this));
        viewModelOf.requestUrl.observe(this, new RequestLogBinder(2, this));
        return layoutInflater.inflate(R.layout.haf_log_details_request_page, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            // Drops views of the destroyed layout so that lookups after a new view is created hit
            // the new views.
            hashMap.clear();
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null is treated as a miss, so an id that was not found is looked up again next
        // time.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is destroyed, null is returned without caching
            // anything.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
