package app.map.gesture;

import android.graphics.Rect;
import android.view.ScaleGestureDetector;

import app.util.GeoUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

/**
 * Listener for zoom gestures on the map. Zooms in and out.
 * 
 */
public class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	public float currentScale;
	public GeoPoint focusPoint;
	public int focusX;
	public int focusY;
	public MapView mapView;
	public MapTransform transform;

	public ZoomGestureListener(MapView mapView, MapTransform transform) {
		this.mapView = mapView;
		this.transform = transform;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The scale accumulates over the whole gesture, starting from 1 in onScaleBegin.
		currentScale *= detector.getScaleFactor();

		// protect against zooming outside the limits
		double zoom = mapView.getTargetZoom() + Math.log(currentScale) / Math.log(2);
		// The limits are exclusive here but inclusive in onScaleEnd.
		if ((zoom < mapView.getMaxZoom()) && (zoom > mapView.getMinZoom())) {
			// apply visual scaling
			Rect vrect = ((MercatorProjection) mapView.projection).mapView
					.getVisibleRect(null);
			transform.scale = currentScale;
			transform.pivotX = vrect.left + focusX;
			transform.pivotY = vrect.top + focusY;
			focusPoint = mapView.getCenter();

			GeoPoint focusPointAtZoom = ((MercatorProjection) mapView
					.projection).screenToGeoAtZoom(focusX, focusY, mapView.getTargetZoom());

			// shrink the distance from the focus to the center by the current scale
			int distance = GeoUtils.distanceMeters(focusPointAtZoom, focusPoint);
			double bearing = GeoUtils.bearing(focusPointAtZoom, focusPoint);
			GeoPoint tmpFocus = GeoUtils.destinationPoint(focusPointAtZoom, (double) distance
					/ currentScale, (float) bearing);
			focusPoint = tmpFocus;

			mapView.postInvalidate();
		} else {
			// undo the scale step beyond the limits
			currentScale /= detector.getScaleFactor();

		}

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		this.currentScale = 1.0f;
		this.focusX = (int) detector.getFocusX();
		this.focusY = (int) detector.getFocusY();
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// reset visual scale
		transform.scale = 1.0f;
		transform.pivotX = 0;
		transform.pivotY = 0;

		// Rounds to whole zoom levels, e.g. a scale of 1.5 gives log2 0.58, which rounds to 1.
		int scaling = (int) Math.round(Math.log(currentScale) / Math.log(2));

		// apply only if the new zoom level is inside the limits
		if ((mapView.getTargetZoom() + scaling <= mapView.getMaxZoom())
				&& (mapView.getTargetZoom() + scaling >= mapView.getMinZoom())) {
			if (scaling != 0) {
				// Centering is posted before zoomTo and uses the target zoom as it stands then.
				mapView.gestureHandler.centerWhenReady(focusPoint);
				mapView.gestureHandler.mapView.setZoom(mapView.getTargetZoom() + scaling);
			} else {
				mapView.postInvalidate();
			}

			mapView.scheduleCameraUpdate();
		}

	}

}
