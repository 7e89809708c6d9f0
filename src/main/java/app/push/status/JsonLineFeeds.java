/*
 * Presents the "feeds" array under "lineFeeds" in a held JSON object as a LabelSource, using each
 * feed's nodeId as key and its subscriptionId as label. Every method walks the array afresh from
 * the public json field, so reassigning that field takes effect on the next call. A JSONException
 * from a missing object, array or field is swallowed, giving an empty or partial list, zero or
 * null. getLabel and lookup search in opposite directions and each returns the first match.
 */
package app.push.status;

import app.push.LabelSource;
import app.push.PushAboImpl;

import app.convert.ConverterUtils;

import de.talnolor.app.MainConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLineFeeds implements LabelSource {
    public JSONObject json;

    public JsonLineFeeds(JSONObject json) {
        this.json = json;
    }

    @Override
    public List<String> getKeys() {
        // If a feed lacks nodeId, the exception stops the loop, and the keys collected before that
        // feed are still returned.
        List<String> result = new ArrayList<>();
        try {
            JSONArray feeds = json.getJSONObject("lineFeeds").getJSONArray("feeds");
            for (int i = 0; i < feeds.length(); i++) {
                result.add(feeds.getJSONObject(i).getString("nodeId"));
            }
        }
        catch (JSONException e) {
            // noop.
        }
        return result;
    }

    @Override
    public int getSize() {
        try {
            // Counts every feed, even one without a nodeId, so this can exceed the size of the
            // getKeys list.
            return json.getJSONObject("lineFeeds").getJSONArray("feeds").length();
        }
        catch (JSONException e) {
            // noop.
        }
        return 0;
    }

    @Override
    public String getLabel(String key) {
        String result = null;

        try {
            JSONArray feeds = json.getJSONObject("lineFeeds").getJSONArray("feeds");
            for (int i = 0; i < feeds.length(); i++) {
                JSONObject feed = feeds.getJSONObject(i);
                // key must not be null; a NullPointerException is not caught here.
                if (key.equals(feed.getString("nodeId"))) {
                    return feed.getString("subscriptionId");
                }
            }
        }
        catch (JSONException e) {
            // noop.
        }
        return result;
    }

    @Override
    public List<PushAboImpl> getEntries(String key) {
        throw new RuntimeException("This method is only supported with HCI push!");
    }

    @Override
    public String getValue(String key) {
        String result = null;
        try {
            // With the setting off, every key yields null, even one whose feed has a filter.
            if (!MainConfig.instance.settings.getBoolean("PUSHLINE_USE_FILTER", false)) {
                // Don't use push filter.. -> return null
                return null;
            }

            JSONArray feeds = json.getJSONObject("lineFeeds").getJSONArray("feeds");
            for (int i = 0; i < feeds.length(); i++) {
                JSONObject feed = feeds.getJSONObject(i);
                if (key.equals(feed.getString("nodeId"))) {
                    // optString with a null default means that a feed without a filter passes null
                    // to normalize.
                    return ConverterUtils.normalize(feed.optString("filter", null));
                }
            }
        }
        catch (JSONException e) {
            // noop.
        }
        return result;
    }

    @Override
    public String lookup(String subscriptionId) {
        String result = null;

        try {
            JSONArray feeds = json.getJSONObject("lineFeeds").getJSONArray("feeds");
            for (int i = 0; i < feeds.length(); i++) {
                JSONObject feed = feeds.getJSONObject(i);
                if (subscriptionId.equals(feed.getString("subscriptionId"))) {
                    return feed.getString("nodeId");
                }
            }
        }
        catch (JSONException e) {
            // noop.
        }
        return result;
    }
}
