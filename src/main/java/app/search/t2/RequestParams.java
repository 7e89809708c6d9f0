/*
 * Base for search request parameters that persist as newline-separated key=value text. buildQuery
 * writes the fields chosen by a bit mask, and parseParams reads them back from a parsed map.
 * instantiate picks the concrete subclass from that text and calls its Map constructor. Options
 * live in a map that holds only accepted, non-default values, checked against the definitions from
 * getOptionMap, where one option can depend on another's value. Equality and hash codes both come
 * from the full text written with mask 0.
 */
package app.search.t2;

import android.util.Log;

import app.base.BaseConfig;
import app.push.DateTime;
import app.push.Stop;
import app.push.StopInfo;
import app.journey.JsonJourney;
import app.journey.StopEvent;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;
import app.format.UiHelpers;
import app.datetime.proxy.DateTimeProxy;
import app.ui.options.ToggleState;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionConstraint;
import de.talnolor.data.request.options.model.RequestOptionMap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class RequestParams implements DateTimeProxy, ToggleState {
    public DateTime requestTime = null;
    public boolean departureFlag;
    public Stop request;
    public StopInfo referenceStop;
    public Location startLocation;
    public String productsField = "";
    /**
     * Sorted by key, so the option lines in buildQuery come out in a fixed order and equal
     * parameter sets give equal keys.
     */
    public Map<String, Object> options = new TreeMap();
    public int verbundId = -1;
    public TalnolorDataTypes.RealtimeMode realtimeMode = TalnolorDataTypes.RealtimeMode.DEFAULT;
    public TalnolorDataTypes.SearchMode searchMode = TalnolorDataTypes.SearchMode.ONLINE_PREFERRED;
    /** Set when the request was taken from the history list. */
    public boolean fromHistory;

    public abstract int getType();

    public RequestParams() {
        this(null, null, true);
    }

    public RequestParams(Location start, DateTime time, boolean departure) {
        this.startLocation = start;
        // Without a time, the setting REQUEST_NOW_SETS_NOW_MODE (default true) leaves the time
        // null; only when the setting is false is a new DateTime stored.
        if (time != null) {
            this.requestTime = new DateTime(time);
        } else if (!BaseConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            this.requestTime = new DateTime();
        }
        this.departureFlag = departure;
    }

    /**
     * Mask bits: 256 drops the start location, and 128 writes it via getLocationAsString(true).
     * 512 drops everything after the start location. Bits 1 and 2 together drop the time, and bit
     * 1 alone keeps only the time of day. Bit 4 drops bdepart and bit 32 drops productsField.
     */
    public String buildQuery(int serializeKey) {
        StringBuilder sb = new StringBuilder();
        sb.append("version=");
        sb.append(3);
        sb.append("\n");
        if (!(this.startLocation == null || (serializeKey & 256) != 0)) {
            sb.append("startLocationName=");
            sb.append(this.startLocation.getName());
            sb.append("\n");
            if ((serializeKey & 128) == 0) {
                sb.append("startLocation=");
                sb.append(this.startLocation.getLocationAsString());
                sb.append("\n");
            } else {
                sb.append("startLocation=");
                sb.append(this.startLocation.getLocationAsString(true));
                sb.append("\n");
            }
        }
        if ((serializeKey & 512) != 512) {
            if (!((serializeKey & 3) == 3 || this.requestTime == null)) {
                long requestTime;
                long unixTime64 = this.requestTime.getMillis();
                // Example: 90,061,000 ms is 1501 whole minutes, and 1501 mod 1440 is 61, giving
                // 3,660,000; the whole days and the seconds are both dropped.
                if ((serializeKey & 1) != 0) {
                    // keep only the time of day
                    requestTime = ((unixTime64 / 60000) % 1440) * 60000;
                } else {
                    requestTime = unixTime64;
                }
                sb.append("requestTime=");
                sb.append(requestTime);
                sb.append("\n");
            }
            if ((serializeKey & 4) == 0) {
                sb.append("bdepart=");
                sb.append(this.departureFlag ? "1" : "0");
                sb.append("\n");
            }
            if ((serializeKey & 32) == 0 && this.productsField != null) {
                String products = this.productsField;
                // A field equal to the type's default bit string is written empty;
                // getProductsField maps empty back to that default, so both forms read the same.
                if (products.equals(UiHelpers.toReversedBinary(getType()))) {
                    products = "";
                }
                sb.append("productsField=");
                sb.append(products);
                sb.append("\n");
            }
            if (!(this.request == null || this.referenceStop == null)) {
                sb.append("journey=");
                sb.append(new JsonJourney(this.request).toString());
                sb.append("\n");
                sb.append("referenceStop=");
                sb.append(new StopEvent(this.referenceStop).toString());
                sb.append("\n");
            }
            sb.append("verbundId=");
            sb.append(this.verbundId);
            sb.append("\n");
            sb.append("realtimeMode=");
            sb.append(this.realtimeMode);
            sb.append("\n");
            // Works on a copy so the stored map is untouched. Options whose constraint now fails
            // are dropped. Options marked to persist their default get it written, even though
            // setOption never stores defaults.
            Map<String, Object> exportedOptions = new TreeMap(this.options);
            for (String key : getOptionMap().getConstrainedOptions()) {
                if (!isOptionAllowed(key)) {
                    exportedOptions.remove(key);
                }
            }
            for (String key : getOptionMap().getPersistDefaultOptions()) {
                if (!exportedOptions.containsKey(key)) {
                    exportedOptions.put(key, getOptionMap().get(key).getDefaultValue());
                }
            }
            for (Map.Entry<String, Object> entry : exportedOptions.entrySet()) {
                // Each option line is prefixed I>, B> or S> so parseParams can restore its type;
                // anything that is not an Integer or Boolean is written as text.
                if (entry.getValue() instanceof Integer) {
                    sb.append('I');
                } else if (entry.getValue() instanceof Boolean) {
                    sb.append('B');
                } else {
                    sb.append('S');
                }
                sb.append('>');
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Full serialization with no bits set; equals and hashCode both rely on it, which keeps them
     * consistent with each other.
     */
    public final String getKey() {
        return buildQuery(0);
    }

    public void setDateTime(DateTime time, boolean adaptTimeMode) {
        // A null time is stored as null, unless adaptTimeMode is false and
        // REQUEST_NOW_SETS_NOW_MODE is false, in which case a new DateTime is stored.
        if (time != null || adaptTimeMode || BaseConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            this.requestTime = time;
        } else {
            this.requestTime = new DateTime();
        }
    }

    public int parseVersion(Map<String, String> data) {
        // Data without a version line counts as version 0 and takes the flat-key path in
        // parseParams; a non-numeric version throws NumberFormatException.
        return data.get("version") != null ? Integer.parseInt(data.get("version")) : 0;
    }

    public void parseParams(Map<String, String> data) {
        if (!(data.get("startLocationName") == null || "".equals(data.get("startLocationName")))) {
            this.startLocation = Location.createLocation(data.get("startLocationName"), data.get("startLocation"));
        }
        if (data.get("bdepart") != null) {
            // Only the exact value 1 sets departure; any other number clears it, and a non-number
            // throws NumberFormatException.
            this.departureFlag = Integer.parseInt(data.get("bdepart")) == 1;
        }
        if (data.get("requestTime") != null) {
            DateTime time = new DateTime();
            time.setMillis(Long.parseLong(data.get("requestTime")));
            this.requestTime = time;
        }
        if (data.get("productsField") != null) {
            // A value that parseInt rejects in base 2, such as "102" or a run of 32 ones, is
            // ignored, and the previous field stays.
            try {
                // only accept a valid binary string
                Integer.parseInt(data.get("productsField"), 2);
                this.productsField = data.get("productsField");
            } catch (Throwable th) {
            }
        }
        if (!(data.get("journey") == null || data.get("referenceStop") == null)) {
            this.request = new JsonJourney(com.google.gson.JsonParser.parseString(data.get("journey")).getAsJsonObject());
            this.referenceStop = new StopEvent(com.google.gson.JsonParser.parseString(data.get("referenceStop")).getAsJsonObject());
        }
        if (data.get("verbundId") != null) {
            this.verbundId = Integer.parseInt(data.get("verbundId"));
        }
        if (data.get("realtimeMode") != null) {
            this.realtimeMode = TalnolorDataTypes.RealtimeMode.valueOf(data.get("realtimeMode"));
        }
        // Versions 0 and 1 read the flat keys in parseOptions; later versions read the typed
        // option lines below, and all other keys are ignored there.
        if (parseVersion(data) <= 1) {
            parseOptions(data);
            return;
        }
        Set<Map.Entry<String, String>> entrySet = data.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (entry.getKey().startsWith("S>")) {
                // Typed values still pass through setOption, so unknown keys, rejected values and
                // default values are not stored.
                setOption(entry.getKey().substring(2), entry.getValue());
            } else if (entry.getKey().startsWith("I>")) {
                setOption(entry.getKey().substring(2), Integer.valueOf(Integer.parseInt(entry.getValue())));
            } else if (entry.getKey().startsWith("B>")) {
                setOption(entry.getKey().substring(2), Boolean.valueOf(Boolean.parseBoolean(entry.getValue())));
            }
        }
    }

    public void parseStartLocation(Map<String, Location> locations) {
        if (locations.containsKey("start")) {
            this.startLocation = locations.get("start");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RequestParams)) {
            return false;
        }
        return getKey().equals(((RequestParams) obj).getKey());
    }

    public String getProductsField() {
        if (this.productsField == null || this.productsField.isEmpty()) {
            // A null or empty field reads as the type's reversed binary default.
            return UiHelpers.toReversedBinary(getType());
        }
        return this.productsField;
    }

    /**
     * Combines the start day of the request's journey with the reference stop's planned arrival
     * time. The result is null when either part is missing, when the start time is null, or when
     * the arrival is -1.
     */
    public DateTime getRequestTime() {
        if (this.request == null || this.referenceStop == null) {
            return null;
        }
        DateTime st = this.request.getPlatform().getStartTime();
        DateTime reqt = null;
        if (this.referenceStop.getPlannedArrivalTime() != -1) {
            if (st != null) {
                reqt = new DateTime(st.getDayCount(), this.referenceStop.getPlannedArrivalTime());
            }
        }
        return reqt;
    }

    /**
     * Same as getRequestTime, but built from the planned departure time.
     */
    public DateTime getReferenceTime() {
        if (this.request == null || this.referenceStop == null) {
            return null;
        }
        DateTime st = this.request.getPlatform().getStartTime();
        DateTime reqt = null;
        if (this.referenceStop.getPlannedDepartureTime() != -1) {
            if (st != null) {
                reqt = new DateTime(st.getDayCount(), this.referenceStop.getPlannedDepartureTime());
            }
        }
        return reqt;
    }

    public void setProductsField(String productsField) {
        // Null or empty input is ignored, so this method cannot clear the field.
        if (productsField != null && !productsField.isEmpty()) {
            this.productsField = productsField;
        }
    }

    @Override
    public int hashCode() {
        return hashFor(0);
    }

    public String getRequestUri() {
        if (this.request == null || this.request.getRouteIdentity() == null) {
            return null;
        }
        return this.request.getRouteIdentity().getKey();
    }

    public String getRequestName() {
        if (this.request != null) {
            return this.request.getName();
        }
        return null;
    }

    public boolean isBicycleCarriage() {
        String transportOption;
        RequestOptionMap optionMap = getOptionMap();
        // Prefers bicycleCarriageNoWalk whenever the option map defines it, else bicycleCarriage;
        // the flag falls back to the option's default.
        if (optionMap.get("bicycleCarriageNoWalk") != null) {
            transportOption = "bicycleCarriageNoWalk";
        } else {
            transportOption = "bicycleCarriage";
        }
        return isFlagSet(transportOption);
    }

    public boolean isBarrierFree() {
        // Any stored baim value that passes its constraint makes this false; defaults are not
        // considered here.
        if (getOptionValueOrDefault("baim", false) != null) {
            return false;
        }
        return !isBicycleCarriage();
    }

    public void clearRequest() {
        this.request = null;
        this.referenceStop = null;
    }

    @Override
    public boolean isDeparture() {
        return this.departureFlag;
    }

    @Override
    public void setDeparture(boolean enabled) {
        this.departureFlag = enabled;
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        setDateTime(dateTime, false);
    }

    public static RequestParams deserialize(String data) {
        return instantiate(RequestParams.class, data);
    }

    /**
     * Type 0 maps to JourneyRequest and type 1 to StationTableQuery; otherwise the
     * requestParamClass line names the class. A null text, an unknown or unassignable class, a
     * missing public Map constructor or a failure inside it yields null. A non-numeric type throws
     * NumberFormatException.
     */
    public static <T extends RequestParams> T instantiate(Class<T> baseClass, String data) {
        Class<?> requestParamClass = null;
        if (data == null) {
            return null;
        }
        Map<String, String> params = UiHelpers.parseProperties(data);
        if (params.get("type") != null) {
            switch (Integer.parseInt(params.get("type"))) {
                case 0:
                    requestParamClass = JourneyRequest.class;
                    break;
                case 1:
                    requestParamClass = StationTableQuery.class;
                    break;
                default:
                    break;
            }
        }
        // without a known type the class is named in the data
        if (requestParamClass == null) {
            String className = params.get("requestParamClass");
            if (className != null) {
                try {
                    requestParamClass = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    requestParamClass = null;
                }
            }
        }
        if (requestParamClass == null || !baseClass.isAssignableFrom(requestParamClass)) {
            return null;
        }
        try {
            return (T) requestParamClass.getConstructor(new Class[]{Map.class}).newInstance(new Object[]{params});
        } catch (Exception e) {
            Log.e("RequestParams", "Cannot deserialize request params", e);
            return null;
        }
    }

    public boolean isOptionAllowed(String optionName) {
        RequestOption paramValue = getOptionMap().get(optionName);
        if (paramValue == null || !checkConstraint(paramValue)) {
            return false;
        }
        return true;
    }

    public Map<String, Location> getStartMap() {
        Map<String, Location> locations = new LinkedHashMap();
        // The start location is offered only while no journey request is set.
        if (!(this.startLocation == null || this.request != null)) {
            locations.put("start", this.startLocation);
        }
        return locations;
    }

    public void parseOptions(Map<String, String> data) {
        if (data.get("bbike") != null && Integer.parseInt(data.get("bbike")) == 1) {
            setBicycleCarriage(true);
        }
        if (data.get("wheelchair") != null && Integer.parseInt(data.get("wheelchair")) == 1) {
            setOption("wheelchair", Boolean.valueOf(true));
        }
        if (data.get("lowFloorVehicleOnly") != null) {
            setOption("lowFloorOnly", Boolean.valueOf("1".equals(data.get("lowFloorVehicleOnly"))));
        }
        if (data.get("baim") != null) {
            // baim holds an index into the BAIM_META_FILTERS setting; an index outside that array
            // is skipped.
            String[] meta = BaseConfig.instance.settings.getStringArray("BAIM_META_FILTERS", "");
            int baimI = Integer.parseInt(data.get("baim"));
            if (baimI >= 0 && baimI < meta.length) {
                setOption("baim", meta[baimI]);
            }
        }
    }

    /**
     * Only keys the option map defines and values it accepts are taken. A value equal to the
     * default removes the key, so the map holds non-default values only.
     */
    public <T> void setOption(String key, T value) {
        RequestOption option = getOptionMap().get(key);
        if (option != null && option.checkValue(value)) {
            // default values are not stored
            if (option.getDefaultValue() == null || !option.getDefaultValue().equals(value)) {
                this.options.put(key, value);
            } else {
                this.options.remove(key);
            }
        }
    }

    @Override
    public DateTime getDateTime() {
        return this.requestTime;
    }

    public boolean isFlagSet(String optionName) {
        // Falls back to the default. A missing or disallowed option, or a false value, gives
        // false.
        Boolean o = (Boolean) getOptionValueOrDefault(optionName, true);
        if (o == null || !o.booleanValue()) {
            return false;
        }
        return true;
    }

    public <T> T getOptionValue(String optionName) {
        return getOptionValueOrDefault(optionName, false);
    }

    /**
     * Returns null for an unknown option or one whose constraint fails. With fallback set, an
     * option with no stored value yields its definition's default.
     */
    public final <T> T getOptionValueOrDefault(String optionName, boolean fallback) {
        RequestOption def = getOptionMap().get(optionName);
        if (def == null || !checkConstraint(def)) {
            return null;
        }
        T value = (T) this.options.get(optionName);
        if (value == null && fallback) {
            return (T) def.getDefaultValue();
        }
        return value;
    }

    public void setBicycleCarriage(boolean enabled) {
        setOption("bicycleCarriage", Boolean.valueOf(enabled));
        setOption("bicycleCarriageNoWalk", Boolean.valueOf(enabled));
    }

    /**
     * Passes when there is no constraint, when the controlling option has no value, or when it
     * equals the required value. The controlling option is read through getOption, so its own
     * constraint is checked too. Example: an option tied to mode A passes for A or an unset mode,
     * and fails for B.
     */
    public final boolean checkConstraint(RequestOption def) {
        Object constrainedValue;
        RequestOptionConstraint constraint = def.getConstraint();
        if (constraint == null) {
            return true;
        }
        Object currentValue = getOption(constraint.getOption());
        if (currentValue == null) {
            return true;
        }
        if (currentValue.equals(constraint.getValue())) {
            constrainedValue = true;
        } else {
            constrainedValue = null;
        }
        if (constrainedValue != null) {
            return true;
        }
        return false;
    }

    public RequestOptionMap getOptionMap() {
        // Every option read and write goes through this; the base version builds a new map on each
        // call.
        return new RequestOptionMap();
    }

    public <T> T getOption(String optionName) {
        return getOptionValueOrDefault(optionName, true);
    }

    public int hashFor(int serializeKey) {
        return buildQuery(serializeKey).hashCode();
    }
}
