/*
 * Full edit form for a RalneVikItem with a custom icon, name, location picker, current-position
 * button, delete and save buttons, and an embedded map preview. Form views bind to LiveData in
 * RalneVikEditState and route clicks to RalneVikEditController, which also holds the permission
 * checkers. The embedded BasicMapScreen is placed as a child fragment in onCreateView.
 * updateMapPreview redraws it whenever the location or image data changes and whenever the screen
 * is marked resumed. When a settings flag is on, a menu action lets the user pick a contact
 * through the system picker.
 */
package app.ralnevik.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.map.layer.MapOverlay;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.AppUtils;
import app.util.BackgroundExecutor;
import app.util.LocationFetcher;
import ralnevik.edit.RalneVikEditController;
import ralnevik.edit.RalneVikEditState;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

public class RalneVikEditScreen extends LiveDataBindingFragment {

    public final RalneVikEditState model;
    public final RalneVikEditController presenter;
    /**
     * Created in a field initializer, so it already exists when the constructor body runs and
     * configures it.
     */
    public final BasicMapScreen mapScreen = new BasicMapScreen("preview", talnolorContext, this) ;
    /**
     * The overlay currently drawn for this item, kept so the next preview update can remove it
     * before adding a new one.
     */
    public MapOverlay mapLayer;
    public View rootView;

    public RalneVikEditScreen(ScreenHost screenHost,
                                 BaseFragment parent,
                                 RalneVikItem item) {
        super(screenHost);
        mapScreen.setPreviewClickListener((View.OnClickListener)null);
        model = new RalneVikEditState(screenHost.getContext(), item);
        presenter = new RalneVikEditController(screenHost, model, this, parent);
        setTitle(screenHost.getContext().getString(R.string.haf_ralnevik_edit_title));
        if (AppUtils.enabled)
            setCancelable(false);

        pendingAction = presenter::exit;
        requestMenuSetup();
        // The contact action is added only when RALNEVIK_IMPORT_CONTACT_ENABLED is true, and the
        // setting defaults to false.
        if (AppConfig.instance.settings.getBoolean("RALNEVIK_IMPORT_CONTACT_ENABLED", false)) {
            addMenuActionWithIcon(R.string.haf_ralnevik_tab_choose_contact, de.talnolor.android.R.drawable.haf_action_contact, 0, () -> {
                Webbug.trackEvent("ralnevik-contact-pressed");
                // Without contacts permission the action only shows a snackbar and returns, so no
                // picker is launched.
                if (!presenter.contactsPermissionChecker.isGranted()) {
                    presenter.showSnackbar(R.string.haf_permission_contacts_snackbar, R.string.haf_permission_contacts_snackbar_action);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                RalneVikEditController.ContactPickResultListener resultListener = presenter.new ContactPickResultListener();
                // Asks the package manager which activities handle ACTION_PICK on the contacts
                // URI; if none do, the click ends without effect and the result listener is never
                // registered.
                List<ResolveInfo> apps = presenter.host.getContext().getPackageManager().queryIntentActivities(intent, 0);
                boolean noPicker = apps.isEmpty();
                if (!noPicker) {
                    // The listener is registered before the activity starts, so it is in place
                    // when the result for request code 555 comes back.
                    presenter.screen.resultListeners.add(resultListener);
                    presenter.screen.startActivityForResult(intent, 555);
                }
            });
        }
    }

    /**
     * Swaps the map overlay for one holding just this item and zooms to it. Returns early while
     * the item has no location, leaving the map as it was. Example: a first call with a location
     * adds layer A; after the location changes, the next call removes A, adds B and zooms to B.
     */
    public final void updateMapPreview() {
        RalneVikItem item = model.item;
        if (item.getLocation() == null)
            return;

        if (mapLayer != null)
            mapScreen.removeMapData(mapLayer);

        ArrayList<RalneVikItem> items = new ArrayList<>();
        items.add(item);
        mapLayer = mapScreen.addRalneVikData(items);
        mapScreen.zoomToMapData(mapLayer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_item_edit, container, false);

        ImageView iconView = rootView.findViewById(R.id.imageview_ralnevik_customicon);
        androidx.lifecycle.MutableLiveData<Drawable> drawableLiveData = model.imageData;
        if (iconView != null)
            UiHelpers.bindImageDrawable(iconView, this, drawableLiveData);

        Button pickIconButton = rootView.findViewById(R.id.button_ralnevik_pick_customicon);
        if (pickIconButton != null) {
            UiHelpers.bindText(pickIconButton, this, model.imageLabelData);
            // The button's label comes from imageLabelData, and its click opens the same icon menu
            // as the avatar.
            pickIconButton.setOnClickListener(presenter::showIconMenu);
        }

        EditText nameView = rootView.findViewById(R.id.input_ralnevik_name);
        androidx.lifecycle.MutableLiveData<String> nameLiveData = model.nameData;
        if (nameView != null) {
            UiHelpers.bindEditText(nameView, this, nameLiveData);
        }

        TextView locationNameView = rootView.findViewById(R.id.button_ralnevik_location);
        if (locationNameView != null) {
            UiHelpers.bindText(locationNameView, this, model.locationNameData);
            locationNameView.setOnClickListener(view -> {
                presenter.pickLocation();
            });
        }

        View currentLocationButton = rootView.findViewById(R.id.button_current_position);
        if (currentLocationButton != null) {
            currentLocationButton.setOnClickListener(view -> {
                // A fresh LocationPickListener is made per tap. With location permission a
                // LocationFetcher delivers to it from the background executor; otherwise a
                // snackbar asks for the permission.
                RalneVikEditController.LocationPickListener callback = presenter.new LocationPickListener();
                if (presenter.locationPermissionChecker.isGranted()) {
                    LocationFetcher fetcher = new LocationFetcher(presenter.host.getMapDialogs(), null, null, callback, 0);
                    BackgroundExecutor.executor.execute(fetcher);
                } else {
                    presenter.showSnackbar(R.string.haf_permission_location_snackbar, R.string.haf_permission_location_snackbar_action);
                }
            });
        }

        Button deleteButton = rootView.findViewById(R.id.button_delete);
        if (deleteButton != null) {
            UiHelpers.bindVisible(deleteButton, this, model.hasName);
            deleteButton.setOnClickListener(view -> {
                // Deletion is offered only once the item has a savedName, and delete runs only
                // after the user confirms.
                if (presenter.state.savedName != null) {
                    presenter.confirmDelete(presenter::delete);
                }
            });
        }

        Button saveButton = rootView.findViewById(R.id.button_save);
        if (saveButton != null) {
            UiHelpers.bindEnabled(saveButton, this, model.canSaveData);
            saveButton.setOnClickListener(view -> {
                presenter.saveSafely();
            });
        }

        // Hides the map container and all its descendants from accessibility services.
        ViewCompat.setImportantForAccessibility(rootView.findViewById(R.id.fragment_map), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The map is placed with replace and no back stack entry, so back navigation does not pop
        // it out of its container.
        transaction.disallowAddToBackStack();
        transaction.replace(R.id.fragment_map, mapScreen);
        transaction.commit();

        // Both observers feed updateMapPreview, so a new location or a new image redraws the
        // single-item overlay.
        model.locationData.observe(this, l -> updateMapPreview());
        model.imageData.observe(this, d -> updateMapPreview());

        return rootView;
    }

    @Override
    public void markPaused() {
        resumed = false;
        AppUtils.hideKeyboard(getContext(), rootView);
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Redraws the preview each time the screen becomes active again, so the map shows the
        // item's current state.
        updateMapPreview();
    }
}
