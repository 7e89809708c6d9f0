/*
 * Gson deserializer that resolves location layer references. An object whose only member is id
 * becomes the layer stored under that id, or null for an unknown id. Any other object is parsed by
 * a plain Gson without adapters. Non-object input makes getAsJsonObject throw.
 */
package app.maps.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.maps.pojo.LocationLayer;

import java.lang.reflect.Type;
import java.util.Map;

public class LocationLayerDeserializer implements JsonDeserializer<LocationLayer>
{
    public Map<String, LocationLayer> locationLayers;
    public Gson gson;

    public LocationLayerDeserializer(Map<String, LocationLayer> locationLayers)
    {
        this.locationLayers = locationLayers;

        gson = new Gson();
    }

    @Override
    public LocationLayer deserialize(JsonElement json, Type type, JsonDeserializationContext context)
    {
        LocationLayer layer = null;

        if (json != null)
        {
            json.getAsJsonObject();
            JsonObject jsonObject = json.getAsJsonObject();

            // An object with id plus other fields is not a reference and is parsed in full.
            if (jsonObject.entrySet().size() == 1 && jsonObject.has("id"))
            {
                String id = jsonObject.get("id").getAsString();
                layer = locationLayers.get(id);
            }
            else
            {
                layer = gson.fromJson(json, LocationLayer.class);
            }
        }
        return layer;
    }
}
