/*
 * Wraps two search controllers and forwards each call to whichever one is current, starting with
 * primary. Each wrapped controller gets an ActiveCheckListener that reports itself active only
 * while its owner is current. switchTo changes controllers only when the target's buildResult has
 * no error, and it cancels the old controller first. searchFirst is the one operation that
 * switches by itself: it moves back to primary before searching.
 */
package app.connection.request;

import android.util.Log;

import app.push.Connection;
import app.push.DateTime;
import app.push.RouteKey;
import app.search.t2.ServiceResult;
import app.util.AppUtils;

public class DualConnectionRequestService extends SearchController {

    public final SearchController primary;
    public final SearchController secondary;
    public SearchController current;

    public DualConnectionRequestService(SearchController primary, SearchController secondary) {
        this.primary = primary;
        this.secondary = secondary;
        // Changed only by switchTo and read by every forwarding method.
        this.current = primary;
        primary.addListener(new ActiveCheckListener(primary));
        secondary.addListener(new ActiveCheckListener(secondary));
    }

    public class ActiveCheckListener extends SearchListenerBroadcaster {

        public final SearchController owner;

        public ActiveCheckListener(SearchController owner) {
            super();
            this.owner = owner;
        }

        @Override
        public boolean isActive() {
            // Compared with the current field on each call, so the answer follows switches without
            // listeners being registered again.
            return owner == DualConnectionRequestService.this.current;
        }

    }

    public synchronized ServiceResult switchTo(boolean useSecondary) {
        // The target's status is checked even when no switch is needed, and that result is
        // returned unchanged.
        ServiceResult result = (useSecondary ? secondary : primary).buildResult();
        if (result.hasError()) {
            return result;
        }

        if (useSecondary == isUsingSecondary()) {
            return result;
        }

        // The previous controller is cancelled before current changes.
        current.cancel();
        current = useSecondary ? secondary : primary;
        return result;
    }

    @Override
    public ServiceResult buildResult() {
        return current.buildResult();
    }

    @Override
    public void searchFirst() {
        if (this.isUsingSecondary()) {
            // If primary cannot be used, the service stays on secondary, and listeners get
            // REFRESH_ALL followed by the error, both published on the main thread.
            ServiceResult result = this.switchTo(false);
            if (result.hasError()) {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchCommand command = new SearchCommand(SearchListener.SearchAction.REFRESH_ALL);
                        command.publish(command.type);
                        command.publish(result);
                    }
                });
                return;
            }
        }

        current.searchFirst();
    }

    @Override
    public void searchLast() {
        current.searchLast();
    }

    @Override
    public void scrollUp() {
        current.scrollUp();
    }

    @Override
    public void scrollDown() {
        current.scrollDown();
    }

    @Override
    public void refreshAll() {
        current.refreshAll();
    }

    @Override
    public void cancelSearch() {
        current.cancelSearch();
    }

    public boolean hasAlternative() {
        // True when secondary's buildResult reports success.
        return this.secondary.buildResult().isSuccess();
    }

    /**
     * The secondary (offline) controller has data, but it needs an update.
     */
    public boolean isUpdateAvailable() {
        return this.secondary.buildResult().status == ServiceResult.Status.UPDATE_REQUIRED;
    }

    @Override
    public boolean canRefresh() {
        return current.canRefresh();
    }

    public boolean isUsingSecondary() {
        return current == secondary;
    }

    @Override
    public void search(Connection currentCn) {
        current.search(currentCn);
    }

    @Override
    public void searchFrom(Connection currentCn, DateTime prevDtFrom) {
        current.searchFrom(currentCn, prevDtFrom);
    }

    @Override
    public void searchFromWithOptions(Connection currentCn, DateTime prevDtFrom, RouteKey opt) {
        // The route key is dropped, and the plain searchFrom runs on the current controller.
        Log.e("NotYetImplemented", "refreshConnection(Connection, MyCalendar, DataView) not yet implemented for this ConnectionRequestService-implementation! Instead executing refreshConnection(Connection, MyCalendar).");
        current.searchFrom(currentCn, prevDtFrom);
    }

    @Override
    public void loadPage(Connection cn, int apos, boolean b, int l) {
        current.loadPage(cn, apos, b, l);
    }

}
