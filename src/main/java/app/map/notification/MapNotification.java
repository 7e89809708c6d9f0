package app.map.notification;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes.MapHintType;

/**
 * A single text hint shown inside a map container; the view is inflated once and reused for every
 * message.
 */
public class MapNotification {

    public TextView view;
    public TalnolorDataTypes.MapHintType mapHintType;

    /**
     * The parent view of this notification view
     */
    public ViewGroup container;
    public Context context;
    public final Handler handler;

    /**
     * Creates a new MapNotification
     *
     * @param context   the current Context
     * @param container the parent view where this view is attached to
     */
    public MapNotification(Context context, ViewGroup container, TalnolorDataTypes.MapHintType type) {
        // Bound to the main looper so postText and hide can be called from any thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.mapHintType = type;
        this.context = context;
        this.container = container;
        // Inflated without attaching; setText adds it to the container on first use.
        this.view = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_view_map_notification, container, false);
    }

    /**
     * Sets and shows the given message
     *
     * @param message the message to be shown
     */
    public void setText(CharSequence message) {
        // Without a container nothing can be shown, so the call is ignored.
        if (container == null) {
            return;
        }

        /*
         * Do not display any BACKGROUND_TASK or LOADING_INDICATOR notifications if the device has no connection at all
         */
        boolean isRequestRelated = mapHintType == TalnolorDataTypes.MapHintType.BACKGROUND_TASK ||
                mapHintType == TalnolorDataTypes.MapHintType.LOADING_INDICATOR;
        // When the offline indicator setting is off, the check always passes.
        if (isRequestRelated && !isDeviceOnlinePreCheck()) {
            return;
        }

        if (view != null) {
            view.setText(message);
            view.setTag(mapHintType);

            // Announced on every call, even when the view is already attached.
            container.announceForAccessibility(view.getText());

            /*
             * Only add the view if it isn't already attached
             */
            if (view.getParent() != container) {

                /*
                 * Detach it if it still has another parent
                 */
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                container.addView(view);
            }
        }
    }

    /**
     * Posts the given message to be set on the main thread.
     *
     * @param message the message to be shown
     */
    public void postText(final CharSequence message) {
        // Safe to call off the main thread; setText touches views, so it must run on the handler.
        handler.post(() -> setText(message));
    }

    /**
     * Hides the notification view
     */
    public void hide() {
        if (container != null) {
            handler.post(new HideNotificationRunnable(this));
        }
    }

    private boolean isDeviceOnlinePreCheck() {
        return !MainConfig.instance.settings.getBoolean("MAP_OFFLINE_INDICATOR", true) ||
                AppUtils.isNetworkConnected(context);
    }
}
