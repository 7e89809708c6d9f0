/*
 * Gson deserializer that replaces an object holding only an id with the map mode stored under that
 * id, returning the shared stored instance. Every other object is parsed by a plain Gson without
 * adapters.
 */
package app.maps.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.maps.pojo.MapMode;

import java.lang.reflect.Type;
import java.util.Map;

public class MapModeDeserializer implements JsonDeserializer<MapMode>
{
    public Map<String, MapMode> mapModes;
    public Gson gson;

    public MapModeDeserializer(Map<String, MapMode> mapModes)
    {
        this.mapModes = mapModes;

        gson = new Gson();
    }

    @Override
    public MapMode deserialize(JsonElement json, Type type, JsonDeserializationContext context)
    {
        MapMode mapMode = null;

        if (json != null)
        {
            json.getAsJsonObject();
            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.entrySet().size() == 1 && jsonObject.has("id"))
            {
                String id = jsonObject.get("id").getAsString();
                // An unknown id yields null, not a parsed object.
                mapMode = mapModes.get(id);
            }
            else
            {
                mapMode = gson.fromJson(json, MapMode.class);
            }
        }

        return mapMode;
    }
}
