package app.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import app.push.Product;

import de.talnolor.common.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Product utility function which provides mappings from product keys to icon keys
 */
public class IconKeyProvider {
    public static Map<String, String> iconKeys;
    public final Context context;

    /**
     * Loads once per process; synchronized so two threads do not both build the map.
     */
    public static synchronized void loadKeys(Context context) {
        if (iconKeys != null) {
            return;
        }

        // The map is set before parsing, so a parse error leaves it empty and it is not loaded
        // again.
        iconKeys = new HashMap<>();
        try (InputStreamReader resource = new InputStreamReader(context.getResources().openRawResource(R.raw.haf_prod_icon_keys))) {
            JsonElement value = JsonParser.parseReader(resource);

            // Only an object at the top level is used; anything else leaves the map empty.
            if (value instanceof JsonObject) {
                JsonObject keyNode = value.getAsJsonObject();
                registerKeys(keyNode);
            }
        } catch (IOException | JsonParseException ex) {
            Log.e("IconKeyProvider", "could not parse icon key mapping", ex);
        }
    }

    public static void registerKeys(JsonObject node) {
        // Each entry maps an icon key to an array of product keys; the map is reversed to product
        // key to icon key.
        for (Map.Entry entry : node.entrySet()) {
            JsonElement value = (JsonElement) entry.getValue();
            // require a json array
            if (!(value instanceof JsonArray)) {
                continue;
            }

            // If a product key appears under several icon keys, the last one read wins.
            for (JsonElement itemNode : value.getAsJsonArray()) {
                // iterate over all keys
                // include string keys only
                if (itemNode instanceof JsonPrimitive && itemNode.getAsJsonPrimitive().isString()) {
                    // add key <-> icon key pair
                    iconKeys.put(itemNode.getAsString(), (String) entry.getKey());
                }
            }
        }
    }

    public IconKeyProvider(Context context) {
        this.context = context;
        loadKeys(context);
    }

    /**
     * representative group key for a loc type
     *
     * @param type loc type for which the representative group is wanted
     * @return a product group key or null if no group is available for the specified loc type
     */
    public String getProdGroupName(int type) {
        ProductGroupHelper helper = new ProductGroupHelper(this.context, R.array.haf_prodgroups_default, type);

        // Only the first group of the type is returned.
        if (helper.indices.length > 0) {
            return helper.getKey(0);
        }

        return null;
    }

    /**
     * returns the key of the icon for the given product
     *
     * @param product product to query the icon for
     * @return the key of the icon for the product, according to the common talnolor product icon keys
     */
    public String getIconKey(Product product) {
        String name = product.getName();
        String key = lookupKey(name);
        if (key == null) {
            key = lookupKey(product.getCategory());
        }
        if (key == null) {
            // take everything till a character is reached, which is not in the common name alphabet
            int end;
            // Example: "ICE 123" stops at the space and looks up "ice"; letters above U+00C0 and
            // hyphens are kept.
            for (end = 0; end < name.length(); end++) {
                char currentChar = Character.toLowerCase(name.charAt(end));
                if ((currentChar < 'a' || currentChar > 'z') && currentChar != '-' && currentChar <= '\u00C0') {
                    break;
                }
            }

            key = lookupKey(name.substring(0, end));
        }
        if (key == null) {
            key = lookupKey(String.valueOf(product.getOrder()));
        }

        // An empty string means no icon key was found, never null.
        return key == null ? "" : key;
    }

    public final String lookupKey(String key) {
        if (key == null) {
            return null;
        }
        // Lookup ignores surrounding spaces and case, using the root locale so case mapping does
        // not depend on the device language.
        return iconKeys.get(key.trim().toLowerCase(Locale.ROOT));
    }
}
