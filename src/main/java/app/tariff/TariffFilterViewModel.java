package app.tariff;

import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.LiveData;

import app.format.UiHelpers;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import app.push.Describable;
import app.tariff.filter.TariffException;
import app.tariff.filter.TariffFilterSettings;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;

/**
 * Base for loading the tariff filter configuration and publishing it with loading and message
 * state.
 */
public abstract class TariffFilterViewModel {

    /**
     * LiveData that contains the current tariff filter configuration
     * <p>
     * this value is null as long as the configuration was not successfully loaded
     */
    public final androidx.lifecycle.MutableLiveData<TariffFilterInfo> filterConfigData;

    public final Context context;

    public final androidx.lifecycle.MutableLiveData<String> messageData;
    public final androidx.lifecycle.MutableLiveData<Boolean> loadingData;

    public TariffFilterViewModel(Context context) {
        this.context = context;
        this.messageData = new androidx.lifecycle.MutableLiveData<>();
        this.loadingData = new androidx.lifecycle.MutableLiveData<>();
        this.filterConfigData = new androidx.lifecycle.MutableLiveData<>();
    }

    /**
     * load the tariff filter configuration
     */
    public void loadFilterConfig() {

        // Builds the filter info in one step; any loading or parsing error ends it with a
        // posted message.
        final class LoadFilterConfigAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            @Override
            public kotlin.Unit invoke() {
                TariffFilterConfig tariffConfig;
                // load tariff filter configuration
                // this can throw a NotFoundException when the configuration resource cannot be found
                try (Reader filterConfigReader = new InputStreamReader(TariffFilterConfig.openConfigStream(context))) {
                    Gson mapper = new Gson();
                    tariffConfig = mapper.fromJson(filterConfigReader, TariffFilterConfig.class);
                } catch (Resources.NotFoundException | IOException | JsonParseException error) {
                    // report every loading error through the LiveData set
                    loadingData.postValue(false);
                    messageData.postValue("cannot load filter configuration");
                    return kotlin.Unit.INSTANCE;
                }

                // filtering is only offered if the tariffs carry filter values and a filter row is configured
                boolean hasValidTariffFilter = false;

                {
                    // Only the extras of the first product in the first group are checked; a null
                    // result, empty groups or an empty first group leave filtering off.
                    TariffItemBuilder.TariffResult tl = getTariffLiveData().getValue();
                    if (tl != null && tl.groups != null && !tl.groups.isEmpty()
                            && !tl.groups.get(0).products.isEmpty()) {
                        Map<String, List<String>> filterValues = tl.groups.get(0).products.get(0).extras;
                        if (!filterValues.isEmpty()) {
                            // One non-empty filter row is enough, so the loop stops at the first.
                            for (List<TariffFilter> row : tariffConfig.filters) {
                                if (row.isEmpty()) continue;
                                hasValidTariffFilter = true;
                                break;
                            }
                        }
                    }
                }

                // update LiveData set
                loadingData.postValue(false);
                filterConfigData.postValue(new TariffFilterInfo(tariffConfig, new TariffFilterSettings(tariffConfig), hasValidTariffFilter));

                // loading of configuration and initialization of the filter settings completed
                return kotlin.Unit.INSTANCE;
            }

            LoadFilterConfigAction() {
                super(0);
            }
        }

        // The action runs on a background thread; its results are posted to the LiveData set.
        kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new LoadFilterConfigAction());
    }

    /**
     * Abstraction of the tariff items currently displayed.
     *
     * @return a LiveData that provides the tariffs used in the current view
     */
    public abstract LiveData<TariffItemBuilder.TariffResult> getTariffLiveData();

    /**
     * Abstraction of the tariff filter items currently rendered
     *
     * @return a LiveData list that provides all filter items used in the current view
     */
    public abstract LiveData<List<Describable>> getFilterRowsLiveData();

}
