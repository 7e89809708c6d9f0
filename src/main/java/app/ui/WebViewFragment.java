/*
 * Shows web content in a WebView inside a fragment and decides which navigations stay inside it.
 * The constructor records the base URL and options. The view, web settings and both client classes
 * are built once in onCreateView and then reused. Loading is deferred: loadPage stores its
 * arguments and returns while no view exists, and the first markResumed replays them.
 * FragmentWebViewClient calls shouldOverrideUrl to send links outside the allowed prefixes or the
 * base site to the system. The same client sets errorOccurred, which makes back return to the
 * parent page and reload repeat the stored load.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.base.ActivityResultCallback;
import app.base.AppConfig;
import app.format.UiHelpers;
import app.location.filter.FilterBuilder;
import app.util.AppUtils;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.tracking.Webbug;

import java.util.Hashtable;

/**
 * page to display an HTML page
 */
public class WebViewFragment extends BaseFragment implements ActivityResultCallback {
    public BaseFragment parentPage;
    public View rootView;
    public WebView webView;
    public ProgressBar progressBar;
    public boolean errorOccurred;
    /**
     * Arguments of the last loadPage call, replayed on the first resume and by reload after an
     * error.
     */
    public String pendingUrl;
    public boolean pendingFlag;
    public FilterBuilder locationFilter;
    public String trackingKey = null;
    public boolean firstResume = true;

    public boolean clearHistoryOnFinish = false;

    public String baseUrl;
    /**
     * Empty means no prefix filter; a URL must start with at least one entry to stay in the web
     * view.
     */
    public String[] allowedPrefixes;
    public final boolean sameSiteOnly;
    /**
     * Maps an exact URL to an action that runs instead of loading that URL.
     */
    public Hashtable<String, Runnable> pageHandlers;

    /**
     * Read only when the view is first created, so it must be set before onCreateView to enable
     * dark mode setup.
     */
    public boolean useSecureSettings;

    public WebViewFragment(BaseFragment parent, String url, String title, boolean showRefreshMenu) {
        // A non-null title also turns on setItemTitle, and same-site checking is on.
        this(parent, url, title, title != null, showRefreshMenu, true);
    }

    public WebViewFragment(BaseFragment parent, String url, String title, boolean showRefreshMenu, boolean sameSite) {
        this(parent, url, title, title != null, showRefreshMenu, sameSite);
    }

    public WebViewFragment(BaseFragment parent, String url, String title, boolean setItemTitle, boolean showRefreshMenu, boolean sameSite) {
        super();

        // initialize with default values
        allowedPrefixes = new String[]{};

        parentPage = parent;
        baseUrl = url;
        sameSiteOnly = sameSite;

        // The title is applied only when it is non-empty and setItemTitle is true.
        if (title != null && title.length() > 0 && setItemTitle) {
            this.title = title;
            if (titleParent != null) {
                titleParent.setTitle(title);
            }
        }
        pendingAction = this::goBack;
        requestMenuSetup();
        if (showRefreshMenu) {
            // The refresh item uses key 0 and calls reload.
            addMenuItem(new RefreshMenuAction(0, this::reload));
        }
    }

    public void goBack() {
        // After a load error the web history is skipped, so back leaves for the parent page.
        if (webView.canGoBack() && !errorOccurred) {
            webView.goBack();
        } else {
            talnolorContext.getNavigationStack().pushScreen(parentPage, null, 9);
        }
    }

    public void reload() {
        // Repeats the stored load, a POST when pendingUrl is set, instead of reloading whatever
        // the web view currently shows.
        if (errorOccurred) {
            errorOccurred = false;
            loadPage(pendingUrl, pendingFlag);
        } else {
            webView.reload();
        }
    }

