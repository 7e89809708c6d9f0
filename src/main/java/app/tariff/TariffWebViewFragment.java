/*
 * Shows a ticket page as a tariff entry header above a web view that loads the ticket URL, with a
 * progress bar hidden once loading reaches 100. The view tree is built on the first onCreateView
 * and cached in rootView, so later calls reuse it without reloading the page. The constructor
 * stores its arguments and schedules itself to be shown from the source fragment.
 */
package app.tariff;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.ViewUtils;
import app.zalbedor.WebViewClientBase;

import de.talnolor.android.R;
import de.talnolor.tariff.TariffEntryView;

public class TariffWebViewFragment extends LiveDataBindingFragment {
    public String ticketUrl;
    public TariffItemBuilder.TariffProduct tariffDefinition;
    public TariffEntryView.TariffClickListener tariffClickListener;
    public ViewGroup rootView;
    public ProgressBar progressBar;

    public TariffWebViewFragment(BaseFragment source, String ticketUrl, TariffItemBuilder.TariffProduct tariffDefinition, TariffEntryView.TariffClickListener tariffClickListener) {
        this.ticketUrl = ticketUrl;
        this.tariffDefinition = tariffDefinition;
        this.tariffClickListener = tariffClickListener;
        this.scheduleShow(source);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView is returned as it is on later calls, which keeps the loaded page and
        // its scroll state.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_ticket_webview, container, false);

            TariffEntryView tariffEntryView = rootView.findViewById(R.id.tariffentry_ticket_info);
            WebView webView = rootView.findViewById(R.id.webview_ticket_info);
            // Stored as a field because ProgressChromeClient reads it on every progress update.
            progressBar = rootView.findViewById(R.id.progress_ticket_info);


            // Views missing from the layout are skipped, and the click listener is attached only
            // when one was given.
            if (tariffEntryView != null) {
                tariffEntryView.setTariffDefinition(tariffDefinition, false);
                if (tariffClickListener != null) {
                    tariffEntryView.setTariffClickListener(tariffClickListener);
                }
            }

            if (webView != null) {
                // DOM storage and JavaScript are turned on for the ticket page; the matching lint
                // warning is suppressed on this method.
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setJavaScriptEnabled(true);
                // Returning false keeps every navigation inside this web view rather than handing
                // it to another app.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }
                });
                webView.setWebChromeClient(new ProgressChromeClient());
                webView.loadUrl(ticketUrl);

                // Set after loadUrl, so from here on WebViewClientBase receives the page's client
                // callbacks in place of the client above.
                webView.setWebViewClient(new WebViewClientBase(requireContext()));
            }
        }
        return rootView;
    }

    /**
     * An inner class so that it can reach the fragment's progressBar field.
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shown while progress is below 100 and set to GONE at 100. For example, 45 keeps it
            // visible and 100 hides it.
            ViewUtils.setVisibilityOr(progressBar, newProgress != 100, View.GONE);
        }
    }
}
