/*
 * Bundles the map view and shared transform for rotation gestures, with a pending flag and an
 * active flag that starts true.
 */
package app.map.gesture;

import de.talnolor.haconmap.view.MapView;

public class MapAnimationTask implements h.a.a.a.RotationGestureDetector.OnRotationGestureListener {

    public boolean pending;

    public MapView mapView;
    public MapTransform transform;
    public boolean active;

    public MapAnimationTask(MapView mapView, MapTransform transform ) {
        this.mapView = mapView;
        this.transform = transform;
        this.active = true;
    }

}
