/*
 * Gson deserializer that resolves bounding box references. An object whose only member is id is
 * replaced by the box stored under that id, or by null for an unknown id. Other objects are read
 * by a plain Gson with no adapters registered. Input that is not a JSON object makes
 * getAsJsonObject throw.
 */
package app.maps.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.maps.pojo.BoundingBox;

import java.lang.reflect.Type;
import java.util.Map;

public class BoundingBoxDeserializer implements JsonDeserializer<BoundingBox>
{
    public Map<String, BoundingBox> boundingBoxes;
    public Gson gson;

    public BoundingBoxDeserializer(Map<String, BoundingBox> boundingBoxes)
    {
        this.boundingBoxes = boundingBoxes;


        gson = new Gson();
    }

    @Override
    public BoundingBox deserialize(JsonElement json, Type type, JsonDeserializationContext context)
    {
        BoundingBox boundingBox = null;

        if (json != null)
        {
            json.getAsJsonObject();
            JsonObject jsonObject = json.getAsJsonObject();

            // an object holding only an id refers to a predefined bounding box
            if (jsonObject.entrySet().size() == 1 && jsonObject.has("id"))
            {
                String id = jsonObject.get("id").getAsString();
                // Returns the stored instance itself, so every reference to one id shares one
                // object.
                boundingBox = boundingBoxes.get(id);
            }
            else
            {
                boundingBox = gson.fromJson(json, BoundingBox.class);
            }
        }
        return boundingBox;
    }
}
