/*
 * Lists the stations in the map's current area, or around a set center, sorted nearest first.
 * reloadStations runs on resume and on every map change except the current position; it interrupts
 * any running loader and starts a new LocationLoader. StationLoadCallback sorts the result, then
 * on the main looper puts it into StationAdapter and ends loading, or shows a toast on error.
 * setLoading posts ShowProgressRunnable to switch between the empty or progress view and the list.
 * The map listener is added in onCreateView and removed in onDestroyView.
 */
package app.map.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.map.MapMarker;
import app.map.layer.LocationLoader;
import app.map.layer.MobilityMapController;
import app.map.overlay2.MapModeController;
import app.format.UiHelpers;
import app.util.FragmentRegistry;
import app.util.GeoUtils;
import app.util.ImageUtils;
import app.util.LocationIcon;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.EmptyAdapterView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MapListFragment extends Fragment {

	/**
	 * Position updates are ignored, so the list does not reload as the user's own location moves;
	 * any other property change triggers a reload.
	 */
	public class MapChangeListener implements MobilityMapController.ChangeListener {
		@Override
		public void onChanged(String property) {
			if ("CURRENT_POSITION".equals(property)) {
				return;
			}
			reloadStations();
		}
	}

	public class StationAdapter extends BaseAdapter {

		public Context context;
		/**
		 * Begins as an empty list; StationLoadCallback replaces it with each loaded Vector.
		 */
		public List<MapMarker> stations = Collections.emptyList();

		public StationAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return stations.size();
		}

		@Override
		public Object getItem(int position) {
			return stations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StationViewHolder holder;
			// New rows cache their child views in a holder stored as the view's tag; recycled rows
			// read the holder back instead of searching again.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_map_list_item, parent, false);
				holder = new StationViewHolder();
				holder.icon = convertView.findViewById(de.talnolor.common.R.id.image_map_product_icon);
				holder.nameView = convertView.findViewById(de.talnolor.common.R.id.text_map_location_name);
				holder.distanceView = convertView.findViewById(de.talnolor.common.R.id.text_map_distance);
				convertView.setTag(holder);
			} else {
				holder = (StationViewHolder) convertView.getTag();
			}

			Location location = stations.get(position).location;
			holder.nameView.setText(location.getName());
			LocationIcon locationIcon = new LocationIcon(context, location);
			// The product icon is rebuilt as a bitmap on every bind.
			Bitmap mapIcon = ImageUtils.toBitmap(locationIcon.getDrawable());
			holder.icon.setImageBitmap(mapIcon);
			// Distance uses the same reference point as the sort: center, or the midpoint of
			// bounds.
			holder.distanceView.setText(UiHelpers.formatDistance(context, distanceTo(MapListFragment.this, location)));

			return convertView;
		}

		public class StationViewHolder {
			public TextView nameView;
			public ImageView icon;
			public TextView distanceView;
		}

	}

	public class StationClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			// Acts only when map modes exist. After the map moves to the station, the selected
			// mode is applied again.
			if (mapSettings.hasMapModes()) {
				Location station = stationAdapter.stations.get(position).location;
				mapScreen.showLocation(station, true);
				mapSettings.applyMapMode(mapSettings.getSelectedMode());
			}
		}
	}

	public class StationLoadCallback implements LocationLoader.LoadCallback {
		@Override
		public void onLoaded(final Vector<MapMarker> stations) {
			if (stations != null) {
				// Sorted with the comparator registered under "DISTANCE" before the list is handed
				// to the adapter on the main looper.
				Collections.sort(stations, sortComparators.get("DISTANCE"));
			}

			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					// A null result empties the current list instead of replacing it.
					if (stations == null) {
						stationAdapter.stations.clear();
					} else {
						stationAdapter.stations = stations;
					}
					stationAdapter.notifyDataSetChanged();
					setLoading(MapListFragment.this, false);
				}

			});
		}

		@Override
		public void onError() {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					// Cancelling the previous toast keeps repeated failures from stacking.
					final String message = context.getString(de.talnolor.common.R.string.haf_map_list_load_fail);
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
					toast.show();
					setLoading(MapListFragment.this, false);
				}

			});
		}

		@Override
		public void onCancelled() {

		}
	}

	public Context context;
	/**
	 * Applied as the list's bottom padding in onCreateView, so it must be set before the view is
	 * created.
	 */
	public int bottomPadding;
	public BasicMapScreen mapScreen;
	public StationAdapter stationAdapter;
	public MobilityMapController.ChangeListener mapListener;
	public MapModeController mapSettings;
	public ListView listView;
	public Map<String, Comparator<MapMarker>> sortComparators = new HashMap<String, Comparator<MapMarker>>();
	/**
	 * Two corner points taken from the map source at construction; used whenever center is null.
	 */
	public GeoPoint[] bounds;
	public LocationLoader loader;
	/**
	 * When set, reloadStations loads around this point, passing 1000, instead of using bounds, and
	 * distances are measured from it.
	 */
	public GeoPoint center = null;
	public TextView distanceDescr;
	public EmptyAdapterView emptyView;
	/**
	 * The last error toast, kept so it can be cancelled on reload or on a later error.
	 */
	public Toast toast;

	public GeoPoint origin;
	public final int animationDuration;

	public Comparator<MapMarker> distanceComparator = new Comparator<MapMarker>() {

		@Override
		public int compare(MapMarker leftMapMarker, MapMarker rightMapMarker) {
			// Sorts ascending by distance. For 300 and 1200 it returns -900, so the nearer marker
			// comes first.
			return distanceTo(MapListFragment.this, leftMapMarker.location) - distanceTo(MapListFragment.this, rightMapMarker.location);
		}

	};

	public MapListFragment(Context context, BasicMapScreen mapScreen, MapModeController mapSettings) {
		this.context = context;
		this.mapScreen = mapScreen;
		animationDuration = 500;
		this.mapSettings = mapSettings;
		// mapSource must already exist here; bounds is read once.
		bounds = mapScreen.mapSource.points;
		mapListener = new MapChangeListener();
		sortComparators.put("DISTANCE", distanceComparator);
		FragmentRegistry.getInstance().register(this);
	}

	/**
	 * Swaps listeners on the map source: the old one is removed and the new one added. Passing
	 * null leaves none registered.
	 */
	public void setMapListener(MobilityMapController.ChangeListener listener) {
		MobilityMapController.ChangeListener oldListener = this.mapListener;
		if (oldListener != null) {
			mapScreen.mapSource.removeListener(oldListener);
		}
		if (listener != null) {
			mapScreen.mapSource.listeners.add(listener);
		}
		this.mapListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.haf_map_list_fragment, container, false);

		distanceDescr = result.findViewById(de.talnolor.common.R.id.text_distance_descr);
		String text = context.getString(de.talnolor.common.R.string.haf_tablemapview_distance_descr_prefix,
				context.getString(de.talnolor.common.R.string.haf_tablemapview_distance_descr_center));
		distanceDescr.setText(text);

		emptyView = result.findViewById(de.talnolor.common.R.id.text_error_message);
		emptyView.setText(context.getString(de.talnolor.common.R.string.haf_message_map_no_data));

		listView = result.findViewById(de.talnolor.common.R.id.list_map_station);

		if (mapSettings.hasMapModes()) {
			listView.setOnItemClickListener(new StationClickListener());
		}

		stationAdapter = new StationAdapter(context);
		listView.setAdapter(stationAdapter);
		listView.setPadding(0, 0, 0, bottomPadding);
		// Added on every view creation and removed in onDestroyView, so the pair stays balanced
		// across view rebuilds.
		mapScreen.mapSource.listeners.add(mapListener);
		return result;
	}

	@Override
	public void onDestroyView() {
		mapScreen.mapSource.removeListener(mapListener);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadStations();
	}

	/**
	 * Reloads the stations visible in the map view.
	 */
	public final void reloadStations() {
		// Progress is shown first, and any pending error toast is cancelled.
		setLoading(this, true);

		if (toast != null) {
			toast.cancel();
		}

		if (loader != null) {
			// The earlier loader is interrupted before it is replaced.
			loader.interrupt();
		}

		// With no center, the area given by bounds is loaded. With a center, the loader gets that
		// point and 1000, and no bounds.
		if (center == null) {
			loader = new LocationLoader(context, new StationLoadCallback(),
					mapScreen.mapConfig, mapScreen.mapSource, bounds, true);
		} else {
			loader = new LocationLoader(context, new StationLoadCallback(),
					mapScreen.mapConfig, mapScreen.mapSource, null, center,
					1000, true);
		}

		loader.start();
	}

	public static void setLoading(MapListFragment mapListFragment, final boolean loading) {
		// Always posts, even when already on the main thread, so ShowProgressRunnable runs after
		// the current work.
		new Handler(Looper.getMainLooper()).post(new ShowProgressRunnable(mapListFragment, loading));
	}

	public static int distanceTo(MapListFragment mapListFragment, Location location) {
		GeoPoint center = mapListFragment.center;
		if (center == null) {
			// midpoint of the two corner points
			GeoPoint[] bounds = mapListFragment.bounds;
			// For corners (52.0, 13.0) and (52.6, 13.8) this gives (52.3, 13.4); bounds must hold
			// at least two points.
			center = new GeoPoint(
					(bounds[0].getLatitude() + bounds[1].getLatitude())/2,
					(bounds[0].getLongitude() + bounds[1].getLongitude())/2
			);
		}
		return GeoUtils.distanceMeters(location.getPoint(), center);
	}

}
