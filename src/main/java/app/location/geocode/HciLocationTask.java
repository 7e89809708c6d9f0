/*
 * Reverse-looks up a point through a GeoRequestTask service request. The listener receives the
 * first returned location, or a Location labelled with the coordinates when the request errors or
 * returns nothing. run performs the request on the calling thread. The anonymous listener is the
 * only path to the callback, and locationFor builds the fallback.
 */
package app.location.geocode;

import android.content.Context;

import app.search.t2.ServiceResult;
import app.request.location.GeoRequestTask;
import app.request.location.LocationSearchListener;
import app.request.location.SearchRequest;
import app.talnolor.hcihelper.HciHelper;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;

public class HciLocationTask extends LocationLookupTask {

  public HciLocationTask(LocationCallback callback, GeoPoint point,
                         Context context, int requestType) {
    super(callback, point, context, requestType);
  }

  /**
   * The fallback is always temporary and is flagged as the current position only for request type
   * 98. Its filter attribute gets -1 for both extra values.
   */
  public static Location locationFor(HciLocationTask caller, GeoPoint point) {
    String desc = caller.context.getString(R.string.haf_locating_default, point.getLatitude(),
        point.getLongitude());
    Location curpos = new Location(desc, point.getLongitudeE6(), point.getLatitudeE6());
    curpos.setType(Location.TYP_ADRESSE);
    curpos.setFilterAttribute(curpos.getFilterAttribute(), -1, -1);
    if (caller.requestType == 98) {
      curpos.setWasCurrentPosition(true);
    }
    curpos.setTemporary(true);
    return curpos;
  }

  @Override
  public void run() {
    SearchRequest request = new SearchRequest();
    GeoPoint lastKnownLocation = point;
    // The placeholder sent with the request carries the point's E6 coordinates. It is labelled as
    // the current position for type 98 and as "lat, lon" otherwise.
    String desc = requestType == 98 ? context.getString(R.string.haf_current_position)
        : lastKnownLocation.getLatitude() + ", " + lastKnownLocation.getLongitude();
    Location curpos = new Location(desc, lastKnownLocation.getLongitudeE6(),
        lastKnownLocation.getLatitudeE6());
    curpos.setType(Location.TYP_ADRESSE);
    request.location = curpos;
    GeoRequestTask task = new GeoRequestTask(context, new SearchRequest[]{request});
    task.addListener(new LocationSearchListener() {
      @Override
      public void onCancel() {
      }

      @Override
      public void onError(ServiceResult result) {
        listener.onLocation(locationFor(HciLocationTask.this, point));
      }

      @Override
      public void onData(byte[] data) {

      }

      @Override
      public void onFinish() {

      }

      @Override
      public void onLocationsReceived(List<Location> loc) {
        // Only the first of several returned locations is used; a null or empty list falls back to
        // the coordinate Location.
        if (loc != null && loc.size() > 0) {
          Location location = loc.get(0);
          if (requestType == 98) {
            location.setWasCurrentPosition(true);
            location.setTemporary(true);
          }
          location.setType(Location.TYP_ADRESSE);
          listener.onLocation(location);
        } else {
          listener.onLocation(locationFor(HciLocationTask.this, point));
        }
      }
    });

    // buildResult runs the request synchronously. An error result goes to HciHelper.notifyListener
    // with a broadcaster from the task; otherwise the task's worker runs inline on this thread to
    // process the result.
    ServiceResult result = task.buildResult();

    if (result.hasError()) {
      HciHelper.notifyListener(task.new LocationBroadcaster(), result);
    } else {
      task.new LocationWorker().run();
    }
  }
}
