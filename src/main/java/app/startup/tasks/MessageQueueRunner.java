/*
 * Runs a MessageQueueTask's complete step on whatever thread starts it; showNextMessage starts it
 * on a new thread.
 */
package app.startup.tasks;

public class MessageQueueRunner implements Runnable {

    public final MessageQueueTask owner;

    public MessageQueueRunner(MessageQueueTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.complete();
    }

}
