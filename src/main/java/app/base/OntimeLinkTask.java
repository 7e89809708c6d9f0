/*
 * Opens a push subscription screen for the configured info page. It resolves the INFO_URL setting,
 * which is empty by default, titles the screen with the ontime string, passes the tag as the
 * pending query, and pushes the screen under the tag "ontime".
 */
package app.base;

import app.http.HciUrl;
import app.pushconfig.PushSubscriptionFragment;

import de.talnolor.common.R;

public class OntimeLinkTask implements Runnable {
    public final TalnolorBaseActivity screen;
    public final String tag;

    public OntimeLinkTask(final TalnolorBaseActivity screen, final String tag){
        this.screen = screen;
        this.tag = tag;
    }

    @Override
    public void run() {
        String ontimeUrl = HciUrl.resolveUrl(screen, AppConfig.instance.settings.getString("INFO_URL", ""));

        final String ontime = screen.getString(R.string.haf_livemap_ontime);
        PushSubscriptionFragment tagging = new PushSubscriptionFragment(null, ontimeUrl, ontime);
        tagging.pendingQuery = tag;
        screen.pushScreenWithTag(tagging, null, "ontime", 12);
    }
}
