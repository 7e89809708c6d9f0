/*
 * Shows nearby stations as tappable items laid over a live camera preview, placing each item
 * horizontally by its compass bearing from the device and vertically by its distance. onResume
 * checks sensors, GPS and network, then waits for the first layout pass to size the horizon grid,
 * starts a location session and schedules a repeating ArUpdateTask. Accepted fixes go through
 * onLocationUpdate to StationsTask, which searches in the background, and then to PositionTask,
 * which fills a wrapped occupancy grid through placeStations, placeItem and isCellFree. Sensor
 * callbacks keep headingDegrees and smoothedHeading current and raise change flags. Tapping an
 * item selects it and starts DeparturesTask to fill the details panel, and setMode switches
 * between the station view and the entry point view; setMode and placeStations lock on the
 * activity.
 */
package app.ar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;


import app.base.ActivityResultListeners;
import app.base.MapScreenController;
import app.base.NavigationStack;
import app.base.OfflineModeListener;
import app.base.ScreenHost;
import app.base.ScreenNavigator;
import app.permission.PermissionCheckable;
import app.push.DateTime;
import app.push.Lane;
import app.push.Walk;
import app.request.location.SearchRequest;
import app.stationtable4.StationTableQuery;
import app.stationtable4.StationTableSearchBase;
import app.util.AppUtils;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.location.filter.FilterBuilder;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationService;
import app.location.tracking.PlatformLocationFix;

import de.talnolor.ar.CameraPreview;
import de.talnolor.ar.KrakenLayout;
import de.talnolor.main.TalnolorApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Main class and activity for augmented reality
 */
public class ArActivity extends androidx.appcompat.app.AppCompatActivity implements SensorEventListener, ScreenHost {

	/**
	 * Used by onSensorChanged as the tilt angle when the accelerometer's z reading is exactly
	 * zero.
	 */
	public static double HALF_PI = Math.PI / 2.0;

	/**
	 * Added as child 0 of frameContainer on each resume, then removed and released on pause.
	 */
	public CameraPreview cameraPreview;

	public TextView infoBar;

	/**
	 * Holds the horizon and the details panel; visible in MODE_SELECT and hidden in
	 * MODE_ENTRYPOINTS.
	 */
	public LinearLayout stationsFrame;

	/**
	 * The horizon: its measured size sets itemWidth, itemHeight, gridColumns and gridRows, and
	 * clicking empty space on it clears the selection.
	 */
	public AbsoluteLayout stationsContainer;

	// Parent used when inflating station items
	public AbsoluteLayout itemParent;

	/**
	 * Made invisible with arrowRight whenever the selection is cleared.
	 */
	public ImageView arrowLeft;

	public ImageView arrowRight;

	// Container holding the camera preview and the overlays
	public FrameLayout frameContainer;

	/**
	 * Used to check that the GPS provider is enabled, and as a precondition for starting a
	 * location session.
	 */
	public LocationManager locationManager;

	public Criteria criteria;

	// Current location of this device
	public Location lastLocation;

	// Location at which the stations were last loaded
	public Location stationLocation;

	// Item width and height in pixels
	public int itemWidth = 0;

	/**
	 * A quarter of the horizon height, set in the pre-draw listener; zero until the first layout
	 * pass.
	 */
	public int itemHeight = 0;

	/**
	 * Columns for a full 360 degree turn, horizon width * 360 / 26, so the visible width covers 26
	 * degrees; an 800 px horizon gives 288000 / 26 = 11076 columns.
	 */
	public int gridColumns = 0;

	/**
	 * Twice the horizon height; while it or gridColumns is zero, no station is placed.
	 */
	public int gridRows = 0;

	/**
	 * Details panel filled by selectItem; clicking it opens the action dialog for the selected
	 * station.
	 */
	public LinearLayout stationsMoreContainer;

	public TextView nameView;

	public TextView distanceView;

	/**
	 * Receives up to three line labels, plus ".." when there are more.
	 */
	public LinearLayout linesContainer;

	/**
	 * Shown while DeparturesTask runs and hidden again when it finishes.
	 */
	public ProgressBar departuresProgress;

	public ListView departureList;

	/**
	 * Switches to MODE_ENTRYPOINTS when clicked.
	 */
	public ImageButton entryPointsButton;

	/**
	 * Instruction text, visible only while no station is selected.
	 */
	public LinearLayout infoContainer;

	/**
	 * Shown together with leftContainer only while a station is selected.
	 */
	public LinearLayout rightContainer;

	public LinearLayout leftContainer;

	/**
	 * Inflates station item views in createItemView.
	 */
	public LayoutInflater inflater;

	// Sensor manager
	public SensorManager sensorManager;

	/**
	 * startPositionUpdate starts a new task only while this one is not RUNNING.
	 */
	public PositionTask positionTask;

	/**
	 * Cancelled and replaced on every loadStations call; StationsTask.onCancelled compares itself
	 * with this field.
	 */
	public StationsTask stationsTask;

	/**
	 * Cancelled and replaced on every loadDepartures call, so only one departure search stays
	 * live.
	 */
	public DeparturesTask departuresTask;

	// Array that holds sensor values for magnetic updates
	public float[] geomagnetic = new float[3];

	// Array holding sensor values for accelerometer updates
	public float[] gravity = new float[3];

	/**
	 * Device rotation in degrees derived from the accelerometer
	 */
	public double headingDegrees;

	/**
	 * Raised by onSensorChanged when headingDegrees moves by more than 3 degrees; starts true.
	 */
	public boolean rotationChanged = true;

	/**
	 * Raised by onSensorChanged when smoothedHeading moves by more than 1 degree; starts true.
	 */
	public boolean headingChanged = true;

	/**
	 * Arrays with metadata, coordinates and current distance of all found stations
	 */
	public ArrayList<ArStation> stations = new ArrayList<ArStation>();

	/**
	 * Departure results that DeparturesTask reads after its search latch opens and then stores on
	 * the station.
	 */
	public Walk stationList;

	/**
	 * One style per product mask, matched by exact equality. Index 0 is the fallback, and the list
	 * order is the first sort key in stationComparator.
	 */
	public ArrayList<ArViewPosition> productStyles;

	/**
	 * Station whose details fill the panel; null when nothing is selected.
	 */
	public ArStation selectedItem;

	/**
	 * In entry point mode, the station whose name background is switched to the active drawable.
	 */
	public ArStation highlightedItem;

	/**
	 * Laid out by layoutStations only while its first entry still carries the -2000 sentinel
	 * position; cleared on entering entry point mode.
	 */
	public ArrayList<ArStation> pendingStations = new ArrayList<ArStation>();

	/**
	 * Timer for repeating position update task
	 */
	public Timer timer;

	/**
	 * Update thread handler
	 */
	public Handler handler = new Handler();

	/**
	 * Location wait dialog; dismissed on pause, when a new wait starts and when a fix is accepted.
	 */
	public ProgressDialog progressDialog;

	public KrakenLayout entryPointContainer;

	/**
	 * Set together with entryPointDistView by highlightItem.
	 */
	public TextView entryPointNameView;

	public TextView entryPointDistView;

	public LinearLayout entryPointMoreContainer;

	public LinearLayout listLayout;

	/**
	 * Visible only in MODE_ENTRYPOINTS.
	 */
	public LinearLayout entryPointFrame;

	/**
	 * The "update stations?" dialog; any instance still showing is dismissed before a new one is
	 * built.
	 */
	public androidx.appcompat.app.AlertDialog activeDialog;

	/**
	 * placeStations returns at once while this is true; PositionTask clears it before each run, so
	 * each task places stations once.
	 */
	public boolean positionDone = false;

	/**
	 * Station list view mode
	 */
	private final static int MODE_SELECT = 0x00;

	/**
	 * Entry points view mode
	 */
	private final static int MODE_ENTRYPOINTS = 0x01;

	// Current mode, either MODE_SELECT or MODE_ENTRYPOINTS
	public int mode = MODE_SELECT;

