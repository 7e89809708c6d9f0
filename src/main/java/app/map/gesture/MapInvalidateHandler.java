/*
 * Passes result states as message codes through the handler's looper: sendStateMessage posts a
 * state's code, and handleMessage maps it back and asks the view for a redraw only on SUCCESS.
 */
package app.map.gesture;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.map.util.Result;

/**
 * An Invalidation handler, which invalidates the given View when the state changes to {@link Result#SUCCESS}
 *
 */
public class MapInvalidateHandler extends Handler {
    public final View view;

    public MapInvalidateHandler(final View view) {
        this.view = view;
    }

    public void sendStateMessage(final Result state) {
        super.sendEmptyMessage(state.code);
    }

    @Override
    public void handleMessage(final Message msg) {
        final Result absoluteState = Result.byCode.get(msg.what);

        if (absoluteState != null) {
            switch (absoluteState) {
                case SUCCESS:
                    this.view.postInvalidate();
                    break;
            }
        } else {
            // A code with no matching Result throws on the looper's thread.
            throw new IllegalArgumentException("" + msg.what);
        }
    }
}
