/*
 * Fetches the drawn route of one connection section with two HTTP requests made in the background,
 * then hands the result to the SectionHost as a TripPath. onPreExecute may set a status that makes
 * doInBackground skip all work. Otherwise doInBackground sends a first request, whose callbacks
 * through onUrl fill handleId, cycleNumber and puicNumber, and then requests the geometry with
 * those numbers packed by createRequest. onPostExecute either loads the Trip's details first,
 * passing this task as listener so that onClose parses later, or parses at once. It reports
 * failures through listener.notifyLocation. parseRouteResponse cuts the returned points down to
 * the stretch between the section's departure and arrival stops.
 */
package app.talnolor.gis;

import android.content.Context;
import android.os.AsyncTask;

import app.base.BaseConfig;
import app.base.ServerException;
import app.format.UiHelpers;
import app.http.Cancellable;
import app.http.DefaultTaskFactory;
import app.http.HciUrl;
import app.http.HttpRequestTask;
import app.http.ServerConfig;
import app.pushconfig.ByteConsumer;
import app.pushconfig.UrlCallback;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Stop;
import app.push.Product;
import app.push.RouteSegment;
import app.push.SectionHost;
import app.push.StopInfo;
import app.push.Trip;
import app.push.TripPath;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteGeometryTask extends AsyncTask<Void, Void, Boolean> implements StateListener, UrlCallback {
    public Context context;
    public SectionHost callback;
    public Connection connection;
    public int connectionIndex;
    /**
     * handleId, cycleNumber and puicNumber use -1 for "not received". doInBackground treats any
     * one of them at -1 as failure, and createRequest then sends no handle value.
     */
    public int cycleNumber;
    public int handleId;
    public StateListener listener;
    public int puicNumber;
    public Vector<GeoPoint> points;
    /**
     * Raw body of the geometry request, filled by doInBackground and decoded in
     * parseRouteResponse.
     */
    public byte[] responseBytes;
    /**
     * Null means no problem has been found yet. Any value set in onPreExecute makes doInBackground
     * skip both requests and return false, after which onPostExecute reports this status.
     */
    public ServiceResult.Status status;
    public Cancellable requester;

    public RouteGeometryTask(Context context, Connection connection, int connectionIndex, SectionHost callback, StateListener listener) {
        this.context = context;
        this.connection = connection;
        this.connectionIndex = connectionIndex;
        this.callback = callback;
        this.listener = listener;
        this.points = new Vector<>();
        this.requester = new HttpRequestTask(context);
    }

    @Override
    public void notifyLocation(ServiceResult serviceResult) {
        if (this.listener != null) {
            this.listener.notifyLocation(serviceResult);
        }
    }

    /**
     * If any of the three numbers is negative, all three are reset to -1, so a partly received set
     * is not kept. A complete set is left as it is.
     */
    @Override
    public void onStop() {
        if (this.handleId < 0 || this.cycleNumber < 0 || this.puicNumber < 0) {
            this.handleId = -1;
            this.cycleNumber = -1;
            this.puicNumber = -1;
        }
    }

    /**
     * The server and document come from settings. The last parameter carries the packed handle
     * value, or null when any of the three numbers is missing.
     */
    public final HciUrl createRequest() {
        BaseConfig config = MainConfig.instance;
        HciUrl params = new HciUrl(config.settings.getString("URL_RG_SERVER", null), config.settings.getString("URL_RG_DOCUMENT", null));
        params.addParam(config.settings.getString("", null), config.settings.getString("", null));
        params.addParam(config.settings.getString("", null), config.settings.getString("", null));
        params.addParam(config.settings.getString("", null), config.settings.getString("", null));
        String name = config.settings.getString("", null);
        String value = null;
        if (!(this.handleId == -1 || this.puicNumber == -1 || this.cycleNumber == -1)) {
            // handle values are packed together with random offsets
            int hnd = (int) (Math.random() * 333333.0d);
            int cycle = (int) (Math.random() * 499999.0d);
            // Each number is hidden with a random offset that the receiver can remove. For
            // example, handleId 40, cycleNumber 7, puic 9, hnd 100 and cycle 250 give
            // "300/140/500/157/9". Then handleId is 140 − 300/3 and cycleNumber is 157 − |300/3 −
            // 500/2|.
            value = (hnd * 3) + "/" + (this.handleId + hnd) + "/" + (cycle * 2) + "/" + (this.cycleNumber + Math.abs(hnd - cycle)) + "/" + this.puicNumber;
        }
        params.addParam(name, value);
        return params;
    }

    /**
     * Finds the section's departure and arrival positions in its own stop list, then uses them as
     * stop numbers in the server's list. This relies on both lists giving the stops in the same
     * order. The section must be a Stop here and a Trip in onPostExecute, or a cast throws
     * ClassCastException.
     */
    public final void parseRouteResponse() {
        Vector<GeoPoint> routeGeometry = null;
        // positions of this section's departure and arrival within the journey's stop list
        int[] indizes = {-1, -1};
        Stop section = (Stop) this.connection.getSection(this.connectionIndex);
        StopInfo depStop = this.connection.getSection(this.connectionIndex).getDepartureStop();
        StopInfo arrStop = this.connection.getSection(this.connectionIndex).getArrivalStop();
        int gniDep = depStop.getLocation().getStationNumber();
        // The modulo removes whole multiples of 2400 before comparing. For example, 2515 and 115
        // compare as equal.
        int depTime = depStop.getPlannedDepartureTime() % 2400;
        int gniArr = arrStop.getLocation().getStationNumber();
        int arrTime = arrStop.getPlannedArrivalTime() % 2400;
        int listSize = section.getPlatform().getLastPassedStop();
        for (int i = 0; i < listSize; i++) {
            StopInfo stopInfo = section.getPlatform().getStop(i);
            int stopDepTime = stopInfo.getPlannedDepartureTime() % 2400;
            int stopArrTime = stopInfo.getPlannedArrivalTime() % 2400;
            int gni = stopInfo.getLocation().getStationNumber();
            // A later matching stop overwrites an earlier one. The arrival is taken only once some
            // departure match exists, so an arrival listed before the departure is ignored.
            if (gni == gniDep && depTime == stopDepTime) {
                indizes[0] = i;
            }
            if (gni == gniArr && indizes[0] != -1 && stopArrTime == arrTime) {
                indizes[1] = i;
            }
        }
        String json = UiHelpers.decodeUtf8WithBom(this.responseBytes);
        try {
            JSONObject response = new JSONObject(json);
            JSONArray stops = response.getJSONArray("stops");
            JSONArray routePoints = response.getJSONArray("rgpoints");
            int stopsCount = stops.length();
            // An empty stops array makes getJSONObject(0) throw JSONException. The catch then
            // leaves routeGeometry null, and the host receives a null path.
            int nextStop = stops.getJSONObject(0).getInt("pathIdx");
            int stopIndex = 0;
            Vector<GeoPoint> pointsList = new Vector<>();
            int idxFrom = 0;
            int idxUntil = routePoints.length() - 1;
            int pointsLength = routePoints.length();
            // Each stop's pathIdx marks where it sits in rgpoints. For stops at pathIdx [0, 4, 9],
            // 10 points and positions {0, 1}, idxFrom becomes 0 and idxUntil 4, so points 0 to 4
            // are kept. The final stop is never checked, so an arrival at it keeps idxUntil at the
            // last point.
            for (int pointIndex = 0; pointIndex < pointsLength; pointIndex++) {
                if (nextStop == pointIndex && stopIndex < stopsCount - 1) {
                    if (stopIndex == indizes[0]) {
                        idxFrom = pointIndex;
                    }
                    if (stopIndex == indizes[1]) {
                        idxUntil = pointIndex;
                    }
                    stopIndex++;
                    if (stopIndex == stopsCount - 1) {
                        nextStop = routePoints.length() - 1;
                    } else {
                        nextStop = stops.getJSONObject(stopIndex).getInt("pathIdx");
                    }
                }
                JSONObject point = routePoints.getJSONObject(pointIndex);
                pointsList.add(new GeoPoint(point.getInt(""), point.getInt("")));
            }
            // subList excludes its upper bound, so idxUntil + 1 keeps the arrival point itself.
            routeGeometry = new Vector<>(pointsList.subList(idxFrom, idxUntil + 1));
        } catch (JSONException ex) {
        }
        this.points = routeGeometry;
        if (this.points != null) {
            SectionHost sectionHost = this.callback;
            TripPath.Builder builder = new TripPath.Builder();
            builder.addSection(new RouteSegment(this.points, this.connection.getSection(this.connectionIndex)));
            sectionHost.setPath(builder.build());
            return;
        }
        this.callback.setPath(null);
    }

    /**
     * Does nothing unless status is still null. The first request is keyed on the departure when
     * the planned departure time is non-negative, and on the arrival otherwise. It uses GET when
     * sslPinning is set and POST when it is not. Passing this task to the ByteConsumer lets the
     * callbacks set the handle numbers, which decide whether the second request runs.
     */
    @Override
    public Boolean doInBackground(Void... voids) {
        boolean success = false;
        if (this.status == null) {
            this.puicNumber = -1;
            this.cycleNumber = -1;
            this.handleId = -1;
            try {
                HciUrl params = createRequestParams(this.connection.getSection(this.connectionIndex).getDepartureStop().getPlannedDepartureTime() >= 0);
                ((HttpRequestTask) this.requester).send(HciUrl.resolveUrl(this.context, params.buildUrl()), null, new ByteConsumer(this), params.sslPinning ? TalnolorDataTypes.HttpMethod.GET : TalnolorDataTypes.HttpMethod.POST);
                if (this.handleId == -1 || this.cycleNumber == -1 || this.puicNumber == -1) {
                    success = false;
                } else {
                    success = true;
                }
            } catch (ServerException e) {
                this.status = ServiceResult.Status.CANCELLED;
                success = false;
            } catch (Throwable th) {
                this.status = ServiceResult.Status.CGI_FAIL;
            }
            // The geometry request runs only when all three numbers arrived. A null body counts as
            // failure even without an exception.
            if (success) {
                try {
                    byte[] bResponse = ((HttpRequestTask) this.requester).request(HciUrl.resolveUrl(this.context, createRequest().buildUrl()));
                    this.responseBytes = bResponse;
                    if (bResponse != null) {
                        success = true;
                    } else {
                        success = false;
                    }
                } catch (ServerException e) {
                    this.status = ServiceResult.Status.CANCELLED;
                    success = false;
                } catch (Throwable th) {
                    this.status = ServiceResult.Status.CGI_FAIL;
                    success = false;
                }
            }
        }
        return Boolean.valueOf(success);
    }

    /**
     * Runs after loadDetails in onPostExecute reports back. It parses and forwards only when a
     * listener exists.
     */
    @Override
    public void onClose() {
        if (this.listener != null) {
            parseRouteResponse();
            this.listener.onClose();
        }
    }

    /**
     * The second and later branches call the listener without a null check, so the task needs a
     * listener. A section whose Trip is not yet open first gets its details loaded, and parsing
     * then happens in onClose.
     */
    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result.booleanValue() && !((Trip) this.connection.getSection(this.connectionIndex)).isOpen()) {
            ((Trip) this.connection.getSection(this.connectionIndex)).loadDetails(DefaultTaskFactory.getInstance(this.context), this);
        } else if (result.booleanValue()) {
            parseRouteResponse();
            this.listener.onClose();
        } else if (this.status != null) {
            this.listener.notifyLocation(new ServiceResult(this.status, null));
        } else {
            this.listener.notifyLocation(new ServiceResult(ServiceResult.Status.CGI_FAIL, null));
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (!MainConfig.instance.isRealGraphEnabled()) {
            this.status = ServiceResult.Status.REQUEST_UNSUPPORTED;
        }
        // This check runs second, so DEVICE_OFFLINE replaces REQUEST_UNSUPPORTED when both apply.
        if (!AppUtils.isNetworkConnected(this.context)) {
            this.status = ServiceResult.Status.DEVICE_OFFLINE;
        }
    }

    @Override
    public void onStart() {
        this.handleId = -1;
        this.cycleNumber = -1;
        this.puicNumber = -1;
    }

    /**
     * A "JHandle" callback needs all three keys. The numbers are parsed in order, so a bad cycle
     * value leaves handleId set and the other two at their previous values, and the status becomes
     * REQUEST_INCOMPLETE. "Err" sets CGI_FAIL. The method returns false for every callback.
     */
    @Override
    public boolean onUrl(String urlname, Hashtable<String, String> hashtable, boolean forwarded, String query) {
        if (urlname.equals("JHandle")) {
            if (!(hashtable.get("cycle") == null || hashtable.get("puic") == null || hashtable.get("") == null)) {
                try {
                    this.handleId = Integer.parseInt(hashtable.get(""));
                    this.cycleNumber = Integer.parseInt(hashtable.get("cycle"));
                    this.puicNumber = Integer.parseInt(hashtable.get("puic"));
                } catch (Exception e) {
                    this.status = ServiceResult.Status.REQUEST_INCOMPLETE;
                }
            }
        } else if (urlname.equals("Err")) {
            this.status = ServiceResult.Status.CGI_FAIL;
        }
        return false;
    }

    /**
     * When forStation is true, STID is the departure station with a "#" prefix and the arrival
     * station, if non-zero, goes in a second value. When it is false the roles swap. Product
     * sections also send their name as TEXTF.
     */
    public final HciUrl createRequestParams(boolean forStation) {
        ServerConfig jornParams = new ServerConfig(this.context, "", "");
        BaseConfig config = MainConfig.instance;
        String valueName = forStation ? "URL_TID_VAL_AB" : "URL_TID_VAL_AN";
        jornParams.putValue("BOARDTYPE", config.settings.getString(valueName, null));
        ConnectionSection section = this.connection.getSection(this.connectionIndex);
        int gniDep = section.getDepartureStop().getLocation().getStationNumber();
        int gniArr = section.getArrivalStop().getLocation().getStationNumber();
        StringBuilder sb = new StringBuilder();
        sb.append("#");
        sb.append(forStation ? gniDep : gniArr);
        jornParams.putValue("STID", sb.toString());
        if (forStation && gniArr != 0) {
            StringBuilder arrStation = new StringBuilder();
            arrStation.append("");
            arrStation.append(gniArr);
            jornParams.putValue("", arrStation.toString());
        } else if (!forStation && gniDep != 0) {
            StringBuilder depStation = new StringBuilder();
            depStation.append("");
            depStation.append(gniDep);
            jornParams.putValue("", depStation.toString());
        }
        if (section instanceof Product) {
            jornParams.putValue("TEXTF", section.getName());
        }
        DateTime dateTime = DateTime.fromTalnolorTime(this.connection.getDate().getDayCount(), forStation ? section.getDepartureStop().getPlannedDepartureTime() : section.getArrivalStop().getPlannedArrivalTime());
        int depTime = dateTime.getHourMinute();
        StringBuffer time = new StringBuffer();
        // Hours wrap at 24, so a getHourMinute value of 2515 gives "01:15". Both parts are padded
        // to two digits.
        int hours = (depTime / 100) % 24;
        if (hours < 10) {
            time.append("0");
        }
        time.append(hours);
        time.append(":");
        int minutes = depTime % 100;
        if (minutes < 10) {
            time.append("0");
        }
        time.append(minutes);
        jornParams.putValue("TIME", time.toString());
        StringBuffer date = new StringBuffer();
        // This flag is read from BaseConfig.instance, while the other settings come from
        // MainConfig.instance. When set it gives YYYY-MM-DD, and otherwise DD.MM.YYYY.
        // Calendar.MONTH starts at 0, hence the + 1.
        if (BaseConfig.instance.settings.getBoolean("DATE_REFORMAT", false)) {
            date.append(dateTime.getField(Calendar.YEAR));
            date.append("-");
            int month = dateTime.getField(Calendar.MONTH) + 1;
            if (month < 10) {
                date.append("0");
            }
            date.append(month);
            date.append("-");
            int day = dateTime.getField(Calendar.DAY_OF_MONTH);
            if (day < 10) {
                date.append("0");
            }
            date.append(day);
        } else {
            int day = dateTime.getField(Calendar.DAY_OF_MONTH);
            if (day < 10) {
                date.append("0");
            }
            date.append(day);
            date.append(".");
            int month = dateTime.getField(Calendar.MONTH) + 1;
            if (month < 10) {
                date.append("0");
            }
            date.append(month);
            date.append(".");
            date.append(dateTime.getField(Calendar.YEAR));
        }
        jornParams.putValue("DATE", date.toString());
        return jornParams;
    }
}
