package app.map.layer;

import android.content.Context;

import app.http.HttpRequestTask;
import app.map.notification.MapNotification;

import de.talnolor.data.TalnolorDataTypes;

import java.util.concurrent.BlockingQueue;

/**
 * Runs each hint task while its text is shown, keeping the text visible for at least one second.
 */
public class ThrottledHintConsumer extends MapHintConsumer {

    public Context appContext;

    /**
     * Construct a consumer for a map hint queue and a given hint type
     *
     * @param context Context of the application
     * @param type Hint type to filter the queue by
     * @param messages Hint message queue
     * @param handler Handler to process and show the hint
     */
    public ThrottledHintConsumer(Context context, TalnolorDataTypes.MapHintType type, BlockingQueue<RunnableHintMessage> messages, MapNotification handler) {
        // A filter key whose task does nothing, so it only selects messages by type.
        super(messages, new RunnableHintMessage(type, "", new Runnable() {
            @Override
            public void run() {
                // Empty task of the filter message
            }
        }), handler);

        appContext = context.getApplicationContext();
    }

    @Override
    public void consume(MapHintKey msg) {
        RunnableHintMessage message = (RunnableHintMessage) msg;

        long startTime = System.currentTimeMillis();
        // A Thread task is started directly; a Thread can only be started once, so queuing the
        // same one twice throws.
        Thread runnable = message.task instanceof Thread
                ? (Thread) message.task
                : new Thread(message.task);

        // This is true only for a Thread task interrupted before it was consumed.
        if (runnable.isInterrupted()) {
            return;
        }

        handler.postText(message.key);

        HttpRequestTask ticket = new HttpRequestTask(appContext);
        try {
            if (ticket.isCancelled()) {
                return;
            }
            runnable.start();
            runnable.join();
            long requestDuration = System.currentTimeMillis() - startTime;
            // Tops up to 1000 ms; a task that took 300 ms leads to a 700 ms sleep.
            if (requestDuration < 1000) {
                Thread.sleep(1000 - requestDuration);
            }
        } catch (Exception e) {
            // An interrupt or a failed start cancels the ticket, and the hint is still hidden
            // afterwards.
            ticket.cancel();
        }

        handler.hide();
    }
}
