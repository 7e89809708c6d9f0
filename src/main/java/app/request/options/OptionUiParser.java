/*
 * Builds a Gson instance whose deserialization of a List of OptionUiDefinition goes through a
 * filtering deserializer. For each array item, that deserializer picks a concrete class from the
 * item's "type" field and lets the Gson context build the object. It then keeps the item only if
 * enableElement accepts it. That check uses the supported-options map given to the constructor and
 * the global BaseConfig settings.
 */
package app.request.options;

import app.base.BaseConfig;
import com.google.gson.JsonArray;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import app.convert.ConverterUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**  Parser for requestoption definitions.
 *
 */
public class OptionUiParser
{
  /**
   * Only List<OptionUiDefinition> targets use the filtering deserializer; other types use Gson's
   * default handling.
   */
  public final Gson gson;


  public OptionUiParser(Map<String, RequestOption> supportedOptions)
  {

    GsonBuilder builder = new GsonBuilder();
    // The anonymous TypeToken subclass captures the full generic list type, so the adapter is
    // registered for exactly that type.
    builder.registerTypeAdapter(new TypeToken<List<OptionUiDefinition>>(){
    }.getType(), new OptionUiListDeserializer(supportedOptions));

    gson = builder.create();

  }
  public static class OptionUiListDeserializer implements JsonDeserializer
  {
    public final Map<String, RequestOption> optionsByKey;

    public OptionUiListDeserializer(Map<String, RequestOption> optionsByKey)
    {
      this.optionsByKey = optionsByKey;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
      // The input must be a JSON array of objects; with any other shape, Gson's getAs calls throw.
      JsonArray array = json.getAsJsonArray();
      List<OptionUiDefinition> definitions = new ArrayList<>(array.size());

      for (JsonElement elem : array) {
        Class elementClass = OptionUiDefinition.class;
        JsonObject node = elem.getAsJsonObject();
        String type = ConverterUtils.getString(node, "type");
        // A missing type means a single option; a type other than OPTION or GROUP falls back to
        // the base definition class.
        if (type == null || type.equals("OPTION")) {
          elementClass = OptionUiElement.class;
        } else if (type.equals("GROUP")) {
          elementClass = OptionUiGroup.class;
        }
        OptionUiDefinition definition = (OptionUiDefinition) context.deserialize(elem, elementClass);
        if (enableElement(definition)) {
          definitions.add(definition);
        }
      }

      return definitions;

    }

    private boolean enableElement(OptionUiDefinition definition)
    {
      boolean enableElement = true;
      // decided by the ordinal of the definition type: 0 option, 1 group
      switch (definition.getType().ordinal()) {
      case 0:
        // An option is kept only if its key is among the supported options passed to the parser.
        enableElement = optionsByKey.containsKey(((OptionUiElement) definition).getOptionKey());
        break;
      case 1:
        // Groups with no children are dropped.
        enableElement = ((OptionUiGroup) definition).getChildren().size() > 0;
        break;
      case 3:
        // Kept only when the configuration allows at least one via.
        enableElement = BaseConfig.instance.getMaxVias() > 0;
        break;
      case 4:
        // Kept only when the configuration allows at least one anti-via.
        enableElement = BaseConfig.instance.getMaxAntiVias() > 0;
        break;
      case 5:
        // A missing setting counts as false, so this element is hidden unless the setting is
        // turned on.
        enableElement = BaseConfig.instance.settings.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false);
        break;
      default:
        // all other types are always enabled
      }

      return enableElement;
    }
  }
}
