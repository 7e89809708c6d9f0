package app.widget;

import c.a.base.HostActivity$WidgetCallback;

/**
 * Finishes the activity that owns the given callback when run.
 */
public final class FinishRunnable implements Runnable {

    private final WidgetUpdateHelper.Callback callback;

    public FinishRunnable(WidgetUpdateHelper.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // finishes the activity that owns the callback
        ((HostActivity$WidgetCallback) this.callback).this$0.finish();
    }
}
