package app.map.overlay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.map.notification.LoadingMapNotification;
import app.map.notification.MapNotification;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.MapHintType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapHintManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mapHintIsShownInTheMapAndHiddenAgain() {
        FrameLayout map = new FrameLayout(context);
        MapHintManager hints = new MapHintManager(context);
        MapNotification notification = hints.getHintView(MapHintType.NOTIFICATION, map);

        notification.postText(context.getString(R.string.haf_map_notification_zoom_to_select));
        ShadowLooper.idleMainLooper();
        assertEquals(1, map.getChildCount());
        assertEquals(context.getString(R.string.haf_map_notification_zoom_to_select), ((TextView) map.getChildAt(0)).getText().toString());

        notification.hide();
        ShadowLooper.idleMainLooper();
        assertEquals(0, map.getChildCount());
    }

    @Test
    public void waitingHintsAreQueuedOnceButBackgroundTasksEachTime() {
        MapHintManager hints = new MapHintManager(context);
        hints.addHint(MapHintType.NOTIFICATION, R.string.haf_map_notification_zoom_to_select);
        hints.addHint(MapHintType.NOTIFICATION, R.string.haf_map_notification_zoom_to_select);
        hints.addHint(MapHintType.LOADING_INDICATOR, R.string.haf_map_notification_zoom_to_select);
        // No hint queue stands for background tasks: the hint is dropped, nothing is thrown.
        hints.addHint(MapHintType.BACKGROUND_TASK, R.string.haf_map_notification_zoom_to_select);
        assertEquals(1, hints.hintQueues.get(MapHintType.NOTIFICATION).size());
        assertEquals(1, hints.hintQueues.get(MapHintType.LOADING_INDICATOR).size());
        assertNull(hints.hintQueues.get(MapHintType.BACKGROUND_TASK));

        Runnable task = () -> { };
        hints.addBackgroundTask(R.string.haf_map_notification_loading, task);
        hints.addBackgroundTask(R.string.haf_map_notification_loading, task);
        assertEquals(2, hints.taskQueues.get(MapHintType.BACKGROUND_TASK).size());
        assertSame(task, hints.taskQueues.get(MapHintType.BACKGROUND_TASK).peek().task);
    }

    @Test
    public void onlyLoadingHintsAndBackgroundTasksShareTheLoadingView() {
        FrameLayout map = new FrameLayout(context);
        MapHintManager hints = new MapHintManager(context);
        assertNotSame(hints.getHintView(MapHintType.LOADING_INDICATOR, map), hints.getHintView(MapHintType.LOADING_INDICATOR, map));

        hints.cachedView = new LoadingMapNotification(context, map);
        assertSame(hints.cachedView, hints.getHintView(MapHintType.LOADING_INDICATOR, map));
        assertSame(hints.cachedView, hints.getHintView(MapHintType.BACKGROUND_TASK, map));
        assertNotSame(hints.cachedView, hints.getHintView(MapHintType.NOTIFICATION, map));
    }
}
