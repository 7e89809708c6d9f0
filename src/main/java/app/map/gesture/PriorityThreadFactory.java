/*
 * Creates unstarted threads for a runnable, each set to the priority given at construction; an
 * out-of-range priority makes setPriority throw.
 */
package app.map.gesture;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

   public final int priority;
   public PriorityThreadFactory(int priority) {
      this.priority = priority;
   }
	
   @Override
   public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable);
      thread.setPriority(priority);
      return thread;
   }

}
