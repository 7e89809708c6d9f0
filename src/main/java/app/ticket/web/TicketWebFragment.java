/*
 * Web ticket shop screen that loads the given URL in a WebView. It exposes a JavaScript bridge
 * named "WebViewTicketing" through which the page reads shopContext and reconstructionKey, keeps
 * values in WebsiteDataStore, shows dialogs, opens the ticket list and hands over tickets for
 * download. While attached, the screen registers for ACTION_VIEW intents, so a returning link that
 * carries a code parameter is passed back into the page through setAuthCode. Links to another host
 * leave the WebView through browserHandler. pendingAction returns to parentScreen and asks first
 * when confirmLeave is set.
 */
package app.ticket.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;


import app.format.UiHelpers;
import app.base.IntentHandler;
import app.base.ScreenHost;
import app.zalbedor.WebViewClientBase;
import app.push.DateTime;
import app.ticket.ui.TicketProvider;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.web.Ticket;

import org.json.JSONObject;

import java.util.List;

public class TicketWebFragment extends BaseFragment implements IntentHandler {

    public WebView webView;
    public BaseFragment parentScreen;
    /**
     * url is both the start page and the reference host for link handling. shopContext and
     * reconstructionKey are only handed to the page when it asks for them.
     */
    public String url, shopContext, reconstructionKey;
    public WebsiteDataStore websiteDataStore;
    /**
     * When true, going back to parentScreen first asks for a yes/no confirmation.
     */
    public boolean confirmLeave;
    public TicketBrowserHandler browserHandler;

    public TicketWebFragment(ScreenHost host, String url, String shopContext,
                             String reconstructionKey, BaseFragment parentScreen, boolean confirmLeave) {
        super(host);
        this.parentScreen = parentScreen;
        this.url = url;
        this.shopContext = shopContext;
        this.reconstructionKey = reconstructionKey;
        this.websiteDataStore = new WebsiteDataStore();
        this.confirmLeave = confirmLeave;

        // The Custom Tabs manager is looked up by name at run time. If the class is missing or
        // cannot be created, DefaultTicketHandler is used instead.
        TicketBrowserHandler tbh;
        try {
            Class managerClass = Class.forName("de.talnolor.ticketing.web.ChromeCustomTabsExternalBrowserManager");
            tbh = (TicketBrowserHandler) managerClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            tbh = new DefaultTicketHandler();
        }
        this.browserHandler = tbh;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This registration and the removal in onDetach must stay paired, otherwise ACTION_VIEW
        // intents would keep reaching a detached screen.
        talnolorContext.getScreenNavigator().registerIntentHandler(this, Intent.ACTION_VIEW);
        browserHandler.attach(getContext());

        requestMenuSetup();
        // Navigates to parentScreen. With confirmLeave set, the push only happens on Yes, while No
        // or cancelling keeps the shop open.
        pendingAction = () -> {
            if (confirmLeave) {
                androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                adb.setTitle(title);
                adb.setMessage(getString(de.talnolor.common.R.string.haf_ticket_leave_dialog_question));
                adb.setPositiveButton(getString(R.string.haf_yes), (dialog, which)
                        -> getNavigator().pushScreen(parentScreen, null, 9));
                adb.setNegativeButton(getString(R.string.haf_no), null);
                adb.setCancelable(true);

                adb.show();
            } else {
                getNavigator().pushScreen(parentScreen, null, 9);
            }
        };
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.haf_screen_ticket_web, container, false);

        webView = view.findViewById(de.talnolor.common.R.id.ticket_web_content);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Every method of TicketJsInterface marked @JavascriptInterface becomes callable from page
        // scripts as WebViewTicketing.<method>.
        webView.addJavascriptInterface(new TicketJsInterface(), "WebViewTicketing");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClientBase(getContext()) {

            // On a load error the page is replaced by a small local error page. If the device has
            // no network, the offline message is shown instead of WebView's own description.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String errorMsg = description;

                if (!AppUtils.isNetworkConnected(TicketWebFragment.this.getContext())) {
                    errorMsg = TicketWebFragment.this.getContext().getString(R.string.haf_error_device_offline);
                }

                String html = "<html><head><title>"
                        + TicketWebFragment.this.getContext().getResources().getString(R.string.haf_error_caption)
                        + "</title></head><body><h4>"
                        + TicketWebFragment.this.getContext().getResources().getString(R.string.haf_error_caption)
                        + "</h4><p>" + errorMsg + "</p></body></html>";
                view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }

            // A link whose host differs from the host of url, compared ignoring case, is handled
            // outside the WebView, and returning true stops the WebView from loading it. Links
            // without a host, or on the same host, return false and load in place. If no app can
            // open an outside link, an error dialog is shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                Uri current = Uri.parse(TicketWebFragment.this.url);

                String targetHost = target.getHost();
                String currentHost = current.getHost();

