/*
 * Handles marker-drag calls with codes 1, 2 and 3; any other code returns false. Codes 1 and 2
 * only read the marker binder and pass it to l0.a. Code 3 wraps the marker, finds its Location,
 * and fetches the MarkerInfoHost stored in addedMarkerMapLocations under buildLocationID of that
 * location. It then reads the marker's position and reports onMarkerMoved with a PointItem at that
 * point. Each handled code ends with a success reply.
 */
package h.c.a.b.g.i;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import app.map.listener.MapEventListener;
import map.livemap.MarkerInfoHost;
import app.map.layers.model.PointItem;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.googlemap.component.GoogleMapComponent;

import g.y.l0;

public abstract class w extends h.c.a.b.e.d.i_2 implements v {
  public w() {
    super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
  }

  @Override
  public final boolean a(int code, Parcel data, Parcel reply, int flags) {
    // Stays null when the marker has no matching Location; onMarkerMoved then receives a null
    // host.
    MarkerInfoHost markerInfoHost = null;
    if (code != 1) {
      if (code != 2) {
        if (code != 3) {
          return false;
        }
        h.c.a.b.e.d.n markerDelegate = h.c.a.b.e.d.o.a(data.readStrongBinder());
        h.c.a.b.g.b.h_2 listener = ((h.c.a.b.g.n) this).a;
        h.c.a.b.g.j.h_2 marker = new h.c.a.b.g.j.h_2(markerDelegate);
        GoogleMapComponent.MapCameraIdleListener mapCameraIdleListener = (GoogleMapComponent.MapCameraIdleListener) listener;
        Location location = mapCameraIdleListener.component.findLocationToMarker(marker);
        if (location != null) {
          // The host is found through the ID built from the location, not through the marker
          // object itself.
          markerInfoHost = (MarkerInfoHost) mapCameraIdleListener.component.addedMarkerMapLocations.get(mapCameraIdleListener.component.buildLocationID(location));
        }
        // Without a callback, code 3 still does the location and host lookups but reports nothing.
        if (mapCameraIdleListener.component.callback != null) {
          MapEventListener mapEventListener = mapCameraIdleListener.component.callback;
          LatLng latitudePosition;
          try {
            if (false) {
              throw (RemoteException) null;
            }
            // The position is read here for the latitude (field b) and read again below for the
            // longitude.
            latitudePosition = marker.a.B();
          } catch (RemoteException e) {
            // A remote failure leaves onMarkerMoved uncalled and escapes before the reply is
            // written.
            throw new h.c.a.b.g.j.m(e);
          }
          double latitude = latitudePosition.b;
          LatLng longitudePosition;
          try {
            if (false) {
              throw (RemoteException) null;
            }
            longitudePosition = marker.a.B();
          } catch (RemoteException e) {
            throw new h.c.a.b.g.j.m(e);
          }
          // Longitude comes from field c of the second read. A marker at 52.5 latitude and 13.4
          // longitude becomes GeoPoint(52.5, 13.4).
          double longitude = longitudePosition.c;
          GeoPoint point = new GeoPoint(latitude, longitude);
          mapEventListener.onMarkerMoved(markerInfoHost, new PointItem(point));
        }
      } else {
        h.c.a.b.e.d.n markerDelegate = h.c.a.b.e.d.o.a(data.readStrongBinder());
        h.c.a.b.g.b.h_2 listener = ((h.c.a.b.g.n) this).a;
        l0.a(markerDelegate);
        if ((GoogleMapComponent.MapCameraIdleListener) listener == null) {
          throw null;
        }
      }
    } else {
      h.c.a.b.e.d.n markerDelegate = h.c.a.b.e.d.o.a(data.readStrongBinder());
      h.c.a.b.g.b.h_2 listener = ((h.c.a.b.g.n) this).a;
      l0.a(markerDelegate);
      if ((GoogleMapComponent.MapCameraIdleListener) listener == null) {
        throw null;
      }
    }
    reply.writeNoException();
    return true;
  }
}
