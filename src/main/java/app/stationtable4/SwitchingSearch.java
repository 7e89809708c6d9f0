package app.stationtable4;

import app.search.t2.CancellableTask;
import app.search.t2.ServiceResult;

/**
 * Forwards to one of two searches, first or second; second counts as remote.
 */
public class SwitchingSearch
        extends StationTableSearchBase {

    public final StationTableSearchBase first, second;
    public StationTableSearchBase active;

    public SwitchingSearch(StationTableSearchBase first, StationTableSearchBase second) {
        super(null, first.query);
        this.first = first;
        this.second = second;
        active = first;
        // Each listener passes events on only while its service is active, so the inactive search
        // stays silent.
        first.addListener(new SwitchingListener(first));
        second.addListener(new SwitchingListener(second));
    }

    @Override
    public void cancel() {
        active.cancel();
    }

    public synchronized ServiceResult switchActive(boolean remote) {
        ServiceResult result = (remote ? second : first).buildResult();

        // Switches only when the target search is usable and differs from the current mode; the
        // search active before the switch is cancelled first.
        if (!result.hasError() && remote != isRemote()) {
            active.cancel();
            active = (remote ? second : first);
        }

        return result;
    }

    @Override
    public boolean isRemote() {
        return active == second;
    }

    @Override
    public void loadMore() {
        active.loadMore();
    }

    @Override
    public void refresh() {
        active.refresh();
    }

    @Override
    public CancellableTask createTask(boolean isForward) {
        // Tasks come only from the wrapped searches, and cancel, loadMore and refresh go to the
        // active one.
        throw new UnsupportedOperationException("Search jobs must be created by sub-services.");
    }

    @Override
    public ServiceResult buildResult() {
        return active.buildResult();
    }

    public class SwitchingListener extends StationTableBaseListener {
        public final StationTableSearchBase service;

        public SwitchingListener(StationTableSearchBase service) {
            this.service = service;
        }

        @Override
        public boolean isActive() {
            return service == active;
        }
    }
}
