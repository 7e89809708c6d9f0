/*
 * Runs the given script in the page's web view by loading it as a "javascript:" URL.
 */
package app.ui;

public class JavascriptRunner implements Runnable {
  public final String url;
  public final WebViewFragment page;

  public JavascriptRunner(WebViewFragment page, String url) {
    this.page = page;
    this.url = url;
  }

  @Override
  public void run() {
    page.webView.loadUrl("javascript:" + url);
  }
}
