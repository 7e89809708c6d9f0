/*
 * Gson serializer that writes collections as JSON arrays, serializing each element through the
 * context, and returns null for null or empty collections.
 */
package app.talnolor.journey;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Collection;

public class CollectionSerializer implements JsonSerializer<Collection<?>> {
    @Override
    public JsonElement serialize(Collection<?> src, Type typeOfSrc, JsonSerializationContext cx) {
        // An empty collection is therefore written the same way as a null one.
        if (src == null || src.isEmpty()) {
            return null;
        }
        JsonArray result = new JsonArray();
        for (Object item : src) {
            result.add(cx.serialize(item));
        }
        return result;
    }
}