	// Back button
	public Button backButton;

	/**
	 * When true, onResume shows no location progress dialog.
	 */
	public boolean locationRequested;

	/**
	 * True when nothing is selected or when the selection came from entry point mode;
	 * selectItem(station, true) does nothing unless it is true.
	 */
	public boolean entryPointSelected = true;

	// Registration id at the location service
	public int sessionId;

	/**
	 * Smoothed compass heading in degrees, kept in 0..360 after a +90 offset.
	 */
	public float smoothedHeading = 0;

	/**
	 * The ten latest azimuth readings, newest at index 0; created on the first reading with every
	 * slot set to it.
	 */
	public float[] headingHistory;

	/**
	 * Set when the starting intent supplied a location, in which case onResume starts no device
	 * location session.
	 */
	public boolean hasInitialLocation = false;

	/**
	 * -1 means no id is held; onPause cancels the id and resets it.
	 */
	public int locationTaskId = -1;

	// Location request
	public FilterBuilder locationRequest;

	// Location callback
	public LocationCallback locationCallback;

	// Current location service implementation ref
	public LocationService locationProvider;

	/**
	 * Raised whenever the station set, the positions or the mode change.
	 */
	public boolean needsRefresh;

	/**
	 * Only resolves views, styles and system services here; sensors, the timer, the location
	 * session and the camera preview are all started in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		inflater = LayoutInflater.from(this);

		cameraPreview = new CameraPreview(this);

		// The window features above must be requested before the content view is installed, and
		// each findViewById below needs this layout.
		this.setContentView(de.talnolor.android.R.layout.ar_activity);

		infoBar = (TextView) findViewById(de.talnolor.android.R.id.infobar);
		infoBar.setVisibility(View.GONE);

		// set the frame container, the camera preview is added as first element on resume
		frameContainer = (FrameLayout) findViewById(de.talnolor.android.R.id.frames);

		// get stations frame container
		stationsFrame = (LinearLayout) findViewById(de.talnolor.android.R.id.stationsFrame);

		// get and prepare stationsContainer (aka horizon)
		stationsContainer = (AbsoluteLayout) findViewById(de.talnolor.android.R.id.stationsContainer);

		// Tapping the horizon outside any item clears the selection through selectItem(null,
		// false).
		stationsContainer.setOnClickListener(containerClickListener);

		arrowLeft = (ImageView) findViewById(de.talnolor.android.R.id.arrowleft);
		arrowRight = (ImageView) findViewById(de.talnolor.android.R.id.arrowright);

		// get and prepare more-layout - is displayed on station selection
		stationsMoreContainer = (LinearLayout) stationsFrame.findViewById(de.talnolor.android.R.id.moreContainer);

		infoContainer = (LinearLayout) stationsFrame.findViewById(de.talnolor.android.R.id.infoContainer);
		infoContainer.setVisibility(View.VISIBLE);

		((TextView) infoContainer.findViewById(de.talnolor.R.id.text)).setText(this.getString(de.talnolor.common.R.string.haf_ar_stations_instructions));

		leftContainer = (LinearLayout) stationsFrame.findViewById(de.talnolor.android.R.id.leftContainer);
		leftContainer.setVisibility(View.GONE);

		rightContainer = (LinearLayout) stationsFrame.findViewById(de.talnolor.android.R.id.rightContainer);
		rightContainer.setVisibility(View.GONE);

		nameView = (TextView) stationsMoreContainer.findViewById(de.talnolor.android.R.id.name);
		distanceView = (TextView) stationsMoreContainer.findViewById(de.talnolor.android.R.id.dist);
		entryPointsButton = (ImageButton) stationsMoreContainer.findViewById(de.talnolor.android.R.id.btnEntryPoints);

		entryPointsButton.setOnClickListener(entryPointsClickListener);

		// Starts invisible; selectItem later sets it to GONE.
		entryPointsButton.setVisibility(View.INVISIBLE);

		linesContainer = (LinearLayout) stationsMoreContainer.findViewById(de.talnolor.android.R.id.linesContainer);
		departuresProgress = (ProgressBar) stationsMoreContainer.findViewById(de.talnolor.android.R.id.pbDepartures);
		departuresProgress.setVisibility(View.GONE);

		departureList = (ListView) stationsMoreContainer.findViewById(de.talnolor.android.R.id.departureList);

		stationsMoreContainer.setOnClickListener(moreClickListener);

		// get entrypoint layout
		entryPointFrame = (LinearLayout) findViewById(de.talnolor.android.R.id.epFrame);
		entryPointFrame.setVisibility(View.GONE);

		entryPointContainer = (KrakenLayout) findViewById(de.talnolor.android.R.id.epContainer);

		entryPointMoreContainer = (LinearLayout) entryPointFrame.findViewById(de.talnolor.android.R.id.moreContainer);

		entryPointNameView = (TextView) entryPointMoreContainer.findViewById(de.talnolor.android.R.id.name);
		entryPointDistView = (TextView) entryPointMoreContainer.findViewById(de.talnolor.android.R.id.dist);

		backButton = (Button) entryPointMoreContainer.findViewById(de.talnolor.android.R.id.btnBack);
		backButton.setText(this.getString(de.talnolor.android.R.string.haf_back));
		backButton.setOnClickListener(backClickListener);

		// Register at the location service
		sessionId = UiHelpers.getLocationService(this).allocateRequestId();

		// Load sensor manager
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Prepare location manager
		locationManager = (LocationManager) this.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		// Build product style list
		productStyles = new ArrayList<ArViewPosition>();

		// Each entry pairs a product mask with a line colour and drawables. Reordering the entries
		// changes the order in which stations are sorted and placed.
		productStyles.add(new ArViewPosition(0x00, de.talnolor.common.R.color.ar_unknown, de.talnolor.android.R.drawable.ar_item_top_grey, 0));
		productStyles.add(new ArViewPosition(0x07, de.talnolor.common.R.color.ar_main, de.talnolor.android.R.drawable.ar_item_top_grey, de.talnolor.android.R.drawable.ar_item_main));
		productStyles.add(new ArViewPosition(0x10, de.talnolor.common.R.color.ar_sbahn, de.talnolor.android.R.drawable.ar_item_top_green, de.talnolor.android.R.drawable.ar_item_sbahn));
		productStyles.add(new ArViewPosition(0x80, de.talnolor.common.R.color.ar_underground, de.talnolor.android.R.drawable.ar_item_top_blue, de.talnolor.android.R.drawable.ar_item_underground));
		productStyles.add(new ArViewPosition(0x100, de.talnolor.common.R.color.ar_tram, de.talnolor.android.R.drawable.ar_item_top_red, de.talnolor.android.R.drawable.ar_item_tram));
		productStyles.add(new ArViewPosition(0x20, de.talnolor.common.R.color.ar_bus, de.talnolor.android.R.drawable.ar_item_top_purple, de.talnolor.android.R.drawable.ar_item_bus));

		// A caller may pass a named location as the "locname" and "location" extras; both must be
		// present for it to be used.
		Intent intent = getIntent();

		if (intent != null) {

			String locName = intent.getStringExtra("locname");
			String locStr = intent.getStringExtra("location");

			if (locName != null && locStr != null) {

				// Coordinates come back as integers scaled by 1e6, so a Y of 52520000 becomes
				// latitude 52.52.
				de.talnolor.data.Location talnolorLocation = de.talnolor.data.Location.createLocation(locName, locStr);
				Location location = new Location("");
				location.setLatitude(talnolorLocation.getY() / 1e6);
				location.setLongitude(talnolorLocation.getX() / 1e6);
				// An accuracy of 1 m passes the 1000 m accuracy filter in onLocationUpdate.
				location.setAccuracy(1);

				// With lastLocation and stationLocation still null, this fix is accepted and
				// loadStations starts at once; the flag then keeps onResume from starting a device
				// location session.
				this.onLocationUpdate(location);
				this.hasInitialLocation = true;
			}

		}

	}

	@Override
	public androidx.appcompat.app.AppCompatActivity getMapDialogs() {
		return this;
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Of the ScreenHost accessors, only getMapDialogs and getContext return a value here; all the
	 * others throw UnsupportedOperationException.
	 */
	@Override
	public MapScreenController getMapScreen() {
		throw new UnsupportedOperationException();
	}

