/*
 * Stateless singleton Function that casts its argument to EventGroupConfiguration and returns its
 * eventGroups field, so any other argument type throws ClassCastException.
 */
package app.util;

import de.talnolor.data.request.events.EventGroupConfiguration;

import androidx.arch.core.util.Function;

public final class EventGroupExtractor implements Function {

    public static final EventGroupExtractor INSTANCE = new EventGroupExtractor();

    private EventGroupExtractor() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((EventGroupConfiguration) obj).eventGroups;
    }
}
