/*
 * Models a journey search and converts it to and from a newline-separated key=value text. The base
 * class supplies the start and time; this class adds a target, fixed-size slot arrays for vias
 * (with a stay duration per slot) and anti-vias, and flags for filters, variants and
 * reconstruction. buildQuery writes the text and the Map constructor reads it back, with
 * parseOptions translating stored option keys into option-map names. The copy constructor runs
 * through both, so the two must stay in sync key by key. The static factories build requests from
 * a reconstruction string or from a connection found in a previous search.
 */
package app.connection.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.base.AppConfig;
import app.base.BaseConfig;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.DateTime;
import app.push.LineCode;
import app.search.t2.RequestParams;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JourneyRequest extends RequestParams {

    public enum Endpoint {
        FIRST, LAST
    }

    public enum SearchMode {
        NORMAL,
        INTERVAL_PUSH
    }

    /**
     * Read once when the class loads, so BaseConfig.instance must be set up before this class is
     * first touched; it sizes the via arrays in the Map constructor and bounds setViaLocations.
     */
    public static final int MAX_VIAS = BaseConfig.instance.getMaxVias();
    public SearchMode mode = SearchMode.NORMAL;
    /**
     * Always written to the query when bit 0x200 is clear; a negative stored value is ignored on
     * reading, leaving 0.
     */
    public int period = 0;
    public String label;
    public int selectedIndex = -1;
    public int currentIndex = -1;
    /* Additional location members */
    public Location target;
    /**
     * Slot arrays: a null entry is an empty slot, and the index becomes the ".i" suffix of the
     * query and start-map keys, so a via keeps its slot across a round trip unless compactVias
     * moves it.
     */
    public Location[] viaLocations;
    /**
     * Runs parallel to viaLocations, holding the duration for the via in the same slot; 0 when
     * unset or cleared.
     */
    public int[] viaDurations;
    public Location[] antiViaLocations;
    public Endpoint anchor;
    public List<String> definedFilters = new ArrayList<>();
    public String requestVariant;
    public String vnParameter;
    public boolean bvnEnabled = true;
    public boolean allowPartialRefresh = false;
    /**
     * Stored comma-joined under journeyFilterLines and split again on reading;
     * journeyFilterLinesInclude is always written as 1 or 0.
     */
    public String[] journeyFilterLines;
    public boolean journeyFilterLinesInclude = true;
    /**
     * Stays null unless the query has the pushJourneyFilters key; buildQuery writes it only when
     * the list is non-empty, so an empty list reads back as null.
     */
    public List<LineCode> pushJourneyFilters = null;
    public Boolean overrideOption = null;
    public Boolean overrideSetting = null;
    public boolean sotRequest;
    /** A search for alternatives from a SOT context; the overview then says so in its title. */
    public boolean alternativeSearch;
    public String checksum;

    public JourneyRequest(Location departure, Location arrival, DateTime time) {
        this(departure, arrival, time, true);
    }

    /**
     * The given array replaces the one just allocated, without copying, so changes through the
     * caller's reference show up here; its length then sets how many slots the loops over
     * viaLocations visit.
     */
    public JourneyRequest(Location departure, Location arrival, Location[] viaLocations, DateTime time) {
        this(departure, arrival, time, true);
        this.viaLocations = viaLocations;
    }

    public JourneyRequest(Location start, Location target, DateTime time, boolean searchForDep) {
        this(start, target, time, searchForDep, MAX_VIAS, BaseConfig.instance.getMaxAntiVias());
    }

    /**
     * The arrays are allocated up front at these sizes, and the loops elsewhere treat their
     * lengths as the slot counts.
     */
    public JourneyRequest(Location start, Location target, DateTime time, boolean searchForDep, int maxVias, int maxAntiVias) {
        super(start, time, searchForDep);
        this.target = target;

        viaLocations = new Location[maxVias];
        viaDurations = new int[maxVias];
        antiViaLocations = new Location[maxAntiVias];
    }

    public JourneyRequest(JourneyRequest req) {
        this(req, 0);
    }

    /**
     * The copy is made by writing a query and parsing it again, so only what buildQuery writes
     * survives: mode, label, the index fields, the override flags and alternativeSearch fall back
     * to their defaults. queryFlags can drop parts on the way, for example 0x10 gives a copy
     * without vias or anti-vias.
     */
    public JourneyRequest(JourneyRequest req, int queryFlags) {
        this(UiHelpers.parseProperties(req.buildQuery(queryFlags)));
    }

    public JourneyRequest(Map<String, String> mval) {
        // The base fields are read first; the arrays below are always sized from the
        // configuration, whatever the source request had.
        super.parseParams(mval);

        viaLocations = new Location[MAX_VIAS];
        viaDurations = new int[MAX_VIAS];
        antiViaLocations = new Location[BaseConfig.instance.getMaxAntiVias()];

        // A target is created only when its name is present and non-empty; otherwise target stays
        // null.
        if (mval.get("targetLocationName") != null && !"".equals(mval.get("targetLocationName"))) {
            target = Location.createLocation(mval.get("targetLocationName"), mval.get("targetLocation"));
        }

        // An unnumbered viaLocation key fills slot 0 only, and the numbered via and duration keys
        // are then not read at all.
        if (mval.get("viaLocation") != null) {
            viaLocations[0] = Location.createLocation(mval.get("viaLocationName"), mval.get("viaLocation"));
        } else {
            for (int i = 0; i < viaLocations.length; i++) {
                // "".equals(null) is false, so a slot whose location key exists but whose name key
                // is missing is still filled.
                if (mval.containsKey("viaLocation." + i) && !"".equals(mval.get("viaLocationName." + i))) {
                    viaLocations[i] = Location.createLocation(mval.get("viaLocationName." + i), mval.get("viaLocation." + i));
                }
                if (mval.containsKey("viaDuration." + i)) {
                    // A non-numeric duration throws NumberFormatException out of the constructor.
                    viaDurations[i] = Integer.valueOf(mval.get("viaDuration." + i));
                }
            }
        }
        for (int i = 0; i < antiViaLocations.length; i++) {
            if (mval.containsKey("antiViaLocation." + i) && !"".equals(mval.get("antiViaLocationName." + i))) {
                antiViaLocations[i] = Location.createLocation(mval.get("antiViaLocationName." + i), mval.get("antiViaLocation." + i));
            }
        }

        // Filters are read from index 0 upward and reading stops at the first missing index.
        for (int i = 0; mval.containsKey("definedFilter." + i); i++) {
            definedFilters.add(mval.get("definedFilter." + i));
        }

        if (mval.get("requestVariant") != null) {
            requestVariant = mval.get("requestVariant");

            // a "DEFAULT" variant from older versions is ignored
            if ("DEFAULT".equals(requestVariant) && parseVersion(mval) < 3) {
                requestVariant = null;
            }
        }

        if (mval.get("sotrequest") != null) {
            // Any number other than 1 leaves sotRequest false; a non-numeric value throws
            // NumberFormatException.
            if (Integer.parseInt(mval.get("sotrequest")) == 1) {
                sotRequest = true;
            }
        }
        if (mval.get("checksum") != null) {
            checksum = mval.get("checksum");
        }
        if (mval.get("period") != null && Integer.parseInt(mval.get("period")) >= 0) {
            period = Integer.parseInt(mval.get("period"));
        }
        // Set even when the key is absent, which leaves vnParameter null.
        vnParameter = mval.get("vnparameter");
        // Only an explicit 0 turns this off, so a query written with bit 8 (which omits the key)
        // reads back as enabled.
        if (mval.get("bvnnachfahrplan") != null && Integer.parseInt(mval.get("bvnnachfahrplan")) == 0) {
            bvnEnabled = false;
        }

        if (mval.get("allowPartialRefresh") != null) {
            // Any value other than "1" reads as false once the key is present.
            allowPartialRefresh = "1".equals(mval.get("allowPartialRefresh"));
        }
        if (mval.get("journeyFilterLinesInclude") != null) {
            journeyFilterLinesInclude = "1".equals(mval.get("journeyFilterLinesInclude"));
        }
        if (mval.get("journeyFilterLines") != null) {
            journeyFilterLines = UiHelpers.splitByAny(mval.get("journeyFilterLines"), ",");
        }

        if (mval.get("pushJourneyFilters") != null) {
            pushJourneyFilters = new ArrayList<>();
            String[] pushJourneyFiltersAsStrings = UiHelpers.splitByAny(mval.get("pushJourneyFilters"), ",");
            for (String line : pushJourneyFiltersAsStrings) {
                pushJourneyFilters.add(LineCode.parse(line));
            }
        }
    }

    /**
     * Makes a departure search with no start or target: the time comes from the first timestamped
     * fragment, and the whole string is kept as vnParameter for the reconstruction.
     */
    public static JourneyRequest fromReconstructionString(final String reconstructionString) {
        final DateTime newTime = parseTimestamp(reconstructionString);
        final JourneyRequest journeyRequest = new JourneyRequest(null, null, newTime);
        journeyRequest.bvnEnabled = true;
        journeyRequest.vnParameter = reconstructionString;
        return journeyRequest;
    }

    private static DateTime parseTimestamp(final String reconstructionString) {
        // The string is split at '§' into fragments and each fragment at '$'. The fourth field
        // must hold at least 12 characters laid out as year (4), month, day, hour and minute (2
        // each); anything after the twelfth character is ignored.
        for (final String journeyStart : UiHelpers.splitByAny(reconstructionString, Character.toString('§'))) {
            DateTime time = new DateTime();
            String[] aFragmentWithSpecificTimestamp = UiHelpers.splitByAny(journeyStart, "$");
            if (aFragmentWithSpecificTimestamp.length < 4 ||
                    TextUtils.isEmpty(aFragmentWithSpecificTimestamp[3]) ||
                    aFragmentWithSpecificTimestamp[3].length() < 12) {
                continue;
            }
            final String timeStamp = aFragmentWithSpecificTimestamp[3];
            try {
                final int year = Integer.parseInt(timeStamp.substring(0, 4));
                final int month = Integer.parseInt(timeStamp.substring(4, 6));
                final int day = Integer.parseInt(timeStamp.substring(6, 8));
                final int hour = Integer.parseInt(timeStamp.substring(8, 10));
                final int min = Integer.parseInt(timeStamp.substring(10, 12));
                time.setField(Calendar.YEAR, year);
                // Calendar months are zero-based, so a stored "03" becomes Calendar month 2.
                time.setField(Calendar.MONTH, month - 1);
                time.setField(Calendar.DAY_OF_MONTH, day);
                time.setField(Calendar.HOUR_OF_DAY, hour);
                time.setField(Calendar.MINUTE, min);
            } catch (NumberFormatException e) {
                // Fields set before the failing parse keep their new values, while the rest keep
                // DateTime's initial ones; for example, a bad minute leaves year through hour set.
                Log.e("Recon", "Unable to reconstruct starttime. Invalid timestamp: " + timeStamp, e);
            }
            // the first fragment with a timestamp decides, even if it could not be parsed
            return time;
        }
        // Reached when no fragment has a long enough fourth field; the constructor then receives a
        // null time.
        return null;
    }

    @Override
    public void parseOptions(Map<String, String> mval) {
        // Maps the lower-case stored keys to option names. Numbers go through Integer.parseInt,
        // which throws on non-numeric text. The thresholds differ: the change times and
        // changespeed need values above 0, while maxchangecount, maxfootpath, speed and
        // maxbicyclepath accept 0.
        super.parseOptions(mval);
        if (mval.get("minchangetime") != null && Integer.parseInt(mval.get("minchangetime")) > 0) {
            setOption("minChangeTime", Integer.parseInt(mval.get("minchangetime")));
        }
        if (mval.get("supplchangetime") != null && Integer.parseInt(mval.get("supplchangetime")) > 0) {
            setOption("additionalChangeTime", Integer.parseInt(mval.get("supplchangetime")));
        }
        if (mval.get("changespeed") != null && Integer.parseInt(mval.get("changespeed")) > 0) {
            setOption("changeSpeed", Integer.parseInt(mval.get("changespeed")));
        }
        // The flag options are set only on a stored 1 and are never set to false here, so an
        // option that is already on stays on.
        if (mval.get("directconnection") != null && Integer.parseInt(mval.get("directconnection")) == 1) {
            setOption("directConnection", true);
        }
        if (mval.get("maxchangecount") != null && Integer.parseInt(mval.get("maxchangecount")) >= 0) {
            setOption("maxChangeCount", Integer.parseInt(mval.get("maxchangecount")));
        }
        if (mval.get("cheapconnection") != null && Integer.parseInt(mval.get("cheapconnection")) == 1) {
            setOption("lowCost", true);
        }
        if (mval.get("unsharpsearch") != null && Integer.parseInt(mval.get("unsharpsearch")) == 1) {
            setOption("unsharpSearch", true);
        }
        if (mval.get("carMode") != null) {
            // These keys hold positions within an enumerable option's value list, not raw values;
            // see setOptionByIndex.
            setOptionByIndex("carMode", Integer.parseInt(mval.get("carMode")));
        }
        if (mval.get("carMaxCarPath") != null) {
            setOption("carMaxPath", Integer.parseInt(mval.get("carMaxCarPath")));
        }
        if (mval.get("carSpeed") != null) {
            setOptionByIndex("carSpeed", Integer.parseInt(mval.get("carSpeed")));
        }
        if (mval.get("carUseMotorway") != null) {
            // The stored flag says whether motorways may be used, and the option is its inverse:
            // "1" gives carAvoidMotorways false, and any other present value gives true.
            setOption("carAvoidMotorways", !"1".equals(mval.get("carUseMotorway")));
        }
        if (mval.get("disableElevator") != null) {
            setOption("disableElevator", "1".equals(mval.get("disableElevator")));
        }
        if (mval.get("disableEscalator") != null) {
            setOption("disableEscalator", "1".equals(mval.get("disableEscalator")));
        }
        if (mval.get("disableStairs") != null) {
            setOption("disableStairs", "1".equals(mval.get("disableStairs")));
        }
        if (mval.get("maxfootpath") != null && Integer.parseInt(mval.get("maxfootpath")) >= 0) {
            // One stored limit fills both the single and the continuous walking limit, and the
            // same happens for the bicycle limits below.
            setOption("walkMaxPath", Integer.parseInt(mval.get("maxfootpath")));
            setOption("walkMaxPathContinuous", Integer.parseInt(mval.get("maxfootpath")));
        }
        if (mval.get("speed") != null && Integer.parseInt(mval.get("speed")) >= 0) {
            setOptionByIndex("walkSpeed", Integer.parseInt(mval.get("speed")));
        }
        if (mval.get("bikeSpeed") != null) {
            setOptionByIndex("bicycleSpeed", Integer.parseInt(mval.get("bikeSpeed")));
        }
        if (mval.get("maxbicyclepath") != null && Integer.parseInt(mval.get("maxbicyclepath")) >= 0) {
            setOption("bicycleMaxPath", Integer.parseInt(mval.get("maxbicyclepath")));
            setOption("bicycleMaxPathContinuous", Integer.parseInt(mval.get("maxbicyclepath")));
        }
        if (mval.get("bikeUseInfrastructure") != null) {
            setOption("bicycleUseInfrastructure", "1".equals(mval.get("bikeUseInfrastructure")));
        }
        if (mval.get("bikeDisableInclines") != null) {
            setOption("bicycleDisableInclines", "1".equals(mval.get("bikeDisableInclines")));
        }
        if (mval.get("indoor") != null) {
            setOption("indoor", "1".equals(mval.get("indoor")));
        }
        if (mval.get("ivConnectionOptions") != null) {
            // The value holds key:value pairs joined by "$$", such as "a:true$$b:false". An entry
            // without ':' is skipped, and Boolean.valueOf makes anything but a case-insensitive
            // "true" false.
            final String[] options = mval.get("ivConnectionOptions").split("\\$\\$");
            for (String optionWithKey : options) {
                final String[] keyValue = optionWithKey.split(":");
                if (keyValue.length > 1) {
                    setOption(keyValue[0], Boolean.valueOf(keyValue[1]));
                }
            }
        }
    }

    public final void setOptionByIndex(String key, int index) {
        // A key the option map does not know is ignored. A known key must map to an
        // EnumerableRequestOption, or the cast below throws ClassCastException.
        if (getOptionMap().get(key) == null) {
            return;
        }
        final Object[] values = ((EnumerableRequestOption) getOptionMap().get(key)).getValues();
        if (index >= 0 && index < values.length) {
            setOption(key, values[index]);
        } else {
            // An out-of-range index, such as -1, removes any value already set, so the option
            // falls back to its default instead of keeping an earlier choice.
            options.remove(key);
        }
    }

    public void setViaLocations(Location[] vialocs) {
        // Copies into the first MAX_VIAS slots and clears the rest; entries beyond MAX_VIAS are
        // dropped, and viaDurations is left unchanged.
        for (int i = 0; i < MAX_VIAS; i++) {
            if (i < vialocs.length) {
                viaLocations[i] = vialocs[i];
            } else {
                viaLocations[i] = null;
            }
        }
    }

    @Override
    public RequestOptionMap getOptionMap() {
        return BaseConfig.instance.buildRequestOptions();
    }

    @Override
    public int getType() {
        // Throws ClassCastException if the configuration is not an AppConfig; returns 0 while it
        // has no context.
        Context ctx = ((AppConfig)BaseConfig.instance).context;
        return ctx == null ? 0 : ctx.getResources().getInteger(R.integer.haf_default_connection_request_product_bits);
    }

    @Override
    public Map<String, Location> getStartMap() {
        // The keys target, via.i and antiVia.i must match those that parseStartLocation reads.
        Map<String, Location> result = super.getStartMap();
        if (target != null) {
            result.put("target", target);
        }
        for (int i = 0; i < viaLocations.length; i++) {
            if (viaLocations[i] != null) {
                result.put("via." + i, viaLocations[i]);
            }
        }
        for (int i = 0; i < antiViaLocations.length; i++) {
            if (antiViaLocations[i] != null) {
                result.put("antiVia." + i, antiViaLocations[i]);
            }
        }
        return result;
    }

    @Override
    public void parseStartLocation(Map<String, Location> mval) {
        super.parseStartLocation(mval);
        // Only keys present in the map overwrite a slot; absent keys leave the current target,
        // vias and anti-vias as they are, without clearing them.
        if (mval.containsKey("target")) {
            target = mval.get("target");
        }
        for (int i = 0; i < viaLocations.length; i++) {
            if (mval.containsKey("via." + i)) {
                viaLocations[i] = mval.get("via." + i);
            }
        }
        for (int i = 0; i < antiViaLocations.length; i++) {
            if (mval.containsKey("antiVia." + i)) {
                antiViaLocations[i] = mval.get("antiVia." + i);
            }
        }
    }

    @Override
    public boolean isBarrierFree() {
        // any of these options or vias rules out the barrier-free search
        boolean hasMinChangeTime = getOptionValueOrDefault("minChangeTime", false) != null;
        if (hasMinChangeTime) return false;
        boolean hasDirectConnectionOption = isFlagSet("directConnection");
        if (hasDirectConnectionOption) return false;
        boolean hasLowCostOption = isFlagSet("lowCost");
        if (hasLowCostOption) return false;
        // A single via in slot 0 is still allowed. Because only slot 1 and anti-via slot 0 are
        // checked, this finds a second via or any anti-via only when the arrays have been
        // compacted.
        boolean hasMoreThanOneViaLocation = viaLocations.length > 1 && viaLocations[1] != null;
        if (hasMoreThanOneViaLocation) return false;
        boolean hasAtLeastOneAntiVia = antiViaLocations.length > 0 && antiViaLocations[0] != null;
        if (hasAtLeastOneAntiVia) return false;
        if (sotRequest) return false;

        return super.isBarrierFree();
    }

    /**
     * The vias that are set, by their slot.
     */
    public Map<Integer, Location> getVias() {
        // A TreeMap iterates in slot order, so callers see vias in route order even when slots
        // have gaps; with no vias set it returns an empty map.
        Map<Integer, Location> vias = new TreeMap<>();
        for (int i = 0; i < viaLocations.length; i++) {
            if (viaLocations[i] != null) {
                vias.put(i, viaLocations[i]);
            }
        }
        return vias;
    }

    /**
     * Whether the request may run on the offline data too (it is not bound to the online search).
     */
    public boolean supportsOfflineSearch() {
        return searchMode != TalnolorDataTypes.SearchMode.ONLINE_ONLY;
    }

    public void compactVias() {
        // move every via forward into the first empty slot before it, keeping their order
        int free = 0;
        // free is the next slot to fill. For example, vias [null, A, null, B] with durations [0,
        // 5, 0, 7] become [A, B, null, null] with durations [5, 7, 0, 0].
        for (int pos = 0; pos < viaLocations.length; pos++) {
            if (viaLocations[pos] != null) {
                if (pos != free) {
                    viaLocations[free] = viaLocations[pos];
                    viaLocations[pos] = null;
                    viaDurations[free] = viaDurations[pos];
                    viaDurations[pos] = 0;
                }
                free++;
            }
        }

        // A single pass from the last slot down moves an anti-via back one slot when the slot
        // before it is empty, so [null, null, X] becomes [X, null, null].
        for (int pos = antiViaLocations.length - 1; pos > 0; pos--) {
            if (antiViaLocations[pos] != null && antiViaLocations[pos - 1] == null) {
                antiViaLocations[pos - 1] = antiViaLocations[pos];
                antiViaLocations[pos] = null;
            }
        }
    }

    /**
     * Empties every via slot and zeroes its duration; anti-vias and the target are left in place.
     */
    public void clearVias() {
        for (int i = 0; i < viaLocations.length; i++) {
            viaLocations[i] = null;
            viaDurations[i] = 0;
        }
    }

    @Override
    public String buildQuery(final int bits)
    {
        // Each entry becomes one "key=value\n" line, with values appended as they are. The flag
        // bits combine, and every key written here must match the one the Map constructor or
        // parseOptions reads.
        StringBuilder request = new StringBuilder(2048);

        request.append("type=").append(0).append("\n");

        request.append(super.buildQuery(bits));

        // 0x100 leaves out the target, 0x80 writes locations in their short form
        if ((bits & 0x100) == 0 && target != null) {
            request.append("targetLocationName=").append(target.getName()).append("\n");
            if ((bits & 0x80) == 0) {
                request.append("targetLocation=").append(target.getLocationAsString()).append("\n");
            } else {
                request.append("targetLocation=").append(target.getLocationAsString(true)).append("\n");
            }
        }
        // 0x10 leaves out vias and anti-vias
        if ((bits & 0x10) == 0) {
            for (int i = 0; i < viaLocations.length; i++) {
                if (viaLocations != null && viaLocations[i] != null) {
                    request.append("viaLocationName.").append(i).append("=").append(viaLocations[i].getName()).append("\n");
                    if ((bits & 0x80) == 0) {
                        request.append("viaLocation.").append(i).append("=").append(viaLocations[i].getLocationAsString()).append("\n");
                    } else {
                        request.append("viaLocation.").append(i).append("=").append(viaLocations[i].getLocationAsString(true)).append("\n");
                    }
                    // A duration is written for every set via, including 0, and the Map
                    // constructor reads it back into the same slot.
                    request.append("viaDuration.").append(i).append("=").append(viaDurations[i]).append("\n");
                }
            }
            for (int i = 0; i < antiViaLocations.length; i++) {
                if (antiViaLocations != null && antiViaLocations[i] != null) {
                    request.append("antiViaLocationName.").append(i).append("=").append(antiViaLocations[i].getName()).append("\n");
                    if ((bits & 0x80) == 0) {
                        request.append("antiViaLocation.").append(i).append("=").append(antiViaLocations[i].getLocationAsString()).append("\n");
                    } else {
                        request.append("antiViaLocation.").append(i).append("=").append(antiViaLocations[i].getLocationAsString(true)).append("\n");
                    }
                }
            }
        }
        // 0x200 leaves out filters and all further settings
        if ((bits & 0x200) != 0x200) {
            for (int i = 0; i < definedFilters.size(); i++) {
                if (definedFilters.get(i) != null) {
                    request.append("definedFilter.").append(i).append("=").append(definedFilters.get(i)).append("\n");
                }
            }
            // Bit 0x40 leaves out the request variant; an empty variant is never written.
            if ((bits & 0x40) == 0) {
                if (requestVariant != null && !requestVariant.equals("")) {
                    request.append("requestVariant=").append(requestVariant).append("\n");
                }
            }
            // Always written as 0 or 1, so reading it back restores either state.
            request.append("sotrequest=").append(sotRequest ? "1" : "0").append("\n");
            if (checksum != null) {
                request.append("checksum=").append(checksum).append("\n");
            }
            request.append("period=").append(period).append("\n");

            // Bit 8 leaves out vnparameter and bvnnachfahrplan together; reading such a query
            // gives a null vnParameter and leaves bvnEnabled true.
            if ((bits & 8) == 0) {
                if (vnParameter != null) {
                    request.append("vnparameter=").append(vnParameter).append("\n");
                }
                request.append("bvnnachfahrplan=").append(bvnEnabled ? "1" : "0").append("\n");
            }
            request.append("allowPartialRefresh=").append(allowPartialRefresh ? "1" : "0").append("\n");

            request.append("journeyFilterLinesInclude=").append(journeyFilterLinesInclude ? "1" : "0").append("\n");

            if (journeyFilterLines != null) {
                request.append("journeyFilterLines=").append(UiHelpers.joinStrings(journeyFilterLines, ",")).append("\n");
            }

            if (pushJourneyFilters != null && pushJourneyFilters.size() > 0) {
                // Each LineCode is written through toString and read back through LineCode.parse,
                // so the two formats must agree.
                String[] pushJourneyFiltersAsStrings = new String[pushJourneyFilters.size()];
                for (int i = 0; i < pushJourneyFilters.size(); i++) {
                    pushJourneyFiltersAsStrings[i] = pushJourneyFilters.get(i).toString();
                }

                request.append("pushJourneyFilters=").append(UiHelpers.joinStrings(pushJourneyFiltersAsStrings, ",")).append("\n");
            }
        }

        return request.toString();
    }

    public static JourneyRequest fromConnection(JourneyRequest request, Connection contextConnection) {
        // The new request is built through RequestParams.instantiate from the source request's
        // key, and it is always marked as a SOT request.
        JourneyRequest newRequest = RequestParams.instantiate(JourneyRequest.class, request.getKey());
        newRequest.sotRequest = true;

        boolean bBvnEnabled;

        if (request.sotRequest) {
            // When the source request is already a SOT request, bvnEnabled stays true only if the
            // context connection's id equals this literal; for any other source it is true.
            bBvnEnabled = "MASTERCON-0".equals(contextConnection.getId());
        } else {
            bBvnEnabled = true;
        }

        // The connection's reconstruction key becomes vnParameter, which buildQuery writes unless
        // bit 8 is set.
        String vnParam = contextConnection.getReconstructionKey();
        newRequest.bvnEnabled = bBvnEnabled;
        newRequest.vnParameter = vnParam;
        return newRequest;
    }
}
