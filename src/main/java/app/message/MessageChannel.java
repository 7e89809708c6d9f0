/*
 * Wraps the parsed journey object; the getter returns that same instance, so changes to it are
 * shared.
 */
package app.message;

import com.google.gson.JsonObject;

/**
 * A parsed push message holding the JSON of its journey.
 */
public class MessageChannel {
    public final JsonObject journey;

    public MessageChannel(JsonObject journey) {
        this.journey = journey;
    }

    public JsonObject getJourney() {
        return journey;
    }
}
