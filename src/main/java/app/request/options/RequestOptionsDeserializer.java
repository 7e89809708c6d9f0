/*
 * Turns a JSON object keyed by option name into a RequestOptionMap. The "type" field of each value
 * picks the Bool, Int or String option class through a static table. The Gson context then builds
 * the option, and the JSON property name becomes its key. The constructor ignores its stub
 * argument.
 */
package app.request.options;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.data.request.options.model.StringRequestOption;

import app.convert.ConverterUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/** Deserializer to map JSON to request options.
 *
 */
public class RequestOptionsDeserializer implements JsonDeserializer
{
  /**
   * Shared, mutable static table from type names to option classes; a type is deserializable only
   * if it has an entry here.
   */
  public static Map<String, Class> optionClassByType = new HashMap<>();

  static {
    optionClassByType.put("bool", BoolRequestOption.class);
    optionClassByType.put("int", IntRequestOption.class);
    optionClassByType.put("string", StringRequestOption.class);
  }

  public RequestOptionsDeserializer(RequestOptionsStub stub)
  {
  }

  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
  {
    RequestOptionMap options = new RequestOptionMap();
    for( Map.Entry<String, JsonElement> it :json.getAsJsonObject().entrySet()) {
      JsonObject otherOption = it.getValue().getAsJsonObject();
      String type = ConverterUtils.getString(otherOption, "type");
      Class optionClass = optionClassByType.get(type);
      RequestOption requestOption = (RequestOption) context.deserialize(otherOption, optionClass);
      // The key always comes from the JSON property name and overrides any key the value itself
      // carried.
      requestOption.setKey(it.getKey());
      options.put(requestOption.getKey(), requestOption);
    }
    return options;
  }
}
