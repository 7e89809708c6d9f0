/*
 * Builds, but does not show, an AlertDialog whose custom view is a WebView loading the configured
 * what's-new URL. The dialog field is assigned last; WhatsNewWebViewClient reads it only when the
 * page navigates to the skip link.
 */
package app.tutorial;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;


import app.base.AppConfig;
import app.format.UiHelpers;
import app.util.AppUtils;

import de.talnolor.android.R;

import androidx.appcompat.app.AlertDialog;

public class WhatsNewDialog {
  public final Context context;
  public AlertDialog dialog;

  public WhatsNewDialog(Activity context) {
    this.context = context;

    AlertDialog.Builder builder;
    // Tablets get the default dialog theme; other devices use a full-screen light theme without a
    // title bar.
    if (AppUtils.enabled) {
      builder = new AlertDialog.Builder(context);
    } else {
      builder = new AlertDialog.Builder(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.haf_dialog_whats_new, null);
    WebView webView = viewGroup.findViewById(de.talnolor.common.R.id.webview_whats_new);
    UiHelpers.setupDarkMode(webView);

    // The client receives this object so it can dismiss the dialog from inside the page.
    webView.setWebViewClient(new WhatsNewWebViewClient(this, this.context));

    WebSettings webSettings = webView.getSettings();
    // JavaScript is enabled for the loaded page; cross-origin access from file URLs is not.
    webSettings.setAllowFileAccessFromFileURLs(false);
    webSettings.setAllowUniversalAccessFromFileURLs(false);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setJavaScriptEnabled(true);

    webView.loadUrl(AppConfig.instance.getWhatsNewUrl());

    // use the inflated layout as the dialog's custom view, without extra spacing
    builder.setView(viewGroup);
    dialog = builder.create();
  }
}
