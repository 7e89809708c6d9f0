/*
 * Parses the text with Gson and needs a JSON object at the top level; any other input throws.
 */
package app.message;

import com.google.gson.JsonParser;

/**
 * Reads a stored push message: the JSON text of the journey that a subscription watches.
 */
public class MessageParser {

    public MessageChannel parse(String json) {
        return new MessageChannel(JsonParser.parseString(json).getAsJsonObject());
    }
}
