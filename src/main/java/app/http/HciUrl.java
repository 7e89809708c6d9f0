/*
 * Assembles request URLs from scheme, host, path, query parameters and a fragment, and provides
 * static helpers for the HCI client. resolveUrl expands resource-scheme URLs and language
 * placeholders before passing the result to the online configuration. openSslPinnedConnection
 * attaches a pinning hostname verifier to HTTPS connections when SSL_PINNING_ENABLED is set.
 * buildUrl reads the current fields on each call, so parameters added later show up in the next
 * URL built.
 */
package app.http;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.pushconfig.OnlineConfigManager;
import app.format.UiHelpers;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HciUrl {
    public String scheme = "https";
    public String host, path;
    public boolean sslPinning = false;
    public String fragment = null;
    /**
     * Iterated in Hashtable order, not insertion order, so the order of parameters in the built
     * URL is not guaranteed.
     */
    public Hashtable<String, String> params = new Hashtable<String, String>();

    public HciUrl(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public final void addParam(String key, String value) {
        // Hashtable rejects null keys and values; checking here gives a message naming the
        // incomplete pair instead of a bare NullPointerException.
        if (key == null || value == null) {
            throw new IllegalArgumentException(
                    "Incomplete URI parameter: " + key + "=" + value);
        }
        params.put(key, value);
    }

    public final String buildUrl() {
        StringBuilder builder = new StringBuilder(scheme);
        builder.append("://");
        if (!TextUtils.isEmpty(host)) {
            builder.append(host);
            if (path != null && path.charAt(0) != '/') {
                builder.append("/");
            }
        }
        if (path != null)
            builder.append(path);

        // A separator is added only when something follows and the builder does not already end
        // with one; a '?' already in the path selects '&' instead.
        if (params.size() > 0 || !TextUtils.isEmpty(fragment)) {
            if (builder.charAt(builder.length() - 1) != '?'
                    && builder.charAt(builder.length() - 1) != '&')
                builder.append(builder.indexOf("?") >= 0 ? '&' : '?');
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(Uri.encode(entry.getKey()));
            if (!TextUtils.isEmpty(entry.getValue())) {
                builder.append('=');
                builder.append(Uri.encode(entry.getValue()));
            }
            builder.append('&');
        }
        // The fragment is appended verbatim after the last '&' or '?', with no '#' added.
        if (fragment != null)
            builder.append(fragment);
        return builder.toString();
    }

    public void addClientParams(Context context) {
        addParam("androidversion", AppUtils.getVersionName(true));
        if (System.getProperty("microedition.platform") != null) {
            addParam("htype", System.getProperty("microedition.platform"));
            if (MainConfig.instance.settings.getBoolean("CLIENTLAYOUT"))
                addParam("clientLayout", MainConfig.instance.settings.getString(
                        "CLIENTLAYOUT", null));
            addParam("clientType", "ANDROID");
            addParam("clientDevice", System.getProperty("microedition.platform"));
            addParam("clientSystem", "Android" + Build.VERSION.SDK_INT);
        }
    }

    public static URLConnection openSslPinnedConnection(Context context, String url)
            throws IOException {
        URLConnection conn = new URL(url).openConnection();
        if (MainConfig.instance.settings.getBoolean("SSL_PINNING_ENABLED", false)) {
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) conn;
                https.setHostnameVerifier(new app.zalbedor.PinningHostnameVerifier(context));
            }
        }
        return conn;
    }

    public static String resolveUrl(Context context, String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // A haf_res_url URL names a string resource in its host part; the looked-up string
        // replaces the whole URL before placeholder expansion.
        if ("haf_res_url".equals(uri.getScheme())) {
            url = UiHelpers.getStringOrDefault(context, uri.getHost(), -1);
        }
        int pos;
        if ((pos = url.indexOf("<LANG>")) > -1) {
            String lang = context.getString(R.string.haf_config_language_key);
            url = url.substring(0, pos) + lang + url.substring(pos + 6);
        }
        if ((pos = url.indexOf("<LANG2>")) > -1) {
            String lang2 = context.getString(R.string.haf_config_language_key2);
            url = url.substring(0, pos) + lang2 + url.substring(pos + 7);
        }
        if ((pos = url.indexOf("%3cLANG2%3e")) > -1) {
            String lang2 = context.getString(R.string.haf_config_language_key2);
            url = url.substring(0, pos) + lang2 + url.substring(pos + 11);
        }
        if ((pos = url.indexOf("<LANG3>")) > -1) {
            String lang3 = context.getString(R.string.haf_config_language_key3);
            url = url.substring(0, pos) + lang3 + url.substring(pos + 7);
        }
        return OnlineConfigManager.getInstance().resolveUrl(url);
    }
}
