/*
 * Holds one place with its names, type code, coordinates, products, messages, data grids and
 * related locations, and turns it into a single text record and back. createLocation reads the
 * record field by field, and getLocationAsString writes the same thirteen fields in the same
 * order, so copy() is a round trip through both. Equality and hashCode come from getHistoryKey
 * (name, type and description), not from the remote id or coordinates, while createKey builds a
 * separate key that also uses station number and coordinates. The product list is guarded by
 * locking on the list itself, and the message list by locking on the instance.
 */
package de.talnolor.data;

import android.util.Log;

import app.format.UiHelpers;
import app.push.LegCollector;
import app.push.NetworkGraph;
import app.push.DataGrid;
import app.push.Message;
import app.push.MessageSource;
import app.push.NamedPair;
import app.push.Plan;
import app.push.Position;
import app.push.Product;
import app.push.PushContent;
import app.push.Route;
import app.push.IndexedList;
import app.push.TripInfo;
import app.journey.data.TaggedItem;
import app.journey.data.TaggedItemList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Location implements Serializable, MessageSource {
    public static final long serialVersionUID = -3115450571187282948L;
    
    
    
    /**
     * Type codes stored in type; getLocationAsString writes the number itself into field 1 of the
     * record, so changing a value changes how existing records parse.
     */
    public static final int TYP_UNDEFINED = 0;
    public static final int TYP_STATION = 1;
    public static final int TYP_ADRESSE = 2;
    public static final int TYP_POI = 3;
    public static final int TYP_COORDINATE = 4;
    public static final int TYP_MCP = 9;
    public static final int TYP_CONTACT = 101;
    public static final int TYP_DUMMY = 99;
    public static final int TYP_INDOOR = 102;
    public static final int TYP_DUMMY_NFC = 103;
    public static final int TYP_DUMMY_QR = 104;
    public static final int TYP_DUMMY_CALENDAR = 106;
    
    public static final int TYP_SEARCH_MAP = 105;
    public static final int TYP_CURRENT_POS = 98;
    public static final int TYP_POI_NEARBY = 95;
    public static final int TYP_SEARCH_NEARBY = 96;
    public static final int TYP_SEARCH_TRIP = 97;
    
    public static final int TYP_HAILING_POINT = 8;
    
    /**
     * The shown name, which may be an alias; originalName keeps the name from before setAlias
     * replaced it, and null there means the name was never replaced.
     */
    public String name;
    public int stationNumber;
    public String originalName = null;
    public String infotext = null;
    public boolean temporary = false;
    public String remoteId = null;
    public int type = TYP_UNDEFINED;
    public boolean refine = false;
    public int coordX = 0;
    public int coordY = 0;
    public int coordZ = 0;
    public String iconName = null;
    public String description;
    public int productMask = 0;
    public String filterAttribute = null;
    public String filterType = null;
    /**
     * Both stay -1 until setFilterAttribute sets them together with filterAttribute.
     */
    public int stationNumberFilterBegin = -1;
    public int stationNumberFilterEnd = -1;
    public boolean wasCurrentPosition = false;
    public String detailsJson;
    public String interAppUrl;
    public String websiteURL;
    public Route externalContent;
    public TalnolorDataTypes.LocationViewMode viewMode = TalnolorDataTypes.LocationViewMode.NI;
    public TaggedItemList<TripInfo> attributes = new TaggedItemList();
    public String country;
    public int distance;
    public List<Message> messages;
    public List<NamedPair> infotexts = new ArrayList();
    public List<Product> products = new LinkedList();
    public List<Product> endProducts = new LinkedList();
    public List<Location> entryPoints = new LinkedList();
    public List<Location> childLocations = new ArrayList();
    public NetworkGraph network = null;
    public Map<String, List<DataGrid>> dataGrids = new HashMap();
    public List<List<GeoPoint>> polygon;
    public boolean mapSelectable = true;
    public int zIndex = 0;
    public Location mainMast;
    public String panoramaUrl;
    public LegCollector floorInfo;
    public PushContent tariff;
    
    
    
    /**
     * Starts with an empty name rather than null, so the isEmpty checks in createKey and
     * createLocation work on a default instance.
     */
    public Location() {
        this("");
    }
    
    

    public Location(String name) {
        this.name = name;
    }

    public Location(String name, int coordX, int coordY) {
        this(name);
        this.coordX = coordX;
        this.coordY = coordY;
    }

    /**
     * Giving a station id also marks the location as a station.
     */
    public Location(String name, int stationId, int coordX, int coordY) {
        this(name, coordX, coordY);
        this.stationNumber = stationId;
        type = TYP_STATION;
    }

    public static Location createLocation(String base) {
        return createLocation("", base);
    }

    /**
     * The id becomes the name. Returns null for null input or when the split yields no fields.
     * Numeric fields go through Integer.parseInt, so a non-numeric type, coordinate, product mask
     * or station number throws NumberFormatException to the caller.
     */
    public static Location createLocation(String id, String base) {

        if (base == null) {
            return null;
        }

        String locData[] = UiHelpers.splitByAny(base, "\n§");
        if (locData.length <= 0) {
            return null;
        }
        Location loc = new Location(id);
        // The literal text "null" marks an absent remote id, which is what getLocationAsString
        // writes for one.
        if (locData[0] != null && !locData[0].equals("null")) {
            loc.setRemoteId(locData[0]);
        }
        if (locData.length > 1) {
            loc.setType(Integer.parseInt(locData[1]));
        }
        // Coordinates are read only when both field 2 and field 3 exist.
        if (locData.length > 3) {
            loc.setX(Integer.parseInt(locData[2]));
            loc.setY(Integer.parseInt(locData[3]));
        }
        if (locData.length > 4 && locData[4] != null && locData[4].length() != 0) {
            loc.setOriginalName(locData[4]);
        }

        // With an empty id the name comes from field 4; if that field was missing, getOriginalName
        // falls back to the name itself, so the name stays empty.
        if(loc.getName().isEmpty()){
            loc.setName(loc.getOriginalName());
        }


        if (locData.length > 5) {
            loc.setProductMask(Integer.parseInt(locData[5]));
        }
        if (locData.length > 6) {
            // Only the exact text "1" turns refine on; anything else turns it off.
            loc.setRefine("1".equals(locData[6]));
        }
        if (locData.length > 9 && locData[9] != null && !locData[9].equals("null")) {
            loc.iconName = locData[9];
        }
        // Field 10 holds a JSON array of product objects. If the root is not an array or an
        // element is not an object, Gson throws IllegalStateException and the location gets an
        // empty product list instead.
        if (locData.length > 10) {
            List<Product> products;
            try {
                JsonParser p = new JsonParser();
                JsonElement root = p.parse(locData[10]);
                JsonArray array = root.getAsJsonArray();
                products = new ArrayList<>(array.size());
                for (int i = 0; i < array.size(); i++) {
                    JsonElement product = array.get(i);
                    products.add(new app.journey.Product(product.getAsJsonObject()));
                }
            } catch (IllegalStateException e) {
                Log.e("Location", "Error creating Products from JSON!", e);
                products = new ArrayList<>();
            }
            loc.products = products;
        }
        if (locData.length > 11 && locData[11] != null && !locData[11].equals("null")) {
            loc.setDescription(locData[11]);
        }
        // Example of the fallback: remote id "A=1@L=8000105@" gives the substring "L=8000105@",
        // the scan stops at index 9 on '@', and "8000105" is parsed. Without "L=", indexOf returns
        // -1 and substring throws; with no digits after it, parseInt("") throws. Both are
        // swallowed and the station number stays 0.
        if (locData.length > 12) {
            loc.setStationNumber(Integer.parseInt(locData[12]));
        } else if (loc.remoteId != null) {
            // Fall back to the digits following "L=" in the remote id
            try {
                int start = loc.remoteId.indexOf("L=");
                String substring = loc.remoteId.substring(start);
                int length = substring.length();
                start = 2;
                while (start < length && Character.isDigit(substring.charAt(start))) {
                    start++;
                }
                loc.setStationNumber(Integer.parseInt(substring.substring(2, start)));
                
            } catch (Exception e) {
            }
        }
        return loc;
    }

    /**
     * Returns the main mast when one is set, otherwise the location itself, and null for null.
     */
    public static Location getLocationOrMast(Location loc) {
        return ((loc == null || loc.getMainMast() == null) ? loc : loc.getMainMast());
    }

    public void addAttribute(TripInfo ins) {
        addAttribute(ins, null);
    }

    public void addAttribute(TripInfo ins, Position pos) {
        attributes.items.add(new TaggedItem(ins, pos));
    }

    /**
     * Grids are grouped by their name. The put after add stores a newly created list; for a name
     * already present it puts back the same list with the grid appended.
     */
    public void addDataGrid(DataGrid grid) {
        if (grid != null) {
            List<DataGrid> gridsList = dataGrids.get(grid.name);
            if (gridsList == null) {
                gridsList = new LinkedList();
            }
            gridsList.add(grid);
            dataGrids.put(grid.name, gridsList);
        }
    }

    /**
     * Skips a product that equals one already in the list.
     */
    public void addEndProduct(Product p) {
        if (!endProducts.contains(p)) {
            endProducts.add(p);
        }
    }

    /**
     * contains uses Location.equals, so an entry point with the same name, type and description as
     * one already present is dropped even if its coordinates differ.
     */
    public void addEntryPoint(Location p) {
        if (!entryPoints.contains(p)) {
            entryPoints.add(p);
        }
    }

    public void addInfotext(NamedPair info) {
        infotexts.add(info);
    }

    /**
     * addProduct, clearProducts and getProducts all lock on this list object.
     */
    public void addProduct(Product p) {
        synchronized (products) {
            products.add(p);
        }
    }

    public void clearProducts() {
        synchronized (products) {
            products.clear();
        }
    }

    /**
     * Returns null when the name is empty or when station number and both coordinates are 0.
     * Example: type 1, name "Main", station 42, coordinates 7 and 8 give "1|Main|42|7,8". A zero
     * station number or 0,0 coordinates leaves that part out.
     */
    public String createKey() {
        if (name.isEmpty()) {
            return null;
        }
        if (stationNumber == 0 && coordX == 0 && coordY == 0) {
            return null;
        }
        String key = type + "|" + name;
        if (stationNumber != 0) {
            key = key + "|" + stationNumber;
        }
        if (!(coordX == 0 && coordY == 0)) {
            key = key + "|" + coordX + "," + coordY;
        }
        return key;
    }

    /**
     * Two locations are equal when their history keys match. For example, name "Main", type 1 and
     * no description give "Main1" whatever the coordinates or remote id are. Every
     * current-position location equals every other one.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof Location) {
            equals = getHistoryKey().equals(((Location) o).getHistoryKey());
        }
        return equals;
    }

    /**
     * Returns the shown name only when an original name is set and differs from it, and null
     * otherwise.
     */
    public String getAlias() {
        String alias = null;
        String name = originalName;
        if (!(name == null || name.equals(this.name))) {
            alias = this.name;
        }
        return alias;
    }

    public IndexedList<TripInfo> getAttributes() {
        return attributes;
    }

    public List<Location> getChildLocations() {
        return new ArrayList<>(childLocations);
    }

    public String getCountry() {
        return country;
    }

    public Map<String, List<DataGrid>> getDataGrids() {
        return dataGrids;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return detailsJson;
    }

    public int getDistance() {
        return distance;
    }

    public List<Product> getEndProducts() {
        return endProducts;
    }

    public List<Location> getEntryPoints() {
        return entryPoints;
    }

    public Route getExternalContent() {
        return externalContent;
    }

    public String getFilterAttribute() {
        return filterAttribute;
    }

    public String getFilterType() {
        return filterType;
    }

    public LegCollector getFloorInfo() {
        return floorInfo;
    }

    /**
     * Every location of type TYP_CURRENT_POS gets "CUR_POS". Others join the name, the type number
     * and the description, or "" when the description is null.
     */
    public String getHistoryKey() {
        if (type == TYP_CURRENT_POS) {
            return "CUR_POS";
        }
        return getName() + getType() + (getDescription() != null ? getDescription() : "");
    }

    public String getIconName() {
        return iconName;
    }

    public String getInfotext() {
        return infotext;
    }

    public List<NamedPair> getInfotexts() {
        return infotexts;
    }

    public String getInterAppUrl() {
        return interAppUrl;
    }

    /**
     * Keeps products whose order lies in 16 to 511; order 16 is included and 512 is not. Returns
     * null rather than an empty list when none match. Iterates without the lock that addProduct
     * takes.
     */
    public List<Product> getLocalProducts() {
        List localProducts = null;
        if (products != null) {
            for (Product product : products) {
                if (product.getOrder() >= 16 && product.getOrder() < 512) {
                    if (localProducts == null) {
                        localProducts = new LinkedList();
                    }
                    localProducts.add(product);
                }
            }
        }
        return localProducts;
    }

    public String getLocationAsString() {
        return getLocationAsString(false);
    }

    /** A copy made through the location's text form, as the request copies are. */
    public Location copy() {
        // The name is passed separately because the record stores only the original name, and this
        // keeps an alias on the copy. Fields the record lacks, such as messages, data grids,
        // infotexts, child locations and the Z coordinate, are not copied.
        return createLocation(getName(), getLocationAsString());
    }

    /**
     * Fields 7 and 8 are written empty and createLocation ignores them. A null remote id, icon or
     * description is written as "null". With skipProducts, field 10 is left empty.
     */
    public String getLocationAsString(boolean skipProducts) {
        String JSONproducts = "";
        String[] parts = new String[13];
        parts[0] = getRemoteId() != null ? getRemoteId() : "null";
        parts[1] = String.valueOf(getType());
        parts[2] = String.valueOf(getX());
        parts[3] = String.valueOf(getY());
        parts[4] = getOriginalName();
        parts[5] = String.valueOf(getProductMask());
        parts[6] = refine ? "1" : "0";
        parts[7] = "";
        parts[8] = "";
        parts[9] = iconName == null ? "null" : iconName;
        if (!skipProducts) {
            if (products.isEmpty()) {
                JSONproducts = "[]";
            } else {
                JsonArray array = new JsonArray();
                for (Product product : products) {
                    // Each product is rewrapped as app.journey.Product and its bundle is added;
                    // products whose bundle is null are left out of the record.
                    JsonElement addition = new app.journey.Product(product).bundle;
                    if (addition != null) {
                        array.add(addition);
                    }
                }
                JSONproducts = array.toString();
            }
        }
        parts[10] = JSONproducts;
        parts[11] = getDescription() != null ? getDescription() : "null";
        parts[12] = String.valueOf(getStationNumber());
        return UiHelpers.joinStrings(parts, Character.toString('§'));
    }

    public Location getMainMast() {
        return mainMast;
    }

    /**
     * Returns null instead of throwing when there is no list or n is out of range. Locks the
     * instance, as getMessageCount and setMessages do.
     */
    @Override
    public synchronized Message getMessage(int n) {
        if (messages == null || n < 0 || n >= messages.size()) {
            return null;
        }
        return messages.get(n);
    }

    @Override
    public synchronized int getMessageCount() {
        return messages != null ? messages.size() : 0;
    }

    public String getName() {
        return name;
    }

    public NetworkGraph getNetworkGraph() {
        return network;
    }

    public List<DataGrid> getOpeningHours() {
        return dataGrids.get("OH");
    }

    /**
     * Without a saved original name, the current name counts as the original.
     */
    public String getOriginalName() {
        if (originalName == null) {
            return name;
        }
        return originalName;
    }

    /**
     * Returns the second value of the first infotext pair whose key is "PN", or null if there is
     * none.
     */
    public String getPanoramaId() {
        for (NamedPair pair : infotexts) {
            if ("PN".equals((pair).first)) {
                return (pair).second;
            }
        }
        return null;
    }

    public String getPanoramaUrl() {
        return panoramaUrl;
    }

    public GeoPoint getPoint() {
        // Y is passed first, then X.
        return new GeoPoint(getY(), getX());
    }

    public List<List<GeoPoint>> getPolygon() {
        return polygon;
    }

    public int getProductMask() {
        return productMask;
    }

    /**
     * Returns a copy made under the lock, so callers can iterate it while other threads add or
     * clear products.
     */
    public List<Product> getProducts() {
        synchronized (products) {
            return new ArrayList(products);
        }
    }

    public String getRemoteId() {
        return remoteId;
    }

    public List<DataGrid> getServiceInformations() {
        return dataGrids.get("S");
    }

    public int getStationNumber() {
        return stationNumber;
    }

    public int getStationNumnerFilterBegin() {
        return stationNumberFilterBegin;
    }

    public int getStationNumnerFilterEnd() {
        return stationNumberFilterEnd;
    }

    public PushContent getTariff() {
        return tariff;
    }

    public int getType() {
        return type;
    }

    /**
     * Any code not listed, such as TYP_UNDEFINED, TYP_MCP or the dummy types, maps to "location".
     */
    public String getTypeAsNameString() {
        switch (getType()) {
            case TYP_STATION:
                return "station";
            case TYP_ADRESSE:
                return "address";
            case TYP_POI:
                return "poi";
            case TYP_COORDINATE:
                return "coordinate";
            case TYP_SEARCH_NEARBY:
                return "searchnearby";
            case TYP_SEARCH_TRIP:
                return "searchtrip";
            case TYP_CURRENT_POS:
                return "currentpos";
            case TYP_CONTACT:
                return "contact";
            case TYP_SEARCH_MAP:
                return "searchmap";
            case TYP_INDOOR:
                return "indoor";
            default:
                return "location";
        }
    }

    public TalnolorDataTypes.LocationViewMode getViewMode() {
        return viewMode;
    }

    public boolean getWasCurrentPosition() {
        return wasCurrentPosition;
    }

    public String getWebsiteURL() {
        return websiteURL;
    }

    public int getX() {
        return coordX;
    }

    public int getY() {
        return coordY;
    }

    public int getZ() {
        return coordZ;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean hasDetails() {
        return detailsJson != null;
    }

    public boolean hasInterAppUrl() {
        return interAppUrl != null;
    }

    /**
     * Needs the "OH" key to be present, its list to be non-null and the list to hold at least one
     * grid; hasServiceInformation checks "S" the same way.
     */
    public boolean hasOpeningHours() {
        return dataGrids.containsKey("OH") && dataGrids.get("OH") != null && dataGrids.get("OH").size() > 0;
    }

    public boolean hasServiceInformation() {
        return dataGrids.containsKey("S") && dataGrids.get("S") != null && dataGrids.get("S").size() > 0;
    }

    @Override
    public int hashCode() {
        // Built from the same history key as equals, so equal locations always hash alike.
        return getHistoryKey().hashCode();
    }

    public boolean isMapSelectable() {
        return mapSelectable;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public boolean isToRefine() {
        return refine;
    }

    /**
     * A non-null alias saves the current name as the original, but only the first time, and then
     * replaces the name. A null alias restores the original name if one was saved and keeps
     * originalName set, so getAlias then returns null.
     */
    public void setAlias(String alias) {
        if (alias == null) {
            if (originalName != null) {
                name = originalName;
            }
        } else {
            if (originalName == null) {
                originalName = name;
            }
            name = alias;
        }
    }

    public void setAlternatives(List<Plan> alternatives) {
        // A null or empty list sets floorInfo to null instead of building an empty LegCollector.
        floorInfo = alternatives != null && !alternatives.isEmpty() ? new LegCollector(alternatives) : null;
    }

    public void setChildLocations(List<Location> childLocations) {
        // Stores the given list itself, whereas getChildLocations hands out a copy.
        this.childLocations = childLocations;
    }
    
    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(String details) {
        detailsJson = details;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setExternalContent(Route externalContent) {
        this.externalContent = externalContent;
    }

    /**
     * Sets the filter attribute and the station number range in one call, so the three fields
     * always change together.
     */
    public void setFilterAttribute(String filterAttribute, int stationId, int stationIdMax) {
        this.filterAttribute = filterAttribute;
        stationNumberFilterBegin = stationId;
        stationNumberFilterEnd = stationIdMax;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
    
    public void setInfotext(String text) {
        this.infotext = text;
    }
    
    public void setInterAppUrl(String interAppUrl) {
        this.interAppUrl = interAppUrl;
    }

    public void setMainMast(Location mcp) {
        this.mainMast = mcp;
    }

    public void setMapSelectable(boolean mapSelectable) {
        this.mapSelectable = mapSelectable;
    }

    /**
     * Locks the instance, so the list is not swapped while getMessage or getMessageCount is
     * reading it.
     */
    public synchronized void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworkGraph(NetworkGraph network) {
        this.network = network;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setPanoramaUrl(String url) {
        panoramaUrl = url;
    }

    public void setPolygon(List<List<GeoPoint>> polygon) {
        this.polygon = polygon;
    }

    public void setProductMask(int productMask) {
        this.productMask = productMask;
    }

    public void setRefine(boolean refine) {
        this.refine = refine;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setStationNumber(int stationNumber) {
        this.stationNumber = stationNumber;
    }

    /**
     * Ignores null and non-numeric text and leaves the current station number in place.
     */
    public void setStationNumberIfValid(String remoteIdNumber) {
        if (remoteIdNumber != null) {
            try {
                setStationNumber(Integer.parseInt(remoteIdNumber));
            } catch (NumberFormatException ex) {
                
            }
        }
    }

    public void setTariff(PushContent tariff) {
        this.tariff = tariff;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public void setViewMode(TalnolorDataTypes.LocationViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public void setWasCurrentPosition(boolean wasCurrentPosition) {
        this.wasCurrentPosition = wasCurrentPosition;
    }

    public void setWebsiteURL(String websiteURL) {
        this.websiteURL = websiteURL;
    }

    public void setX(int coordX) {
        this.coordX = coordX;
    }

    public void setY(int coordY) {
        this.coordY = coordY;
    }

    public void setZ(int coordZ) {
        this.coordZ = coordZ;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public String toString() {
        return name;
    }
}
