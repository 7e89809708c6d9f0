/*
 * Maps the cancel, error and finish of a server info load to the listener's callback: cancel,
 * failure or an empty result becomes onSearchError with a localized message, and a finish with
 * connection groups present becomes onSearchResult. The bytes given to onData are not read;
 * success is judged only from EventGroupStore in onFinish.
 */
package app.privania;

import android.content.Context;

import app.config.EventGroupStore;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;

import de.talnolor.common.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards the outcome of loading the server info to the pending search.
 */
public final class ServerInfoCallback implements ResponseListener {
    public final AbstractPrivaNia.SearchListener listener;
    public final Context context;
    public final JourneyRequest request;

    public ServerInfoCallback(AbstractPrivaNia.SearchListener listener, Context context, JourneyRequest request) {
        this.listener = listener;
        this.context = context;
        this.request = request;
    }

    @Override
    public void onCancel() {
        String errorMessage = context.getString(R.string.haf_error_code_CANCELLED);
        // Throws if getString returned null, so the callback never receives a null message.
        Intrinsics.checkNotNullExpressionValue(errorMessage, "context.getString(R.stri\u2026haf_error_code_CANCELLED)");
        listener.callback.onSearchError(request, errorMessage);
    }

    @Override
    public void onData(byte[] data) {
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }
    }

    @Override
    public void onError(ServiceResult serviceResult) {
        if (serviceResult == null) {
            Intrinsics.throwUninitializedPropertyAccessException("code");
            throw null;
        }
        String errorMessage = context.getString(R.string.haf_error_serverinfo_unavailable);
        Intrinsics.checkNotNullExpressionValue(errorMessage, "context.getString(R.stri\u2026r_serverinfo_unavailable)");
        listener.callback.onSearchError(request, errorMessage);
    }

    @Override
    public void onFinish() {
        // Connection groups present in the shared store count as success whether or not onData
        // ran; null leads to the empty-info error.
        if (EventGroupStore.getInstance().connectionGroups != null) {
            listener.callback.onSearchResult(request, false);
            return;
        }
        String errorMessage = context.getString(R.string.haf_error_serverinfo_empty);
        Intrinsics.checkNotNullExpressionValue(errorMessage, "context.getString(R.stri\u2026f_error_serverinfo_empty)");
        listener.callback.onSearchError(request, errorMessage);
    }

}
