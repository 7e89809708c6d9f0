/*
 * Keeps a table of service endpoint settings and substitutes them into placeholder URLs.
 * loadConfig builds the table key by key, taking each value from the ONLINECONFIG store when an
 * override is present and otherwise from the matching BASE_ setting, where full URLs are split
 * into -HOST and -PATH entries. resolveUrl reloads that table on every call before replacing
 * placeholders, so changes to the store take effect at once. clearCache empties the store, so
 * afterwards only the BASE_ settings feed the table.
 */
package app.pushconfig;

import app.storage.KeyValueStore;
import app.storage.StorageManager;

import de.talnolor.app.MainConfig;

import java.util.Enumeration;
import java.util.Hashtable;

public class OnlineConfigManager {

    /**
     * Replaced as a whole at the end of loadConfig, and keys with neither a stored nor a base
     * value are absent rather than mapped to null.
     */
    public Hashtable config = null;

    /**
     * Created lazily by the synchronized getInstance.
     */
    public static OnlineConfigManager instance;

    public OnlineConfigManager() {
        loadConfig();
    }

    public static synchronized OnlineConfigManager getInstance() {
        if (instance == null) {
            instance = new OnlineConfigManager();
        }
        return instance;
    }

    public final void putHostAndPath(Hashtable<String, String> table, String base, String resolvedUrl) {
        // The search for '/' starts at index 10 so that the slashes of a leading scheme separator
        // are not taken as the path start. For example, a 20-character value with its next slash
        // at index 14 gives host as characters 0 to 13 and path as characters 14 to 19, beginning
        // with '/'. With no such slash, the whole value is the host and the path is empty.
        int i = resolvedUrl.indexOf('/', 10);
        String host;
        String path;
        if (i == -1) {
            host = resolvedUrl;
            path = "";
        } else {
            host = resolvedUrl.substring(0, i);
            path = resolvedUrl.substring(i, resolvedUrl.length());
        }
        table.put(base + "-HOST", host);
        table.put(base + "-PATH", path);
    }

    public synchronized void clearCache() {
        KeyValueStore store = StorageManager.openStore("ONLINECONFIG");
        store.clear();
        // Reloading right after clearing rebuilds the table from the BASE_ settings alone.
        loadConfig();
    }

