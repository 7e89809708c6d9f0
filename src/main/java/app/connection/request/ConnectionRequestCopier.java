/*
 * Kotlin-style one-argument function that returns a new JourneyRequest built from the given one
 * through the constructor taking a request; ObservableConnectionRequest passes the shared INSTANCE
 * to its ObservableValue.
 */
package app.connection.request;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConnectionRequestCopier extends Lambda<JourneyRequest> implements Function1<JourneyRequest, JourneyRequest> {

    public static final ConnectionRequestCopier INSTANCE = new ConnectionRequestCopier();

    public ConnectionRequestCopier() {
        // Arity 1 matches the Function1 interface.
        super(1);
    }

    @Override
    public JourneyRequest invoke(JourneyRequest arg) {
        // A null argument fails the Kotlin parameter check, which throws before throw null is
        // reached.
        if(arg == null) {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        return new JourneyRequest(arg);
    }
}
