/*
 * Keeps a process-wide index of network map plans and groups parsed from JSON. The index is
 * published through two LiveData holders and through a volatile snapshot that getNetworkMaps
 * reads. NetworkMapLoader fills it in steps. With an empty store and nothing published, it parses
 * a bundled asset. Otherwise it parses cached JSON, or combines numbered per-document entries into
 * one JSON entry. Then, unless the app is offline-only, it fetches the index from the configured
 * server, parses it and caches the raw text. readResponse turns an HTTP body into text and records
 * failures under an ERROR key, which the loader leaves out when counting cached entries.
 */
package app.map.overlay2;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import app.base.AppConfig;
import app.map.layer.MapInfo;
import app.map.layer.MapPackage;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.http.HciUrl;
import app.http.HttpRequest;
import app.search.t2.ServiceResult;
import c.a.r.listener.StateListener;

import de.talnolor.data.TalnolorDataTypes;

import androidx.lifecycle.MutableLiveData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache for propagating MediaLine Network information through the app.
 */
public class NetworkMapManager {
    /**
     * Created by getInstance with the application context.
     */
    public static NetworkMapManager iInstance = null;
    /**
     * A store named NETWORKMAPLIST. It holds JSON_DATA, ERROR and the numbered per-document
     * entries.
     */
    public KeyValueStore cache;
    public Context context;
    /**
     * These start empty through postValue, which delivers asynchronously on the main thread.
     * getValue can therefore still return null shortly after construction, and the loader allows
     * for that.
     */
    public final MutableLiveData<List<MapPackage>> plansData;
    public final MutableLiveData<Map<String, MapInfo>> groupsData;
    /**
     * Written directly by parseIndex, so callers on any thread see the newest list without waiting
     * for a LiveData post.
     */
    private volatile List<MapPackage> latestPlans = Collections.<MapPackage>emptyList();

    static {
        new HashSet<>();
    }

    public NetworkMapManager(Context context) {
        this.context = context;
        cache = StorageManager.openStore("NETWORKMAPLIST");
        plansData = new MutableLiveData<>();
        plansData.postValue(Collections.<MapPackage>emptyList());
        groupsData = new MutableLiveData<>();
        groupsData.postValue(Collections.<String, MapInfo>emptyMap());
    }

    /**
     * returns the shared instance of this class, creating it on first use.
     */
    public static NetworkMapManager getInstance(Context context) {
        if (iInstance == null) {
            // Holding the application context keeps the shared instance from retaining an
            // Activity.
            iInstance = new NetworkMapManager(context.getApplicationContext());
        }
        return iInstance;
    }

    public static void refreshSync(Context context, StateListener listener, final boolean update) {
        // Runs the loader, including the network request, on the caller's thread. Both refresh
        // methods require a non-empty server URL.
        if (!AppConfig.instance.settings.getString("NETWORKMAP_SERVER_URL", "").isEmpty()) {
            new NetworkMapLoader(context, listener, update).run();
        }
    }

    public static void refreshAsync(Context context, StateListener listener, final boolean update) {
        if (!AppConfig.instance.settings.getString("NETWORKMAP_SERVER_URL", "").isEmpty()) {
            new Thread(new NetworkMapLoader(context, listener, update)).start();
        }
    }

    /**
     * Empties the store only; the published plans, groups and latestPlans stay as they are.
     */
    public static void clearCache(Context context) {
        KeyValueStore cache = StorageManager.openStore("NETWORKMAPLIST");
        cache.clear();
    }

    /**
     * Filters the current snapshot, which is an empty list until the first parseIndex call.
     */
    public static List<MapPackage> getNetworkMaps(Context context, String group, String filter) {
        NetworkMapManager manager = NetworkMapManager.getInstance(context);
        List<MapPackage> plans = manager.latestPlans;
        if (plans != null) {
            return manager.filterPlans(plans, group, filter);
        }
        return Collections.emptyList();

    }

    /**
     * returns a list of all network maps filtered by parameters
     * One may specify null for group or filter to skip that filter.
     * 
     * @param group Group name or null.
     * @param filter Filter string tag or null.
     * @param networkMaps list of map plans; null yields an empty list
     */
    public List filterNetworkMaps(String group, String filter, List networkMaps) {
        if (networkMaps != null) {
            return filterPlans(networkMaps, group, filter);
        }
        return Collections.emptyList();
    }

