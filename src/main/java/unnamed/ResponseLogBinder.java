/*
 * Routes each observed value to either the response text view or the response headers view of a
 * response-log fragment, chosen by a selector fixed at construction, and skips the update when the
 * view is not found.
 */
package unnamed;

import android.widget.TextView;

import app.debug.LogResponseFragment;

import de.talnolor.android.R;

import androidx.lifecycle.Observer;

public final class ResponseLogBinder<T> implements Observer {
    public final int kind;
    public final Object target;

    public ResponseLogBinder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // kind selects which view of the response log receives the value
        if (kind == 0) {
            TextView textView = (TextView) ((LogResponseFragment) this.target).findCachedView(R.id.text_log_response);
            if (textView != null) {
                textView.setText((CharSequence) value);
            }
        } else if (kind == 1) {
            TextView headersView = (TextView) ((LogResponseFragment) this.target).findCachedView(R.id.text_log_response_headers);
            if (headersView != null) {
                headersView.setText((CharSequence) value);
            }
        } else {
            // Selectors other than 0 and 1 end in a thrown exception when a value arrives.
            throw null;
        }
    }
}
