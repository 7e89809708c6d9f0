package app.ui;

import android.webkit.WebView;

/**
 * Reloads the web view of the given page, if it has one.
 */
public class WebViewReloader implements Runnable {
  public final WebViewFragment page;

  public WebViewReloader(WebViewFragment page) {
    this.page = page;
  }

  @Override
  public void run() {
    // The page's web view may still be null or already gone, so the reload is skipped then.
    if (page.webView != null) {
      page.webView.reload();
    }
  }
}
