/*
 * Presents a connection stored as a JSON object through the Connection interface, reading each
 * value from the object on every call. Simple fields are read directly, enums and value types go
 * through the shared Gson converter, and the checksum-based note also drives equality and hashing.
 * Sections are built on demand from the "cs" array, trying a journey section first and an
 * individual-transport section second.
 */
package app.journey;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Message;
import app.push.PushContent;
import app.push.StopInfo;
import app.push.Tariff;
import app.push.ValidityPeriod;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;

import app.convert.ConverterUtils;

/**
 * Connection read straight from a JsonObject. Most getters assume their key is present; only the ones
 * with a null or default branch allow it to be missing.
 */
public class JsonConnection implements Connection {

    /**
     * Converter used for every enum and value-type field read from json.
     */
    public final Gson converter = JourneyJson.gson();
    public final JsonObject json;

    public JsonConnection(JsonObject data) {
        json = data;
    }

    @Override
    public String getReconstructionKey() {
        return ConverterUtils.getString(json, "recKey");
    }

    @Override
    public String getNote() {
        String id = ConverterUtils.getString(json, "checksum");
        // A stored "checksum" wins; otherwise the checksum is computed from this connection's own
        // getters.
        return id == null ? ConverterUtils.computeChecksum(this, ConnectionChecksumType.NORMAL) : id;
    }

    @Override
    public String getNumber() {
        String nr = ConverterUtils.getString(json, "checksumAnyDay");
        // Same fallback as getNote, using the any-day checksum kind.
        return nr == null ? ConverterUtils.computeChecksum(this, ConnectionChecksumType.ANYDAY) : nr;
    }

    @Override
    public String getId() {
        // Returns null when "id" is missing instead of failing.
        return json.has("id") ? json.get("id").getAsString() : null;
    }

    @Override
    public Alternatives getAlternatives() {
        return converter.fromJson(json.get("altState"), Alternatives.class);
    }

    @Override
    public boolean isNoticed() {
        return json.get("impAttrAvail").getAsBoolean();
    }

    @Override
    public boolean isReachable() {
        // Always false; no key backs this value.
        return false;
    }

    @Override
    public boolean isFree() {
        return json.get("sotAllowed").getAsBoolean();
    }

    @Override
    public DateTime getDate() {
        return converter.fromJson(json.get("depDate"), DateTime.class);
    }

    @Override
    public int getOrder() {
        return json.get("hint").getAsInt();
    }

    @Override
    public int getDuration() {
        return json.get("dur").getAsInt();
    }

    @Override
    public int getDistance() {
        return json.get("dist").getAsInt();
    }

    @Override
    public int getTimeOffset() {
        // Falls back to -1 when "useableTime" is absent.
        return ConverterUtils.getInt(json, "useableTime", -1);
    }

    @Override
    public int getTrainCount() {
        // Counts entries of "cs", the same array getSection indexes, so valid section indices run
        // from 0 to this count minus one.
        return json.getAsJsonArray("cs").size();
    }

    @Override
    public int getLeeway() {
        return json.get("badElIdx").getAsInt();
    }

    @Override
    public ReservationState getReservationState() {
        return converter.fromJson(json.get("reservationState"), ReservationState.class);
    }

    @Override
    public ConnectionErrorType getErrorType() {
        ConnectionErrorType error = converter.fromJson(json.get("error"), ConnectionErrorType.class);
        // A missing "error" converts to null, which is reported as OK.
        return error == null ? ConnectionErrorType.OK : error;
    }

    @Override
    public PushContent getTariff() {
        // No tariff is kept in the JSON, so this is always null and setTariff discards its
        // argument.
        return null;
    }

    @Override
    public void setTariff(PushContent content) {
    }

    @Override
    public double getWeight() {
        return json.get("ecoValue").getAsDouble();
    }

    @Override
    public ProblemState getProblemState() {
        return converter.fromJson(json.get("problemState"), ProblemState.class);
    }

    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public StopInfo getArrivalStop() {
        return new StopEvent(json.getAsJsonObject("arrSt"));
    }

    @Override
    public StopInfo getDepartureStop() {
        return new StopEvent(json.getAsJsonObject("depSt"));
    }

    @Override
    public ChangeRating getChangeRating() {
        return converter.fromJson(json.get("chgRating"), ChangeRating.class);
    }

    @Override
    public ValidityPeriod getTransport() {
        return converter.fromJson(json.get("opDays"), ValidityPeriod.class);
    }

    @Override
    public Tariff getTariffInfo() {
        return null;
    }

    @Override
    public int getRideTime() {
        return json.get("trCnt").getAsInt();
    }

    @Override
    public ConnectionGisType getGisType() {
        return converter.fromJson(json.get("gisType"), ConnectionGisType.class);
    }

    @Override
    public SubscriptionState getSubscriptionState() {
        return SubscriptionState.NO;
    }

    @Override
    public Message getMessage(int i) {
        // Index i must be within 0 to getMessageCount minus one; the array is read afresh on each
        // call.
        return converter.fromJson(json.getAsJsonArray("msg").get(i), Message.class);
    }

    @Override
    public int getMessageCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public ConnectionSection getSection(int i) {
        JsonObject child = json.getAsJsonArray("cs").get(i).getAsJsonObject();
        // Each section constructor throws IllegalArgumentException when "class" does not match its
        // kind, so the journey form is tried first, then the individual-transport form, and null
        // is returned when neither accepts the child; the child must still carry a "class" key.
        try {
            return new JsonJourneySection(child);
        } catch (IllegalArgumentException e) {
            try {
                return new JsonIvSection(child);
            } catch (IllegalArgumentException e1) {
                return null;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Connection)) return false;
        // Two connections are equal when their notes match, so a stored or computed checksum
        // decides equality; only a null note falls back to identity.
        if (getNote() != null) {
            return getNote().equals(((Connection) obj).getNote());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same note that equals compares, keeping both consistent.
        String note = getNote();
        return note != null ? note.hashCode() : super.hashCode();
    }
}
