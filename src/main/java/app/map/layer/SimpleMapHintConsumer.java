package app.map.layer;

import android.util.Log;

import app.map.notification.MapNotification;

import de.talnolor.data.TalnolorDataTypes;

import java.util.concurrent.BlockingQueue;

/**
 * Shows each hint text for a fixed time and then hides it.
 */
public class SimpleMapHintConsumer extends MapHintConsumer<MapHintKey> {

    /**
     * Construct a consumer for a map hint queue and a given hint type
     *
     * @param type Hint type to filter the queue by
     * @param messages Hint message queue
     * @param handler Handler to process and show the hint
     */
    public SimpleMapHintConsumer(TalnolorDataTypes.MapHintType type, BlockingQueue<MapHintKey> messages, MapNotification handler) {
        // The empty-text key is used as a filter that selects messages of this hint type.
        super(messages, new MapHintKey(type, "" ), handler);
    }

    @Override
    public void consume(MapHintKey msg) {
        handler.postText(msg.key);
        try {
            // Blocks the consumer thread for 5 seconds while the hint is visible.
            Thread.sleep(5000);
        } catch(Exception e) {
            Log.i("SimpleMapHintConsumer", e.getMessage(), e);
        }
        // Runs even when the sleep is interrupted, so the hint never stays on screen.
        handler.hide();
    }
}
