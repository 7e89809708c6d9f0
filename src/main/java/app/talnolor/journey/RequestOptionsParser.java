/*
 * Builds a Gson instance from HciClient's parser settings. It reads a JSON object of option
 * handlers into a Map of HciOptionHandler keyed by option name. OptionMapDeserializer keeps only
 * the keys present in the given RequestOption map, and the class of each option decides the value
 * type of its handler.
 */
package app.talnolor.journey;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.StringRequestOption;
import de.talnolor.hci.handler.options.HciOptionHandler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Liest die HciOptionHandler zu den übergebenen Requestoptionen.
 */

public class RequestOptionsParser {

    public Gson gson;

    /**
     * These TypeToken subclasses capture the full generic types, which plain class literals lose
     * to erasure.
     */
    private static class OptionMapType extends TypeToken<Map<String, HciOptionHandler>> {
    }

    private static class StringOptionType extends TypeToken<HciOptionHandler<String>> {
    }

    private static class IntOptionType extends TypeToken<HciOptionHandler<Integer>> {
    }

    private static class BoolOptionType extends TypeToken<HciOptionHandler<Boolean>> {
    }

    public static class OptionMapDeserializer implements JsonDeserializer {
        public final Map<String, RequestOption> options;

        public OptionMapDeserializer(Map<String, RequestOption> options) {
            this.options = options;
        }

        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            Map<String, HciOptionHandler> hm = new HashMap<>();
            // A null options map yields an empty result. Each entry that is kept must have a JSON
            // object as its value.
            if (options != null) {
                Set<Map.Entry<String, JsonElement>> es = json.getAsJsonObject().entrySet();
                for (Map.Entry<String, JsonElement> entry : es) {
                    if (options.containsKey(entry.getKey())) {
                        JsonObject value = entry.getValue().getAsJsonObject();
                        Type mapType;
                        // String, Int and Bool options select HciOptionHandler<String>, <Integer>
                        // and <Boolean>, and other option kinds are skipped. For
                        // {"a":{...},"b":{...}}, where a is an IntRequestOption and b is absent
                        // from options, only a is kept, as an HciOptionHandler<Integer>.
                        if (options.get(entry.getKey()) instanceof StringRequestOption) {
                            mapType = (new StringOptionType()).getType();
                        } else if (options.get(entry.getKey()) instanceof IntRequestOption) {
                            mapType = (new IntOptionType()).getType();
                        } else if (options.get(entry.getKey()) instanceof BoolRequestOption) {
                            mapType = (new BoolOptionType()).getType();
                        } else {
                            continue;
                        }

                        HciOptionHandler o = context.deserialize(value, mapType);
                        hm.put(entry.getKey(), o);
                    }
                }
            }
            return hm;
        }
    }

    public RequestOptionsParser(Map<String, RequestOption> reqOptionsOut) {
        GsonBuilder builder = HciClient.createParser();
        // The deserializer only reads the options map, and it does so on every parse of this exact
        // map type.
        builder.registerTypeAdapter((new OptionMapType()).getType(), new OptionMapDeserializer(reqOptionsOut));
        gson = builder.create();
    }

}
