/*
 * Declares a named route summary with a description, icon name, message segments and stop points.
 */
package app.push;

import java.util.List;

public interface RouteSummary extends MessageSource {
    List<Message> getSegments();

    String getDescription();

    String getIconName();

    String getName();

    Iterable<PushDetails> getStopPoints();
}
