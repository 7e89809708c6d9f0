package app.map;

import app.json.AppException;

/**
 * Thrown when a required configuration key is absent; the key is included in the message.
 */
public class MissingConfigException extends AppException {

    public MissingConfigException(String key) {
        super("missing configuration for key: " + key);
    }
}
