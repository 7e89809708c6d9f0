/*
 * Shows a web page in a WebView for a deep link of the form <app scheme>://webview?url=…. If the
 * intent, scheme, host or url parameter is missing, it closes with a toast instead. Results of
 * started activities and of permission requests are passed on to the two public listener lists,
 * which other objects fill while the activity is alive. onCreate allocates a location request id
 * that onDestroy cancels, and back presses step through the WebView history before leaving.
 */
package de.talnolor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.base.ActivityResultCallback;
import app.base.AppConfig;
import app.base.WebViewCallbacks;
import app.permission.PermissionResultCallback;
import app.format.UiHelpers;
import app.ui.WebViewChromeClient;
import app.util.AppUtils;
import app.zalbedor.WebViewClientBase;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Every registered listener sees every result; filtering by request code is left to each
     * listener.
     */
    public final List<ActivityResultCallback> activityResultListeners = new ArrayList<>();
    public final List<PermissionResultCallback> permissionListeners = new ArrayList<>();

    public WebView webView;
    public ProgressBar progressBar;
    public Toolbar toolbar;
    public int registrationId;

    public WebViewActivity() {
    }

    public final String getTitleExtra() {
        // Returns null both when the extra is absent and when it is empty, so callers need only a
        // null check.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listeners run in registration order, after the superclass has handled the result.
        for (ActivityResultCallback listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Go back if possible.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left, the press goes to the dispatcher, which lets registered
            // callbacks or the default behaviour close the activity.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_activity_webview);

        progressBar = findViewById(de.talnolor.common.R.id.progress_webview);

        toolbar = findViewById(de.talnolor.common.R.id.toolbar);
        // The navigation icon is shown as a close action; its click arrives as android.R.id.home
        // and finishes the activity.
        toolbar.setNavigationIcon(R.drawable.haf_action_clear);
        toolbar.setNavigationContentDescription(de.talnolor.common.R.string.haf_descr_close_action);
        String title = getTitleExtra();
        if (title != null && toolbar != null) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);

        webView = findViewById(de.talnolor.common.R.id.webview);
        webView.setWebChromeClient(new WebViewChromeClient(new WebViewCallbacks(this)));
        webView.setWebViewClient(new WebViewClientBase(this));

        WebSettings settings = webView.getSettings();
        // JavaScript is switched on for every page this WebView loads.
        settings.setJavaScriptEnabled(true);

        if (AppConfig.instance.settings.getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
            settings.setUserAgentString(AppUtils.buildUserAgent(this));
        }

        // Compatibility mode lets the WebView load some insecure subresources on secure pages
        // instead of blocking all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            // Only a URI with the app's scheme and host "webview" is accepted; its "url" query
            // parameter, as decoded by Uri, is loaded unchanged.
            if (isWebViewUri(this, data)) {
                String url = data.getQueryParameter("url");
                if (url != null) {
                    webView.loadUrl(url);
                } else {
                    showErrorAndFinish(de.talnolor.common.R.string.haf_error_url_invalid);
                }
            } else {
                showErrorAndFinish(de.talnolor.common.R.string.haf_error_url_invalid);
            }
        } else {
            showErrorAndFinish(de.talnolor.common.R.string.haf_error_url_missing);
        }

        // This runs even after showErrorAndFinish, because finish() does not stop onCreate, so
        // onDestroy always has an id to cancel.
        registrationId = UiHelpers.getLocationService(this).allocateRequestId();

        if (!AppUtils.enabled) {
            // Locks the screen to portrait whenever AppUtils.enabled is false.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiHelpers.getLocationService(this).cancelRequest(registrationId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PermissionResultCallback listener : permissionListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void showErrorAndFinish(@StringRes int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
        finish();
    }

    public static boolean isWebViewUri(Context context, Uri data) {
        // Scheme and host are compared exactly with equals; a null Uri returns false before either
        // is read.
        String scheme = context.getString(R.string.haf_inter_app_scheme);
        return data != null && scheme.equals(data.getScheme()) &&
                "webview".equals(data.getHost());
    }
}
