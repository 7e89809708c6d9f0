/*
 * Presents a primary and a secondary journey service as one service and switches between them.
 * Both services get a ServiceListener, which forwards found journeys only while its owner is
 * active, so results from the other service are dropped. buildResult and start go to the active
 * service.
 */
package app.journey.request;

import app.search.t2.ServiceResult;

public class FallbackJourneyRequestService extends JourneyRequestService {
    public final JourneyRequestService primary;
    public final JourneyRequestService secondary;
    public JourneyRequestService active;

    public FallbackJourneyRequestService(JourneyRequestService primary, JourneyRequestService secondary) {
        active = primary;

        this.primary = primary;
        this.secondary = secondary;
        primary.addListener(new ServiceListener(primary));
        secondary.addListener(new ServiceListener(secondary));
    }

    public synchronized ServiceResult switchService(boolean useAlt) {
        JourneyRequestService next = useAlt ? secondary : primary;
        ServiceResult error = next.buildResult();

        // Example: with primary active, switchService(true) checks the secondary. If that result
        // has an error, or the secondary is already active, the result is returned unchanged;
        // otherwise the primary is cancelled first.
        if (error.hasError() || useAlt == (active == secondary)) {
            return error;
        }

        active.cancel();
        active = useAlt ? secondary : primary;
        return error;
    }

    @Override
    public ServiceResult buildResult() {
        return active.buildResult();
    }

    @Override
    public void start() {
        active.start();
    }

    public class ServiceListener extends ForwardingListener {
        public final JourneyRequestService owner;

        public ServiceListener(JourneyRequestService owner) {
            this.owner = owner;
        }

        /**
         * ForwardingListener checks this before passing on found journeys.
         */
        @Override
        public boolean isActive() {
            return owner == active;
        }
    }
}
