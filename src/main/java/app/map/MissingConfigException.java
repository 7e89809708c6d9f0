/*
 * JSON parse error raised for an absent configuration key, naming the key.
 */
package app.map;

import com.google.gson.JsonParseException;

public class MissingConfigException extends JsonParseException {

    public MissingConfigException(String key) {
        super("missing configuration for key: " + key);
    }
}