    /**
     * Reads the text-formatted response from a given stream until EOF is reached and returns it as a String
     * 
     * @param listener listener notified about errors, may be null
     * @param responsecode statuscode of earlier HTTP request
     * @param stream Text
     * 
     * @return String with cumulative text response, or null on an HTTP or read error.
     */
    public String readResponse(StateListener listener, Integer responsecode, String method, InputStream stream) {
        // Unboxes the status code, so a null code throws NullPointerException. A code of 400 or
        // above marks ERROR, reports RESULT_INVALID and returns null without reading the stream.
        if (responsecode >= 400) {
            cache.put("ERROR", "true");
            if (listener != null) {
                listener.notifyLocation(new ServiceResult(ServiceResult.Status.RESULT_INVALID, null));
            }
            return null;
        }

        String responseString = "";

        try {
            // A null stream yields an empty string, not null. The loader's JSON parse of that
            // string then fails and is recorded through its catch block.
            if (stream != null) {
                Writer writer = new StringWriter();
                char[] buffer = new char[8192];
                // Decodes the stream as UTF-8 and appends it 8192 chars at a time until read
                // returns -1.
                Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
                responseString = writer.toString();
            }

        } catch (IOException e) {
            // A read failure is reported as DEVICE_OFFLINE rather than RESULT_INVALID.
            cache.put("ERROR", "true");
            if (listener != null) {
                listener.notifyLocation(new ServiceResult(ServiceResult.Status.DEVICE_OFFLINE, null));
            }
            return null;
        }
        return responseString;

    }


    /**
     * Reads a map plan index from a JSONObject, starts prefetching of map plans where needed and publishes
     * the plans and groups.
     */
    public final void parseIndex(JSONObject networkMapJSON) {
        // Each call builds new collections, which replace the previous plans and groups
        // completely.
        final List<MapPackage> iNetworkMapList = new LinkedList<MapPackage>();
        final Map<String, MapInfo> iNetworkMapGroups = new LinkedHashMap<String, MapInfo>();
        // A null object publishes an empty list and an empty map.
        if (networkMapJSON != null) {
            try {

                Set<String> allTags = new HashSet<>();
                
                JSONArray plans = networkMapJSON.optJSONArray("plans");
                if (plans != null) {
                    MapPackage plan;
                    for (int i = 0; i < plans.length(); i++) {
                        JSONObject planjson = plans.getJSONObject(i);
                        plan = new MapPackage(context, planjson.toString());
                        // Prefetching is started here, while parsing, for each plan that asks for
                        // it and is not yet prefetched.
                        if (plan.shouldPrefetch() && !plan.isPrefetched()){
                            plan.prefetch();
                        }
                        if (planjson.has("hash")) {
                            planjson.put("currenthash", planjson.optString("hash"));
                        }
                        iNetworkMapList.add(plan);
                        allTags.addAll(plan.getTags());
                    }
                }
                JSONArray groups = networkMapJSON.optJSONArray("groups");
                if (groups != null) {
                    MapInfo info;
                    for (int i = 0; i < groups.length(); i++) {
                        // A group entry may be an object, which is passed on as JSON text, or a
                        // plain string, which is passed on as is.
                        String planjson = groups.optJSONObject(i) == null ? groups.optString(i) : groups
                                .optJSONObject(i).toString();
                        info = new MapInfo(context, planjson);
                        // A duplicate id replaces the earlier value but keeps its original
                        // position in the LinkedHashMap.
                        iNetworkMapGroups.put(info.getId(), info);
                    }
                }
             } catch (Exception e) {
             }
        }
        // The snapshot is set before the asynchronous posts, so synchronous readers see the new
        // plans at once.
        latestPlans = iNetworkMapList;
        groupsData.postValue(iNetworkMapGroups);
        plansData.postValue(iNetworkMapList);
    }

    /**
     * A plan matches when filter is one of its tags and group equals its group field. A missing or
     * empty field counts as null, so a group of "north" never matches an ungrouped plan.
     */
    public final List<MapPackage> filterPlans(List<MapPackage> networkMaps, String group, String filter) {
        List<MapPackage> response = new ArrayList<>();
        for (MapPackage plan : networkMaps) {
            if (filter != null) {
                boolean matching = plan.getTags().contains(filter);
                if (!matching) {
                    continue;
                }
            }
            if (group != null) {
                if (!group.equals("".equals(plan.json.optString("group")) ? null : plan.json.optString("group"))) {
                    continue;
                }
            }
            response.add(plan);
        }
        return response;
    }

    /**
     * Refreshes the shared index in three stages: local data first, then the server, then the
     * cache.
     */
    public static class NetworkMapLoader implements Runnable {

        public final Context context;
        public final StateListener listener;
        public final boolean update;

        public NetworkMapLoader(Context context, StateListener listener, boolean update) {
            this.context = context;
            this.listener = listener;
            this.update = update;
        }

