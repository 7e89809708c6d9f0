/*
 * Decides whether server information must be reloaded and, if so, starts the load with a filter
 * built from the configuration. The task submits first, so startup does not wait for the load.
 * Three independent checks can each adjust the filter and set reload; when none applies, no
 * request is made.
 */
package app.startup.tasks;

import android.app.Activity;
import android.text.TextUtils;

import app.base.AppConfig;
import app.config.EventGroupStore;
import app.filter.FilterSettings;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;

import java.util.Arrays;

public class ServerInfoTask extends StartupTask {

    public ServerInfoTask(final TaskSubmitter submitter) {
        super(StartupPhase.HIGH, submitter);
    }

    @Override
    public void run() {
        submit();
        final Activity activity = getContext();
        if (activity != null) {
            final AppConfig cfg = AppConfig.instance;
            boolean reload = false;
            final FilterSettings filter = new FilterSettings();
            // Connection groups are cleared and walking is excluded only when grouping is not
            // UNGROUPED and the connection groups server info setting is on.
            if (cfg.getConnectionGroupMode() != MainConfig.ConnectionGroupMode.UNGROUPED
                    && cfg.settings.getBoolean("SRVINFO_CONNECTION_GROUPS", false)) {
                final EventGroupStore store = EventGroupStore.getInstance();
                activity.getApplicationContext();
                store.connectionGroups = null;
                filter.noWalking = true;
                reload = true;
            }
            if (cfg.settings.hasKey("SERVER_INFO_KEYS") && !TextUtils.isEmpty(cfg.settings.getString("SERVER_INFO_KEYS", null))) {
                // The keys are split on commas without trimming, so "A,B" yields the filter codes
                // "A" and "B".
                String[] codes = cfg.settings.getString("SERVER_INFO_KEYS", null).split(",");
                for (String code : codes) {
                    filter.filterCodes.add(code);
                }
                reload = true;
            }
            // Rail-only filtering applies when the event category filter is enabled (the default)
            // and the navigation stack names include "events".
            if (AppConfig.instance.settings.getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true)
                    && Arrays.asList(activity.getResources().getStringArray(R.array.haf_nav_stacknames)).contains("events")) {
                filter.railOnly = true;
                reload = true;
            }
            if (reload) {
                HciHelper.loadServerInfo(activity, filter, new HttpRequestTask(activity), null);
            }
        }
    }

}
