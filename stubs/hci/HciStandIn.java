/*
 * Stand-in for the app's HCI server, which can't be had here. A small HTTPS server on this
 * machine: it takes the request envelope that app.talnolor.journey.HciClient posts (the JSON of
 * HCIRequest, one or more service requests in svcReqL) and answers with the HCIResult envelope
 * that HciClient.parseResult reads, one result frame a service request. Each answer is computed
 * from the request and the timetable in data.json beside this file (stops, lines whose trips run
 * through them at set times, messages, events, alert regions, fares); push subscriptions are kept
 * in memory by id. Only the methods and fields that the app sends and reads are served; any other
 * method, or a location or journey that the data doesn't hold, gets an error frame (err and
 * errTxt), as the app's parsers expect. Its certificate (standin.p12 beside it, for localhost,
 * store password "standin") is self-signed; the test run trusts it (pom.xml). Under /cloud it also
 * serves the cloud account service's stand-in (CloudStandIn), under /files the files of the other
 * outside servers that the app reads (files/ beside it: the news channels and feed, the network
 * maps' index, the traffic situation page, the events' pages, the web ticket shop's page).
 *
 * Start on its own (after a build):
 *   java -cp target/classes:$(cat target/classpath.txt) hci.HciStandIn stubs/hci/data.json 8443
 */