	@Override
	public PermissionCheckable getSettings() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ActivityResultListeners getActivityResults() {
		throw new UnsupportedOperationException();
	}

	@Override
	public NavigationStack getNavigationStack() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ScreenNavigator getScreenNavigator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public OfflineModeListener getMapSettings() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Releases the request id allocated in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// unregister from the location service
		UiHelpers.getLocationService(this).cancelRequest(sessionId);
	}

	/**
	 * Undoes everything onResume started and then finishes, so the activity ends on every pause.
	 */
	@Override
	public void onPause() {

		// dismiss progress dialog
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		// shut down gps update
		if (this.locationCallback != null) {
			// stopSession ends the filter session, cancelRequest releases the id, and -1 lets the
			// next resume allocate a new id.
			if (this.locationProvider != null) {
				this.locationProvider.stopSession(this.locationRequest);
				this.locationProvider.cancelRequest(this.locationTaskId);
				this.locationTaskId = -1;
			}
		}

		// unregister sensors
		if (sensorManager != null) {
			// Removes the listener for both the magnetic and the accelerometer sensor.
			sensorManager.unregisterListener(this);
		}

		// stop timer
		if (timer != null)
			timer.cancel();

		super.onPause();

		// remove camera preview from the frame container
		frameContainer.removeView(cameraPreview);

		// release camera
		cameraPreview.releaseCamera();

		// The activity does not survive in the background; a later launch runs onCreate again.
		finish();
	}

	/**
	 * Checks sensors, then GPS, then network. The first failure shows a dialog and returns before
	 * the pre-draw listener and the camera preview are attached.
	 */
	@Override
	public void onResume() {

		super.onResume();

		// The horizon maths assumes landscape, since item and grid sizes come from the measured
		// width and height.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		boolean isSensorOK = false;

		if (sensorManager != null) {
			Sensor magneticField = sensorManager
					.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			Sensor accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

			if (magneticField != null && accelerometer != null) {
				isSensorOK = true;

				// Both sensors are required, because onSensorChanged needs gravity and geomagnetic
				// readings to build a rotation matrix.
				sensorManager.registerListener(this, magneticField,
						SensorManager.SENSOR_DELAY_NORMAL);
				sensorManager.registerListener(this, accelerometer,
						SensorManager.SENSOR_DELAY_NORMAL);

			}
		}

		// Not cancelable, so the only way out is the button, which finishes the activity.
		if (!isSensorOK) {
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

			builder.setCancelable(false);
			builder.setTitle(this.getString(de.talnolor.common.R.string.haf_ar_error_title));
			builder.setMessage(this.getString(de.talnolor.common.R.string.haf_error_ar_sensor));
			builder.setNegativeButton(this.getString(de.talnolor.android.R.string.haf_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.create().show();

			return;
		}

		if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// Posted to the UI thread with runOnUiThread; the method returns without starting any
			// location updates.
			this.runOnUiThread(new ArGpsErrorTask(this));

			return;
		}

		if (!AppUtils.isNetworkConnected(this)) {
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

			builder.setCancelable(false);
			builder.setTitle(this.getString(de.talnolor.common.R.string.haf_ar_error_title));
			builder.setMessage(this.getString(de.talnolor.android.R.string.haf_error_device_offline));
			builder.setNegativeButton(this.getString(de.talnolor.common.R.string.haf_quit), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}

			});
			builder.create().show();

			return;
		}

		// The horizon has no measured size before its first pre-draw pass. The listener removes
		// itself, so sizing and startup run once per resume.
		stationsContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				stationsContainer.getViewTreeObserver().removeOnPreDrawListener(this);

				// Calculate item size and grid based on the size of the horizon
				itemWidth = (int) Math.floor(stationsContainer.getWidth() / 8);
				// Integer division already floors, so an 800x480 horizon gives items 100 px wide
				// and 120 px tall.
				itemHeight = (int) Math.floor(stationsContainer.getHeight() / 4);

				// For the same horizon: 11076 columns and 960 rows.
				gridColumns = stationsContainer.getWidth() * 360 / 26;
				gridRows = stationsContainer.getHeight() * 2;

				/*
				 * Start location updates
				 */
				if (!hasInitialLocation) {

					// Dismisses any location dialog left from an earlier wait before a new one may
					// be shown.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					// No location and no station update yet
					if (locationManager != null && stationLocation == null && lastLocation == null) {

						// The callback and the provider are created once and reused on later
						// resumes.
						if (locationCallback == null) {
							locationCallback = new LocationCallback();
						}

						if (locationProvider == null) {
							locationProvider = UiHelpers.getLocationService(ArActivity.this);
						}

						// Dispose the old request if there is any
						if (locationRequest != null) {
							// Stops the previous filter session before a new request replaces it.
							locationProvider.stopSession(locationRequest);
						}

						// Only if the old task id is already disposed we acquire a new task id
						if (locationTaskId < 0) {
							// onPause resets the id to -1 after cancelling it, so a new id is
							// allocated only once the old one is released.
							locationTaskId = locationProvider.allocateRequestId();
						}

						locationRequest = new FilterBuilder(locationCallback);
						locationRequest.count = 5000;

						locationProvider.startSession(locationRequest);

						if (lastLocation == null) {
							// run() is called directly, on the UI thread, and not started on a
							// separate thread.
							locationProvider.createTask(new ArLocationListener(ArActivity.this)).run();
						}

						// No last updates and location task not yet started
						if (lastLocation == null && !locationRequested) {
							// The dialog stays up until onLocationUpdate accepts a fix or the user
							// cancels it through ArCancelListener.
							progressDialog = new ProgressDialog(ArActivity.this);
							progressDialog.setOnCancelListener(new ArCancelListener(ArActivity.this));

							String lsText = ArActivity.this.getString(de.talnolor.common.R.string.haf_ar_progress_location);

							progressDialog.setMessage(lsText);
							progressDialog.setIndeterminate(true);
							progressDialog.show();
						}
					}

				}

				/*
				 * Start Timer to update station locations
				 */
				timer = new Timer();
				// java.util.Timer runs ArUpdateTask on its own background thread. Each resume
				// creates a new Timer, and onPause cancels it.
				timer.scheduleAtFixedRate(new ArUpdateTask(ArActivity.this), 500, 150); // Initial fetch 500ms delay, repeat every 150ms

				// Returning true lets this frame draw.
				return true;
			}

		});

		// Index 0 puts the preview first in the FrameLayout, so it is drawn beneath the station
		// overlays.
		frameContainer.addView(cameraPreview, 0);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		float[] values = event.values;

		/*
		 * Check if we have new values
		 */
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			// Copied into a field because the framework may reuse the event's values array.
			System.arraycopy(event.values, 0, geomagnetic, 0, 3);

		} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			System.arraycopy(event.values, 0, gravity, 0, 3);

			double bearing = 0;

			// Tilt from the gravity x and z components. For x = z = 5, atan(1) is 45 degrees,
			// giving rotationDegrees = -45. For x = -5, z = 5 the result is +45. When z is 0, a
			// negative x gives 0 and a non-negative x gives 180.
			if (values[2] != 0)
				bearing = Math.atan(values[0] / values[2]);
			else if (values[0] < 0)
				bearing = ArActivity.HALF_PI;
			else if (values[0] >= 0)
				bearing = ArActivity.HALF_PI * 3.0;

			bearing = Math.toDegrees(bearing);

			double rotationDegrees;

			if (bearing < 0)
				rotationDegrees = bearing + 90.0;
			else
				rotationDegrees = bearing - 90.0;

			if (Math.abs(rotationDegrees - headingDegrees) > 3) {
				// Only react to changes above 3 degrees
				headingDegrees = rotationDegrees;
				rotationChanged = true;
			}
		}

		// getRotationMatrix reports false when the readings give no valid matrix, and the heading
		// is then left unchanged.
		if (gravity != null && geomagnetic != null) {
			float R[] = new float[16];
			float I[] = new float[16];

			boolean status = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);

			if (status) {
				float[] orientation = new float[3];

				// getOrientation fills azimuth, pitch and roll in radians; only the azimuth is
				// used below.
				SensorManager.getOrientation(R, orientation);

				for (int i = 0; i < 3; i++)
					orientation[i] = (float) Math.toDegrees(orientation[i]);

				// Wraps the azimuth into 0..360, so -30 becomes 330.
				orientation[0] = (orientation[0] + 360.0f) % 360.0f;

				// Place degree value in circular array for smoothing
				if (headingHistory == null) {
					headingHistory = new float[10];

					for (int i = 0; i < headingHistory.length; i++)
						headingHistory[i] = orientation[0];

				} else {
					// Shifts every entry one slot toward the end, dropping the oldest, so index 0
					// takes the newest reading.
					for (int i = headingHistory.length - 1; i > 0; i--)
						headingHistory[i] = headingHistory[i - 1];

					headingHistory[0] = orientation[0];

					// Both start at 0 because the newest reading differs from itself by 0.
					float min = 0;
					float max = 0;

					float avg = 0.0f;

					int i = 0;
					for (; i < headingHistory.length; i++) {
						// Crossing north: with a newest reading of 358 and an older one of 2, the
						// diff is -356 and becomes +4.
						float diff = headingHistory[i] - orientation[0];

						// Handle the wrap-around between 359 and 1 degrees
						if (diff < -180.0)
							diff = diff + 360;

						min = Math.min(min, diff);
						max = Math.max(max, diff);

						// If older readings spread by more than 15 degrees around the newest one,
						// averaging stops there, so a quick turn is followed at once.
						if (Math.abs(min) + max > 15) {
							// Spread too big, stop averaging
							i++;
							break;
						}

						avg = avg + diff;
					}

					// Divides by max(1, i - 1). If the newest reading is 100 and the nine others
					// are 98, the diffs sum to -18 with i = 10, giving 100 - 2 = 98. If the next
					// reading is 80, the loop breaks with i = 2 and avg = 0, so the heading stays
					// at 100.
					orientation[0] = orientation[0] + (avg / Math.max(1, i - 1));
				}

				// Adds 90 degrees and wraps, so 300 becomes 30.
				float smoothedHeadingTemp = (orientation[0] + 90.0f) % 360;
				if (smoothedHeadingTemp < 0)
					smoothedHeadingTemp = smoothedHeadingTemp + 360;

				// Below a 1 degree change the stored heading and the flag stay untouched. The
				// difference is taken without wrap, so a step from 359.5 to 0.2 counts as a
				// change.
				if (Math.abs(smoothedHeadingTemp - smoothedHeading) > 1) {
					smoothedHeading = smoothedHeadingTemp;
					headingChanged = true;
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// dummy event method
	}

	/**
	 * Static entry points let helper classes that hold only an activity reference reach it. This
	 * one posts ArLocationErrorTask to the UI thread.
	 */
	public static void scheduleUiUpdate(ArActivity arActivity) {
		arActivity.runOnUiThread(new ArLocationErrorTask(arActivity));
	}

	/**
	 * Calls loadStations directly, which changes views and starts an AsyncTask, so it must be
	 * called on the UI thread.
	 */
	public static void updateLocation(ArActivity arActivity, Location fix) {
		arActivity.loadStations(fix);
	}

	public static void showLocationError(ArActivity arActivity) {
		arActivity.runOnUiThread(new ArGpsErrorTask(arActivity));
	}

	public static void loadDeparturesFor(ArActivity arActivity, ArStation station) {
		arActivity.loadDepartures(station);
	}

	public static void selectItemFor(ArActivity arActivity, ArStation station, boolean clicked) {
		arActivity.selectItem(station, clicked);
	}

	/**
	 * Locks on the activity, the same lock placeStations takes, so a mode switch cannot interleave
	 * with background placement.
	 */
	public synchronized void setMode(int inputMode) {

		this.mode = inputMode;

		if (inputMode == MODE_SELECT) {
			entryPointFrame.setVisibility(View.GONE);
			stationsFrame.setVisibility(View.VISIBLE);

		} else if (inputMode == MODE_ENTRYPOINTS) {
			// Entering entry point mode drops the pending layout data and any list layout.
			listLayout = null;
			pendingStations.clear();

			stationsFrame.setVisibility(View.GONE);
			entryPointFrame.setVisibility(View.VISIBLE);

			// highlightItem falls back to selectedItem and reads its fields, so entering this mode
			// needs a selected station.
			highlightItem(selectedItem);
			layoutStations(lastLocation);

			needsRefresh = true;
		}
	}

	/**
	 * Fetches list of stations close to the given location
	 *
	 * @param location - position to search near
	 */
	public final void loadStations(Location location) {

		// Resets the view to station mode and empties the station list before the new search; the
		// running search reads lastLocation itself.
		setMode(MODE_SELECT);

		stations.clear();
		needsRefresh = true;

		// The field is replaced right after cancelling, so the old task's onCancelled no longer
		// finds itself current and does not finish the activity.
		if (stationsTask != null)
			stationsTask.cancel(true);

		stationsTask = new StationsTask();
		stationsTask.execute(location);

	}

	/**
	 * Positions the pending stations according to their angle to the given location
	 *
	 * @param location
	 */
	public void layoutStations(Location location) {

		// Places items only when there are pending stations and the grid has been sized.
		int count = pendingStations.size();

		if (count > 0 && gridColumns > 0 && gridRows > 0) {

			// Handle items that have no position yet
			if (pendingStations.get(0).positionX == -2000 && pendingStations.get(0).positionY == -2000) {

				// Sort all items by product id and build 2d grid for positioning
				Collections.sort(pendingStations, stationComparator);
				// One flag per column and row; for 11076 columns by 960 rows this is about 10.6
				// million entries.
				boolean[][] grid = new boolean[gridColumns][gridRows];

				// All pending items share one row, half an item height down; with 120 px items
				// that is row 60.
				int lineBase = (int) (itemHeight / 2f);

				for (int i = 0; i < count; i++) {
					ArStation station = pendingStations.get(i);

					// Update distance and rough bearing from current location
					computeDistanceAndBearing(location, station);
					// onlyHorizontal is true, so a blocked item slides right along the same row
					// instead of moving down.
					placeItem(station, headingToColumn(station.bearing), lineBase, grid, true);
				}
			}
		}
	}

	/**
	 * Creates the view for a station item
	 *
	 * @param stationItem - station
	 * @param mainStation - show the entry point image
	 * @param convertView - existing layout or null for lazy view generation
	 */
	public final LinearLayout createItemView(ArStation stationItem, boolean mainStation, View convertView) {

		// A convertView is returned as it is, with no rebinding to stationItem.
		LinearLayout layout;

		if (convertView == null) {
			// Inflated against itemParent without being attached, so the caller adds the view to a
			// container.
			layout = (LinearLayout) inflater.inflate(de.talnolor.android.R.layout.ar_item, itemParent, false);

			// Starts hidden.
			layout.setVisibility(View.GONE);

			// A final copy so the click listener can capture the station.
			final ArStation station = stationItem;

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stationItemClicked(station);
				}
			});

			((TextView) layout.findViewById(de.talnolor.android.R.id.name)).setText(stationItem.location.getName());

			// The style's top drawable becomes the background of the traffic strip below.
			ArViewPosition im = stationItem.viewPosition;

			if (mainStation) {
				((ImageView) layout.findViewById(de.talnolor.style.R.id.image)).setImageResource(de.talnolor.android.R.drawable.ar_item_entrypoint);
			}

			((LinearLayout) layout.findViewById(de.talnolor.android.R.id.traffic)).setBackgroundResource(im.topDrawable);

		} else {
			layout = (LinearLayout) convertView;
		}

		return layout;

	}

	/**
	 * Loads departures for the given station
	 *
	 * @param station - station
	 */
	public final void loadDepartures(ArStation station) {

		// Cancelling the previous task makes its onCancelled set that task's CancelFlag, so its
		// background loop gives up.
		if (departuresTask != null) departuresTask.cancel(true);

		departuresTask = new DeparturesTask(station);
		departuresTask.execute();

	}

	/**
	 * Positions the found stations relative to the given location by their bearing and distance.
	 *
	 * @param location - current position of this device
	 * @param task     - running task, checked for cancellation
	 */
	public void placeStations(Location location, PositionTask task) {

		// Checked before taking the lock, so a run that comes after a finished placement returns
		// at once.
		if (positionDone)
			return;

		// This call must block while the position updates finish
		synchronized (ArActivity.this) {

			// The task is checked for cancellation between steps so that cancelling from the
			// progress dialog stops placement quickly.
			if (task.isCancelled())
				return;

			needsRefresh = true;

			// Sort all items by product id and build 2d grid for positioning
			Collections.sort(stations, stationComparator);

			// Before the first layout pass both grid sizes are zero; the method then returns with
			// positionDone still false.
			if (task.isCancelled() || gridColumns == 0 || gridRows == 0)
				return;

			int load = stations.size();
			boolean[][] grid = new boolean[gridColumns][gridRows];

			if (task.isCancelled())
				return;

			for (int i = 0; i < load; i++) {

				if (task.isCancelled())
					return;

				ArStation station = stations.get(i);

				computeDistanceAndBearing(location, station);

				if (task.isCancelled())
					return;

				// Row grows with distance: max(0, distance / 2000 * (gridRows - itemHeight) - 1).
				// At 500 m with 960 rows and 120 px items this is 0.25 * 840 - 1 = 209. Stations
				// are kept only under 2000 m, so the row stays below gridRows - itemHeight.
				placeItem(station, headingToColumn(station.bearing), (int) Math.max(0, ((station.location.getDistance() / 2000f)
						* (gridRows - itemHeight) - 1)), grid, false);
			}

			// Set inside the lock, after every station has a position.
			positionDone = true;

			// Display station nearBy stations first
			Collections.reverse(stations);
		}
	}

	/**
	 * Updates distance and bearing of the station relative to the given position
	 **/
	public final void computeDistanceAndBearing(Location location, ArStation station) {

		// Station coordinates are integers scaled by 1e6 and are converted back to degrees here.
		Location targetLocation = new Location("self");

		targetLocation.setLatitude((float) station.location.getY() / 1e6);
		targetLocation.setLongitude((float) station.location.getX() / 1e6);

		// Update distance and rough bearing from current location
		station.location.setDistance((int) location.distanceTo(targetLocation));

		// bearingTo returns -180..180 degrees, so negatives are shifted into 0..360, e.g. -90
		// becomes 270. The distance above is truncated to whole metres.
		int bearing = (int) location.bearingTo(targetLocation);

		station.bearing = bearing < 0 ? (bearing + 360) : bearing;
	}


	/**
	 * Returns a x-column for the given heading on a range from 0 to gridColumns
	 *
	 * @param heading
	 */
	public final int headingToColumn(float heading) {
		// Maps 0..360 degrees onto columns: heading 90 with 11076 columns gives 0.25 * 11076 - 1 =
		// 2768. A heading of exactly 0 gives column 0.
		return heading != 0 ? (int) (((heading % 360) / 360.0f) * gridColumns - 1) : 0;
	}

	/**
	 * Places the item at x-column <code>col</code> in the current grid at row <code>lineBase</code>. If the position is
	 * blocked and the item may also move vertically, free rows below and the following columns are searched.
	 *
	 * @param station        - desired station
	 * @param col            - column for horizon
	 * @param lineBase       - row for display
	 * @param grid           - the current grid layout
	 * @param onlyHorizontal - only search in the same row
	 */
	public final void placeItem(ArStation station, int col, int lineBase, final boolean[][] grid, boolean onlyHorizontal) {

		// Check for free space
		if (isCellFree(col, lineBase, grid)) {

			// The footprint is itemWidth columns by itemHeight rows. Columns wrap with modulo, so
			// an item near 360 degrees continues at column 0.
			int right = itemWidth + col - 1;
			int bottom = itemHeight + lineBase - 1;
			int width = grid.length;

			for (int cx = col; cx <= right; cx++) {
				int wrappedX = cx % width;
				for (int cy = lineBase; cy <= bottom; cy++)
					grid[wrappedX][cy] = true;
			}

			station.positionX = col;
			station.positionY = lineBase;

			return;
		}

		// Steps one column to the right until the top-left cell of that column is unset or a full
		// turn has been scanned, then marks that cell's footprint.
		if (onlyHorizontal) {
			int i = col;
			do {
				i++;
			} while (grid[i % grid.length][lineBase] && i < grid.length + col);
			if (!grid[i % grid.length][lineBase]) {
				markCells(i % grid.length, lineBase, grid);
				station.positionX = i % grid.length;
				station.positionY = lineBase;
				return;
			}
		} else {
			// Searches the rows below lineBase in each column, using the margin test in
			// isCellFree, then moves one column right. It stops after a full turn, or as soon as
			// the next column is free at lineBase, which then takes the item.
			int rightX = col;
			while (true) {

				int rightY = lineBase;

				// Search downwards in the current column
				do {
					++rightY;

				} while (rightY < grid[0].length && !isCellFree(rightX, rightY, grid));

				// When the downward search runs off the bottom, isCellFree reports false because
				// the footprint reaches the last row.
				if (isCellFree(rightX, rightY, grid)) {
					station.positionX = rightX;
					station.positionY = rightY;
					markCells(rightX, rightY, grid);
					return;
				}

				// Continue with the next column
				rightX++;

				// rightX can pass grid.length, and the modulo in isCellFree and markCells wraps it
				// back to the start.
				if (rightX >= grid.length + col || isCellFree(rightX, lineBase, grid)) {
					if (isCellFree(rightX, lineBase, grid)) {
						station.positionX = rightX;
						station.positionY = lineBase;
						markCells(rightX, lineBase, grid);
						return;
					}
					break;
				}
			}
		}

		// No free space found. Hide item behind the left border
		station.positionX = -1000;
		station.positionY = -1000;

	}

	/**
	 * Marks the footprint of an item at col,row as taken; columns wrap with modulo.
	 */
	private void markCells(int col, int row, boolean[][] grid) {
		// Marks the same wrapped footprint as the fill loop in placeItem.
		int width = grid.length;
		for (int cx = col; cx <= itemWidth + col - 1; cx++)
			for (int cy = row; cy <= itemHeight + row - 1; cy++)
				grid[cx % width][cy] = true;
	}

	/**
	 * Checks whether an item fits at x,y in the given grid, keeping free space around it.
	 *
	 * @param x	 - column
	 * @param y	 - row
	 * @param grid  - the current grid layout
	 */
	public final boolean isCellFree(int x, int y, boolean[][] grid) {

		// Add columns in front of and behind the item to ensure free space in any case.
		int right = x + ((3 * this.itemWidth) / 4) + 1;
		// Tests a margin of three quarters of an item width on each side: with itemWidth 100 and x
		// = 500 it tests columns 425 to 576, rows y to y + itemHeight.
		int down = y + this.itemHeight;
		int width = grid.length;
		// The last row is excluded, so any footprint that reaches it counts as blocked.
		int height = grid[0].length - 1;
		int start = x - ((3 * this.itemWidth) / 4);

		// The left edge is clamped at 0 rather than wrapped, while columns on the right wrap
		// through the modulo below.
		for (int i = Math.max(0, start); i <= right; i++) {

			for (int j = y; j <= down; j++) {

				if (j >= height)
					return false;

				if (grid[(i) % width][j])
					return false;
			}
		}

		return true;
	}

	/**
	 * Highlight the given item (switch background image) and modify bottom (entry point) information
	 *
	 * @param station
	 */
	public final void highlightItem(ArStation station) {

		// Clears the background of the previously highlighted view before the new highlight is
		// drawn.
		if (highlightedItem != null && highlightedItem.view != null) {
			highlightedItem.view.setBackgroundDrawable(null);
		}

		// Stores the argument even when it is null. The display then falls back to selectedItem,
		// so null resets the panel to the selected station.
		highlightedItem = station;

		if (station == null) {
			station = selectedItem;
		}

		if (station.view != null) {
			station.view.findViewById(de.talnolor.android.R.id.name).setBackgroundResource(de.talnolor.android.R.drawable.ar_item_bottom_active);
		}

		String name;
		String desc;

		// The selected station shows the instruction text. Any other station shows distance and
		// walking time, e.g. 1000 m and 12 minutes, with the units taken from resources.
		if (station == selectedItem) {
			desc = getString(de.talnolor.common.R.string.haf_ar_entrypoint_instruction);
		} else {
			desc = new StringBuilder("")
					.append(station.location.getDistance()).append(" ").append(this.getString(de.talnolor.common.R.string.haf_ar_meters)).append(" | ")
					.append(walkMinutes(station.location.getDistance())).append(" ").append(this.getString(de.talnolor.common.R.string.haf_ar_minutes))
					.toString();
		}

		name = station.location.getName();
		entryPointNameView.setText(name);
		entryPointDistView.setText(desc);

	}

	/**
	 * Selects an item and adjusts the more layout.
	 *
	 * @param station - selected station
	 */
	public final void selectItem(ArStation station, boolean entryPointMode) {

		// In entry point mode a selection is applied only while entryPointSelected is true;
		// DeparturesTask relies on this to refresh the panel.
		if (entryPointMode && !entryPointSelected) {
			return;
		}

		// Hide the current selection
		if (selectedItem != null && selectedItem.view != null) {

			// Returns the previous item to its normal look: plain bottom background, no padding,
			// no selection line and WRAP_CONTENT height at the same x and y.
			View layout = selectedItem.view;

			layout.findViewById(de.talnolor.android.R.id.name).setBackgroundResource(de.talnolor.android.R.drawable.ar_item_bottom);
			layout.findViewById(de.talnolor.android.R.id.toplayout).setPadding(0, 0, 0, 0);

			layout.findViewById(de.talnolor.android.R.id.ar_selline).setVisibility(View.GONE);

			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) layout.getLayoutParams();
			layout.setLayoutParams(new AbsoluteLayout.LayoutParams(itemWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, params.x, params.y));

			layout.findViewById(de.talnolor.android.R.id.toplayout).requestLayout();

		}

		// Clear selection and return if no new item has been selected
		if ((selectedItem = station) == null) {

			// The branch below handles a cleared selection: it restores the instruction view and
			// resets entryPointSelected.
			arrowLeft.setVisibility(View.INVISIBLE);
			arrowRight.setVisibility(View.INVISIBLE);

			infoContainer.setVisibility(View.VISIBLE);

			leftContainer.setVisibility(View.GONE);
			rightContainer.setVisibility(View.GONE);

			entryPointSelected = true;

			return;
		}

		entryPointSelected = entryPointMode;

		View layout = station.view;

		if (layout != null && !entryPointMode) {
			layout.findViewById(de.talnolor.android.R.id.name).setBackgroundResource(de.talnolor.android.R.drawable.ar_item_bottom_active);
		}

		layout.findViewById(de.talnolor.android.R.id.ar_selline).setVisibility(View.VISIBLE);

		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) layout.getLayoutParams();
		// Stretches the selected item from its top edge down to the bottom of the horizon.
		params.height = stationsContainer.getHeight() - params.y;

		StringBuilder distStrBuilder = new StringBuilder("");
		int dist = station.location.getDistance();
		// Rounds to the nearest 50 m: 1237 has a remainder of 37 and becomes 1250, while 1224
		// becomes 1200. Walking minutes use the unrounded distance.
		int rest = dist % 50;
		dist = dist - rest;
		if (rest >= 25) dist += 50;

		String distanceText = distStrBuilder
				.append(dist).append(" ").append(this.getString(de.talnolor.common.R.string.haf_ar_meters_abbr)).append(" | ")
				.append(walkMinutes(station.location.getDistance())).append(" ").append(this.getString(de.talnolor.common.R.string.haf_ar_minutes_abbr))
				.toString();
		String name = station.location.getName();
		// The info text is appended after a comma when the location has one.
		if (station.location.getInfotext() != null) {

			String infoText = station.location.getInfotext();
			name = new StringBuilder(name).append(", ").append(infoText).toString();

		}

		nameView.setText(name);
		distanceView.setText(distanceText);

		linesContainer.removeAllViews();

		if (station.lines != null) {

			String[] lines = station.lines;

			int lineBack = station.viewPosition.color;

			// At most three line labels are added, each with the background colour of the
			// station's product style.
			for (int i = 0, m = Math.min(3, lines.length); i < m; i++) {
				TextView tv = new TextView(this);
				tv.setText(lines[i]);
				tv.setBackgroundResource(lineBack);
				tv.setPadding(2, 2, 2, 2);
				tv.setMinimumWidth(20);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(androidx.core.content.ContextCompat.getColor(this, de.talnolor.common.R.color.haf_ar_text));

				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lineParams.setMargins(0, 0, 2, 0);
				tv.setLayoutParams(lineParams);
				linesContainer.addView(tv, lineParams);
			}

			// More than three lines are marked with a trailing "..".
			if (lines.length > 3) {
				TextView tv = new TextView(this);
				tv.setText("..");
				tv.setPadding(2, 2, 2, 2);

				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(lineParams);
				linesContainer.addView(tv, lineParams);
			}

		}

		Walk stationsList = null;

		if (station.departures != null) {
			// Stations with stored departures get an adapter at once; otherwise a departure search
			// starts, and its result calls selectItem again.
			if ((stationsList = station.departures).size() >= 0) {

				departureList.setAdapter(new ArStationAdapter(this, stationsList));

				departureList.setVisibility(View.VISIBLE);
				departuresProgress.setVisibility(View.GONE);

			} else {
				departureList.setVisibility(View.GONE);
				loadDepartures(station);
			}
		} else {
			departureList.setVisibility(View.GONE);
			loadDepartures(station);
		}

		// With a station selected, the entry point button and the instructions are hidden and the
		// side containers are shown.
		entryPointsButton.setVisibility(View.GONE);
		infoContainer.setVisibility(View.GONE);

		leftContainer.setVisibility(View.VISIBLE);
		rightContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles a click on a station item depending on the current mode.
	 */
	public void stationItemClicked(ArStation station) {

		// In station mode, tapping the station already selected there deselects it, and any other
		// tap selects. In entry point mode, taps toggle the highlight.
		if (station != null) {

			if (mode == MODE_SELECT) {
				if (station == selectedItem && !entryPointSelected) {
					selectItem(null, false);
				} else {
					selectItem(station, false);
				}

			} else {
				if (station == highlightedItem) {
					highlightItem((ArStation) null);
				} else {
					highlightItem(station);
				}
			}

		}
	}

	/**
	 * Calculates walking distance in minutes
	 *
	 * @param meter - distance to walk
	 * @return minutes
	 */
	public static int walkMinutes(int meter) {
		// Uses 0.012 minutes per metre, about 83 m per minute, truncated: 400 m gives 4.8, so 4,
		// and 1000 m gives 12.
		return (int) (meter * 0.012);
	}

	// Listeners

	public View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Going back only switches frames; the selection and the loaded stations are kept.
			setMode(MODE_SELECT);
		}
	};

	public View.OnClickListener entryPointsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMode(MODE_ENTRYPOINTS);
		}
	};

	public View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (selectedItem != null) {

				// The three entries map to which = 0, 1 and 2 in the switch below.
				final String[] list = new String[]{
						getString(de.talnolor.common.R.string.haf_ar_refresh_departures),
						getString(de.talnolor.common.R.string.haf_ar_connection_from_here),
						getString(de.talnolor.common.R.string.haf_ar_station_board)};

				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ArActivity.this);

				builder.setTitle(getString(de.talnolor.common.R.string.haf_ar_lm_title));

				builder.setItems(list, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();

						switch (which) {
							case 0:
								// Runs the departure search again for the selected station.
								loadDepartures(selectedItem);

								break;
							case 1:
								// Releases the camera and finishes before opening the main app
								// with a query URI built from the configured scheme, with the
								// station name appended as it is after S=.
								cameraPreview.releaseCamera();
								finish();

								i.setClass(ArActivity.this, TalnolorApp.class);
								i.setData(Uri.parse(new StringBuilder()
												.append(getString(de.talnolor.common.R.string.haf_interapp_intent_filter_scheme) + "://query?").append("S=")
										.append(selectedItem.location.getName())
										.toString()));
								i.setAction(Intent.ACTION_VIEW);
								ArActivity.this.startActivity(i);

								break;
							case 2:
								cameraPreview.releaseCamera();
								finish();

								i.setClass(ArActivity.this, TalnolorApp.class);
								// Same as above, but opens a station board with the station name
								// as input.
								i.setData(Uri.parse(new StringBuilder()
												.append(getString(de.talnolor.common.R.string.haf_interapp_intent_filter_scheme) + "://stboard?").append("input=")
										.append(selectedItem.location.getName())
										.toString()));
								i.setAction(Intent.ACTION_VIEW);
								ArActivity.this.startActivity(i);

								break;
							case 3:
								cameraPreview.releaseCamera();
								finish();
								break;
						}
					}
				});

				androidx.appcompat.app.AlertDialog dialog = builder.create();
				dialog.show();

			}
		}
	};

	public View.OnClickListener containerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears the current selection.
			selectItem(null, false);
		}
	};

	public void onLocationUpdate(Location location) {

		// Fixes that report an accuracy worse than 1000 m are dropped; fixes without an accuracy
		// value pass.
		if (location.hasAccuracy() && location.getAccuracy() > 1000)
			return;

		// Moves under 50 m from the last accepted fix are ignored.
		if (this.lastLocation == null || (this.lastLocation.distanceTo(location) >= 50.0f)) {

			this.lastLocation = location;

			// Re-places the stations already loaded around the new position.
			if (stations.size() > 0) {
				startPositionUpdate();
			}

			// Stations are reloaded on the first fix, or once the device is more than 500 m from
			// where they were last loaded.
			if (stationLocation == null || (location.distanceTo(stationLocation) > 500.0f)) {
				final Location fix = location;

				if (stationLocation == null) {
					loadStations(location);
				} else {
					// Later reloads ask the user first. The dialog is posted to the handler, which
					// was created on the main thread, because this method also runs from location
					// callbacks.
					this.handler.post(new Runnable() {
						@Override
						public void run() {

							if (activeDialog != null && activeDialog.isShowing())
								activeDialog.dismiss();

							androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ArActivity.this);

							builder.setTitle(ArActivity.this.getString(de.talnolor.common.R.string.haf_ar_location));
							builder.setMessage(ArActivity.this.getString(de.talnolor.common.R.string.haf_ar_ask_for_station_update));

							builder.setPositiveButton(ArActivity.this.getString(de.talnolor.android.R.string.haf_yes),
									new ArSetLocationListener(ArActivity.this, fix));
							builder.setNegativeButton(ArActivity.this.getString(de.talnolor.android.R.string.haf_no), new ArDismissListener(ArActivity.this));

							activeDialog = builder.create();
							activeDialog.show();

						}
					});
				}

				// Updated before the user answers, so declining still suppresses further prompts
				// until the device moves another 500 m.
				stationLocation = location;
			}

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

		}

	}

	public final void startPositionUpdate() {

		// A finished task is replaced by a new one, while a running one is left alone.
		final PositionTask task = this.positionTask;
		if (task != null) {
			if (task.getStatus() == PositionTask.Status.RUNNING) {
				return;
			}
		}

		this.positionTask = new PositionTask();
		this.positionTask.execute();
	}

	/**
	 * Fetches stations close to the given location
	 */
	public class StationsTask extends AsyncTask<Location, Integer, Boolean> {
		public final ArActivity activity = ArActivity.this;

		public ProgressDialog stationsDialog;
		public ProgressDialog progressDialog;

		/**
		 * Built in the background and handed to the activity's stations list only on success.
		 */
		public ArrayList<ArStation> stationArray = new ArrayList<ArStation>();

		@Override
		public Boolean doInBackground(Location... params) {

			// With no fix yet, the task reports success with an empty list.
			Location location = lastLocation;

			if (location == null)
				return true;

			de.talnolor.data.Location queryLocation = null;

			try {
				// Scales degrees to integers, e.g. 52.52 becomes 52520000.
				int locLat = (int) (location.getLatitude() * 1e6);
				int locLong = (int) (lastLocation.getLongitude() * 1e6);

				// Create request
				DateTime dt = new DateTime();
				getString(de.talnolor.common.R.string.haf_ar_locating);

				UiHelpers.formatDate(ArActivity.this, dt);
				UiHelpers.formatTime(ArActivity.this, dt);

				queryLocation = new de.talnolor.data.Location();
				queryLocation.setX(locLong);
				queryLocation.setY(locLat);
				queryLocation.setType(de.talnolor.data.Location.TYP_STATION);

				SearchRequest searchReq = new SearchRequest();

				searchReq.location = queryLocation;
				searchReq.flags = 2;
				searchReq.useStation = true;

				// A blocking search, run here on the AsyncTask background thread.
				java.util.List<de.talnolor.data.Location> locations = HciHelper.fetchLocationsFor(ArActivity.this, new HttpRequestTask(ArActivity.this),
						null, searchReq);
				int count = locations.size();

				// Keeps at most 25 stations. Results at 2000 m or more are skipped, but the scan
				// continues past them.
				for (int i = 0; i < count && stationArray.size() < 25 // max 25 stations
						; i++) {

					ArStation station = new ArStation();

					station.location = locations.get(i);

					int productId = locations.get(i).getProductMask();

					// Default image if no matching product found
					ArViewPosition im = productStyles.get(0);

					// Search for best matching product
					for (ArViewPosition p : productStyles) {
						if (p.productMask == productId) {
							im = p;
						}
					}

					station.viewPosition = im;

					if (station.location.getDistance() < 2000)
						stationArray.add(station);

				}

				if (isCancelled())
					return false;

			} catch (Exception e) {
				// Any failure during the search is logged and ends in the retry dialog.
				Log.e("AR", ("Station-Request:").concat(e.toString()));

				return false;
			}

			if (isCancelled())
				return false;

			if (stationArray.size() > 0) {

				for (int i = 0; i < stationArray.size(); i++) {

					if (isCancelled())
						return false;

					// One progress update per kept station drives the horizontal progress dialog.
					publishProgress(new Integer[]{i});

				}

				if (isCancelled())
					return false;

			}

			return true;

		}

		@Override
		public void onCancelled() {
			super.onCancelled();

			// Finishes the activity only if this is still the current task and no stations have
			// been loaded.
			if (stationsTask == this && stations.size() == 0)
				finish();
		}

		@Override
		public void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			if (stationsDialog != null)
				stationsDialog.dismiss();
			if (progressDialog != null)
				progressDialog.dismiss();

			if (isCancelled()) {
				if (stations.size() == 0)
					finish();

				return;
			}

			// A failed search offers retry or cancel; the listeners decide what happens next.
			if (!result) {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ArActivity.this);

				builder.setTitle(ArActivity.this.getString(de.talnolor.common.R.string.haf_ar_error_title));
				builder.setMessage(ArActivity.this.getString(de.talnolor.common.R.string.haf_error_ar_stations));

				builder.setPositiveButton(ArActivity.this.getString(de.talnolor.common.R.string.haf_retry), new ArRetryClickListener(this));
				builder.setNegativeButton(ArActivity.this.getString(de.talnolor.common.R.string.haf_cancel), new ArDismissFinishListener(this));
				builder.create().show();

			} else {
				// The new list replaces the old one, and positioning starts from lastLocation.
				stations = this.stationArray;

				startPositionUpdate();
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Indeterminate dialog while searching; cancelling it cancels the current
			// stationsTask.
			stationsDialog = new ProgressDialog(ArActivity.this);

			stationsDialog.setMessage(ArActivity.this.getText(de.talnolor.common.R.string.haf_ar_progress_statons));
			stationsDialog.setIndeterminate(true);
			stationsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					stationsTask.cancel(true);
				}

			});

			stationsDialog.show();
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			// On the first update the indeterminate dialog is swapped for a horizontal bar sized
			// to the station count; later updates only change its message and progress.
			if (stationsDialog != null) {

				if (stationsDialog.isShowing())
					stationsDialog.dismiss();
				stationsDialog = null;

				progressDialog = new ProgressDialog(ArActivity.this);

				progressDialog.setTitle(ArActivity.this.getString(de.talnolor.common.R.string.haf_ar_progress_statons));
				progressDialog.setIndeterminate(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(stationArray.size());
				progressDialog.setOnCancelListener(new ArCancelRequestListener(this));
				progressDialog.show();

			}

			int index = values[0];
			progressDialog.setMessage(stationArray.get(index).location.getName());
			progressDialog.setProgress(index);

		}

	}


	/**
	 * Positions the stations on the grid in the background.
	 */
	public class PositionTask extends AsyncTask<Void, Void, Void> {

		public ProgressDialog progressDialog;

		@Override
		public Void doInBackground(Void... params) {
			// Clears the flag so that placeStations runs again for this task.
			positionDone = false;
			placeStations(ArActivity.this.lastLocation, this);

			return null;

		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			// Cancelling positioning, e.g. from its dialog, ends the whole activity.
			finish();
		}

		@Override
		public void onPostExecute(Void result) {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();

			this.progressDialog = new ProgressDialog(ArActivity.this);

			this.progressDialog.setMessage(ArActivity.this.getString(de.talnolor.common.R.string.haf_ar_progress_position));
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ArActivity.this.positionTask.cancel(true);
				}
			});

			this.progressDialog.show();
		}

	}

	/**
	 * Cancellation flag for the departure search
	 */
	public class CancelFlag {
		public final ArActivity activity = ArActivity.this;

		/**
		 * Set by DeparturesTask.onCancelled and read by its background work to stop early.
		 */
		public boolean cancelled = false;
	}

	/**
	 * Receives location updates
	 */
	public class LocationCallback implements LocationListener {

		LocationCallback() {

		}

		@Override
		public void onLocationUpdate(LocationFix location) {

			// Every fix is cast to PlatformLocationFix; any other fix type would throw
			// ClassCastException here.
			ArActivity.this.onLocationUpdate(((PlatformLocationFix) location).location);

		}

		@Override
		public void onLocationError(LocationListener.LocationError error) {

			// A missing provider shows the GPS error, and any other error posts
			// ArLocationErrorTask.
			if (error == LocationListener.LocationError.ERR_NO_PROVIDER) {
				ArActivity.showLocationError(ArActivity.this);
			} else {
				ArActivity.scheduleUiUpdate(ArActivity.this);
			}

		}

		@Override
		public void onLocationStopped() {
			ArActivity.showLocationError(ArActivity.this);
		}

	}

	public class DeparturesTask extends AsyncTask<Void, Void, Boolean> {
		public final ArActivity activity = ArActivity.this;

		public CancelFlag cancelFlag;

		public ArStation station;


		public DeparturesTask(ArStation station) {
			this.station = station;
		}

		@Override
		public Boolean doInBackground(Void... params) {
			// A fresh flag for each run, stored in the field so that onCancelled can reach it.
			final CancelFlag cancelFlag = this.cancelFlag = new CancelFlag();

			final ArStation targetStation = this.station;

			int minutes = walkMinutes(targetStation.location.getDistance());

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(calendar.getTimeInMillis() + (minutes * 60 * 1000));

			// Queries the station table from the current time for the station's location.
			StationTableQuery query = new StationTableQuery(targetStation.location, new DateTime(), true);
			query.mastMode = true;

			StationTableSearchBase searchBase = g.y.ScreenHelpers.createStationTableSearch(ArActivity.this, query);
			final CountDownLatch countDownLatch = new CountDownLatch(1);

			searchBase.addListener(new ArRequestCallback(cancelFlag, countDownLatch));
			searchBase.refresh();

			try {
				// Blocks until the latch is counted down. cancel(true) interrupts this thread, and
				// the interruption ends the wait.
				countDownLatch.await();
			} catch (InterruptedException e) {

			}

			if (cancelFlag.cancelled)
				return false;

			String stationName = targetStation.location.getName();

			HashSet<String> lines = new HashSet<String>();

			Walk st = stationList;

			int count = st != null ? st.size() : 0;
			int found = 0;

			// Counts results whose end location name matches the station name, collecting distinct
			// line names, and stops after 10 matches.
			for (int i = 0; i < count; i++) {
				Lane journeyDetail = stationList.get(i);

				if (!stationName.equals(journeyDetail.getEnd().getLocation().getName())) {
					continue;
				}

				lines.add(journeyDetail.getName());

				found++;

				if (cancelFlag.cancelled)
					return false;

				if (found >= 10)
					break;
			}

			String[] sortedLines = new String[lines.size()];

			lines.toArray(sortedLines);

			// Line labels are shown in alphabetical order.
			Arrays.sort(sortedLines);

			targetStation.lines = sortedLines;
			targetStation.departures = stationList != null ? stationList : null;

			if (found < 0)
				return false;

			return true;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();

			final CancelFlag clazz = this.cancelFlag;

			if (clazz != null) {
				clazz.cancelled = true;
			}

		}

		@Override
		public void onPostExecute(Boolean result) {

			// A cancelled task leaves the UI untouched.
			if (isCancelled())
				return;

			departuresProgress.setVisibility(View.GONE);

			if (!result) {

				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ArActivity.this);

				builder.setTitle(ArActivity.this.getString(de.talnolor.common.R.string.haf_ar_error_title));
				builder.setMessage(ArActivity.this.getString(de.talnolor.common.R.string.haf_error_ar_departures));

				builder.setPositiveButton(ArActivity.this.getString(de.talnolor.common.R.string.haf_retry), new ArRetryLocationListener(this));
				builder.setNegativeButton(ArActivity.this.getString(de.talnolor.common.R.string.haf_cancel), new ArDismissDialogListener(this));

				builder.create().show();

			} else {
				// Refreshes the panel only if the selection still has the same station number,
				// passing entryPointSelected so the guard in selectItem lets the refresh through.
				if (selectedItem != null && selectedItem.location.getStationNumber() == this.station.location.getStationNumber()) {
					selectItem(this.station, entryPointSelected);
				}
			}
		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();

			departureList.setVisibility(View.GONE);
			departuresProgress.setVisibility(View.VISIBLE);

		}

	}

	public Comparator<? super ArStation> stationComparator = new Comparator<ArStation>() {

		@Override
		public int compare(ArStation current, ArStation next) {

			// Orders stations by their style's position in productStyles, then by distance
			// ascending; two bus stations at 300 m and 120 m sort as 120 then 300. A style not in
			// the list has index -1 and sorts first.
			ArViewPosition arCurrent = current.viewPosition;
			ArViewPosition arNext = next.viewPosition;
			int cPos = productStyles.indexOf(arCurrent);
			int nPos = productStyles.indexOf(arNext);

			if (cPos == nPos) {
				return (current.location.getDistance()) - (next.location.getDistance());
			}

			return cPos - nPos;

		}

	};
}
