/*
 * Reverse-geocodes a point with the platform Geocoder into a one-line address label, wraps it in
 * an address-type Location and passes it to the listener on whichever thread calls run. The label
 * starts as the formatted coordinates and is replaced only when the address yields some text.
 */
package app.location.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;

public class GeocoderLocationTask extends LocationLookupTask {

  public GeocoderLocationTask(LocationCallback listener, GeoPoint point, Context context, int requestType) {
    super(listener, point, context, requestType);
  }

  @Override 
  public void run() {
    String desc = context.getString(R.string.haf_locating_default, (Object) Double.valueOf(point.getLatitude()), (Object) Double.valueOf(point.getLongitude()));

    try {
      Geocoder geocoder = new Geocoder(context);
      // Asks for at most one result; an empty list makes get(0) throw, and the catch then leaves
      // the coordinate label in place.
      List<Address> addresses = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
      Address address = (Address) addresses.get(0);

      StringBuilder sb = new StringBuilder();

      // Builds the street and house number, then adds the locality, e.g. "Main St", "5" and "Town"
      // give "Main St 5, Town". The feature name is used only when there is no street part.
      if (!TextUtils.isEmpty(address.getThoroughfare())) {
        sb.append(address.getThoroughfare());
      }

      if (!TextUtils.isEmpty(address.getSubThoroughfare())) {
        if (sb.length() > 0) {
          sb.append(" ");
        }
        sb.append(address.getSubThoroughfare());
      }

      if (sb.length() == 0 && !TextUtils.isEmpty(address.getFeatureName())) {
        sb.append(address.getFeatureName());
      }

      if (!TextUtils.isEmpty(address.getLocality())) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(address.getLocality());
      }

      // Address lines are a last resort: they are used only when none of the fields above gave
      // text, and are appended from higher to lower index, separated by ", ".
      if (sb.length() == 0) {
        for (int i = address.getMaxAddressLineIndex()-1; i >=0; i--) {
          sb.append(address.getAddressLine(i));
          if (i > 0) {
            sb.append(", ");
          }
        }
      }

      if (sb.length() > 0) {
        desc = sb.toString();
      }
    }
    catch (Exception e) {
      /* NO OP */
    }

    Location curpos = new Location(desc, point.getLongitudeE6(), point.getLatitudeE6());
    // request type 98 marks a lookup of the current position
    if (requestType == 98) {
      curpos.setWasCurrentPosition(true);
      curpos.setTemporary(true);
    }
    curpos.setType(Location.TYP_ADRESSE);

    // Reached whether or not geocoding succeeded, so the listener gets a Location in both
    // outcomes.
    listener.onLocation(curpos);
  }
}