    public void loadPage(final String url, final boolean clearHistory) {
        pendingUrl = url;
        pendingFlag = clearHistory;

        // Before onCreateView there is no web view; the stored arguments are used on the first
        // resume.
        if (rootView == null) {
            return;
        }

        // Runs the WebView calls on the main thread and blocks a calling background thread until
        // they finish.
        AppUtils.runOnMainThreadBlocking(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                // With a url, its UTF-8 bytes are posted as the body to baseUrl; for example,
                // "a=1" is posted to baseUrl. With a null url, baseUrl is fetched. With an empty
                // baseUrl nothing loads, although the progress bar is shown.
                if (baseUrl != null && baseUrl.length() > 0 && url != null) {
                    webView.postUrl(baseUrl, UiHelpers.toUtf8Bytes(url));
                } else if (baseUrl != null && baseUrl.length() > 0) {
                    webView.loadUrl(baseUrl);
                }
                // FragmentWebViewClient acts on this flag when the page finishes and then resets
                // it.
                clearHistoryOnFinish = clearHistory;
            }
        });
    }

    public boolean shouldOverrideUrl(String url) {
        if (allowedPrefixes != null && allowedPrefixes.length > 0) {
            boolean stop = true;
            for (String allowed : allowedPrefixes) {
                if (url.startsWith(allowed)) {
                    stop = false;
                }
            }
            if (stop) {
                return AppUtils.openUri(requireContext(), url, 0);
            }
        }

        // Handlers are reached only by URLs that passed the prefix filter.
        if (pageHandlers != null && pageHandlers.containsKey(url)) {
            pageHandlers.get(url).run();
            return true;
        }

        if (!sameSiteOnly) {
            return false;
        }

        // override url loading if site is different from base url
        int baseIdx = baseUrl.indexOf('?');
        int newIdx = url.indexOf('?');
        if (baseIdx > 0 && newIdx > 0) {
            String baseSite = baseUrl.substring(0, baseIdx);
            String newSite = url.substring(0, newIdx);
            if (baseSite.equals(newSite)) {
                return false;
            }
        }
        baseIdx = baseUrl.lastIndexOf('/');
        newIdx = url.lastIndexOf('/');
        if (baseIdx > 0 && newIdx > 0) {
            String baseSite = baseUrl.substring(0, baseIdx);
            String newSite = url.substring(0, newIdx);
            if (baseSite.equals(newSite)) {
                return false;
            }
        }
        // Any other site is passed to openUri, and its result decides whether loading is
        // overridden.
        return AppUtils.openUri(requireContext(), url, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The root view is built once so the web view keeps its page. When the view is reused, it
        // is detached from its old parent first, because Android allows a view only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_webview, container, false);
            webView = rootView.findViewById(de.talnolor.common.R.id.webview);
            progressBar = rootView.findViewById(de.talnolor.common.R.id.progress_webview);

            if (AppUtils.isDebugBuild()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            WebSettings settings = webView.getSettings();
            // The custom user agent is set only when this config flag is true; it defaults to
            // false.
            if (AppConfig.instance.settings.getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
                settings.setUserAgentString(AppUtils.buildUserAgent(getContext()));
            }
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

            if (useSecureSettings) {
                UiHelpers.setupDarkMode(webView);
            }
            settings.setDatabasePath(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
            if (AppConfig.instance.settings.getBoolean("WEBVIEW_CLEAR_CACHE_NEW_SCREEN", false)) {
                webView.clearCache(true);
            }

            // add webview clients
            this.webView.setWebChromeClient(new WebViewChromeClient(new FragmentChromeCallback(this)));
            // Both clients hold this fragment; they drive its progress bar, error flag, history
            // clearing and URL decisions.
            this.webView.setWebViewClient(new FragmentWebViewClient(this, getContext()));
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void markPaused() {
        resumed = false;

        // The location session is stopped and the field cleared, so a later pause does not stop it
        // again.
        if (locationFilter != null) {
            UiHelpers.getLocationService(getContext()).stopSession(locationFilter);
            locationFilter = null;
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();

        // When there is no title, baseUrl is tracked in its place.
        Webbug.trackScreen(getActivity(), "web-view-main",
                new Webbug.Param("title", TextUtils.isEmpty(title) ? baseUrl : title));

        if (trackingKey != null) {
            Webbug.trackScreen(getActivity(), trackingKey);
        }

        // Only the first resume loads the page; later resumes keep whatever is showing.
        if (firstResume) {
            firstResume = false;
            loadPage(pendingUrl, pendingFlag);
        }
    }

}
