/*
 * Message source with a readiness flag, ticket segments, messages and one route.
 */
package app.push;

import java.util.List;

public interface PushDetails extends MessageSource {

    boolean isReady();

    Iterable<Ticket> getSegments();

    List<Message> getItems();

    Route getContent();
}
