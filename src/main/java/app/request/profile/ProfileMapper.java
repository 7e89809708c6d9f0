/*
 * Maps a RequestProfile to and from the remote JSON form. The flat name, options, createTime and
 * id fields are turned into JourneyRequest option keys. toJsonNode omits options that have no
 * value, and parseProfile sets only the options that are present. The walk and bike distance
 * limits switch between a plain key and a continuous key, depending on whether the request's
 * option map holds the plain one. ProfileListCodec uses toJsonNode, parseProfile and
 * parseDataVersion for list documents. serialize and deserialize handle a single profile.
 */
package app.request.profile;

import androidx.annotation.Nullable;

import app.connection.request.JourneyRequest;
import app.convert.ConverterUtils;
import app.format.UiHelpers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonElement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileMapper implements ProfileSerializer {

    /**
     * Null values are skipped rather than written as JSON null, so an absent option is left out of
     * the output.
     */
    public final void putIfNotNull(@Nullable String value, JsonObject container, String fieldName) {
        if (value != null) {
            container.addProperty(fieldName, value);
        }
    }

    public final void putIfNotNull(@Nullable Integer value, JsonObject container, String fieldName) {
        if (value != null) {
            container.addProperty(fieldName, value);
        }
    }

    public final JsonObject toJsonNode(RequestProfile profile) {
        JsonObject node = new JsonObject();
        node.addProperty("name", profile.name);
        JourneyRequest params = profile.requestParams;
        JsonObject options = new JsonObject();
        // The products field goes through UiHelpers.parseReversedBinary; parseProfile applies
        // UiHelpers.toReversedBinary to read it back.
        putIfNotNull(UiHelpers.parseReversedBinary(params.getProductsField()), options, "products");
        putIfNotNull((String) params.getOptionValueOrDefault("walkSpeed", true), options, "footSpeedMetaFilter");
        putIfNotNull((String) params.getOptionValueOrDefault("bicycleSpeed", true), options, "bikeSpeedMetaFilter");
        putIfNotNull((String) params.getOptionValueOrDefault("carSpeed", true), options, "carSpeedMetaFilter");
        // When the option map has no "walkMaxPath" entry, the limit is read from
        // "walkMaxPathContinuous" instead. Both are written under the same "maximumDistanceFoot"
        // field.
        boolean isContinuous = params.getOptionMap().get("walkMaxPath") == null;
        putIfNotNull((Integer) params.getOptionValueOrDefault(isContinuous ? "walkMaxPathContinuous" : "walkMaxPath", true), options, "maximumDistanceFoot");
        isContinuous = params.getOptionMap().get("bicycleMaxPath") == null;
        putIfNotNull((Integer) params.getOptionValueOrDefault(isContinuous ? "bicycleMaxPathContinuous" : "bicycleMaxPath", true), options, "maximumDistanceBike");
        putIfNotNull((Integer) params.getOptionValueOrDefault("carMaxPath", true), options, "maximumDistanceCar");
        putIfNotNull((Integer) params.getOptionValueOrDefault("maxChangeCount", true), options, "maximumChanges");
        putIfNotNull((Integer) params.getOptionValueOrDefault("minChangeTime", true), options, "minimumChangeTime");
        // bikeCarriage is always written as a boolean, unlike the options above.
        options.addProperty("bikeCarriage", params.isBicycleCarriage());

        JsonObject userOptionsContainer = new JsonObject();
        putIfNotNull((String) params.getOptionValueOrDefault("baim", true), userOptionsContainer, "barrierFree");
        // The genericUserOptions object is added only when barrierFree has a value, so documents
        // without it have no such field.
        if (!userOptionsContainer.keySet().isEmpty()) {
            options.add("genericUserOptions", userOptionsContainer);
        }

        node.add("options", options);
        // Written as a JSON number; parseProfile accepts only a number here.
        node.addProperty("createTime", profile.createTime);
        node.addProperty("id", profile.id);
        return node;
    }

    @Override
    public String serialize(RequestProfile profile) {
        return this.toJsonNode(profile).toString();
    }

    @Override
    public RequestProfile deserialize(String rawData) {
        try {
            // Any failure is wrapped as SerializationException, including a missing required field
            // or input that is not a JSON object.
            return this.parseProfile(JsonParser.parseString(rawData).getAsJsonObject());
        } catch (Exception e) {
            throw new SerializationException("Parse error", e);
        }
    }

    public final int parseDataVersion(String dataVersion) {
        // find() takes the first "digits.digits" run anywhere in the string. "v3.1-beta" gives 3
        // and "10.0" gives 10, but "3" alone has no match and throws.
        Matcher version_match = Pattern.compile("(\\d+)\\.(\\d+)").matcher(dataVersion);
        if (version_match.find()) {
            String version_major_str = version_match.group(1);
            if (version_major_str != null) {
                return Integer.parseInt(version_major_str);
            }
        }

        throw new SerializationException("Unknown data version from server: " + dataVersion, null);
    }

    public final RequestProfile parseProfile(JsonObject remoteConfigProfile) {
        // Gson's get returns null for an absent member, so a missing name, options, products or id
        // fails here with a runtime exception. Callers wrap it as SerializationException.
        String name = remoteConfigProfile.get("name").getAsString();
        JsonObject options = remoteConfigProfile.getAsJsonObject("options");
        // The request starts with no options set, so any option missing from the JSON stays unset.
        JourneyRequest params = new JourneyRequest(null, null, null);
        params.setProductsField(UiHelpers.toReversedBinary(options.get("products").getAsInt()));
        readStringOption(options, "footSpeedMetaFilter", params, "walkSpeed");
        readStringOption(options, "bikeSpeedMetaFilter", params, "bicycleSpeed");
        readStringOption(options, "carSpeedMetaFilter", params, "carSpeed");
        // The key is chosen from the new request's option map, as in toJsonNode: "walkMaxPath"
        // only when that entry already exists, and the continuous key otherwise.
        readIntOption(options, "maximumDistanceFoot", params, params.getOptionMap().get("walkMaxPath") == null ? "walkMaxPathContinuous" : "walkMaxPath");
        readIntOption(options, "maximumDistanceBike", params, params.getOptionMap().get("bicycleMaxPath") == null ? "bicycleMaxPathContinuous" : "bicycleMaxPath");
        readIntOption(options, "maximumDistanceCar", params, "carMaxPath");
        readIntOption(options, "maximumChanges", params, "maxChangeCount");
        readIntOption(options, "minimumChangeTime", params, "minChangeTime");
        params.setBicycleCarriage(ConverterUtils.getBoolean(options, "bikeCarriage"));

        JsonObject genericUserOptions = options.getAsJsonObject("genericUserOptions");
        if (genericUserOptions != null) {
            readStringOption(genericUserOptions, "barrierFree", params, "baim");
        }

        JsonElement createTimeNode = remoteConfigProfile.get("createTime");
        long createTime;
        // A createTime that is missing, null, or not a number falls back to 0. Example:
        // "createTime":"123" is a string primitive, so it gives 0.
        if (createTimeNode != null && createTimeNode.isJsonPrimitive() && createTimeNode.getAsJsonPrimitive().isNumber()) {
            createTime = createTimeNode.getAsLong();
        } else {
            createTime = 0;
        }

        String id = remoteConfigProfile.get("id").getAsString();

        return new RequestProfile(id, name, params, createTime);
    }

    public final void readIntOption(JsonObject node, String fieldName, JourneyRequest params, String optionKey) {
        // An absent field leaves the option unset. A field present with a non-numeric value makes
        // getAsInt throw.
        if (node.get(fieldName) != null) {
            int value = node.get(fieldName).getAsInt();
            params.setOption(optionKey, value);
        }
    }

    public final void readStringOption(JsonObject node, String fieldName, JourneyRequest params, String optionKey) {
        // ConverterUtils.getString reads the field. Only a non-null result is set as an option.
        String value = ConverterUtils.getString(node, fieldName);
        if (value != null) {
            params.setOption(optionKey, value);
        }
    }
}
