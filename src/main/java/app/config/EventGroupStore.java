/*
 * Keeps the event group configuration in one shared instance, persists it as JSON in a private app
 * file and tracks group names by id. saveEventGroups records the labels and rewrites the file.
 * loadEventGroups reads the file into eventGroupsLiveData only while that holds no value, and
 * records the labels of what it read. Saving does not touch eventGroupsLiveData, so once a value
 * is loaded, later loads return it without rereading the file.
 */
package app.config;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.events.EventGroup;
import de.talnolor.data.request.events.EventGroupConfiguration;

import androidx.lifecycle.MutableLiveData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventGroupStore {

    private static final String EVENT_GROUPS_FILE = "event_groups.json";

    public static EventGroupStore instance;

    public Map<String, String> values = new HashMap<>();

    public Map<Integer, String> valuesById = new LinkedHashMap<>();

    public ConnectionGroupConfigurations connectionGroups;

    /** The names of the event groups by their ids, as saved or loaded last. */
    public final Map<String, String> labels = new HashMap<>();

    public final MutableLiveData<EventGroupConfiguration> eventGroupsLiveData = new MutableLiveData<>();

    /**
     * Created lazily on first use and kept in the static field from then on.
     */
    public static EventGroupStore getInstance() {
        if (instance == null) {
            instance = new EventGroupStore();
        }

        return instance;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public static void saveEventGroups(Context context, EventGroupConfiguration eventGroupConfiguration) {
        // Labels are recorded before writing, so they are updated even when the write fails.
        getInstance().putLabels(eventGroupConfiguration);
        String eventGroupsFilePath = EVENT_GROUPS_FILE;
        // The local refers to the interned literal, so save and load lock the same object and
        // never read and write the file at once.
        synchronized (eventGroupsFilePath) {
            try {
                Context appContext = context.getApplicationContext();
                // Mode 0 is Context.MODE_PRIVATE, so each save replaces the whole file.
                try (OutputStreamWriter writer = new OutputStreamWriter(appContext.openFileOutput(eventGroupsFilePath, 0))) {
                    Gson jsonMapper = new Gson();
                    if (eventGroupConfiguration != null) {
                        jsonMapper.toJson(eventGroupConfiguration, eventGroupConfiguration.getClass(), writer);
                    } else {
                        // A null configuration is stored as JSON null, which loads back as null
                        // and leaves the LiveData empty.
                        jsonMapper.toJson(JsonNull.INSTANCE, writer);
                    }
                }
            } catch (IOException | JsonIOException ignored) {
            }
        }
    }

    public LiveData<EventGroupConfiguration> loadEventGroups(Context context) {
        // the file is only read while no configuration has been loaded yet
        if (eventGroupsLiveData.getValue() == null) {
            String eventGroupsFilePath = EVENT_GROUPS_FILE;
            synchronized (eventGroupsFilePath) {
                // A missing file throws FileNotFoundException, an IOException, so the value stays
                // null and the next call tries again.
                try (InputStreamReader reader = new InputStreamReader(context.openFileInput(eventGroupsFilePath))) {
                    Gson jsonMapper = new Gson();
                    EventGroupConfiguration configuration = jsonMapper.fromJson(reader, EventGroupConfiguration.class);
                    putLabels(configuration);
                    // setValue must run on the main thread, so loadEventGroups has to be called
                    // there.
                    eventGroupsLiveData.setValue(configuration);
                } catch (IOException | JsonIOException | JsonSyntaxException ignored) {
                }
            }
        }
        return eventGroupsLiveData;
    }

    public final void putLabels(EventGroupConfiguration configuration) {
        if (configuration != null) {
            // Entries are only added or overwritten, never removed, so ids from earlier
            // configurations stay in the map.
            for (EventGroup group : configuration.eventGroups) {
                labels.put(group.id, group.name);
            }
        }
    }
}
