/*
 * Runs a worker loop that takes hint keys from a blocking queue and passes each one to consume
 * until the poison key arrives. The constructor creates the thread but does not start it, so the
 * owner must call thread.start() before anything is consumed.
 */
package app.map.layer;

import android.util.Log;

import app.map.notification.MapNotification;

import java.util.concurrent.BlockingQueue;

/**
 * The producer consumer thread for the hints
 */
public abstract class MapHintConsumer<T extends MapHintKey> implements Runnable {

    public Thread thread;
    public BlockingQueue<T> queue;
    public final MapNotification handler;
    public final T poison;

    public MapHintConsumer(BlockingQueue<T> queue, T poison, MapNotification handler) {
        thread = new Thread(this, "MapHintThread");
        this.queue = queue;
        this.handler = handler;
        this.poison = poison;
    }

    @Override
    public void run() {
        while (true) {
            try {
                T key = queue.take();
                // Compared by identity, so only the exact poison instance ends the loop; an equal
                // but separate key is consumed like any other.
                if (key == this.poison) {
                    break;
                }
                consume(key);
            } catch (Exception e) {
                // Failures, including an interrupt while waiting in take, are logged and the loop
                // keeps going.
                Log.e("MapHintConsumer", e.getMessage(), e);
            }
        }
    }

    /**
     * Consume a hint key
     *
     * @param key key to consume
     */
    public abstract void consume(T key);

}
