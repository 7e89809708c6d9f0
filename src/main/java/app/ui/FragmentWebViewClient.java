/*
 * Ties WebView page events to a WebViewFragment. A starting page shows an indeterminate progress
 * bar and a finished page hides it. A history clear that loadPage asked for is carried out once
 * the page finishes. Load errors are recorded in the fragment, which changes how its back and
 * reload behave. Each URL is offered to the fragment's shouldOverrideUrl first, then to the base
 * class.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.zalbedor.WebViewClientBase;

/**
 * This class acts as the WebViewClient for a {@link WebViewFragment}.
 */
public class FragmentWebViewClient extends WebViewClientBase {
    public final WebViewFragment fragment;

    public FragmentWebViewClient(WebViewFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.progressBar.setIndeterminate(true);
        fragment.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setVisibility(View.GONE);
        // Runs when loadPage passed clearHistory=true. The flag is reset so later navigations in
        // the same fragment keep their back history.
        if (fragment.clearHistoryOnFinish) {
            fragment.webView.clearHistory();
            fragment.clearHistoryOnFinish = false;
        }
        super.onPageFinished(view, url);
    }

    @Override
    @TargetApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Makes the fragment's goBack return to the parent page and its reload repeat the stored
        // load.
        fragment.errorOccurred = true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older overload draws the error page itself instead of calling the base
        // implementation.
        showErrorPage(view, description);
        fragment.errorOccurred = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The fragment's prefix, page-handler and same-site rules take precedence over the base
        // class's handling.
        if (fragment.shouldOverrideUrl(url)) {
            return true;
        }
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return false;
    }
}
