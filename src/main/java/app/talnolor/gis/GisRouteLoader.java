/*
 * Loads the drawn route and the turn segments for one section of a connection and hands them to a
 * SectionHost. onPreExecute may set error, and any error set before doInBackground makes it skip
 * the request. Otherwise doInBackground builds the request URL from MainConfig settings, the
 * BinaryReader and the connection, then feeds the response to a ByteConsumer that is given this
 * loader as its UrlCallback. onUrl collects segment and koord elements into segments and points.
 * onStop turns the points into a TripPath on the sink, and onPostExecute reports the outcome to
 * the StateListener.
 */
package app.talnolor.gis;

import android.content.Context;
import android.os.AsyncTask;

import app.base.ServerException;
import app.http.HciUrl;
import app.http.HttpRequestTask;
import app.push.Connection;
import app.push.RouteSegment;
import app.push.SectionHost;
import app.push.NavigationElement;
import app.push.SegmentList;
import app.push.Transfer;
import app.push.TripPath;
import app.journey.binary.BinaryReader;
import app.journey.data.Station;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;
import app.pushconfig.ByteConsumer;
import app.pushconfig.UrlCallback;
import app.util.AppUtils;

import app.convert.ConverterUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.GisOrientation;

import shared.text.builder.support.ItemHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GisRouteLoader extends AsyncTask<Void, Void, Boolean> implements UrlCallback {
    public Context context;
    /**
     * Supplies the title, sequence and ident parameters. When it is null, no request is made and
     * doInBackground returns false without setting error, so onPostExecute reports CGI_FAIL.
     */
    public BinaryReader gisSource;
    public Connection connection;
    public SectionHost sink;
    /**
     * Sent as the element parameter and sent again, one-based, as the section parameter. onStop
     * also uses it to pick the connection section that the path belongs to.
     */
    public int elementNr;

    /**
     * Both lists are filled by onUrl and set to null on each error path of doInBackground. onStop
     * checks only points for null.
     */
    public Vector<NavigationElement> segments;
    public Vector<GeoPoint> points;
    public StateListener listener;
    /**
     * When this is non-null before doInBackground runs, the request is skipped. onPostExecute
     * reports this value in place of the default CGI_FAIL.
     */
    public ServiceResult.Status error;

    public GisRouteLoader(Context context, BinaryReader gisSource, Connection connection, int elementNr, SectionHost sink, StateListener listener) {
        this.context = context;
        this.gisSource = gisSource;
        this.connection = connection;
        this.elementNr = elementNr;
        this.sink = sink;
        this.listener = listener;

        this.segments = new Vector<>();
        this.points = new Vector<>();
    }

    @Override
    public boolean onUrl(String elementName, Hashtable<String, String> attributes, boolean useCharEntity, String charset) {
        // Each segment element becomes one Station. Missing attributes keep the defaults: icon
        // UNKNOWN, empty texts, indices 0 and 1, and orientation U. An unparsable index is
        // ignored, so startIdx="x" with endIdx="4" gives indices 0 and 4. Of the orientation
        // values, only the eight compass names change the default U.
        if (elementName.equals("segment")) {
            int si = 0, ei = 1;
            String icon = "UNKNOWN", text1 = "", text2 = "";
            GisOrientation go = GisOrientation.U;
            Enumeration<String> e = attributes.keys();
            while (e.hasMoreElements()) {
                String key = e.nextElement();
                String value = attributes.get(key);
                if (key.equals("icon")) {
                    icon = value;
                } else if (key.equals("text1")) {
                    text1 = value;
                } else if (key.equals("text2")) {
                    text2 = value;
                } else if (key.equals("startIdx")) {
                    try {
                        si = Integer.parseInt(value);
                    } catch (Exception ex) {
                    }
                } else if (key.equals("endIdx")) {
                    try {
                        ei = Integer.parseInt(value);
                    } catch (Exception ex) {
                    }
                } else if (key.equals("orientation")) {
                    if ("NORTH".equals(value)) {
                        go = GisOrientation.N;
                    } else if ("SOUTH".equals(value)) {
                        go = GisOrientation.S;
                    } else if ("WEST".equals(value)) {
                        go = GisOrientation.W;
                    } else if ("EAST".equals(value)) {
                        go = GisOrientation.E;
                    } else if ("NORTH_EAST".equals(value)) {
                        go = GisOrientation.NE;
                    } else if ("NORTH_WEST".equals(value)) {
                        go = GisOrientation.NW;
                    } else if ("SOUTH_EAST".equals(value)) {
                        go = GisOrientation.SE;
                    } else if ("SOUTH_WEST".equals(value)) {
                        go = GisOrientation.SW;
                    }
                }
            }
            Station segment = new Station(icon, text1, text2, si, ei, -1, go);
            this.segments.addElement(segment);
        }
        else if (elementName.equals("koord")) {
            // A missing x or y stays 0. The GeoPoint receives y as its first argument and x as its
            // second. A non-numeric value throws NumberFormatException out of onUrl.
            int[] coords = new int[2];
            Enumeration<String> e = attributes.keys();
            while (e.hasMoreElements()) {
                String key = e.nextElement();
                String value = attributes.get(key);
                if (key.equals("x")) {
                    coords[0] = Integer.parseInt(value);
                } else if (key.equals("y")) {
                    coords[1] = Integer.parseInt(value);
                }
            }
            this.points.addElement(new GeoPoint(coords[1], coords[0]));
        }
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // When an error path in doInBackground has set points to null, the sink's path is cleared
        // here instead of being built.
        if (points != null) {
            TripPath.Builder builder = new TripPath.Builder();
            builder.addSection(new RouteSegment(points, connection.getSection(elementNr)));
            sink.setPath(builder.build());
        }
        else {
            sink.setPath(null);
        }

        // Only a SegmentList sink receives the segments, and they may be null after an error path.
        if (sink instanceof SegmentList) {
            ((SegmentList) sink).setSegments(segments);
        }
    }

    @Override
    public Boolean doInBackground(Void... args) {
        boolean success = false;
        // An error recorded by onPreExecute, such as DEVICE_OFFLINE, skips the whole request and
        // returns false.
        if (error != null) {
            // result will be null
            this.points = null;
            this.segments = null;
        }
        else {
            HciUrl baseUrl = new HciUrl(
                    MainConfig.instance.settings.getString("URL_FW_SERVER", null),
                    MainConfig.instance.settings.getString("URL_FW_DOCUMENT", null));
            baseUrl.addClientParams(context);

            int i = 0;
            // Appends configured extra pairs for i = 0, 1, 2 and so on, stopping at the first i
            // where getBoolean is false. If KEY_0 and KEY_1 are true and KEY_2 is false, two pairs
            // are added.
            while (MainConfig.instance.getBoolean("URL_FW_KEY_" + i)) {
                baseUrl.addParam(MainConfig.instance.getStringOrNull("URL_FW_KEY_" + i), MainConfig.instance.getStringOrNull("URL_FW_VAL_" + i));
                i++;
            }

            if (gisSource != null) {
                if (!gisSource.readTitle().equals("---")) {
                    baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_LD", null), gisSource.readTitle());
                }

                // When readInt(70) is zero, the sequence parameter is "-1" and the ident value is
                // null. Otherwise both are read at positions derived from that value.
                baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_SEQNR", null), gisSource.readInt(70) == 0 ? "-1" : gisSource.readShort(8+gisSource.readInt(70)) + "");

                baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_IDENT", null), gisSource.readInt(70) == 0 ? null : ItemHelper.readString(gisSource.readInt(70), 10, gisSource));

                baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_ELEMENT", null), elementNr + "");

                // With URL_FW_CONID enabled, the connection is identified by its id, sent under
                // two names, plus a section. Without it, a checksum and a version of the
                // connection are sent instead.
                if (MainConfig.instance.settings.getBoolean("URL_FW_CONID")) {
                    baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_CONID", null), connection.getId());
                    baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_ID", null), connection.getId());
                    ConnectionGisType gisType = connection.getGisType();
                    // Bike-only, car-only and walk-only connections ask for the COMPLETE section.
                    // Other connections send elementNr + 1, which is added as an int before the
                    // string concatenation, so elementNr 0 sends "1".
                    if (gisType == TalnolorDataTypes.ConnectionGisType.BIKEONLY ||
                            gisType == TalnolorDataTypes.ConnectionGisType.CARONLY ||
                            gisType == TalnolorDataTypes.ConnectionGisType.WALKONLY) {
                        baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_CONSEC", null), "COMPLETE");
                    } else {
                        baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_CONSEC", null), elementNr + 1 + "");
                    }
                } else {
                    String checksum = ConverterUtils.computeChecksum(connection, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
                    // The checksum string is split at its first underscore, so "a1b2_7" gives the
                    // checksum "a1b2" and the version "7".
                    String checksumValue = checksum.substring(0, checksum.indexOf('_'));
                    String versionValue = checksum.substring(checksum.indexOf('_') + 1);
                    baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_CHECKSUM", null), checksumValue);
                    baseUrl.addParam(MainConfig.instance.settings.getString("URL_FW_VERSION", null), versionValue);
                }

                byte[] buf = null;

                try {
                    // A ServerException reports CANCELLED and returns before any parsing takes
                    // place.
                    buf = new HttpRequestTask(context).request(HciUrl.resolveUrl(context, baseUrl.buildUrl()));
                } catch(ServerException ex) {
                    // result will be null
                    this.points = null;
                    this.segments = null;
                    this.error = ServiceResult.Status.CANCELLED;

                    return success;
                }

                // Any Throwable thrown by consume reports CGI_FAIL. Success is true only when
                // consume returns normally.
                ByteConsumer consumer = new ByteConsumer(this);
                try {
                    consumer.consume(buf);
                    success = true;
                }
                catch(Throwable e) {
                    // result will be null
                    this.points = null;
                    this.segments = null;
                    this.error = ServiceResult.Status.CGI_FAIL;
                }
            }
        }
        return success;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // Runs on the UI thread after doInBackground. A false result with no recorded error falls
        // back to CGI_FAIL.
        if (listener != null) {
            if (success) {
                this.listener.onClose();
            } else {
                ServiceResult result;
                if (error != null) {
                    result = new ServiceResult(error, null);
                } else {
                    result = new ServiceResult(ServiceResult.Status.CGI_FAIL, null);
                }

                this.listener.notifyLocation(result);
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground. The offline check comes second, so
        // DEVICE_OFFLINE replaces REQUEST_UNSUPPORTED when both conditions hold.
        if (!MainConfig.instance.isRealGraphEnabled() && !(sink instanceof Transfer)) {
            error = ServiceResult.Status.REQUEST_UNSUPPORTED;
        }

        if (!AppUtils.isNetworkConnected(context)) {
            error = ServiceResult.Status.DEVICE_OFFLINE;
        }
    }
}
