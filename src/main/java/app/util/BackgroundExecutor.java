/*
 * Shares one cached thread pool for running work off the caller's thread.
 */
package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    public static final Executor executor = Executors.newCachedThreadPool();

}
