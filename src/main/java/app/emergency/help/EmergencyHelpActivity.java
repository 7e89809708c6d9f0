package app.emergency.help;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseConfig;
import app.permission.KidsLocationRequester;
import app.permission.LocationPermissionChecker;
import app.permission.PermissionCheckRunner;
import data.emergencycontact.EmergencyContactRepository;
import app.format.UiHelpers;
import app.location.filter.FilterBuilder;
import app.location.geocode.LocationResolver;
import app.permission2.DividerItemDecoration;
import app.util.BatteryStatus;

import de.talnolor.android.R;

/**
 * Screen to get help: lists the emergency contacts and shows a message
 * with the current location that can be sent to them.
 */
public class EmergencyHelpActivity extends AppCompatActivity {

  /**
   * The toolbar of this screen.
   */
  public Toolbar toolbar;
  /**
   * Application state view-model.
   */
  public LocationViewModel viewModel;
  /**
   * Adapter to render the contact list in the RecyclerView.
   */
  public ContactAdapter contactAdapter;

  /**
   * The view-model is built here, and every click listener and observer in this file reads it
   * through the activity.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.haf_screen_get_help);

    // set the color of the statusbar
    Window window = getWindow();
    // Drawing the system bar background is required for the status bar colour set next to take
    // effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(
        androidx.core.content.ContextCompat.getColor(this, de.talnolor.common.R.color.haf_calrotro_statusbar_background_get_help));

    // set up the toolbar
    toolbar = (Toolbar) findViewById(de.talnolor.common.R.id.toolbar);
    setSupportActionBar(toolbar);

    // show message hint if configured
    if (BaseConfig.instance.settings.getBoolean("EMERGENCY_SHOW_MESSAGE_HINT", false)) {
      findViewById(de.talnolor.common.R.id.emergency_text_message_hint).setVisibility(View.VISIBLE);
    }

    // prepare the contact list to render in the RecyclerView
    contactAdapter = new ContactAdapter();
    RecyclerView list = (RecyclerView) findViewById(de.talnolor.common.R.id.emergency_contact_list);
    list.setAdapter(contactAdapter);
    list.addItemDecoration(new DividerItemDecoration(this, de.talnolor.style.R.drawable.haf_divider));

    // init view-model with app context and view-model dependencies
    AppContextHolder contextHolder = new AppContextHolder(this);
    viewModel = new LocationViewModel(contextHolder,
                                      new BatteryStatus(this),
                                      UiHelpers.getLocationService(this),
                                      EmergencyContactRepository.getInstance(this),
                                      new LocationResolver(getApplicationContext()));

    toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    // The contact buttons cast this listener to ErrorDialog, so another ActionListener type here
    // would throw on click.
    contactAdapter.actionListener = new ErrorDialog(this);

    // link application state values to respective views
    UiHelpers.bindText((TextView) findViewById(de.talnolor.common.R.id.emergency_text_message), this,
                       viewModel.statusMessage);
    UiHelpers.bindVisibility(findViewById(de.talnolor.common.R.id.progress_emergency_location_update), this,
                             viewModel.isLocating);
    // Observers are tied to this activity's lifecycle, so updates stop once it is destroyed.
    viewModel.locationSent.observe(this, new ToggleObserver(this));
    viewModel.settings.getContacts().observe(this, new ContactsObserver(this));

    // add runtime permission request for location permission
    LocationPermissionChecker locationChecker =
        new LocationPermissionChecker(getApplicationContext());
    // Only asks when location is not granted yet; the result does not change the screen.
    if (!locationChecker.isGranted()) {
      new PermissionCheckRunner(
          new PermissionListener(this),
          locationChecker,
          new KidsLocationRequester(this),
          new ErrorListener(this))
          .check();
    }
  }

  /**
   * Stops and releases a running location request so no updates arrive while the screen is paused;
   * clearing the field marks that none is pending.
   */
  @Override
  public void onPause() {
    super.onPause();
    LocationViewModel model = viewModel;
    FilterBuilder request = model.locationRequest;
    if (request != null) {
      model.locationProvider.stopSession(request);
      model.locationProvider.cancelRequest(model.requestId);
      model.locationRequest = null;
    }
  }

  /**
   * Any request still pending is stopped, then the last known location is checked again for
   * freshness.
   */
  @Override
  public void onResume() {
    super.onResume();
    LocationViewModel model = viewModel;
    FilterBuilder request = model.locationRequest;
    if (request != null) {
      model.locationProvider.stopSession(request);
    }
    model.locationProvider.startRequest(new LocationFreshnessListener(model));
  }
}
