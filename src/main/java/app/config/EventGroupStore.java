package app.config;

import android.content.Context;

import androidx.lifecycle.LiveData;

import c.a.x.f_2;
import c.a.x.p;
import c.a.x.q;
import c.a.x.x;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.events.EventGroupConfiguration;

import androidx.lifecycle.MutableLiveData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide holder for event group data; getInstance is not synchronized, so concurrent first
 * calls could create two instances.
 */
public class EventGroupStore {

    private static final String EVENT_GROUPS_FILE = "event_groups.json";

    public static EventGroupStore instance;

    public Map<String, String> values = new HashMap<>();

    public Map<Integer, String> valuesById = new LinkedHashMap<>();

    public ConnectionGroupConfigurations connectionGroups;

    public final MutableLiveData<EventGroupConfiguration> eventGroupsLiveData = new MutableLiveData<>();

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
        String eventGroupsFilePath = EVENT_GROUPS_FILE;
        // Locks on the interned file-name literal, so saves and loads in any instance share one
        // lock.
        synchronized (eventGroupsFilePath) {
            try {
                Context appContext = context.getApplicationContext();
                // Mode 0 overwrites the file instead of appending.
                try (OutputStreamWriter writer = new OutputStreamWriter(appContext.openFileOutput(eventGroupsFilePath, 0))) {
                    f_2 jsonMapper = new f_2();
                    if (eventGroupConfiguration != null) {
                        jsonMapper.a(eventGroupConfiguration, eventGroupConfiguration.getClass(), writer);
                    } else {
                        // A null configuration is written as a JSON null value, not by deleting
                        // the file.
                        jsonMapper.a(q.a, writer);
                    }
                }
            } catch (IOException | p ignored) {
            }
        }
    }

    public LiveData<EventGroupConfiguration> loadEventGroups(Context context) {
        // the file is only read while no configuration has been loaded yet
        if (eventGroupsLiveData.getValue() == null) {
            String eventGroupsFilePath = EVENT_GROUPS_FILE;
            synchronized (eventGroupsFilePath) {
                // A missing file or unreadable JSON leaves the live data empty, so the next call
                // tries again.
                try (InputStreamReader reader = new InputStreamReader(context.openFileInput(eventGroupsFilePath))) {
                    f_2 jsonMapper = new f_2();
                    eventGroupsLiveData.a(jsonMapper.a(reader, EventGroupConfiguration.class));
                } catch (IOException | p | x ignored) {
                }
            }
        }
        return eventGroupsLiveData;
    }
}
