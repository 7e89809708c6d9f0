/*
 * Response page of the log details. Once its view exists, it observes the response body, image and
 * headers of the activity-scoped InfoViewModel. It also makes the response text clickable, which
 * opens the logged response file. findCachedView memoises findViewById results per id and is
 * cleared in onDestroyView.
 */
package app.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import unnamed.RequestLogBinder;
import unnamed.ResponseLogBinder;

import de.talnolor.android.R;

import java.util.HashMap;

public final class LogResponseFragment extends Fragment {
    public HashMap viewCache;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.haf_log_details_response_page, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Done in onViewCreated rather than onCreateView, so getView is already set and
        // findCachedView can reach the text view below.
        InfoViewModel viewModelOf = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(InfoViewModel.class);
        viewModelOf.responseBody.observe(this, new ResponseLogBinder(0, this));
        viewModelOf.responseImage.observe(this, new LogResponseImageObserver(this));
        viewModelOf.responseHeaders.observe(this, new ResponseLogBinder(1, this));
        TextView textView = (TextView) findCachedView(R.id.text_log_response);
        // Without the response text view no click handler is set, and the file cannot be opened
        // from this page.
        if (textView != null) {
            textView.setOnClickListener(new OpenFileClickListener(this, viewModelOf));
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null counts as a miss and triggers a fresh findViewById.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Without a view nothing is cached and null is returned.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
