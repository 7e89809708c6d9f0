/*
 * Pushes each observed value into one text view of a request-log fragment, the view being fixed
 * per instance by an integer selector set at construction. One class serves five observers, so
 * each source gets its own instance with its own selector over the same fragment. Views are
 * fetched through the fragment's cached lookup on every change and skipped when absent, so a value
 * arriving while a view is missing is dropped without error.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import app.debug.LogRequestFragment;
import app.util.ViewUtils;

import de.talnolor.android.R;

import androidx.lifecycle.Observer;

public final class RequestLogBinder<T> implements Observer {
    public final int kind;
    /**
     * Held as Object and cast to the fragment type on each change, so passing anything else fails
     * only when the first value arrives.
     */
    public final Object target;

    public RequestLogBinder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // kind selects which view of the request log receives the value
        // An empty or null header text hides both the label and the header view, so no bare label
        // is shown.
        if (kind == 0) {
            TextView headersLabelView = (TextView) ((LogRequestFragment) this.target).findCachedView(R.id.text_log_request_headers_label);
            CharSequence charSequence = (CharSequence) value;
            ViewUtils.setVisibilityOr(headersLabelView, charSequence != null && charSequence.length() > 0, View.GONE);
            TextView headersView = (TextView) ((LogRequestFragment) this.target).findCachedView(R.id.text_log_request_headers);
            ViewUtils.setVisibilityOr(headersView, charSequence != null && charSequence.length() > 0, View.GONE);
            TextView headersTextView = (TextView) ((LogRequestFragment) this.target).findCachedView(R.id.text_log_request_headers);
            if (headersTextView != null) {
                headersTextView.setText(charSequence);
            }
        } else if (kind == 1) {
            TextView bodyView = (TextView) ((LogRequestFragment) this.target).findCachedView(R.id.text_log_request_body);
            if (bodyView != null) {
                bodyView.setText((CharSequence) value);
            }
        } else if (kind == 2) {
            TextView urlView = (TextView) ((LogRequestFragment) this.target).findCachedView(R.id.text_log_request_url);
            if (urlView != null) {
                urlView.setText((CharSequence) value);
            }
        } else if (kind == 3) {
            TextView methodView = (TextView) ((LogRequestFragment) this.target).findCachedView(R.id.text_log_request_httpmethod);
            if (methodView != null) {
                methodView.setText((CharSequence) value);
            }
        } else if (kind == 4) {
            TextView timeView = (TextView) ((LogRequestFragment) this.target).findCachedView(R.id.text_log_request_time);
            if (timeView != null) {
                timeView.setText((CharSequence) value);
            }
        } else {
            // Any selector outside 0 to 4 ends in a thrown exception on the first change rather
            // than at construction.
            throw null;
        }
    }
}
