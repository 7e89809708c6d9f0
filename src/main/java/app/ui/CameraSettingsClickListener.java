/*
 * Opens the app's system settings screen whenever the view it is attached to is clicked, using the
 * web view's context.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import app.util.AppUtils;

public class CameraSettingsClickListener implements View.OnClickListener {

    public final WebView webView;

    public CameraSettingsClickListener(WebViewChromeClient webViewClient, WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openAppSettings(webView.getContext());
    }
}
