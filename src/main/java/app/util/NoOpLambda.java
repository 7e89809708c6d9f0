package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * sometimes you have the necessity to pass a lambda which does nothing.
 *
 */
public final class NoOpLambda extends Lambda implements Function1 {
    /**
     * Shared instance; it holds no state, so one object serves every caller.
     */
    public static final NoOpLambda INSTANCE = new NoOpLambda();

    public NoOpLambda() {
        // 1 is the arity, matching Function1.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Ignores its argument and returns Unit, as a Kotlin lambda with no result would.
        return Unit.INSTANCE;
    }
}
