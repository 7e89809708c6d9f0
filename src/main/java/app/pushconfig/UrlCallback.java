/*
 * Brackets URL handling between onStart and onStop, with onUrl returning a boolean for each URL.
 */
package app.pushconfig;

import java.util.Hashtable;

public interface UrlCallback {
	void onStart();
	boolean onUrl(final String url, final Hashtable<String, String> params, final boolean page, final String share);
	void onStop();
}
