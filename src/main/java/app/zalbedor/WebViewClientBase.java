/*
 * Gives WebViews shared behavior: an inline error page on load errors, and external apps for
 * store, mail, PDF and phone links. When the SSL_PINNING_ENABLED flag is on, it also runs a
 * pinning check on HTTPS requests to hosts in the pinning config. The check opens a probe
 * connection with a PinningHostnameVerifier, then either lets the WebView load the resource itself
 * or replaces it with an empty response.
 */
package app.zalbedor;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.FeatureFlags;
import app.signing.SigningInfo;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;


import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class WebViewClientBase extends WebViewClient {
    public Context context;
    public PinningHostnameVerifier pinVerifier;

    public WebViewClientBase(Context context) {
        this.context = context;
        pinVerifier = new PinningHostnameVerifier(context);
    }

    /**
     * Picks the reason now, using the offline message instead of the description when there is no
     * network. About 10 ms later it loads a small HTML page on the main looper, with the error
     * caption as title and heading, whatever thread called this.
     */
    public final void showErrorPage(WebView webView, String description) {

        final String reason = !AppUtils.isNetworkConnected(context) ? context.getString(R.string.haf_error_device_offline) : description;


        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String html = new StringBuilder("<html><head><title>")
                    .append(context.getString(R.string.haf_error_caption))
                    .append("</title></head><body>")
                    .append("<h4>")
                    .append(context.getString(R.string.haf_error_caption))
                    .append("</h4><p>")
                    .append(reason)
                    .append("</p></body></html>")
                    .toString();
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }, 10L);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        showErrorPage(webView, description);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
            String realm) {
        Pair<String, String> credentials = new Pair<>(null, null);

        if (credentials.first != null && credentials.second != null) {
            handler.proceed(credentials.first, credentials.second);
        }
        else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }


    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Returning null lets the WebView fetch the resource itself. The checks below run in
        // order, and only a host with a pinning config reaches the probe.
        Uri uri = request.getUrl();
        if (uri == null) {
            return null;
        }

        // We only want to intercept https connections...
        String scheme = uri.getScheme();
        if (!"https".equals(scheme)) {
            return null;
        }

        // ...if the flag is enabled
        FeatureFlags ff = MainConfig.instance.settings;
        if (!ff.getBoolean("SSL_PINNING_ENABLED", false)) {
            return null;
        }

        String host = uri.getHost();

        // Without a valid pinning configuration nothing is loaded
        boolean configValid = pinVerifier.domainConfigs != null;
        if (!configValid) {
            // Return an empty response instead of the page
            return new WebResourceResponse(null, null, null);
        }

        // We only want to intercept hosts that we have an config for in network config
        SigningInfo config = pinVerifier.findConfigForHost(host);
        if (config == null) {
            return null;
        }

        WebResourceResponse interceptedResponse;
        try {
            // Create request to url
            URL url = new URL(uri.toString());

            // The probe copies the request method and headers and uses a fresh
            // PinningHostnameVerifier, which reads the XML again for each request.
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestMethod(request.getMethod());

            for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            urlConnection.setHostnameVerifier(new PinningHostnameVerifier(context));

            // Execute request
            urlConnection.connect();
            // Only the handshake outcome is used: no response body is read, and on success null
            // lets the WebView load the resource normally.
            urlConnection.disconnect();

            return null;
        } catch (IOException e) {
            // A failed pin or hostname check surfaces as an IOException from connect(), as does
            // any network failure. Each of these blocks the resource with an empty response.
            if (AppUtils.isDebugBuild()) {
                Log.e("ZalbeDor", "Error in SSL pinning", e);
            }

            interceptedResponse = new WebResourceResponse(null, null, null);
        }

        return interceptedResponse;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Store links, the store host, mailto links and URLs whose last path segment ends in .pdf
        // go to an external viewer. A query string is not part of that segment, so
        // report.pdf?page=2 still matches.
        Uri uri = Uri.parse(url);

        // These types of URLs (like PDF links) are handled by an external app
        // instead of within the WebView.
        if ("market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost())
                || "mailto".equals(uri.getScheme())
                || (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".pdf"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AppUtils.startIfResolvable(context, intent);
            // true is returned whatever startIfResolvable does, so the WebView never loads these
            // URLs.
            return true;
        }

        // Open dialer for given telephone number
        else if ("tel".equals(uri.getScheme())
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // tel links open the dialer only on devices with telephony. Elsewhere they fall
            // through to false, and the WebView loads them itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            AppUtils.startIfResolvable(context, intent);
            return true;
        }
        return false;
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
            WebResourceError error) {
        // A missing error or description gives an empty reason, which the offline message still
        // replaces when there is no network.
        final String reason = error == null || error.getDescription() == null ? "" : error.getDescription().toString();
        showErrorPage(webView, reason);
    }
}
