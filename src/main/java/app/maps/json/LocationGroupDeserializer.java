/*
 * Gson deserializer for location groups that resolves id-only objects against a map of predefined
 * groups. Other objects are parsed by its own Gson, which has CollectionSerializer registered for
 * all collection types. A resolved group's layer list is written back to a JSON tree and read
 * again through the calling context as a list of LocationLayer, so the context's LocationLayer
 * handling applies to each entry.
 */
package app.maps.json;

import app.talnolor.journey.CollectionSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationLayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class LocationGroupDeserializer implements JsonDeserializer<LocationGroup>
{
    public Map<String, LocationGroup> locationGroups;
    public Gson gson;
    public Type locationLayerListType = new TypeToken<ArrayList<LocationLayer>>()
    {
    }.getType();

    public LocationGroupDeserializer(Map<String, LocationGroup> locationGroups)
    {
        this.locationGroups = locationGroups;

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeHierarchyAdapter(Collection.class, new CollectionSerializer());
        this.gson = builder.create();
    }

    @Override
    public LocationGroup deserialize(JsonElement json, Type type, JsonDeserializationContext context)
    {
        LocationGroup group = null;

        if (json != null)
        {
            json.getAsJsonObject();
            JsonObject jsonObject = json.getAsJsonObject();

            // Exactly one member named id counts as a reference; an object with id and other
            // fields is parsed in full.
            if (jsonObject.entrySet().size() == 1 && jsonObject.has("id"))
            {
                String id = jsonObject.get("id").getAsString();
                group = locationGroups.get(id);
                if (group != null && group.getLocationLayer() != null && !group.getLocationLayer().isEmpty())
                {
                    // resolve the layer references through the context's deserializers
                    JsonElement e = gson.toJsonTree(group.getLocationLayer());
                    // This replaces the layer list on the stored group itself, so the map entry is
                    // changed for every later lookup of the same id.
                    group.setLocationLayer((List) context.deserialize(e, locationLayerListType));
                }
            }
            else
            {
                group = gson.fromJson(json, LocationGroup.class);
            }
        }

        return group;
    }
}
