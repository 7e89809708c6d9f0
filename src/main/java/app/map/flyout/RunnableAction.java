/*
 * Adapts a Kotlin no-argument function to Runnable; run invokes it and discards the result.
 */
package app.map.flyout;

import kotlin.jvm.functions.Function0;

public final class RunnableAction implements Runnable {
    public final Function0 action;

    public RunnableAction(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }

}
