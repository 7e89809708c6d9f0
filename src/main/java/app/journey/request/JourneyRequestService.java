package app.journey.request;

import app.push.Segment;
import app.search.t2.ListenerHub;

import java.util.List;

public abstract class JourneyRequestService extends ListenerHub<JourneyListener> {

    /**
     * Startet eine Suchanfrage mit dem in den Parametern eingetragenen Werte.
     */
    public abstract void start();

    /**
     * Leitet gefundene Fahrten an alle Listener weiter, solange dieser Listener aktiv ist.
     */
    public class ForwardingListener extends Broadcaster implements JourneyListener {

        @Override
        public void onJourneysFound(List<Segment> journeys) {
            synchronized (JourneyRequestService.this) {
                if (isActive()) {
                    for (JourneyListener listener : listeners) {
                        listener.onJourneysFound(journeys);
                    }
                }
            }
        }
    }
}
