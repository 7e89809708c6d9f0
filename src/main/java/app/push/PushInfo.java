/*
 * Describes one registered push channel: a fixed id and channel type, plus an editable name,
 * description, active flag, category list, token and parameter list. PushParam pairs a parameter
 * type with a text value and converts to and from a Gson JsonObject with TYPE and VALUE members.
 */
package app.push;

import com.google.gson.JsonObject;

import java.util.List;

public interface PushInfo {

    String getId();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    PushChannel getType();

    boolean isActive();

    void setActive(boolean set);

    List<PushCategory> getCategories();

    void setCategories(List<PushCategory> categories);

    String getToken();

    void setToken(String token);

    List<PushParam> getParams();

    void setParams(List<PushParam> params);

    enum PushChannel {
        UNDEF,
        IPHONE,
        ANDROID,
        WINDOWS,
        EMAIL,
        SMS,
        XML,
        JSON,
        VTT,
        FBBOT,
        INCOMP;

        PushChannel() {
        }
    }

    enum PushCategory {
        UNDEF,
        DETAILS_JOURNEY,
        DETAILS_CONNECTION,
        DETAILS_INTERVAL,
        STATISTICS_REGION,
        STATISTICS_LINE,
        STATISTICS_STOP,
        STATISTICS_ORGANISATION,
        FEED_RSS,
        FEED_TWITTER,
        INCOMP;

        PushCategory() {
        }
    }

    class PushParam {
        public final ParamType type;
        public final String value;


        public enum ParamType {
            UNDEF,
            NO_SOUND,
            URL_PLANDATA_CHANGED,
            URL_REALTIME_EVENT,
            URL_OBSERVATION_END,
            QUERY_LINK_PARAMS,
            CUSTOMER_TYPE,
            SALUTATION,
            TITLE,
            FIRSTNAME,
            LASTNAME,
            REFID,
            TEXT,
            SILENT,
            INCOMP
        }

        public PushParam(ParamType type, String value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            // Equal when both types are the same constant and the values are equal strings;
            // this.value must not be null.
            if (!(obj instanceof PushParam)) {
                return false;
            }

            PushParam otherParam = (PushParam) obj;

            return (this.type == otherParam.type) && (this.value.equals(otherParam.value));
        }

        @Override
        public String toString() {
            // The text form is the JSON of toXml, for example {"TYPE":"TITLE","VALUE":"x"}.
            return this.toXml().toString();
        }

        public static PushParam fromXml(JsonObject input) {
            // Reads TYPE as an enum constant name, so an unknown name throws
            // IllegalArgumentException and a missing member throws NullPointerException; the
            // output of toXml reads back as an equal param.
            return new PushParam(PushParam.ParamType.valueOf(input.get("TYPE").getAsString()), input.get("VALUE").getAsString());
        }

        public JsonObject toXml() {
            // Builds a Gson JsonObject with the enum constant name under TYPE and the value under
            // VALUE.
            JsonObject JsonObject = new JsonObject();
            JsonObject.addProperty("TYPE", this.type.name());
            JsonObject.addProperty("VALUE", this.value);

            return JsonObject;
        }
    }
}
