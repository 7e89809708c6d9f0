/*
 * Hosts the push subscription web page and bridges it to a subscription loader. Links in the app's
 * own scheme start subscribe or unsubscribe tasks on new threads. The loader answers through
 * PushEventHandler, which reloads the page with the subscribed lines, calls page JavaScript to
 * mark a push active or inactive, or reloads and shows an error. The loader is created on attach,
 * and the first resume starts the initial detail load.
 */
package app.pushconfig;

import android.content.Context;
import android.net.Uri;

import app.journey.push.ConnectionProvider;
import app.journey.push.DataLoader;
import app.journey.push.DetailTask;
import app.journey.push.LineFeedProvider;
import app.journey.push.LoadTask;
import app.journey.push.RefreshTask;
import app.push.LabelSource;
import app.ui.BaseFragment;
import app.ui.JavascriptRunner;
import app.ui.WebViewFragment;
import app.ui.WebViewReloader;
import app.util.AppUtils;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.app.MainConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public class PushSubscriptionFragment extends WebViewFragment {

    /**
     * Receives the results of the push subscription loader.
     */
    public static class PushEventHandler implements DataLoader.Callback {

        /**
         * Held weakly; callbacks are ignored once the fragment is gone.
         */
        public final WeakReference<PushSubscriptionFragment> fragmentRef;

        public PushEventHandler(PushSubscriptionFragment context) {
            fragmentRef = new WeakReference<>(context);
        }

        @Override
        public void onLinesLoaded(LabelSource labels, String showLine) {
            PushSubscriptionFragment context = fragmentRef.get();
            if (context != null) {
                // Builds entries of the form key or key$value joined by '@', then encodes them.
                // For example, key A with value 1 and key B with no value give A$1@B, which
                // becomes subscribedLines=A%241%40B. With a showLine this gives
                // subscribedLines=A%241%40B&showLine=..., after the final '&' is cut.
                List<String> keys = labels.getKeys();
                String query = "";
                if (keys.size() > 0) {
                    for (String key : keys) {
                        query += key;
                        String value = labels.getValue(key);
                        if (value != null) {
                            query += "$" + value;
                        }
                        query += "@";
                    }
                    query = query.substring(0, query.length() - 1);
                    query = "subscribedLines=" + Uri.encode(query) + "&";
                }
                if (showLine != null) {
                    query += "showLine=" + Uri.encode(showLine) + "&";
                }
                // With no keys and no showLine, the query stays empty and null is passed instead.
                context.loadPage(query.length() != 0 ? query.substring(0, query.length() - 1) : null, true);
            }
        }

        @Override
        public void onPushActivated(String code) {
            PushSubscriptionFragment context = fragmentRef.get();
            if (context != null) {
                // The code is URL-encoded so that quotes or backslashes in it cannot end the
                // JavaScript string literal.
                String script = "RTWidget.setPushActive(\"" + Uri.encode(code) + "\");";
                AppUtils.runOnMainThreadBlocking(new JavascriptRunner(context, script));
            }
        }

        @Override
        public void onPushDeactivated(String code) {
            PushSubscriptionFragment context = fragmentRef.get();
            if (context != null) {
                String script = "RTWidget.setPushInactive(\"" + Uri.encode(code) + "\");";
                AppUtils.runOnMainThreadBlocking(new JavascriptRunner(context, script));
            }
        }

        @Override
        public void onError(String message) {
            PushSubscriptionFragment context = fragmentRef.get();
            if (context != null) {
                AppUtils.runOnMainThread(new WebViewReloader(context));
                // makeSnackbar can return null, for instance when there is no view, and then
                // nothing is shown.
                Snackbar snackbar = ViewUtils.makeSnackbar(context.getView(), message, Snackbar.LENGTH_LONG);
                if (snackbar != null) {
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Cleared on the first resume so the initial detail load runs once, not on every resume.
     */
    public boolean needsSubscribe = true;
    public String pendingQuery = null;
    public DataLoader pushManager;
    /**
     * Built during construction with a weak reference to this fragment, so the loader's callbacks
     * do not keep the fragment alive.
     */
    public DataLoader.Callback listener = new PushEventHandler(this);

    public PushSubscriptionFragment(BaseFragment parent, String url, String share) {
        super(parent, url, share, true);
    }

    @Override
    public void goBack() {
        getNavigator().pushScreen(parentPage, null, 9);
    }

    /**
     * Starts loading the subscription data again.
     */
    @Override
    public void reload() {
        // Each call starts a separate thread, so repeated reloads can run loads at the same time.
        new Thread(new DetailTask(pushManager, pendingQuery)).start();
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Handles subscribe and unsubscribe links of the app's own scheme
        String scheme = getContext().getString(de.talnolor.common.R.string.haf_interapp_intent_filter_scheme);

        if (url.startsWith(scheme + "://subscribe?id=")) {
            // The subscribe id is decoded before it is split at the first '$', so an encoded %24
            // also splits it. For example, L1%24abc becomes content L1 and appendix abc.
            String content = Uri.decode(url.substring((scheme + "://subscribe?id=").length()));
            String appendix = null;
            int i = content.indexOf('\u0024');
            if (i > -1) {
                appendix = content.substring(i + 1);
                content = content.substring(0, i);
            }
            new Thread(new LoadTask(pushManager, content, appendix)).start();
            return true;
        }

        if (url.startsWith(scheme + "://unsubscribe?id=")) {
            // Unlike subscribe, the id is split at a literal '$' before decoding and the appendix
            // is discarded. So for L1%24abc no split happens, and the whole decoded L1$abc is the
            // id.
            String content = url.substring((scheme + "://unsubscribe?id=").length());
            int i = content.indexOf('\u0024');
            if (i > -1) {
                content = content.substring(0, i);
            }
            content = Uri.decode(content);
            new Thread(new RefreshTask(pushManager, content)).start();
            return true;
        }
        return super.shouldOverrideUrl(url);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The loader is created only on the first attach and kept across later attaches, choosing
        // the HCI provider when MainConfig enables it.
        if (pushManager == null) {
            pushManager = MainConfig.instance.isPushHciEnabled() ? new ConnectionProvider(context, listener) : new LineFeedProvider(context, listener);
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        if (!needsSubscribe) {
            return;
        }
        needsSubscribe = false;
        new Thread(new DetailTask(pushManager, pendingQuery)).start();
    }
}