    public final void loadConfig() {
        // Check override
        boolean enableOverrideBase = MainConfig.instance.settings.getBoolean("OVERRIDE_ONLINECONFIG");
        // Overrides stay enabled unless OVERRIDE_ONLINECONFIG is set, in which case the value is
        // re-read with a default of true.
        boolean enableOverride = true;
        if (enableOverrideBase) {
            enableOverride = MainConfig.instance.settings.getBoolean("OVERRIDE_ONLINECONFIG", true);
        }
        Hashtable<String, String> online = new Hashtable<>();
        KeyValueStore store = StorageManager.openStore("ONLINECONFIG");
        String resolvedUrl;

        // Get QUERY-*
        if (enableOverride && store.contains("QUERY-HOST")) {
            // Only the -HOST key is checked, so the matching -PATH value is read from the store
            // whether or not it was saved.
            online.put("QUERY-HOST", store.getString("QUERY-HOST"));
            online.put("QUERY-PATH", store.getString("QUERY-PATH"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_QUERY", null);
            if (resolvedUrl != null) {
                putHostAndPath(online, "QUERY", resolvedUrl);
            }
        }

        // Get QUERYSECURE-*
        if (enableOverride && store.contains("QUERYSECURE-HOST")) { 
            online.put("QUERYSECURE-HOST", store.getString("QUERYSECURE-HOST"));
            online.put("QUERYSECURE-PATH", store.getString("QUERYSECURE-PATH"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_QUERYSECURE", null);
            if (resolvedUrl != null) {
                putHostAndPath(online, "QUERYSECURE", resolvedUrl);
            }
        }

        // Get QUERYP2W-*
        if (enableOverride && store.contains("QUERYP2W-HOST")) { 
            online.put("QUERYP2W-HOST", store.getString("QUERYP2W-HOST"));
            online.put("QUERYP2W-PATH", store.getString("QUERYP2W-PATH"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_QUERYP2W", null);
            if (resolvedUrl != null) {
                putHostAndPath(online, "QUERYP2W", resolvedUrl);
            }
        }

        // Get DEEPLINKMOBIL-*
        if (enableOverride && store.contains("DEEPLINKMOBIL-HOST")) { 
            online.put("DEEPLINKMOBIL-HOST", store.getString("DEEPLINKMOBIL-HOST"));
            online.put("DEEPLINKMOBIL-PATH", store.getString("DEEPLINKMOBIL-PATH"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_DEEPLINKMOBIL", null);
            if (resolvedUrl != null) {
                putHostAndPath(online, "DEEPLINKMOBIL", resolvedUrl);
            }
        }

        // Get WALLET-*
        if (enableOverride && store.contains("WALLET")) { 
            // Flag-like entries such as WALLET are copied as single values and never split into
            // host and path.
            online.put("WALLET", store.getString("WALLET"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_WALLET_ENABLE", null);
            if (resolvedUrl != null) {
                online.put("WALLET", resolvedUrl);
            }
        }

        // Get ESUITEPUSH-*
        if (enableOverride && store.contains("ESUITEPUSH-HOST")) { 
            online.put("ESUITEPUSH-HOST", store.getString("ESUITEPUSH-HOST"));
            online.put("ESUITEPUSH-PATH", store.getString("ESUITEPUSH-PATH"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_ESUITEPUSH", null);
            if (resolvedUrl != null) {
                putHostAndPath(online, "ESUITEPUSH", resolvedUrl);
            }
        }

        // Get ESUITE-*
        if (enableOverride && store.contains("ESUITE")) { 
            online.put("ESUITE", store.getString("ESUITE"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_ESUITE_ENABLE", null);
            if (resolvedUrl != null) {
                online.put("ESUITE", resolvedUrl);
            }
        }

        // Get MVVTEASER-*
        if (enableOverride && store.contains("MVVTEASER")) {
            online.put("MVVTEASER", store.getString("MVVTEASER"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_MVVTEASER_ENABLE", null);
            if (resolvedUrl != null) {
                online.put("MVVTEASER", resolvedUrl);
            }
        }
        // Get TRACKING-*
        if (enableOverride && store.contains("TRACKING")) {
            online.put("TRACKING", store.getString("TRACKING"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_TRACKING", null);
            if (resolvedUrl != null) {
                online.put("TRACKING", resolvedUrl);
            }
        }

        // Get LAGEPLAN
        if (enableOverride && store.contains("LAGEPLAN")) {
            online.put("LAGEPLAN", store.getString("LAGEPLAN"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_LAGEPLAN", null);
            if (resolvedUrl != null) {
                online.put("LAGEPLAN", resolvedUrl);
            }
        }

        // Get BHFPLAENEKONFIG
        if (enableOverride && store.contains("BHFPLAENEKONFIG")) {
            online.put("BHFPLAENEKONFIG", store.getString("BHFPLAENEKONFIG"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_BHFPLAENEKONFIG", null);
            if (resolvedUrl != null) {
                online.put("BHFPLAENEKONFIG", resolvedUrl);
            }
        }

        // Get BIKECAR
        if (enableOverride && store.contains("BIKECAR")) {
            online.put("BIKECAR", store.getString("BIKECAR"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_BIKECAR", null);
            if (resolvedUrl != null) {
                online.put("BIKECAR", resolvedUrl);
            }
        }

        // Get GISHOST
        if (enableOverride && store.contains("GISHOST")) {
            online.put("GISHOST", store.getString("GISHOST"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_GISHOST", null);
            if (resolvedUrl != null) {
                online.put("GISHOST", resolvedUrl);
            }
        }

 		// Get HAITI
        if (enableOverride && store.contains("HAITI")) {
            online.put("HAITI", store.getString("HAITI"));
        } else {
            resolvedUrl = MainConfig.instance.settings.getString("BASE_HAITI", null);
            if (resolvedUrl != null) {
                online.put("HAITI", resolvedUrl);
            }
        }
        // Save to config
        config = online;
    }

    /**
     * Synchronized together with clearCache and getInstance, so the table rebuild and the
     * substitution for one call are not interleaved with a cache clear.
     */
    public synchronized String resolveUrl(String uri) {
        loadConfig();
        Enumeration enumeration = config.keys();
        int i;
        String key;
        String value;
        while (enumeration.hasMoreElements()) {
            key = (String) enumeration.nextElement();
            value = (String) config.get(key);
            String curly = "<" + key + ">";
            // Only the first occurrence of each placeholder form is replaced for each key, so a
            // placeholder repeated in the uri keeps its later copies.
            i = uri.indexOf(curly);
            if (i >= 0) {
                uri = replacePlaceholder(uri, curly, value, i);
            }
            String doubleUnderscore = "__" + key + "__";
            i = uri.indexOf(doubleUnderscore);
            if (i >= 0) {
                uri = replacePlaceholder(uri, doubleUnderscore, value, i);
            }
        }

        // When substitution leaves two scheme separators, for example a uri written with a scheme
        // followed by a placeholder whose value has its own scheme, everything up to and including
        // the first "://" is dropped.
        if (uri.indexOf("://") != uri.lastIndexOf("://")) {
            uri = uri.substring(uri.indexOf("://") + 3);
        }

        return uri;
    }

    /**
     * Removes a duplicate slash at either joint before splicing the value in. For example, with s
     * = "a/<X>/b", i = 2 and v = "/p/", the leading slash is dropped because s has '/' at index 1,
     * and the trailing slash is dropped because s has '/' at index 5, giving "a/p/b".
     */
    public final String replacePlaceholder(String s, String placeholder, String v, int i) {
        if (v.length() > 0 && v.charAt(0) == '/' && i > 0 && s.charAt(i - 1) == '/') {
            v = v.substring(1);
        }
        if (v.length() > 0 && v.charAt(v.length() - 1) == '/'
                && placeholder.length() + i < s.length()
                && s.charAt(placeholder.length() + i) == '/') {
            v = v.substring(0, v.length() - 1);
        }
        s = s.substring(0, i) + v + s.substring(placeholder.length() + i);
        return s;
    }
}
