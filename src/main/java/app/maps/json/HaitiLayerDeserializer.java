/*
 * Gson deserializer for HaitiLayer that replaces an id-only object with the layer stored under
 * that id, or null when the id is unknown. The lookup happens only when the requested type is
 * exactly HaitiLayer. For any other requested type, and for every fuller object, a plain Gson
 * parses the JSON as the requested type and the result is cast.
 */
package app.maps.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.maps.pojo.HaitiLayer;

import java.lang.reflect.Type;
import java.util.Map;

public class HaitiLayerDeserializer implements JsonDeserializer<HaitiLayer>
{
    public Map<String, HaitiLayer> layers;
    public Gson gson;

    public HaitiLayerDeserializer(Map<String, HaitiLayer> layers)
    {
        this.layers = layers;

        gson = new Gson();
    }

    @Override
    public HaitiLayer deserialize(JsonElement json, Type type, JsonDeserializationContext context)
    {
        HaitiLayer layer = null;

        if (json != null)
        {
            json.getAsJsonObject();
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.entrySet().size() == 1 && jsonObject.has("id") && type == HaitiLayer.class)
            {
                String id = jsonObject.get("id").getAsString();
                layer = layers.get(id);
            }
            else
            {
                layer = (HaitiLayer) gson.fromJson(json, type);
            }
        }
        return layer;
    }
}
