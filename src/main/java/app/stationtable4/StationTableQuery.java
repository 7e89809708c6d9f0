/*
 * Station-table request parameters that extend the generic request with possible destinations, a
 * text filter, a train pair, a mast mode flag and a board URL. buildQuery writes these as
 * key=value lines after the base keys. The Map constructor reads the same keys back. The copy
 * constructor rebuilds a query from the parsed key of another one. getStartMap and
 * parseStartLocation carry the possible destinations as locations next to the start location.
 */
package app.stationtable4;

import android.content.Context;

import app.base.AppConfig;
import app.base.BaseConfig;
import app.format.UiHelpers;
import app.push.DateTime;
import app.search.t2.RequestParams;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import java.util.Map;
import java.util.Vector;

public class StationTableQuery extends RequestParams {

    public String textFilter;
    public Location[] possibleDestinations;
    public int startStationTrain;
    public int targetStationTrain;
    public boolean mastMode;
    public String stboardUrl;

    public StationTableQuery() {

    }

    @Override
    public String buildQuery(int contentMask) {
        StringBuilder buf = new StringBuilder(2048);

        // The type line is written first, before the base keys.
        buf.append("type=").append(1).append("\n");
        buf.append(super.buildQuery(contentMask));

        // Bit 0x400 of contentMask leaves out the destinations and the text filter. Example: a
        // mask of 0x400 writes neither, and a mask of 0 writes both.
        if ((contentMask & 0x400) == 0) {
            // possible destinations
            if (possibleDestinations != null) {
                for (int i = 0; i < possibleDestinations.length; i++) {
                    // Each destination i produces two lines, possibleDestinations{i}Name and
                    // possibleDestinations{i}. The Map constructor reads these back in index
                    // order.
                    buf.append("possibleDestinations").append(i);
                    buf.append("Name=").append(possibleDestinations[i].getName())
                            .append("\n");

                    buf.append("possibleDestinations").append(i).append("=");
                    buf.append(possibleDestinations[i].getLocationAsString())
                            .append("\n");
                }
            }

            // filter string
            if (textFilter != null) {
                buf.append("textFilter=").append(textFilter).append("\n");
            }
        }

        // The target train is written only when the start train is non-zero, so 0 stands for no
        // train pair.
        if (startStationTrain != 0) {
            buf.append("iStartStationTrain=").append(startStationTrain).append("\n");
            buf.append("iTargetStationTrain=").append(targetStationTrain).append("\n");

        }

        if (stboardUrl != null) {
            buf.append("stboardurl=").append(stboardUrl).append("\n");
        }

        return buf.toString();
    }

    @Override
    public int getType() {
        Context context = ((AppConfig) BaseConfig.instance).context;
        // Without a context the type is 0. Otherwise it comes from an integer resource.
        return context == null ? 0 : context.getResources().getInteger(R.integer.haf_default_stationtable_request_product_bits);
    }

    @Override
    public Map<String, Location> getStartMap() {
        Map<String, Location> locations = super.getStartMap();

        // add possible stations
        if (possibleDestinations != null) {
            for (int i = 0; i < possibleDestinations.length; i++) {
                if (possibleDestinations[i] != null) {
                    // Null entries are skipped, so the keys can have gaps. parseStartLocation
                    // matches entries by index.
                    locations.put("possibleDestinations." + i, possibleDestinations[i]);
                }
            }
        }
        return locations;
    }

    @Override
    public boolean isBarrierFree() {
        // Barrier-free applies only to departure queries, so an arrival query always returns
        // false.
        return departureFlag && super.isBarrierFree();
    }

    /**
     * @param loc <code>Location</code>
     * @param dt  <code>DateTime</code>
     * @param dep true = departure query, false = arrival query
     */
    public StationTableQuery(Location loc, DateTime dt, boolean dep) {
        super(loc, dt, dep);
    }

    public StationTableQuery(StationTableQuery query) {
        this(UiHelpers.parseProperties(query.getKey()));
    }

    public StationTableQuery(Map<String, String> query) {
        super.parseParams(query);
        Vector<Location> stationLocs = new Vector<>();

        // Reads consecutive indices from 0 until one is missing. Example: keys for 0 and 1 but not
        // 2 give two destinations, and a gap at 1 drops every later one.
        while (query.containsKey(new StringBuilder("possibleDestinations").append(stationLocs.size()).toString())) {
            stationLocs.addElement(Location.createLocation(
                    query.get(new StringBuilder("possibleDestinations").append(stationLocs.size()).append("Name").toString()),
                    query.get(new StringBuilder("possibleDestinations").append(stationLocs.size()).toString())));
        }
        // With no destination keys the array stays null rather than empty, and buildQuery and
        // getStartMap treat null as having no destinations.
        if (stationLocs.size() > 0) {
            Location[] stationList = new Location[stationLocs.size()];

            stationLocs.copyInto(stationList);

            possibleDestinations = stationList;
        }

        if (query.get("textFilter") != null) {
            textFilter = query.get("textFilter");
        }

        if (query.get("iStartStationTrain") != null) {
            // When iStartStationTrain is present, iTargetStationTrain must also be present and
            // numeric, or parseInt throws.
            startStationTrain = Integer.parseInt(query.get("iStartStationTrain"));
            targetStationTrain = Integer.parseInt(query.get("iTargetStationTrain"));
        }

        if (query.get("stboardurl") != null) {
            stboardUrl = query.get("stboardurl");
        }
    }

    @Override
    public void parseStartLocation(Map<String, Location> query) {
        super.parseStartLocation(query);

        // Only existing slots are replaced. The array is not grown, and any index absent from the
        // map keeps its old location.
        if (this.possibleDestinations != null) {
            for (int i = 0; i < this.possibleDestinations.length; i++) {
                if (query.containsKey("possibleDestinations." + i)) {
                    this.possibleDestinations[i] = query.get("possibleDestinations." + i);
                }
            }
        }
    }
}
