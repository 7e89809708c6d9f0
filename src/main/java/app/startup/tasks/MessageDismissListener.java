/*
 * Advances a MessageQueueTask each time one of its dialogs is dismissed, so queued messages appear
 * one at a time, in order.
 */
package app.startup.tasks;

import android.content.DialogInterface;

public class MessageDismissListener implements DialogInterface.OnDismissListener {

    public final MessageQueueTask owner;

    public MessageDismissListener(MessageQueueTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        MessageQueueTask.showNextMessage(owner);
    }

}