package hci;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HciStandIn {

    static final String PASSWORD = "standin";
    /** The error frames: a location or journey that the data doesn't hold, a method not served. */
    static final String UNKNOWN = "H9380", NOT_SERVED = "FAIL";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    /** Minutes to change trains at a stop. */
    static final int CHANGE = 2;

    final List<Stop> stops = new ArrayList<>();
    final List<Line> lines = new ArrayList<>();
    final JsonArray messages, events, regions, fares;
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<Integer, JsonObject> subscriptions = new LinkedHashMap<>();
    int nextId = 1;
    HttpsServer server;
    /** Started on its own, it prints each service request's method and outcome. */
    public boolean log;

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/hci/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8443;
        start(data, port).log = true;
        System.out.println("HCI stand-in at https://localhost:" + port + "/ (data " + data + ")");
    }

    /** Serves the data file over HTTPS on the port of this machine (its key store beside it). */
    public static HciStandIn start(File data, int port) throws Exception {
        HciStandIn standIn = new HciStandIn(data);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(data.getAbsoluteFile().getParentFile(), "standin.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        standIn.server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        standIn.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        standIn.server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            // A request in the query is read only when the body is empty, and no checksum or other
            // query parameter is checked. An HCI server set up to require a checksum rejects
            // requests without a valid one.
            if (body.isEmpty() && query != null) {
                body = URLDecoder.decode(query, StandardCharsets.UTF_8);
            }
            byte[] answer;
            synchronized (standIn) {
                answer = new GsonBuilder().disableHtmlEscaping().create().toJson(standIn.answer(body)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        standIn.server.createContext("/cloud", new CloudStandIn());
        // the outside servers' files that the app fetches (news feeds, the network maps' index, the
        // traffic page), as they lie in files/ beside this file; "${host}" in them names this server
        File files = new File(data.getAbsoluteFile().getParentFile(), "files");
        standIn.server.createContext("/files", exchange -> {
            File file = new File(files, exchange.getRequestURI().getPath().substring("/files".length()));
            byte[] answer = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("${host}", exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8) : new byte[0];
            String name = file.getName();
            exchange.getResponseHeaders().set("Content-Type", (name.endsWith(".json") ? "application/json"
                    : name.endsWith(".xml") ? "application/rss+xml" : "text/html") + ";charset=UTF-8");
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, answer.length > 0 ? answer.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    HciStandIn(File data) throws IOException {
        JsonObject json;
        try (Reader in = new FileReader(data, StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : json.getAsJsonArray("stops")) {
            JsonObject o = e.getAsJsonObject();
            stops.add(new Stop(str(o, "id"), str(o, "name"), num(o, "x", 0), num(o, "y", 0), num(o, "zone", 1)));
        }
        for (JsonElement e : json.getAsJsonArray("lines")) {
            JsonObject o = e.getAsJsonObject();
            Line line = new Line(lines.size(), o);
            for (JsonElement t : o.getAsJsonArray("trips")) {
                line.patterns.add(new Pattern(line, line.patterns.size(), t.getAsJsonObject()));
            }
            lines.add(line);
        }
        messages = json.getAsJsonArray("messages");
        events = json.getAsJsonArray("events");
        regions = json.getAsJsonArray("regions");
        fares = json.getAsJsonArray("fares");
    }

    // ---------------------------------------------------------------- envelope

    JsonObject answer(String body) {
        JsonObject result = new JsonObject();
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            result.addProperty("err", "PARSE");
            result.addProperty("errTxt", "no request");
            return result;
        }
        result.addProperty("ver", str(request, "ver"));
        result.addProperty("lang", str(request, "lang"));
        JsonObject auth = obj(request, "auth");
        // Only the presence of aid or user is checked here. The HCI server also checks that the
        // aid is one it knows, and answers AUTH otherwise.
        if (auth == null || (str(auth, "aid") == null && str(auth, "user") == null)) {
            result.addProperty("err", "AUTH");
            result.addProperty("errTxt", "no authentication");
            return result;
        }
        result.addProperty("err", "OK");
        JsonArray frames = new JsonArray();
        for (JsonElement e : arr(request, "svcReqL")) {
            JsonObject in = e.getAsJsonObject(), out = new JsonObject();
            String meth = str(in, "meth");
            if (str(in, "id") != null) {
                out.addProperty("id", str(in, "id"));
            }
            out.addProperty("meth", meth);
            try {
                JsonObject req = obj(in, "req");
                JsonObject res = serve(meth, req != null ? req : new JsonObject());
                out.addProperty("err", "OK");
                out.add("res", res);
            } catch (Failure f) {
                out.addProperty("err", f.code);
                out.addProperty("errTxt", f.getMessage());
            }
            frames.add(out);
            if (log) {
                System.out.println(meth + ": " + out.get("err").getAsString() + (out.has("errTxt") ? " " + str(out, "errTxt") : ""));
            }
        }
        result.add("svcResL", frames);
        return result;
    }

    JsonObject serve(String meth, JsonObject req) {
        switch (String.valueOf(meth)) {
            case "LocMatch": return locMatch(req);
            case "LocGeoPos": return locGeoPos(req);
            case "LocDetails": return locDetails(req);
            case "GeoFeatureGeoPos": return geoFeatures(req);
            case "OneFieldSearch": return oneFieldSearch(req);
            case "TripSearch": return tripSearch(req);
            case "PartialSearch": return partialSearch(req);
            case "SearchOnTrip": return searchOnTrip(req);
            case "Reconstruction": return reconstruction(req);
            case "GisRoute": return gisRoute(req);
            case "ShareTrip": return shareTrip(req);
            case "WellaLin": return board(req);
            case "JourneyDetails": return journeyDetails(req);
            case "JourneyMatch": return journeyMatch(req);
            case "JourneyGeoPos": return journeyGeoPos(req);
            case "LineDetails": return lineDetails(req);
            case "ServerInfo": return serverInfo(req);
            case "EvvoBex": return tariff(req);
            default:
                if (meth != null && meth.startsWith("Subscr")) {
                    return subscription(meth, req);
                }
                throw new Failure(NOT_SERVED, "method not served: " + meth);
        }
    }

    // ---------------------------------------------------------------- locations

    JsonObject locMatch(JsonObject req) {
        JsonObject input = obj(req, "input"), loc = input != null ? obj(input, "loc") : null;
        if (loc == null) {
            throw new Failure(UNKNOWN, "no location given");
        }
        Common common = new Common();
        JsonArray found = new JsonArray();
        Stop named = str(loc, "lid") != null ? find(loc) : null;
        JsonObject crd = obj(loc, "crd");
        if (named != null) {
            // a location id (a link's stop id, a location to refine): that stop
            found.add(common.location(named));
        } else if (crd != null) {
            // a point (the current position, a point of the map): a place at the point, named after
            // the stop nearest to it (a walk from it starts at the point, not at that stop)
            for (Stop stop : nearest(num(crd, "x", 0), num(crd, "y", 0), Integer.MAX_VALUE, 1)) {
                found.add(place(num(crd, "x", 0), num(crd, "y", 0), "Near " + stop.name));
            }
        } else if (str(loc, "lid") == null) {
            // a typed name (a location id that the data doesn't hold matches nothing)
            for (Stop stop : matching(String.valueOf(str(loc, "name")), num(input, "maxLoc", 25))) {
                found.add(common.location(stop));
            }
        }
        JsonObject match = new JsonObject();
        match.addProperty("field", str(input, "field"));
        match.add("locL", found);
        JsonObject res = common.wrap();
        res.add("match", match);
        return res;
    }

    /**
     * What the typed text asks for: "A to B" a trip between the stops that match, one stop's name
     * its departures; now, in the order of the matches.
     */
    JsonObject oneFieldSearch(JsonObject req) {
        Common common = new Common();
        JsonArray found = new JsonArray(), asked = new JsonArray();
        String[] parts = String.valueOf(str(req, "input")).split(" to ", 2);
        for (Stop stop : matching(parts[0], num(req, "maxLoc", 25))) {
            found.add(common.location(stop));
            JsonObject request = new JsonObject();
            JsonArray dep = new JsonArray();
            dep.add(common.loc(stop));
            request.add("depLocRefL", dep);
            if (parts.length > 1) {
                List<Stop> to = matching(parts[1], 1);
                if (to.isEmpty()) {
                    continue;
                }
                JsonArray arr = new JsonArray();
                arr.add(common.loc(to.get(0)));
                request.add("arrLocRefL", arr);
            }
            request.addProperty("type", parts.length > 1 ? "CON" : "STB_DEP");
            asked.add(request);
        }
        LocalDateTime now = LocalDateTime.now();
        JsonObject res = common.wrap();
        res.add("locL", found);
        res.add("reqL", asked);
        res.addProperty("outMode", "DEP");
        res.addProperty("outDate", now.format(DATE));
        res.addProperty("outTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        return res;
    }

    /** The stops whose name holds the typed text, those that begin with it first (none for no text). */
    List<Stop> matching(String typed, int max) {
        String text = typed.replace("?", "").trim().toLowerCase(Locale.ROOT);
        List<Stop> found = new ArrayList<>();
        for (Stop stop : stops) {
            if (!text.isEmpty() && stop.name.toLowerCase(Locale.ROOT).contains(text)) {
                found.add(stop);
            }
        }
        found.sort(Comparator.comparing((Stop s) -> !s.name.toLowerCase(Locale.ROOT).startsWith(text)));
        return found.subList(0, Math.min(max, found.size()));
    }

    /** The stops (and the events at them) in a ring around a coordinate or in a rectangle, nearest first. */
    JsonObject locGeoPos(JsonObject req) {
        JsonObject ring = obj(req, "ring"), rect = obj(req, "rect");
        JsonObject centre = ring != null ? obj(ring, "cCrd") : null, ll = obj(rect, "llCrd"), ur = obj(rect, "urCrd");
        int x = centre != null ? num(centre, "x", 0) : (num(ll, "x", 0) + num(ur, "x", 0)) / 2;
        int y = centre != null ? num(centre, "y", 0) : (num(ll, "y", 0) + num(ur, "y", 0)) / 2;
        int maxDist = ring != null && num(ring, "maxDist", -1) > 0 ? num(ring, "maxDist", -1) : 2000;
        List<Stop> area = new ArrayList<>();
        for (Stop stop : nearest(x, y, ring != null ? maxDist : Integer.MAX_VALUE, Integer.MAX_VALUE)) {
            if (ring != null || rect != null && inside(rect, stop.x, stop.y)) {
                area.add(stop);
            }
        }
        Common common = new Common();
        JsonObject res = common.wrap();
        JsonArray found = new JsonArray();
        // the stops, unless only the events are asked for
        boolean events = Boolean.TRUE.equals(bool(req, "getEvents")), stops = bool(req, "getStops") != null ? bool(req, "getStops") : !events;
        for (Stop stop : area.subList(0, stops ? Math.min(num(req, "maxLoc", 50), area.size()) : 0)) {
            JsonObject location = common.location(stop);
            location.addProperty("dist", distance(x, y, stop.x, stop.y));
            found.add(location);
        }
        res.add("locL", found);
        if (events) {
            // the events at the stops of the area, on the asked day (they take place every day)
            JsonArray list = new JsonArray(), places = new JsonArray();
            for (JsonElement e : this.events) {
                JsonObject given = e.getAsJsonObject(), event = new JsonObject(), place = new JsonObject();
                Stop stop = find(idOf(str(given, "stop")));
                if (area.contains(stop)) {
                    event.addProperty("name", str(given, "name"));
                    event.addProperty("groupid", str(given, "group"));
                    event.addProperty("webview", "https://localhost:" + port() + "/files/" + str(given, "page"));
                    list.add(event);
                    place.addProperty("eventX", list.size() - 1);
                    place.addProperty("locX", common.loc(stop));
                    place.addProperty("date", dateTime(str(req, "date"), null).format(DATE));
                    place.addProperty("time", str(given, "time") + "00");
                    places.add(place);
                }
            }
            res.getAsJsonObject("common").add("evtL", list);
            res.add("evtLocL", places);
        }
        return res;
    }

    List<Stop> nearest(int x, int y, int maxDist, int max) {
        List<Stop> found = new ArrayList<>();
        for (Stop stop : stops) {
            if (distance(x, y, stop.x, stop.y) <= maxDist) {
                found.add(stop);
            }
        }
        found.sort(Comparator.comparingInt(s -> distance(x, y, s.x, s.y)));
        return found.subList(0, Math.min(max, found.size()));
    }

    /** The given locations by their ids again (revitalised), each under the key that it came with. */
    JsonObject locDetails(JsonObject req) {
        Common common = new Common();
        JsonArray locations = new JsonArray(), revived = new JsonArray();
        for (JsonElement e : arr(req, "locL")) {
            JsonObject given = e.getAsJsonObject();
            Stop stop = find(given);
            JsonObject rev = new JsonObject();
            rev.addProperty("eteId", str(given, "eteId"));
            rev.addProperty("state", stop != null ? "VA" : "BR");
            if (stop != null) {
                JsonObject location = common.location(stop);
                rev.add("loc", location);
                locations.add(location);
            }
            revived.add(rev);
        }
        JsonObject res = common.wrap();
        res.getAsJsonObject("common").add("revLocL", revived);
        res.add("locL", locations);
        return res;
    }

    /** Map features (events, areas): the data holds none. */
    JsonObject geoFeatures(JsonObject req) {
        JsonObject res = new Common().wrap();
        res.add("geoFeatures", new JsonArray());
        return res;
    }

    /** The stop that a request's location names: by its id (lid "L=" or extId), else by its name. */
    Stop find(JsonObject loc) {
        if (loc == null) {
            return null;
        }
        String lid = str(loc, "lid"), id = str(loc, "extId");
        if (lid != null && lid.contains("L=")) {
            id = lid.substring(lid.indexOf("L=") + 2).split("@")[0];
        }
        for (Stop stop : stops) {
            if (stop.id.equals(id) || id == null && stop.name.equalsIgnoreCase(String.valueOf(str(loc, "name")))) {
                return stop;
            }
        }
        return null;
    }

    Stop stop(JsonObject loc) {
        Stop stop = find(loc);
        if (stop == null && loc != null && loc.has("crd")) {
            // a coordinate (the current position, an address) leaves from its nearest stop
            JsonObject crd = loc.getAsJsonObject("crd");
            stop = nearest(num(crd, "x", 0), num(crd, "y", 0), Integer.MAX_VALUE, 1).get(0);
        }
        if (stop == null) {
            throw new Failure(UNKNOWN, "Unknown location: " + (loc == null ? null : str(loc, "name")));
        }
        return stop;
    }

    // ---------------------------------------------------------------- trips

    JsonObject tripSearch(JsonObject req) {
        LocalDateTime time = dateTime(str(req, "outDate"), str(req, "outTime"));
        for (JsonElement filter : arr(req, "jnyFltrL")) {
            if ("RQ_QUICK_WALK".equals(str(filter.getAsJsonObject(), "value"))) {
                return quickWalk(first(req, "depLocL"), first(req, "arrLocL"), time);
            }
        }
        Stop from = stop(first(req, "depLocL")), to = stop(first(req, "arrLocL"));
        boolean forward = !Boolean.FALSE.equals(bool(req, "outFrwd")), before = false;
        String context = str(req, "ctxScr");
        if (context != null) {
            // the earlier or later connections than those of the page that gave the context
            time = LocalDateTime.parse(context.substring(2), STAMP);
            forward = true;
            before = context.startsWith("B");
        }
        int count = num(req, "numF", 0) > 0 ? num(req, "numF", 0) : 4;
        List<Trip> trips = connections(from, to, time.minusDays(1), time.plusDays(1));
        List<Trip> chosen = new ArrayList<>();
        if (forward && !before) {
            for (Trip trip : trips) {
                if (!trip.dep().isBefore(time) && chosen.size() < count) {
                    chosen.add(trip);
                }
            }
        } else {
            for (Trip trip : trips) {
                if (before ? trip.dep().isBefore(time) : !trip.arr().isAfter(time)) {
                    chosen.add(trip);
                }
            }
            chosen = chosen.subList(Math.max(0, chosen.size() - count), chosen.size());
        }
        return tripResult(chosen, LocalDateTime.now());
    }

    JsonObject tripResult(List<Trip> trips, LocalDateTime calc) {
        Common common = new Common();
        JsonArray list = new JsonArray();
        for (Trip trip : trips) {
            list.add(common.connection(trip, list.size()));
        }
        JsonObject res = common.wrap();
        res.add("outConL", list);
        if (!trips.isEmpty()) {
            res.addProperty("outCtxScrB", "B|" + trips.get(0).dep().format(STAMP));
            res.addProperty("outCtxScrF", "F|" + trips.get(trips.size() - 1).dep().plusMinutes(1).format(STAMP));
        }
        if (calc != null) {
            JsonObject sot = new JsonObject();
            sot.addProperty("calcDate", calc.format(DATE));
            sot.addProperty("calcTime", calc.format(DateTimeFormatter.ofPattern("HHmmss")));
            res.add("sotCtxt", sot);
        }
        return res;
    }

    /**
     * The connections from one stop to another that leave within the window, direct and with one
     * change, in the order of their departure; none that another leaving no earlier reaches sooner.
     */
    List<Trip> connections(Stop from, Stop to, LocalDateTime lo, LocalDateTime hi) {
        List<Trip> all = new ArrayList<>();
        for (Run run : runs(from, lo, hi, true)) {
            int i = run.pattern.indexOf(from, 0);
            int j = run.pattern.indexOf(to, i + 1);
            if (j > 0) {
                all.add(new Trip(List.of(new Leg(run, i, j))));
                continue;
            }
            // The search stops at one change, whereas the HCI server's trip search also returns
            // connections with two or more changes.
            for (int k = i + 1; k < run.pattern.stops.size(); k++) {
                Stop change = run.pattern.stops.get(k);
                Leg onward = earliest(change, to, run.time(k).plusMinutes(CHANGE), run.pattern);
                if (onward != null && change != from) {
                    all.add(new Trip(List.of(new Leg(run, i, k), onward)));
                }
            }
        }
        all.sort(Comparator.comparing(Trip::dep).thenComparing(Trip::arr));
        List<Trip> kept = new ArrayList<>();
        for (Trip trip : all) {
            boolean beaten = false;
            for (Trip other : all) {
                beaten |= other != trip && !other.dep().isBefore(trip.dep()) && !other.arr().isAfter(trip.arr())
                        && (other.dep().isAfter(trip.dep()) || other.arr().isBefore(trip.arr())
                        || other.legs.size() < trip.legs.size() || other.legs.size() == trip.legs.size() && all.indexOf(other) < all.indexOf(trip));
            }
            if (!beaten) {
                kept.add(trip);
            }
        }
        return kept;
    }

    /** The ride from one stop to another leaving at or after the time that arrives first. */
    Leg earliest(Stop from, Stop to, LocalDateTime after, Pattern not) {
        Leg best = null;
        for (Run run : runs(from, after, after.plusHours(3), true)) {
            int i = run.pattern.indexOf(from, 0), j = run.pattern.indexOf(to, i + 1);
            if (run.pattern != not && j > 0 && (best == null || run.time(j).isBefore(best.arr()))) {
                best = new Leg(run, i, j);
            }
        }
        return best;
    }

    /** The trips that leave (or arrive at) the stop within the window, in time order. */
    List<Run> runs(Stop stop, LocalDateTime lo, LocalDateTime hi, boolean departing) {
        List<Run> found = new ArrayList<>();
        for (LocalDate date = lo.toLocalDate().minusDays(1); !date.isAfter(hi.toLocalDate()); date = date.plusDays(1)) {
            for (Line line : lines) {
                for (Pattern pattern : line.patterns) {
                    int i = pattern.indexOf(stop, 0);
                    if (i < 0 || (departing ? i == pattern.stops.size() - 1 : i == 0)) {
                        continue;
                    }
                    for (int start = pattern.first; start <= pattern.last; start += pattern.every) {
                        Run run = new Run(pattern, date, start);
                        LocalDateTime at = run.time(i);
                        if (!at.isBefore(lo) && !at.isAfter(hi)) {
                            found.add(run);
                        }
                    }
                }
            }
        }
        found.sort(Comparator.comparing(r -> r.time(r.pattern.indexOf(stop, 0))));
        return found;
    }

    /** A search from a trip that the user is on: onward from the given stop of it. */
    JsonObject searchOnTrip(JsonObject req) {
        Stop to = stop(first(req, "arrLocL"));
        Run run = run(str(req, "jid"));
        JsonObject data = obj(req, "locData");
        Stop from = data != null ? stop(obj(data, "loc")) : run.pattern.stops.get(0);
        int i = run.pattern.indexOf(from, 0);
        if (i < 0) {
            throw new Failure(UNKNOWN, "The journey does not call at " + from.name);
        }
        List<Trip> trips = new ArrayList<>();
        int j = run.pattern.indexOf(to, i + 1);
        if (j > 0) {
            trips.add(new Trip(List.of(new Leg(run, i, j))));
        } else {
            for (int k = i + 1; k < run.pattern.stops.size() && trips.isEmpty(); k++) {
                Leg onward = earliest(run.pattern.stops.get(k), to, run.time(k).plusMinutes(CHANGE), run.pattern);
                if (onward != null) {
                    trips.add(new Trip(List.of(new Leg(run, i, k), onward)));
                }
            }
        }
        return tripResult(trips, LocalDateTime.now());
    }

    /** The connections of the given reconstruction contexts, again. */
    JsonObject reconstruction(JsonObject req) {
        List<Trip> trips = new ArrayList<>();
        for (JsonElement e : arr(req, "outReconL")) {
            trips.add(trip(str(e.getAsJsonObject(), "ctx")));
        }
        if (trips.isEmpty()) {
            throw new Failure(UNKNOWN, "no connection given");
        }
        JsonObject res = tripResult(trips, LocalDateTime.now());
        res.remove("outCtxScrB");
        res.remove("outCtxScrF");
        return res;
    }

    /** Other connections for a part of a connection: from the part's stop at its time to the end. */
    JsonObject partialSearch(JsonObject req) {
        JsonArray recon = arr(req, "psOutReconL");
        if (recon.size() == 0) {
            throw new Failure(UNKNOWN, "no connection given");
        }
        Trip whole = trip(str(recon.get(0).getAsJsonObject(), "ctx"));
        Stop from = req.has("psLocation") ? stop(obj(req, "psLocation")) : whole.legs.get(0).from();
        Stop to = whole.legs.get(whole.legs.size() - 1).to();
        LocalDateTime time = str(req, "psTime") != null ? LocalDateTime.parse(str(req, "psTime").substring(0, 12), STAMP) : whole.dep();
        List<Trip> chosen = new ArrayList<>();
        for (Trip trip : connections(from, to, time.minusHours(2), time.plusDays(1))) {
            if (!trip.dep().isBefore(time) && chosen.size() < 4) {
                chosen.add(trip);
            }
        }
        return tripResult(chosen, null);
    }

    /** A walk between two locations: its length and duration (about 1.2 m/s). */
    JsonObject gisRoute(JsonObject req) {
        JsonObject dep = obj(req, "depLoc"), arr = obj(req, "arrLoc");
        if (str(req, "gisCtx") != null) {
            // a walk section's context, as a trip's walk gives it: "G|x|y|x|y|name"
            String[] ctx = str(req, "gisCtx").split("\\|");
            dep = place(Integer.parseInt(ctx[1]), Integer.parseInt(ctx[2]), null);
            arr = place(Integer.parseInt(ctx[3]), Integer.parseInt(ctx[4]), ctx[5]);
        }
        int[] a = coordinate(dep), b = coordinate(arr);
        // The distance is a straight line between the two points. The HCI server routes walks
        // along the street network, so its lengths and durations for the same two points are at
        // least as long.
        int dist = distance(a[0], a[1], b[0], b[1]), minutes = Math.max(1, Math.round(dist / 72f));
        Common common = new Common();
        JsonObject gis = new JsonObject(), section = new JsonObject(), connection = new JsonObject();
        gis.addProperty("dist", dist);
        gis.addProperty("durS", duration(minutes));
        String name = find(arr) != null ? find(arr).name : str(arr, "name");
        gis.addProperty("ctx", "G|" + a[0] + "|" + a[1] + "|" + b[0] + "|" + b[1] + "|" + name);
        // its product, the walk's icon (a walk's start that is no stop takes its marker from it)
        JsonObject walk = new JsonObject(), icon = new JsonObject();
        icon.addProperty("res", "prod_walk");
        common.icoL.add(icon);
        walk.addProperty("icoX", common.icoL.size() - 1);
        common.prodL.add(walk);
        gis.addProperty("prodX", common.prodL.size() - 1);
        // the way: a straight line to the end, one direction along it
        JsonObject group = new JsonObject(), segment = new JsonObject();
        JsonArray lines = new JsonArray(), segments = new JsonArray();
        group.add("polyXL", lines);
        lines.add(0);
        gis.add("polyG", group);
        segment.addProperty("manTx", "Walk to " + name);
        segment.addProperty("name", name);
        segment.addProperty("dist", dist);
        segment.addProperty("polyS", 0);
        segment.addProperty("polyE", 1);
        segments.add(segment);
        gis.add("segL", segments);
        section.addProperty("type", "WALK");
        section.add("dep", common.point(dep, "dLocX"));
        section.add("arr", common.point(arr, "aLocX"));
        section.add("gis", gis);
        JsonArray sections = new JsonArray();
        sections.add(section);
        connection.addProperty("dur", duration(minutes));
        connection.add("secL", sections);
        JsonArray list = new JsonArray();
        list.add(connection);
        JsonObject res = common.wrap(), line = new JsonObject();
        res.add("conL", list);
        line.addProperty("crdEncYX", encode(new int[]{a[1], a[0], b[1], b[0]}));
        line.addProperty("delta", true);
        line.addProperty("dim", 2);
        line.add("ppLocRefL", new JsonArray());
        // its draw style, as the server names one: the line's colour and its border's
        JsonObject style = new JsonObject();
        style.add("bg", common.color("#3C78D8"));
        style.add("brd", common.color("#FFFFFF"));
        JsonArray styles = new JsonArray(), polylines = new JsonArray();
        styles.add(style);
        res.getAsJsonObject("common").add("lDrawStyleL", styles);
        line.addProperty("lDrawStyleX", 0);
        polylines.add(line);
        res.getAsJsonObject("common").add("polyL", polylines);
        return res;
    }

    static JsonObject place(int x, int y, String name) {
        JsonObject loc = new JsonObject(), crd = new JsonObject();
        crd.addProperty("x", x);
        crd.addProperty("y", y);
        loc.addProperty("type", "C");
        loc.addProperty("name", name);
        loc.add("crd", crd);
        return loc;
    }

    /** Points (latitude, longitude in E6, pairwise) as an encoded polyline: deltas in E5, 5-bit chunks. */
    static String encode(int[] points) {
        StringBuilder out = new StringBuilder();
        int last = 0, lastOther = 0;
        for (int i = 0; i < points.length; i++) {
            int value = points[i] / 10, delta = value - (i % 2 == 0 ? last : lastOther);
            if (i % 2 == 0) {
                last = value;
            } else {
                lastOther = value;
            }
            int bits = delta < 0 ? ~(delta << 1) : delta << 1;
            while (bits >= 32) {
                out.append((char) ((32 | (bits & 31)) + 63));
                bits >>= 5;
            }
            out.append((char) (bits + 63));
        }
        return out.toString();
    }

    /** The quick walk's answer (journey filter RQ_QUICK_WALK): one connection, a walk from now. */
    JsonObject quickWalk(JsonObject dep, JsonObject arr, LocalDateTime time) {
        JsonObject res = gisRoute(gisRequest(dep, arr));
        JsonObject connection = res.getAsJsonArray("conL").get(0).getAsJsonObject();
        JsonObject section = connection.getAsJsonArray("secL").get(0).getAsJsonObject();
        LocalDateTime end = time.plusMinutes(Math.max(1, Math.round(section.getAsJsonObject("gis").get("dist").getAsInt() / 72f)));
        section.getAsJsonObject("dep").addProperty("dTimeS", time.format(DateTimeFormatter.ofPattern("HHmmss")));
        section.getAsJsonObject("arr").addProperty("aTimeS", end.format(DateTimeFormatter.ofPattern("HHmmss")));
        connection.addProperty("cid", "C-0");
        connection.addProperty("date", time.format(DATE));
        connection.addProperty("chg", 0);
        connection.add("dep", section.get("dep"));
        connection.add("arr", section.get("arr"));
        res.add("outConL", res.remove("conL"));
        return res;
    }

    static JsonObject gisRequest(JsonObject dep, JsonObject arr) {
        JsonObject req = new JsonObject();
        req.add("depLoc", dep);
        req.add("arrLoc", arr);
        return req;
    }

    int[] coordinate(JsonObject loc) {
        Stop stop = find(loc);
        if (stop != null) {
            return new int[]{stop.x, stop.y};
        }
        JsonObject crd = loc == null ? null : obj(loc, "crd");
        if (crd == null) {
            throw new Failure(UNKNOWN, "Unknown location: " + (loc == null ? null : str(loc, "name")));
        }
        return new int[]{num(crd, "x", 0), num(crd, "y", 0)};
    }

    /** A trip as text to send: its stops, times and lines. */
    JsonObject shareTrip(JsonObject req) {
        Trip trip = trip(str(req, "ctxRecon"));
        StringBuilder text = new StringBuilder();
        for (Leg leg : trip.legs) {
            text.append(leg.run.pattern.line.name).append(": ")
                    .append(leg.from().name).append(' ').append(clock(leg.dep())).append(" - ")
                    .append(leg.to().name).append(' ').append(clock(leg.arr())).append('\n');
        }
        JsonObject res = new Common().wrap();
        res.addProperty("subject", trip.legs.get(0).from().name + " - " + trip.legs.get(trip.legs.size() - 1).to().name);
        res.addProperty("text", text.toString().trim());
        return res;
    }

    // ---------------------------------------------------------------- boards and journeys

    /** The departures (or arrivals) at a stop after the asked time. */
    JsonObject board(JsonObject req) {
        String qrCode = str(req, "qrCode");
        // a scanned QR code's link names its stop by its id
        Stop stop = qrCode == null ? stop(obj(req, "stbLoc"))
                : stops.stream().filter(s -> qrCode.contains(s.id)).findFirst().orElseThrow(() -> new Failure(UNKNOWN, "Unknown QR code: " + qrCode));
        boolean arrivals = "ARR".equals(str(req, "type"));
        LocalDateTime time = dateTime(str(req, "date"), str(req, "time"));
        int max = num(req, "maxJny", 40), dur = num(req, "dur", -1);
        Common common = new Common();
        JsonArray list = new JsonArray();
        for (Run run : runs(stop, time, time.plusMinutes(dur > 0 ? dur : 24 * 60), !arrivals)) {
            if (list.size() == max) {
                break;
            }
            int i = run.pattern.indexOf(stop, 0);
            JsonObject journey = common.journey(run, arrivals ? 0 : i, arrivals ? i : run.pattern.stops.size() - 1);
            journey.add("stbStop", common.stop(run, i, run.date));
            if (arrivals) {
                // an arrival board names where the trip comes from
                journey.addProperty("dirTxt", run.pattern.stops.get(0).name);
            }
            list.add(journey);
        }
        JsonObject res = common.wrap();
        res.addProperty("type", arrivals ? "ARR" : "DEP");
        res.add("jnyL", list);
        return res;
    }

    JsonObject journeyDetails(JsonObject req) {
        Run run = run(str(req, "jid"));
        Common common = new Common();
        JsonObject res = common.wrap();
        res.add("journey", common.journey(run, 0, run.pattern.stops.size() - 1));
        return res;
    }

    /** The trips of the lines whose name is the typed text, under way or leaving within the hour. */
    JsonObject journeyMatch(JsonObject req) {
        String input = String.valueOf(str(req, "input")).replace(" ", "").toLowerCase(Locale.ROOT);
        LocalDateTime time = dateTime(str(req, "date"), str(req, "time"));
        Common common = new Common();
        JsonArray list = new JsonArray();
        for (Line line : lines) {
            if (!line.name.replace(" ", "").toLowerCase(Locale.ROOT).equals(input)) {
                continue;
            }
            for (Pattern pattern : line.patterns) {
                for (Run run : runs(pattern.stops.get(0), time.minusHours(2), time.plusHours(1), true)) {
                    if (run.pattern == pattern && !run.time(pattern.stops.size() - 1).isBefore(time)) {
                        list.add(common.journey(run, 0, pattern.stops.size() - 1));
                    }
                }
            }
        }
        if (list.size() == 0) {
            throw new Failure(UNKNOWN, "No train found: " + str(req, "input"));
        }
        JsonObject res = common.wrap();
        res.add("jnyL", list);
        return res;
    }

    /** Where the trips under way at the asked time are (from the timetable), nearest the centre first. */
    JsonObject journeyGeoPos(JsonObject req) {
        JsonObject rect = obj(req, "rect");
        LocalDateTime time = dateTime(str(req, "date"), str(req, "time"));
        JsonObject ll = obj(rect, "llCrd"), ur = obj(rect, "urCrd");
        int cx = (num(ll, "x", 0) + num(ur, "x", 0)) / 2, cy = (num(ll, "y", 0) + num(ur, "y", 0)) / 2;
        Common common = new Common();
        List<JsonObject> found = new ArrayList<>();
        for (Line line : lines) {
            for (Pattern pattern : line.patterns) {
                int last = pattern.stops.size() - 1;
                for (Run run : runs(pattern.stops.get(0), time.minusDays(1), time, true)) {
                    if (run.pattern != pattern || run.time(last).isBefore(time)) {
                        continue;
                    }
                    int k = 0;
                    while (!run.time(k + 1).isAfter(time) && k + 1 < last) {
                        k++;
                    }
                    Stop a = pattern.stops.get(k), b = pattern.stops.get(k + 1);
                    double span = ChronoUnit.SECONDS.between(run.time(k), run.time(k + 1));
                    // Positions are interpolated linearly in time between the two timetabled
                    // stops, so a trip halfway between the two times sits at the midpoint. The HCI
                    // server uses live vehicle positions where it has them.
                    double part = Math.min(1, Math.max(0, ChronoUnit.SECONDS.between(run.time(k), time) / span));
                    int x = (int) Math.round(a.x + (b.x - a.x) * part), y = (int) Math.round(a.y + (b.y - a.y) * part);
                    if (!inside(rect, x, y)) {
                        continue;
                    }
                    JsonObject journey = common.journey(run, 0, last);
                    JsonObject pos = new JsonObject();
                    pos.addProperty("x", x);
                    pos.addProperty("y", y);
                    journey.add("pos", pos);
                    journey.addProperty("dist", distance(cx, cy, x, y));
                    found.add(journey);
                }
            }
        }
        found.sort(Comparator.comparingInt(j -> j.get("dist").getAsInt()));
        JsonArray list = new JsonArray();
        found.stream().limit(num(req, "maxJny", 100)).forEach(list::add);
        JsonObject res = common.wrap();
        res.addProperty("date", time.format(DATE));
        res.addProperty("time", time.format(DateTimeFormatter.ofPattern("HHmmss")));
        res.add("jnyL", list);
        return res;
    }

    /** A line by its name (lineId) or by the product id that the app got for it (pid, a run's: the line's before "#"). */
    JsonObject lineDetails(JsonObject req) {
        String id = str(req, "lineId") != null ? str(req, "lineId") : str(req, "pid");
        for (Line line : lines) {
            if (line.name.equals(id) || String.valueOf(line.index).equals(String.valueOf(id).split("#")[0])) {
                Common common = new Common();
                JsonObject res = common.wrap(), result = new JsonObject();
                result.addProperty("prodX", common.product(line));
                res.add("line", result);
                return res;
            }
        }
        throw new Failure(UNKNOWN, "Unknown line: " + id);
    }

    JsonObject serverInfo(JsonObject req) {
        JsonObject res = new Common().wrap();
        LocalDateTime now = LocalDateTime.now();
        // The planning period is fixed at one year either side of today, not the validity period
        // of a timetable as the HCI server reports it.
        res.addProperty("fpB", now.toLocalDate().minusYears(1).format(DATE));
        res.addProperty("fpE", now.toLocalDate().plusYears(1).format(DATE));
        res.addProperty("sD", now.format(DATE));
        res.addProperty("sT", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        JsonArray list = new JsonArray();
        for (JsonElement e : regions) {
            JsonObject region = new JsonObject();
            region.addProperty("extId", num(e.getAsJsonObject(), "id", 0));
            region.addProperty("name", str(e.getAsJsonObject(), "name"));
            list.add(region);
        }
        res.add("regL", list);
        // the event groups of the events, each named after its id
        TreeSet<String> ids = new TreeSet<>();
        for (JsonElement e : events) {
            ids.add(str(e.getAsJsonObject(), "group"));
        }
        JsonArray groups = new JsonArray();
        for (String id : ids) {
            JsonObject group = new JsonObject();
            group.addProperty("id", id);
            group.addProperty("name", id.substring(0, 1).toUpperCase() + id.substring(1));
            groups.add(group);
        }
        res.add("eventGroupL", groups);
        return res;
    }

    JsonObject tariff(JsonObject req) {
        JsonObject res = new Common().wrap();
        res.add("trfRes", fares(stop(obj(req, "dep")), stop(obj(req, "arr")), req.has("trfCtx") ? str(req, "trfCtx") : null));
        return res;
    }

    /** The fares of a ride from one stop to another: by the zones of both (amounts in cents). */
    JsonObject fares(Stop from, Stop to, String trfCtx) {
        int zones = new TreeSet<>(List.of(from.zone, to.zone)).size();
        JsonArray sets = new JsonArray();
        int total = Integer.MAX_VALUE;
        for (JsonElement e : fares) {
            JsonObject set = new JsonObject(), given = e.getAsJsonObject();
            set.addProperty("name", str(given, "name"));
            set.addProperty("desc", zones == 1 ? "Zone " + from.zone : "Zones " + Math.min(from.zone, to.zone) + "-" + Math.max(from.zone, to.zone));
            JsonArray list = new JsonArray();
            for (JsonElement f : given.getAsJsonArray("fares")) {
                JsonObject fare = new JsonObject(), price = new JsonObject();
                int amount = num(f.getAsJsonObject(), "base", 0) + (zones - 1) * num(f.getAsJsonObject(), "zone", 0);
                price.addProperty("amount", amount);
                price.addProperty("currency", "EUR");
                fare.addProperty("name", str(f.getAsJsonObject(), "name"));
                fare.add("price", price);
                list.add(fare);
                total = Math.min(total, amount);
            }
            set.add("fareL", list);
            sets.add(set);
        }
        JsonObject result = new JsonObject(), price = new JsonObject();
        price.addProperty("amount", total);
        price.addProperty("currency", "EUR");
        result.addProperty("trfCtxRecon", "TRF|" + from.id + "|" + to.id + (trfCtx != null ? "|" + trfCtx : ""));
        result.add("totalPrice", price);
        result.add("fareSetL", sets);
        return result;
    }

    // ---------------------------------------------------------------- push subscriptions

    /** Users with their channels, and their subscriptions by id, kept while the stand-in runs. */
    JsonObject subscription(String meth, JsonObject req) {
        JsonObject res = new JsonObject(), status = new JsonObject();
        status.addProperty("resultCode", "OK");
        res.add("result", status);
        String userId = str(req, "userId");
        JsonObject user = userId == null ? null : users.get(userId);
        if (meth.startsWith("SubscrUser")) {
            if (user == null) {
                if (!meth.equals("SubscrUserCreate") && !meth.equals("SubscrUserUpdate")) {
                    return refused(res, "unknown user");
                }
                userId = userId != null ? userId : "U" + nextId++;
                user = new JsonObject();
                user.add("channels", new JsonArray());
                users.put(userId, user);
            }
            if (req.has("channels")) {
                user.add("channels", req.get("channels"));
            }
            JsonObject details = new JsonObject();
            details.add("availableChannels", user.get("channels"));
            res.addProperty("userId", userId);
            res.add("details", details);
            return res;
        }
        if (user == null) {
            return refused(res, "unknown user");
        }
        JsonArray channels = user.getAsJsonArray("channels");
        if (meth.startsWith("SubscrChannel")) {
            JsonObject channel = obj(req, "channel");
            if (meth.equals("SubscrChannelCreate")) {
                channel = req.deepCopy();
                channel.remove("userId");
                channel.addProperty("channelId", "C" + nextId++);
                if (!channel.has("name")) {
                    channel.add("name", channel.get("type"));
                }
                channels.add(channel);
            } else {
                String id = channel != null ? str(channel, "channelId") : str(req, "channelId");
                JsonElement old = null;
                for (JsonElement e : channels) {
                    old = id != null && id.equals(str(e.getAsJsonObject(), "channelId")) ? e : old;
                }
                if (old == null) {
                    return refused(res, "unknown channel");
                }
                channels.remove(old);
                if (meth.equals("SubscrChannelUpdate")) {
                    channels.add(channel);
                } else {
                    channel = old.getAsJsonObject();
                }
            }
            res.add("channel", channel);
            return res;
        }
        switch (meth) {
            case "SubscrCreate":
            case "SubscrUpdate": {
                Integer id = meth.equals("SubscrCreate") ? Integer.valueOf(nextId++) : num(req, "subscrId", -1);
                if (meth.equals("SubscrUpdate") && !mine(id, userId)) {
                    return refused(res, "unknown subscription");
                }
                JsonObject details = req.deepCopy();
                details.addProperty("subscrId", id);
                // The status is always ACTIVE, and nothing is ever pushed from here: subscriptions
                // are only stored for the Subscr methods to read back. The HCI server's
                // subscriptions lead to push messages.
                details.addProperty("status", "ACTIVE");
                subscriptions.put(id, details);
                res.addProperty("subscrId", id);
                res.addProperty("userId", userId);
                res.add("details", details);
                return res;
            }
            case "SubscrDelete": {
                int id = num(req, "subscrId", -1);
                if (!mine(id, userId)) {
                    return refused(res, "unknown subscription");
                }
                subscriptions.remove(id);
                res.addProperty("subscrId", id);
                res.addProperty("userId", userId);
                return res;
            }
            case "SubscrDetails": {
                int id = num(req, "subscrId", -1);
                if (!mine(id, userId)) {
                    return refused(res, "unknown subscription");
                }
                JsonObject details = subscriptions.get(id).deepCopy();
                details.add("eventHistory", history(obj(details, "conSubscr")));
                res.add("details", details);
                return res;
            }
            case "SubscrSearch": {
                String[] kinds = {"conSubscr", "intvlSubscr", "jnySubscr", "statSubscr"};
                Map<String, JsonArray> lists = new LinkedHashMap<>();
                JsonArray ids = new JsonArray();
                for (JsonObject details : subscriptions.values()) {
                    if (!userId.equals(str(details, "userId"))) {
                        continue;
                    }
                    JsonObject id = new JsonObject();
                    id.add("subscrId", details.get("subscrId"));
                    ids.add(id);
                    for (String kind : kinds) {
                        if (details.has(kind)) {
                            JsonObject item = details.getAsJsonObject(kind).deepCopy();
                            item.add("subscrId", details.get("subscrId"));
                            item.add("status", details.get("status"));
                            item.add("channels", details.get("channels"));
                            lists.computeIfAbsent(kind + "L", k -> new JsonArray()).add(item);
                        }
                    }
                }
                res.addProperty("userId", userId);
                res.add("idSubscrL", ids);
                if (!Boolean.TRUE.equals(bool(req, "onlySubIds"))) {
                    lists.forEach(res::add);
                }
                return res;
            }
            default:
                throw new Failure(NOT_SERVED, "method not served: " + meth);
        }
    }

    /** A connection alert's event history: the messages of the data that concern the lines of its trip, as pushed for it. */
    JsonObject history(JsonObject connection) {
        JsonArray events = new JsonArray();
        for (Leg leg : connection != null ? trip(str(connection, "ctxRecon")).legs : new ArrayList<Leg>()) {
            for (JsonElement e : messages) {
                JsonObject message = e.getAsJsonObject(), event = new JsonObject();
                if (message.getAsJsonArray("lines").contains(new com.google.gson.JsonPrimitive(leg.run.pattern.line.name))) {
                    event.addProperty("title", str(message, "head"));
                    event.addProperty("msg", str(message, "text"));
                    event.addProperty("received", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
                    event.addProperty("date", leg.run.date.format(DATE));
                    events.add(event);
                }
            }
        }
        JsonObject history = new JsonObject();
        history.add("rtEvents", events);
        return history;
    }

    boolean mine(Integer id, String userId) {
        return subscriptions.containsKey(id) && userId.equals(str(subscriptions.get(id), "userId"));
    }

    static JsonObject refused(JsonObject res, String why) {
        JsonObject status = res.getAsJsonObject("result");
        status.addProperty("resultCode", "ERROR");
        status.addProperty("internalError", why);
        return res;
    }

    // ---------------------------------------------------------------- data

    static final class Stop {
        final String id, name;
        final int x, y, zone;

        Stop(String id, String name, int x, int y, int zone) {
            this.id = id;
            this.name = name;
            this.x = x;
            this.y = y;
            this.zone = zone;
        }

        String lid() {
            return "A=1@O=" + name + "@L=" + id + "@";
        }
    }

    final class Line {
        final int index, cls;
        final String name, icon, fg, bg;
        final List<Pattern> patterns = new ArrayList<>();

        Line(int index, JsonObject o) {
            this.index = index;
            name = str(o, "name");
            cls = num(o, "cls", 0);
            icon = str(o, "icon");
            fg = str(o, "fg");
            bg = str(o, "bg");
        }
    }

    /** A trip pattern of a line: its stops, the minutes to each from the start, its start times. */
    final class Pattern {
        final Line line;
        final int index, first, every, last;
        final List<Stop> stops = new ArrayList<>();
        final List<Integer> minutes = new ArrayList<>();
        /** The platform at each stop, null where the data names none. */
        final List<String> platforms = new ArrayList<>();

        Pattern(Line line, int index, JsonObject o) {
            this.line = line;
            this.index = index;
            for (JsonElement e : o.getAsJsonArray("stops")) {
                Stop stop = find(idOf(e.getAsJsonArray().get(0).getAsString()));
                stops.add(stop);
                minutes.add(e.getAsJsonArray().get(1).getAsInt());
                platforms.add(e.getAsJsonArray().size() > 2 ? e.getAsJsonArray().get(2).getAsString() : null);
            }
            first = minutesOf(str(o, "first"));
            last = minutesOf(str(o, "last"));
            every = num(o, "every", 60);
        }

        int indexOf(Stop stop, int from) {
            for (int i = from; i < stops.size(); i++) {
                if (stops.get(i) == stop) {
                    return i;
                }
            }
            return -1;
        }
    }

    static JsonObject idOf(String id) {
        JsonObject loc = new JsonObject();
        loc.addProperty("extId", id);
        return loc;
    }

    /** One trip of a pattern: its date and its start (minutes after midnight). */
    final class Run {
        final Pattern pattern;
        final LocalDate date;
        final int start;

        Run(Pattern pattern, LocalDate date, int start) {
            this.pattern = pattern;
            this.date = date;
            this.start = start;
        }

        LocalDateTime time(int i) {
            return date.atStartOfDay().plusMinutes(start + pattern.minutes.get(i));
        }

        String jid() {
            return "1|" + pattern.line.index + "|" + pattern.index + "|" + start + "|" + date.format(DATE);
        }
    }

    Run run(String jid) {
        try {
            String[] parts = jid.split("\\|");
            Pattern pattern = lines.get(Integer.parseInt(parts[1])).patterns.get(Integer.parseInt(parts[2]));
            int start = Integer.parseInt(parts[3]);
            if ((start - pattern.first) % pattern.every != 0 || start > pattern.last) {
                throw new IllegalArgumentException(jid);
            }
            return new Run(pattern, LocalDate.parse(parts[4], DATE), start);
        } catch (RuntimeException e) {
            throw new Failure(UNKNOWN, "Unknown journey: " + jid);
        }
    }

    /** A ride on one trip from its stop i to its stop j. */
    static final class Leg {
        final Run run;
        final int i, j;

        Leg(Run run, int i, int j) {
            this.run = run;
            this.i = i;
            this.j = j;
        }

        Stop from() {
            return run.pattern.stops.get(i);
        }

        Stop to() {
            return run.pattern.stops.get(j);
        }

        LocalDateTime dep() {
            return run.time(i);
        }

        LocalDateTime arr() {
            return run.time(j);
        }
    }

    /** A connection: its rides, one after another. */
    static final class Trip {
        final List<Leg> legs;

        Trip(List<Leg> legs) {
            this.legs = legs;
        }

        LocalDateTime dep() {
            return legs.get(0).dep();
        }

        LocalDateTime arr() {
            return legs.get(legs.size() - 1).arr();
        }

        /** The reconstruction context: a fragment a ride ('§'), fields '$', the fourth its departure. */
        String recon() {
            StringBuilder recon = new StringBuilder();
            for (Leg leg : legs) {
                recon.append(recon.length() > 0 ? "§" : "").append("T$").append(leg.from().lid()).append('$')
                        .append(leg.to().lid()).append('$').append(leg.dep().format(STAMP)).append('$')
                        .append(leg.arr().format(STAMP)).append('$').append(leg.run.jid()).append('$');
            }
            return recon.toString();
        }
    }

    Trip trip(String recon) {
        List<Leg> legs = new ArrayList<>();
        for (String part : String.valueOf(recon).split("§")) {
            String[] fields = part.split("\\$");
            if (fields.length < 6) {
                throw new Failure(UNKNOWN, "Unknown connection");
            }
            Run run = run(fields[5]);
            int i = run.pattern.indexOf(stop(lidOf(fields[1])), 0);
            int j = run.pattern.indexOf(stop(lidOf(fields[2])), i + 1);
            if (i < 0 || j < 0) {
                throw new Failure(UNKNOWN, "Unknown connection");
            }
            legs.add(new Leg(run, i, j));
        }
        return new Trip(legs);
    }

    static JsonObject lidOf(String lid) {
        JsonObject loc = new JsonObject();
        loc.addProperty("lid", lid);
        return loc;
    }

    /** The lists that the parts of an answer point into (locations, products, icons, remarks). */
    final class Common {
        final JsonArray locL = new JsonArray(), prodL = new JsonArray(), icoL = new JsonArray(), remL = new JsonArray();
        final Map<Stop, Integer> locX = new HashMap<>();
        final Map<Line, Integer> prodX = new HashMap<>();
        final Map<String, Integer> remX = new HashMap<>();

        JsonObject wrap() {
            JsonObject common = new JsonObject(), res = new JsonObject();
            common.add("locL", locL);
            common.add("prodL", prodL);
            common.add("icoL", icoL);
            common.add("remL", remL);
            res.add("common", common);
            return res;
        }

        JsonObject location(Stop stop) {
            JsonObject loc = new JsonObject(), crd = new JsonObject();
            loc.addProperty("lid", stop.lid());
            loc.addProperty("type", "S");
            loc.addProperty("name", stop.name);
            loc.addProperty("extId", stop.id);
            crd.addProperty("x", stop.x);
            crd.addProperty("y", stop.y);
            loc.add("crd", crd);
            loc.addProperty("state", "F");
            int cls = 0;
            JsonArray products = new JsonArray();
            for (Line line : lines) {
                if (line.patterns.stream().anyMatch(p -> p.indexOf(stop, 0) >= 0)) {
                    cls |= line.cls;
                    products.add(product(line));
                }
            }
            loc.addProperty("pCls", cls);
            loc.add("pRefL", products);
            return loc;
        }

        int loc(Stop stop) {
            if (!locX.containsKey(stop)) {
                JsonObject location = location(stop);
                locL.add(location);
                locX.put(stop, locL.size() - 1);
            }
            return locX.get(stop);
        }

        int product(Line line) {
            if (!prodX.containsKey(line)) {
                JsonObject icon = new JsonObject(), product = new JsonObject(), context = new JsonObject();
                icon.addProperty("res", line.icon);
                icon.add("fg", color(line.fg));
                icon.add("bg", color(line.bg));
                icon.addProperty("txt", line.name);
                icoL.add(icon);
                product.addProperty("name", line.name);
                product.addProperty("nameS", line.name.substring(line.name.lastIndexOf(' ') + 1));
                product.addProperty("pid", String.valueOf(line.index));
                product.addProperty("cls", line.cls);
                product.addProperty("icoX", icoL.size() - 1);
                context.addProperty("name", line.name);
                context.addProperty("line", line.name);
                context.addProperty("catOut", line.name.substring(0, line.name.lastIndexOf(' ') + 1).trim());
                product.add("prodCtx", context);
                // the ids of the messages that concern the line (a line with messages leads to its line
                // info), and the messages, which its line info lists
                JsonArray him = new JsonArray();
                for (JsonElement e : messages) {
                    if (e.getAsJsonObject().getAsJsonArray("lines").contains(new com.google.gson.JsonPrimitive(line.name))) {
                        him.add(str(e.getAsJsonObject(), "id"));
                    }
                }
                product.add("himIdL", him);
                product.add("msgL", messages(line, "RES_LINE"));
                prodL.add(product);
                prodX.put(line, prodL.size() - 1);
            }
            return prodX.get(line);
        }

        JsonObject color(String hex) {
            JsonObject color = new JsonObject();
            int rgb = Integer.parseInt(hex.substring(1), 16);
            color.addProperty("r", rgb >> 16 & 255);
            color.addProperty("g", rgb >> 8 & 255);
            color.addProperty("b", rgb & 255);
            return color;
        }

        /**
         * The messages of the data that concern the line, as a message list (a journey's, a
         * product's) whose references carry the tag that the app's message mapping places.
         */
        JsonArray messages(Line line, String tag) {
            JsonArray list = new JsonArray();
            for (JsonElement e : messages) {
                JsonObject message = e.getAsJsonObject();
                if (!message.getAsJsonArray("lines").contains(new com.google.gson.JsonPrimitive(line.name))) {
                    continue;
                }
                String id = str(message, "id");
                if (!remX.containsKey(id)) {
                    JsonObject remark = new JsonObject();
                    remark.addProperty("type", "M");
                    remark.addProperty("code", id);
                    remark.addProperty("txtS", str(message, "head"));
                    remark.addProperty("txtN", str(message, "text"));
                    // its icon, which names the message's type
                    JsonObject icon = new JsonObject();
                    icon.addProperty("res", "him");
                    icoL.add(icon);
                    remark.addProperty("icoX", icoL.size() - 1);
                    remL.add(remark);
                    remX.put(id, remL.size() - 1);
                }
                JsonObject ref = new JsonObject();
                ref.addProperty("remX", remX.get(id));
                JsonArray tags = new JsonArray();
                tags.add(tag);
                ref.add("tagL", tags);
                list.add(ref);
            }
            return list;
        }

        /** A stop of a trip, its times counted from the base date (a day later adds "01" before). */
        JsonObject stop(Run run, int i, LocalDate base) {
            JsonObject stop = new JsonObject();
            stop.addProperty("locX", loc(run.pattern.stops.get(i)));
            stop.addProperty("idx", i);
            // Only scheduled times are given. The HCI server also sends real-time times (aTimeR,
            // dTimeR) where it has live data.
            if (i > 0) {
                stop.addProperty("aTimeS", time(base, run.time(i)));
            }
            if (i < run.pattern.stops.size() - 1) {
                stop.addProperty("dTimeS", time(base, run.time(i)));
            }
            String platform = run.pattern.platforms.get(i);
            if (platform != null) {
                JsonObject pltf = new JsonObject();
                pltf.addProperty("type", "PL");
                pltf.addProperty("txt", platform);
                stop.add("aPltfS", pltf);
                stop.add("dPltfS", pltf);
            }
            return stop;
        }

        /** A trip with its stops from i to j (times counted from its own date). */
        JsonObject journey(Run run, int i, int j) {
            JsonObject journey = new JsonObject();
            journey.addProperty("jid", run.jid());
            journey.addProperty("date", run.date.format(DATE));
            // its line's product with a pid of its own (line and run), as the app tells vehicles apart by pid
            JsonObject product = prodL.get(product(run.pattern.line)).getAsJsonObject().deepCopy();
            product.addProperty("pid", run.pattern.line.index + "#" + run.jid());
            prodL.add(product);
            journey.addProperty("prodX", prodL.size() - 1);
            journey.addProperty("dirTxt", run.pattern.stops.get(run.pattern.stops.size() - 1).name);
            JsonArray list = new JsonArray();
            for (int k = i; k <= j; k++) {
                list.add(stop(run, k, run.date));
            }
            journey.add("stopL", list);
            journey.add("msgL", messages(run.pattern.line, "RES_JNY"));
            return journey;
        }

        JsonObject connection(Trip trip, int index) {
            LocalDate base = trip.dep().toLocalDate();
            JsonObject connection = new JsonObject();
            connection.addProperty("cid", "C-" + index);
            connection.addProperty("date", base.format(DATE));
            connection.addProperty("dur", duration((int) ChronoUnit.MINUTES.between(trip.dep(), trip.arr())));
            connection.addProperty("chg", trip.legs.size() - 1);
            connection.addProperty("ctxRecon", trip.recon());
            connection.add("trfRes", fares(trip.legs.get(0).from(), trip.legs.get(trip.legs.size() - 1).to(), null));
            // the data's trips run on every day
            JsonObject days = new JsonObject();
            days.addProperty("sDaysR", "daily");
            connection.add("sDays", days);
            JsonArray sections = new JsonArray();
            for (Leg leg : trip.legs) {
                JsonObject section = new JsonObject(), journey = journey(leg.run, leg.i, leg.j);
                JsonObject dep = stop(leg.run, leg.i, base), arr = stop(leg.run, leg.j, base);
                dep.remove("aTimeS");
                arr.remove("dTimeS");
                // the passed stops' times counted from the connection's date
                JsonArray passed = new JsonArray();
                for (int k = leg.i; k <= leg.j; k++) {
                    passed.add(stop(leg.run, k, base));
                }
                journey.add("stopL", passed);
                journey.addProperty("durS", duration((int) ChronoUnit.MINUTES.between(leg.dep(), leg.arr())));
                section.addProperty("type", "JNY");
                section.add("dep", dep);
                section.add("arr", arr);
                section.add("jny", journey);
                sections.add(section);
            }
            connection.add("dep", sections.get(0).getAsJsonObject().get("dep"));
            connection.add("arr", sections.get(sections.size() - 1).getAsJsonObject().get("arr"));
            connection.add("secL", sections);
            return connection;
        }

        /** A walk's end: the stop where the data holds it, else the location as it came. */
        JsonObject point(JsonObject loc, String key) {
            JsonObject point = new JsonObject();
            Stop stop = find(loc);
            if (stop != null) {
                point.addProperty("locX", loc(stop));
            } else {
                locL.add(loc);
                point.addProperty("locX", locL.size() - 1);
            }
            return point;
        }
    }

    // ---------------------------------------------------------------- helpers

    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    /** The asked date and time ("yyyyMMdd", "[dd]HHmmss"), now where the request gives none. */
    static LocalDateTime dateTime(String date, String time) {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        LocalDate day = date != null ? LocalDate.parse(date, DATE) : now.toLocalDate();
        if (time == null) {
            return date != null ? day.atTime(now.toLocalTime()) : now;
        }
        int days = time.length() > 6 ? Integer.parseInt(time.substring(0, time.length() - 6)) : 0;
        String hms = time.substring(time.length() - 6);
        return day.plusDays(days).atTime(Integer.parseInt(hms.substring(0, 2)), Integer.parseInt(hms.substring(2, 4)));
    }

    static String time(LocalDate base, LocalDateTime at) {
        long days = ChronoUnit.DAYS.between(base, at.toLocalDate());
        String hms = at.format(DateTimeFormatter.ofPattern("HHmmss"));
        return days > 0 ? String.format(Locale.ROOT, "%02d", days) + hms : hms;
    }

    static String duration(int minutes) {
        String hms = String.format(Locale.ROOT, "%02d%02d00", minutes / 60 % 24, minutes % 60);
        return minutes >= 1440 ? String.format(Locale.ROOT, "%02d", minutes / 1440) + hms : hms;
    }

    static String clock(LocalDateTime time) {
        return time.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    static int minutesOf(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4));
    }

    /** Metres between two coordinates (E6 degrees), near enough for a town. */
    static int distance(int x1, int y1, int x2, int y2) {
        double dy = (y2 - y1) / 1e6 * 111195, dx = (x2 - x1) / 1e6 * 111195 * Math.cos(Math.toRadians((y1 + y2) / 2e6));
        return (int) Math.round(Math.sqrt(dx * dx + dy * dy));
    }

    static boolean inside(JsonObject rect, int x, int y) {
        JsonObject ll = obj(rect, "llCrd"), ur = obj(rect, "urCrd");
        return x >= num(ll, "x", 0) && x <= num(ur, "x", 0) && y >= num(ll, "y", 0) && y <= num(ur, "y", 0);
    }

    static JsonObject first(JsonObject o, String key) {
        JsonArray list = arr(o, key);
        return list.size() > 0 ? list.get(0).getAsJsonObject() : null;
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    static int num(JsonObject o, String key, int otherwise) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : otherwise;
    }

    static Boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsBoolean() : null;
    }
}
