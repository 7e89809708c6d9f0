/*
 * Wraps a journey request in an ObservableValue that uses ConnectionRequestCopier as its function,
 * and exposes it as a ConnectionRequestSource.
 */
package app.connection.request;

import app.search.t2.ObservableValue;

import kotlin.jvm.internal.Intrinsics;

public class ObservableConnectionRequest extends ObservableValue<JourneyRequest> implements ConnectionRequestSource {
    public ObservableConnectionRequest(JourneyRequest initialValue) {
        super(
                initialValue,
                ConnectionRequestCopier.INSTANCE
        );
        // The null check runs only after super() has already received the value.
        if(initialValue == null) {
            Intrinsics.checkParameterIsNotNull(null, "initialValue");
            throw null;
        }
    }
}
