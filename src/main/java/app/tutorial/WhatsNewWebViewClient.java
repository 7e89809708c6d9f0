package app.tutorial;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.zalbedor.WebViewClientBase;

public class WhatsNewWebViewClient extends WebViewClientBase {
  public final WhatsNewDialog tutorialDialog;

  public WhatsNewWebViewClient(WhatsNewDialog tutorialDialog, Context context) {
    super(context);
    this.tutorialDialog = tutorialDialog;
  }

  /**
   * Both error overloads do nothing, so a failed load leaves whatever the WebView shows.
   */
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    if ("whatsnew://skip".equals(request.getUrl().toString())) {
      tutorialDialog.dialog.dismiss();
      return true;
    }
    return super.shouldOverrideUrlLoading(view, request);
  }

  /**
   * The String overload repeats the skip check for platform versions that still call this older
   * callback.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if ("whatsnew://skip".equals(url)) {
      tutorialDialog.dialog.dismiss();
      return true;
    }
    return super.shouldOverrideUrlLoading(view, url);
  }
}
