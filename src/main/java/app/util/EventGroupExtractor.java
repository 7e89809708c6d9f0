package app.util;

import de.talnolor.data.request.events.EventGroupConfiguration;

import g.c.a.c.a;

/**
 * Function that maps an EventGroupConfiguration to its eventGroups. The argument must be an
 * EventGroupConfiguration, or the cast fails.
 */
public final class EventGroupExtractor implements a {

    public static final EventGroupExtractor INSTANCE = new EventGroupExtractor();

    private EventGroupExtractor() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((EventGroupConfiguration) obj).eventGroups;
    }
}
