/*
 * Search source whose tasks are KernelSearchTasks of type KERNEL. The result limit is read from
 * settings (default 2) and is chosen anew each time a task is created.
 */
package app.locationsearch;

import android.content.Context;

import app.base.HomeSettings;

import de.talnolor.app.MainConfig;

public class KernelLocationSearch extends BaseSearchSource {

    public final int maxKernelResults = MainConfig.instance.settings.getInt("LOCATION_SEARCH_MAX_KERNEL_RESULTS", 2);

    public KernelLocationSearch(Context context) {
        super(context, 100, true, true, null, null);
    }

    @Override
    public LocationSearch.SearchTask createTask() {
        // When offline use is allowed, the limit passed is -1 instead of the configured count.
        int maxResults = HomeSettings.getInstance().isOfflineAllowed() ? -1 : maxKernelResults;
        return new KernelSearchTask(this, SuggestionItem.SuggestionType.KERNEL, maxResults, false);
    }
}
