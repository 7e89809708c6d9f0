package app.journey;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.core.data.Message;
import app.push.PushContent;
import app.push.StopInfo;
import app.push.Tariff;
import app.push.ValidityPeriod;
import app.core.json.JsonConverter;
import app.core.json.JsonMap;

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
 * Connection read straight from a JsonMap. Most getters assume their key is present; only the ones
 * with a null or default branch allow it to be missing.
 */
public class JsonConnection implements Connection {

    public final JsonConverter converter = JourneyJson.gson();
    public final JsonMap json;

    public JsonConnection(JsonMap data) {
        json = data;
    }

    @Override
    public String getReconstructionKey() {
        return ConverterUtils.getString(json, "recKey");
    }

    @Override
    public String getNote() {
        // A stored checksum wins. Without one it is computed from this connection's own data, so
        // the value is never null from this branch.
        String id = ConverterUtils.getString(json, "checksum");
        return id == null ? ConverterUtils.checksum(this, ConnectionChecksumType.NORMAL) : id;
    }

    @Override
    public String getNumber() {
        // The same fallback as getNote, but with the ANYDAY checksum type.
        String nr = ConverterUtils.getString(json, "checksumAnyDay");
        return nr == null ? ConverterUtils.checksum(this, ConnectionChecksumType.ANYDAY) : nr;
    }

    @Override
    public String getId() {
        return json.has("id") ? json.getValue("id").asString() : null;
    }

    @Override
    public Alternatives getAlternatives() {
        return converter.fromTree(json.get("altState"), Alternatives.class);
    }

    @Override
    public boolean isNoticed() {
        return json.getValue("impAttrAvail").asBoolean();
    }

    @Override
    public boolean isReachable() {
        return false;
    }

    @Override
    public boolean isFree() {
        return json.getValue("sotAllowed").asBoolean();
    }

    @Override
    public DateTime getLocationKey() {
        return converter.fromTree(json.get("depDate"), DateTime.class);
    }

    @Override
    public int getOrder() {
        return json.getValue("hint").asInt();
    }

    @Override
    public int getArrivalIndex() {
        return json.getValue("dur").asInt();
    }

    @Override
    public int getDistance() {
        return json.getValue("dist").asInt();
    }

    @Override
    public int getTimeOffset() {
        // Returns -1 when "useableTime" is absent.
        return ConverterUtils.getInt(json, "useableTime", -1);
    }

    @Override
    public int getTrainCount() {
        return json.getList("cs").size();
    }

    @Override
    public int getLeeway() {
        return json.getValue("badElIdx").asInt();
    }

    @Override
    public ReservationState getReservationState() {
        return converter.fromTree(json.get("reservationState"), ReservationState.class);
    }

    @Override
    public ConnectionErrorType getErrorType() {
        // A missing or unconvertible "error" is reported as OK, so callers never see null here.
        ConnectionErrorType error = converter.fromTree(json.get("error"), ConnectionErrorType.class);
        return error == null ? ConnectionErrorType.OK : error;
    }

    @Override
    public PushContent getTariff() {
        return null;
    }

    @Override
    public void setTariff(PushContent content) {
    }

    @Override
    public double getWeight() {
        return json.getValue("ecoValue").asDouble();
    }

    @Override
    public ProblemState getProblemState() {
        return converter.fromTree(json.get("problemState"), ProblemState.class);
    }

    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public StopInfo getOperator() {
        return new StopEvent(json.getMap("arrSt"));
    }

    @Override
    public StopInfo getDepartureStop() {
        return new StopEvent(json.getMap("depSt"));
    }

    @Override
    public ChangeRating getChangeRating() {
        return converter.fromTree(json.get("chgRating"), ChangeRating.class);
    }

    @Override
    public ValidityPeriod getTransport() {
        return converter.fromTree(json.get("opDays"), ValidityPeriod.class);
    }

    @Override
    public Tariff getTariffInfo() {
        return null;
    }

    @Override
    public int getRideTime() {
        return json.getValue("trCnt").asInt();
    }

    @Override
    public ConnectionGisType getGisType() {
        return converter.fromTree(json.get("gisType"), ConnectionGisType.class);
    }

    @Override
    public SubscriptionState getSubscriptionState() {
        return SubscriptionState.NO;
    }

    @Override
    public Message getMessage(int i) {
        return converter.fromTree(json.getList("msg").items.get(i), Message.class);
    }

    @Override
    public int getMessageCount() {
        return json.getList("msg").size();
    }

    @Override
    public ConnectionSection getSection(int i) {
        JsonMap child = json.getList("cs").items.get(i).asMap();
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
        // Equality goes by getNote, which computes a checksum when none is stored. That can
        // compare equal to any Connection type with the same note.
        if (getNote() != null) {
            return getNote().equals(((Connection) obj).getNote());
        }
        // Only reached when getNote is null; identity was already checked above, so this is false
        // in practice.
        return super.equals(obj);
    }
}
