/*
 * Runs queued tasks one at a time, in order, on one worker thread that the constructor starts.
 * ThreadTaskRunner creates the shared instance on first use and enqueues into it.
 */
package app.search.t2;

import java.util.LinkedList;
import java.util.Queue;

public class RunnableQueue {
    public static RunnableQueue sharedInstance;
    public final Queue<Runnable> tasks = new LinkedList();

    public class QueueWorker extends Thread {
        private QueueWorker() {
        }

        @Override
        public void run() {
            while (true) {
                Runnable next;
                synchronized (RunnableQueue.this.tasks) {
                    // Rechecks emptiness after every wake; an interrupt just resumes waiting.
                    while (RunnableQueue.this.tasks.isEmpty()) {
                        try {
                            RunnableQueue.this.tasks.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    next = (Runnable) RunnableQueue.this.tasks.remove();
                }
                // Runs outside the lock so enqueue is not blocked meanwhile; a RuntimeException
                // from a task is dropped and the worker takes the next one.
                try {
                    next.run();
                } catch (RuntimeException e2) {
                }
            }
        }
    }

    public RunnableQueue() {
        new QueueWorker().start();
    }

    public void enqueue(Runnable task) {
        synchronized (this.tasks) {
            this.tasks.add(task);
            this.tasks.notify();
        }
    }
}
