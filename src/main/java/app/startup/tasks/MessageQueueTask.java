/*
 * Shows a queue of title and text messages as dialogs, one after another, and then completes. run
 * posts the first step to the main thread, and each dialog's dismissal shows the next one. When
 * the queue is empty or no activity is available, complete runs on a new thread. Subclasses change
 * what completion does by overriding complete.
 */
package app.startup.tasks;


import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.util.AppUtils;

import de.talnolor.android.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayDeque;
import java.util.Queue;

public class MessageQueueTask extends StartupTask {

    /**
     * Callers fill this before the task runs. Messages are taken in insertion order and removed as
     * they are shown.
     */
    public final Queue<Message> messages = new ArrayDeque<>();

    public static final class Message {

        public final String title;
        public final CharSequence text;

        public Message(String title, CharSequence text) {
            this.title = title;
            this.text = text;
        }

    }

    public MessageQueueTask(final StartupPhase phase, final TaskSubmitter submitter) {
        super(phase, submitter);
    }

    public static void showNextMessage(final MessageQueueTask task) {
        final AppCompatActivity activity = task.getContext();
        // A missing activity ends the sequence even if messages remain, so any messages still
        // queued are not shown.
        if (activity == null || task.messages.isEmpty()) {
            new Thread(new MessageQueueRunner(task)).start();
        } else {
            final MessageQueueTask.Message message = task.messages.poll();
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(message.title);
            builder.setMessage(message.text);
            builder.setPositiveButton(R.string.haf_ok, null);
            builder.setOnDismissListener(new MessageDismissListener(task));
            builder.show();
        }
    }

    /**
     * Called from the thread started in showNextMessage. ShutdownTask overrides it.
     */
    public void complete() {
        submit();
    }

    @Override
    public final void run() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showNextMessage(MessageQueueTask.this);
            }
        });
    }

}
