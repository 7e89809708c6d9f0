/*
 * Builds a network graph from a location-graph service result, all inside the constructor. Each
 * product graph becomes a map entry: a Notice wrapping the product is the key, and one point
 * holder per polyline section is the value. The terminal and stop references are then resolved as
 * positions in the common location list and parsed into locations, keeping their order. A missing
 * common block stops the constructor with an AssertionError.
 */
package app.talnolor.convert;

import app.talnolor.parse.LocationParser;
import app.talnolor.parse.RouteResultParser;
import app.journey.data.Notice;
import app.push.NetworkGraph;
import app.push.PointHolder;
import app.push.Product;
import app.push.RouteSegment;
import app.push.TripPath;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIProductGraph;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductGraphResult implements NetworkGraph {
    public Map<Product, List<PointHolder>> productPolylines;
    public List<Location> terminalLocations;
    public List<Location> stopLocations;

    public ProductGraphResult(HCIServiceResult_LocGraph serviceResult) {
        this.productPolylines = new HashMap<>();
        this.terminalLocations = new ArrayList<>();
        this.stopLocations = new ArrayList<>();

        HCICommon common = serviceResult.getCommon();

        if (common == null){
            throw new AssertionError("common == null");
        }

        List<HCIProductGraph> prodGraphs = serviceResult.getProdGraphL();
        List<Integer> stopReferences = serviceResult.getLocStopRefL();
        List<Integer> stopEndReferences = serviceResult.getLocStartEndRefL();

        RouteResultParser resultParser = new RouteResultParser();
        for (HCIProductGraph graph : prodGraphs) {
            final HCIProduct product = common.getProdL().get(graph.getProdX());
            // The Notice carries the product's HIM id list when the product has one.
            Notice p = product == null ? null : new Notice(new ProductInfo(product, common));

            if (p != null && product.getHimIdL() != null) {
                List<String> messageIds = product.getHimIdL();
                if (messageIds == null) {
                    throw new IllegalArgumentException("HIM Message ID list must not be null!");
                }
                p.messageIds = messageIds;
            }

            List<PointHolder> points = new ArrayList<>();
            // Each route section of the polyline group becomes one PointHolder. Without a polyline
            // group the list stays empty, but the entry is still stored.
            TripPath path = graph.getPolyG() != null ? resultParser.buildPolylineGroup(common, graph.getPolyG()): null;

            if (path != null) {
                for (RouteSegment section : path.getSectionList()) {
                    points.add(new PointHolder(section.points));
                }
            }

            productPolylines.put(p, points);
        }

        LocationParser parser = new LocationParser();

        // Each reference is a position in the common location list; terminals keep the order of
        // the reference list.
        for (Integer index : stopEndReferences) {
            Location terminal = parser.parseLocation(common.getLocL().get(index), common);
            terminalLocations.add(terminal);
        }

        // Stop references are resolved the same way as terminals and kept in reference order.
        for (Integer index : stopReferences) {
            Location stop = parser.parseLocation(common.getLocL().get(index), common);
            stopLocations.add(stop);
        }
    }
}