        @Override
        public void run() {
            NetworkMapManager manager = NetworkMapManager.getInstance(context);

            // Retrieve metadata into variables
            List<MapPackage> plans = manager.plansData.getValue();
            // The ERROR key is not counted. A store that holds only ERROR has size 1, which gives
            // 0 entries and selects the asset fallback.
            int cacheEntries = manager.cache.size() - (manager.cache.contains("ERROR") ? 1 : 0);

            // if an empty cache is active, load from packaged local file.
            if (cacheEntries == 0
                    && (plans == null || plans.isEmpty())) {
                BufferedReader in = null;
                try {
                    AssetManager am = manager.context.getAssets();
                    in = new BufferedReader(new InputStreamReader(am.open("tiles/" + "networkmaps.json")));
                    StringBuilder builder = new StringBuilder();
                    String str;

                    while ((str = in.readLine()) != null) {
                        builder.append(str);
                    }
                    JSONObject networkMapJSON = new JSONObject(builder.toString());
                    manager.parseIndex(networkMapJSON);
                } catch (Exception e2) {
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Throwable t) {
                        }
                    }
                }

            } else {
                // Convert caches to JSON format
                if (manager.cache.contains("JSON_DATA") && (plans == null || plans.isEmpty())) {
                    try {
                        JSONObject networkMapJSON = new JSONObject(manager.cache.getString("JSON_DATA"));
                        manager.parseIndex(networkMapJSON);
                    } catch (Exception e1) {
                     }
                } else if (manager.cache.contains("MEDIA_LINE_NETWORK_DOC1")) {
                    String doc;
                    int docID;
                    JSONObject networkMapJSON = new JSONObject();
                    JSONArray plans1 = new JSONArray();
                    JSONObject plan1;
                    // Reads DOC1, DOC2 and so on until getString returns null. The key is built
                    // with docID++, so docID - 1 is the index just read. For example, DOC1 and
                    // DOC2 are read and the loop stops at DOC3. Parsed entries are removed, while
                    // unparsable ones stay in the store.
                    for (docID = 1; (doc = manager.cache
                            .getString(new StringBuilder("MEDIA_LINE_NETWORK_DOC").append(docID++).toString())) != null;) {
                        plan1 = null;
                        try {
                            plan1 = new JSONObject(doc);
                        } catch (JSONException parse) {
                        }
                        if (plan1 != null) {
                            plans1.put(plan1);
                            manager.cache.remove(new StringBuilder("MEDIA_LINE_NETWORK_DOC").append(docID - 1)
                                    .toString());
                        }
                    }
                    JSONArray groups1 = new JSONArray();
                    // Group entries are collected the same way, starting again at 1.
                    for (docID = 1; (doc = manager.cache
                            .getString(new StringBuilder("MEDIA_LINE_NETWORK_GROUP").append(docID++).toString())) != null;) {
                        plan1 = null;
                        try {
                            plan1 = new JSONObject(doc);
                        } catch (JSONException parse) {
                        }
                        if (plan1 != null) {
                            groups1.put(plan1);
                            manager.cache.remove(new StringBuilder("MEDIA_LINE_NETWORK_GROUP").append(docID - 1)
                                    .toString());
                        }
                    }
                    try {
                        networkMapJSON.putOpt("plans", plans1);
                        networkMapJSON.putOpt("groups", groups1);
                        // The combined document is stored as JSON_DATA but is not parsed in this
                        // run.
                        manager.cache.put("JSON_DATA", networkMapJSON.toString());
                    } catch (Exception e1) {
                     }
                }
            }

            StateListener callback = this.listener;

            String serverEndpoint;
            // prepare data retrieval from server - parameter presence checks
            if (AppConfig.instance.settings
                    .getBoolean("OFFLINE_ONLY", false)) {
                if (callback != null) {
                    callback.onClose();
                }
                return;
            } else if (AppConfig.instance.settings.hasKey("NETWORKMAP_SERVER_URL")) {
                serverEndpoint = AppConfig.instance.settings.getString("NETWORKMAP_SERVER_URL", null);
            } else {
                return;
            }

            String url = HciUrl.resolveUrl(manager.context, serverEndpoint);
            try {
                // start data retrieval from server
                HttpRequest request = new HttpRequest(TalnolorDataTypes.HttpMethod.GET, url);
                request.useCache = true;
                // readResponse converts the body. A null result means the failure was already
                // recorded and reported there.
                String jsonString = request.execute(manager.context, 
                        (code, method, stream) -> manager.readResponse(callback, code, method, stream));

                // json string with data.
                if (jsonString != null) {
                    // On success the index is parsed and the listener closed. Only then is the raw
                    // text cached and the error marker cleared.
                    JSONObject networkMapJSON = new JSONObject(jsonString);
                    manager.parseIndex(networkMapJSON);
                    if (callback != null) {
                        callback.onClose();
                    }
                    manager.cache.put("JSON_DATA", jsonString);
                    manager.cache.remove("ERROR");
                }
                
            } catch (Exception e) {
                // Any exception, including a body that is not valid JSON, stores its message under
                // ERROR, is reported as RESULT_INVALID and is logged.
                manager.cache.put("ERROR", e.getMessage());
                if (callback != null) {
                    callback.notifyLocation(new ServiceResult(ServiceResult.Status.RESULT_INVALID, e.getMessage()));
                }
                Log.i("NetworkMapManager", "Error loading network map index: " + e.toString());
            }
        }
    }

}
