/*
 * Checks MapHintManager in two ways. On a real mobility map screen, each hint type has a consumer
 * thread that shows hints as views and ends when the map's view is destroyed. On bare managers,
 * the tests check how addHint, addBackgroundTask and getHintView treat duplicates, missing queues
 * and the cached loading view. The first test needs real sleeps, since the consumers run on their
 * own threads and post views to the main looper.
 */
package app.map.overlay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.map.layer.MapHintConsumer;
import app.map.notification.LoadingMapNotification;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.MapHintType;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tests MapHintManager's queues, consumer threads and choice of hint view.
 */
@RunWith(RobolectricTestRunner.class)
public class MapHintManagerTest {

    /**
     * The Robolectric application, shared by the managers under test and the string lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void hintsAreShownOnTheMapWhileItsViewLivesAndTheConsumersEndWithIt() throws InterruptedException {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("mobilitymap");
        ShadowLooper.idleMainLooper();
        BasicMapScreen screen = (BasicMapScreen) app.getTopScreen();
        // There is one consumer per hint queue, three in all, each on its own thread.
        assertEquals(3, screen.hintDispatcher.pendingHints.size());
        // the notification consumer will be busy showing the hint; the other two stay idle
        List<Thread> idle = new ArrayList<>();
        for (MapHintConsumer<?> consumer : screen.hintDispatcher.pendingHints) {
            assertTrue(consumer.thread.isAlive());
            // Compares queue identity; only the notification consumer is left out of the idle
            // list, since it will be busy with the hint added below.
            if (consumer.queue != screen.hintDispatcher.hintQueues.get(MapHintType.NOTIFICATION)) {
                idle.add(consumer.thread);
            }
        }

        // The consumer takes the hint from its queue on its own thread and posts the view.
        screen.hintDispatcher.addHint(MapHintType.NOTIFICATION, R.string.haf_map_notification_zoom_to_select);
        View hint = null;
        // Runs up to 100 rounds of a 20 ms sleep plus a main-looper idle, about 2 s in all, until
        // a view tagged with the hint type is found.
        for (int i = 0; i < 100 && hint == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            hint = screen.getView().findViewWithTag(MapHintType.NOTIFICATION);
        }
        assertNotNull(hint);
        assertEquals(context.getString(R.string.haf_map_notification_zoom_to_select), ((TextView) hint).getText().toString());

        // leaving the map destroys its view: the idle consumers take their poison and end
        app.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        assertNull(screen.getView());
        // Destroying the view drops all pending consumers.
        assertTrue(screen.hintDispatcher.pendingHints.isEmpty());
        for (Thread thread : idle) {
            // Each idle consumer gets up to 2 s to end; the failure message names the thread still
            // alive.
            thread.join(2000);
            assertFalse(thread.getName(), thread.isAlive());
        }
    }

    @Test
    public void waitingHintsAreQueuedOnceButBackgroundTasksEachTime() {
        MapHintManager hints = new MapHintManager(context);
        // The same notification added twice is queued only once, as the size of 1 below shows.
        hints.addHint(MapHintType.NOTIFICATION, R.string.haf_map_notification_zoom_to_select);
        hints.addHint(MapHintType.NOTIFICATION, R.string.haf_map_notification_zoom_to_select);
        hints.addHint(MapHintType.LOADING_INDICATOR, R.string.haf_map_notification_zoom_to_select);
        // No hint queue stands for background tasks: the hint is dropped, nothing is thrown.
        hints.addHint(MapHintType.BACKGROUND_TASK, R.string.haf_map_notification_zoom_to_select);
        assertEquals(1, hints.hintQueues.get(MapHintType.NOTIFICATION).size());
        assertEquals(1, hints.hintQueues.get(MapHintType.LOADING_INDICATOR).size());
        assertNull(hints.hintQueues.get(MapHintType.BACKGROUND_TASK));

        Runnable task = () -> { };
        // Background tasks are not deduplicated: the same runnable added twice gives two entries.
        hints.addBackgroundTask(R.string.haf_map_notification_loading, task);
        hints.addBackgroundTask(R.string.haf_map_notification_loading, task);
        assertEquals(2, hints.taskQueues.get(MapHintType.BACKGROUND_TASK).size());
        // The queue's head wraps the first runnable in its task field.
        assertSame(task, hints.taskQueues.get(MapHintType.BACKGROUND_TASK).peek().task);
    }

    @Test
    public void onlyLoadingHintsAndBackgroundTasksShareTheLoadingView() {
        FrameLayout map = new FrameLayout(context);
        MapHintManager hints = new MapHintManager(context);
        // With no cached view, each loading-indicator request builds a new view.
        assertNotSame(hints.getHintView(MapHintType.LOADING_INDICATOR, map), hints.getHintView(MapHintType.LOADING_INDICATOR, map));

        // Once a LoadingMapNotification is cached, loading hints and background tasks get that
        // view, while notifications still get their own.
        hints.cachedView = new LoadingMapNotification(context, map);
        assertSame(hints.cachedView, hints.getHintView(MapHintType.LOADING_INDICATOR, map));
        assertSame(hints.cachedView, hints.getHintView(MapHintType.BACKGROUND_TASK, map));
        assertNotSame(hints.cachedView, hints.getHintView(MapHintType.NOTIFICATION, map));
    }
}
