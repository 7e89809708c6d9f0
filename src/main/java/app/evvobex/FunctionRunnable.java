/*
 * Adapts a Kotlin Function0 to Runnable so a lambda can serve as pending action; invoke's result
 * is dropped.
 */
package app.evvobex;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
	public final Function0 function;

	public FunctionRunnable(Function0<Unit> function) {
		this.function = function;
	}

	@Override
	public final void run() {
		this.function.invoke();
	}
}
