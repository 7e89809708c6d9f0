/*
 * Runs a journey search as a background task on a thread-based executor and passes its outcome on
 * through a ForwardingListener. start queues an OfflineTask, and the task's result reaches
 * onSuccess. There, a non-null list is forwarded as found journeys followed by onFinish.
 */
package app.journey.request;

import android.content.Context;

import app.search.t2.BackgroundTask;
import app.search.t2.ServiceResult;
import app.search.t2.TaskExecutor;
import app.search.t2.ThreadTaskRunner;
import app.util.IconKeyProvider;

import de.talnolor.jni.HLibTalnolorKernel;

import java.util.List;

public class OfflineJourneyRequestService extends JourneyRequestService {

    public final IconKeyProvider kernelAccess;
    public final JourneyRequestParams params;
    public ServiceResult defaultResult = new ServiceResult(ServiceResult.Status.UNKNOWN, null);

    public OfflineJourneyRequestService(Context context, JourneyRequestParams params) {
        super();
        this.kernelAccess = new IconKeyProvider(context);
        this.params = params;
    }

    @Override
    public TaskExecutor getExecutor() {
        // The runner is created on first use and reused by later starts.
        if (handler == null) {
            handler = new ThreadTaskRunner();
        }

        return handler;
    }

    @Override
    public ServiceResult buildResult() {
        // Always reports NONE, so a FallbackJourneyRequestService switching to this service sees
        // no error.
        return new ServiceResult(ServiceResult.Status.NONE, null);
    }

    @Override
    public void start() {
        getExecutor().execute(new OfflineTask());
    }

    public class OfflineTask extends BackgroundTask {

        public JourneyListener listener = new ForwardingListener();

        @Override
        public Object doInBackground() {
            params.getRequestName();
            HLibTalnolorKernel.failUnavailable();
            return null;
        }

        @Override
        public void onSuccess(Object result) {
            List journeys = (List) result;

            if (journeys != null) {
                listener.onJourneysFound(journeys);
                listener.onFinish();
            } else {
                // A null result is reported as defaultResult with UNKNOWN status, and onFinish is
                // not called in that case.
                listener.onError(defaultResult);
            }
        }
    }
}