                if (targetHost != null && !targetHost.equalsIgnoreCase(currentHost)) {
                    // switching hosts -> open in external browser
                    if (AppUtils.canHandleUri(TicketWebFragment.this.getContext(), url)) {
                        browserHandler.openUrl(TicketWebFragment.this.getContext(), url);
                    } else {
                        // show error dialog to user
                        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(TicketWebFragment.this.getContext());
                        adb.setTitle(R.string.haf_error_caption);
                        adb.setMessage(de.talnolor.common.R.string.haf_error_no_browser_installed);
                        adb.setPositiveButton(R.string.haf_ok, null);
                        adb.show();
                    }
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        talnolorContext.getScreenNavigator().unregisterIntentHandler(Intent.ACTION_VIEW);
        browserHandler.detach(getContext());
    }

    @Override
    public void handleIntent(Intent intent) {
        // An intent is forwarded only when it has both a first path segment and a "code" query
        // parameter. The segment's value itself is not checked.
        if (intent.getData() != null) {
            Uri targetUri = intent.getData();
            List<String> path = targetUri.getPathSegments();
            String frag = null;
            if (path != null && path.size() > 0) {
                frag = path.get(0);
            }
            String authCode = targetUri.getQueryParameter("code");
            if (authCode != null && frag != null) {
                // quote as a JS string literal; '%' is escaped because javascript: URLs are percent-decoded
                String quotedCode = JSONObject.quote(authCode).replace("%", "%25");
                // For example, the code a%b becomes "a%25b" in quotes, which the URL decoding
                // turns back into the string literal "a%b".
                webView.loadUrl("javascript:setAuthCode(" + quotedCode + ")");
            }
        }
    }

    /**
     * Bridge object for page scripts. Its methods run on a WebView background thread rather than
     * the UI thread, which is why the UI work below is posted to webView.
     */
    public class TicketJsInterface {

        @Keep
        @JavascriptInterface
        public void fetchTicket(String ticketUrl, String routeDescription, String productName, String tariffTitle, String categoryTitle,
                                String price, String validFrom, String validUntil, String toHost) {
            // Each time stays 0 when its string is null or does not parse. Every Z in the string
            // is removed before DateTime.parseIso sees it.
            long validFromTime = 0;
            long toHostTime = 0;
            long validUntilTime = 0;
            try {
                validFromTime = DateTime.parseIso(validFrom.replace("Z", "")).getMillis();
            } catch (Exception e) {
                // do nothing
            }
            try {
                toHostTime = DateTime.parseIso(toHost.replace("Z", "")).getMillis();
            } catch (Exception e) {
                // do nothing
            }
            try {
                validUntilTime = DateTime.parseIso(validUntil.replace("Z", "")).getMillis();
            } catch (Exception e) {
                // do nothing
            }

            // Maps the page's fields onto Ticket. productName becomes the id, ticketUrl goes into
            // validityBegin (the URL TicketFetchThread downloads from), routeDescription goes into
            // validityEnd, and the ticket starts in state LOADING.
            final Ticket ticket = new Ticket();
            ticket.id = productName;
            ticket.title = tariffTitle;
            ticket.validityBegin = ticketUrl;
            ticket.validityEnd = routeDescription;
            ticket.price = price;
            ticket.validityBeginTime = validFromTime;
            ticket.state = Ticket.State.LOADING;
            ticket.validityEndTime = validUntilTime;
            ticket.updatedAt = toHostTime;

            // A duplicate id is ignored here, but the fetch still runs, and its updateTicket
            // replaces the stored ticket with this new one.
            try {
                TicketStore.getInstance().addTicket(ticket);
            } catch (IllegalArgumentException e) {
                // do nothing
            }

            // The download runs on its own thread so the bridge call returns at once.
            TicketFetchThread ticketFetcher = new TicketFetchThread(ticket, getContext());
            ticketFetcher.start();
        }

        @Keep
        @JavascriptInterface
        public String getShopContext() {
            return shopContext;
        }

        @Keep
        @JavascriptInterface
        public String getReconstructionKey() {
            return reconstructionKey;
        }

        @Keep
        @JavascriptInterface
        public String getValue(String key) {
            // Plain pass-through to the "website_data" store, where the page chooses the keys.
            return websiteDataStore.websiteData.getString(key);
        }

        @Keep
        @JavascriptInterface
        public void putValue(String key, String value) {
            websiteDataStore.websiteData.put(key, value);
        }

        @Keep
        @JavascriptInterface
        public void showDialog(String title, String text, String positiveText) {
            webView.post(() -> {
                androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                adb.setTitle(title);
                adb.setMessage(text);
                adb.setPositiveButton(positiveText, null);
                adb.setCancelable(true);
                adb.show();
            });
        }

        @Keep
        @JavascriptInterface
        public void showTicketList() {
            // On the UI thread, asks for the ticketing connector. When one exists, it calls
            // canPushScreen with parentScreen and the top tag, ignoring the result, and then
            // reports status 1, which in WebTicketHandler opens the ticket overview.
            webView.post(() -> {
                TicketProvider ticketHandler = UiHelpers.createTicketingConnector(
                        TicketProvider.class, talnolorContext.getNavigationStack());
                if (ticketHandler != null) {
                    talnolorContext.getNavigationStack().canPushScreen(parentScreen, parentScreen,
                            talnolorContext.getNavigationStack().getTopTag(), 9);
                    ticketHandler.onStatusChanged(1);
                }
            });
        }
    }

}
