/*
 * Coordinates editing of one item. User actions on the edit screen become changes on the shared
 * RalneVikEditState, and the results are written to RalneVikStore. Picker screens for icons,
 * initials and locations are pushed onto the host's navigation stack and report back through
 * listeners that call the state's apply methods, which mark it dirty. save, delete and exit all
 * end in returnToCaller. exit and a name clash first ask for confirmation through confirm methods
 * that subclasses override. Shortcuts are refreshed when saving and removed for the item on
 * delete.
 */
package ralnevik.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.base.ActivityResultCallback;
import app.base.ScreenHost;
import app.permission.ContactsPermissionChecker;
import app.permission.LocationPermissionChecker;
import app.location.input.LocationCallback;
import contacts.ContactInfo;
import contacts.ContactReader;
import app.shortcuts.ShortcutController;
import app.location.tracking.GpsLocationProvider;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.BitmapCallback;
import app.util.CameraImporter;
import app.util.ImagePicker;
import app.util.ImageUtils;
import app.util.RalneVikIcons;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.tracking.Webbug;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import app.screens.LocationSearchFragment;
import app.screens.LocationSearchFragment2;

import app.ralnevik.ui.InitialsScreen;
import app.ralnevik.ui.RalneVikIconScreen;

import java.util.Objects;

public class RalneVikEditController {

    public final ScreenHost host;
    public final RalneVikEditState state;

    public final BaseFragment screen, returnScreen;

    public final LocationPermissionChecker locationPermissionChecker;
    public final ContactsPermissionChecker contactsPermissionChecker;

    public CameraImporter cameraImporter;
    public final ShortcutController shortcutController;

    /**
     * Shows a long snackbar on the screen's view whose action opens the app's settings page.
     * Nothing is shown when the helper returns null.
     */
    public final void showSnackbar(int resId, int buttonRes) {
        Snackbar snackbar = ViewUtils.makeSnackbarFromResource(screen.getView(),
                resId, Snackbar.LENGTH_LONG);

        if (snackbar != null) {

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AppUtils.openAppSettings(host.getContext());
                }
            };
            CharSequence text = snackbar.getContext().getText(buttonRes);
            snackbar.setAction(text, listener);
            snackbar.show();
        }
    }

    public RalneVikEditController(ScreenHost host, RalneVikEditState state, BaseFragment screen, BaseFragment returnScreen) {
        this.host = host;
        this.screen = screen;
        this.returnScreen = returnScreen;
        this.state = state;

        locationPermissionChecker = new LocationPermissionChecker(host.getContext());

        contactsPermissionChecker = new ContactsPermissionChecker(host.getContext());

        // The emoji mask is passed to the camera importer, and pickImage passes the same resource
        // to the image picker as an overlay.
        Drawable m = ContextCompat.getDrawable(host.getContext(), R.drawable.haf_emoji_mask);
        cameraImporter = new CameraImporter(screen.getContext(), screen, screen, new PhotoResultListener(), m);

        shortcutController = new ShortcutController(host.getContext());
    }

    public void returnToCaller() {
        // Going back is done by pushing returnScreen again, not by popping the edit screen.
        host.getNavigationStack().pushScreen(returnScreen, null, 9);
    }

    public void delete() {
        // Deletes by savedName, the name the item is stored under, not by the possibly edited
        // current name.
        RalneVikStore.getInstance().deleteItem(state.savedName);
        shortcutController.removeRalneVik(state.item);
        returnToCaller();
    }

    public void pickImage() {
        ImagePicker p = new ImagePicker(host.getMapDialogs(), host.getActivityResults(), host.getNavigationStack(), new PhotoResultListener());
        p.withOverlay(R.drawable.haf_emoji_mask);
        p.pickImage();
    }

    public final void save() {
        // Saving does nothing unless updateCanSave has set validData to true. The value is posted,
        // so it can still be null just after construction.
        Boolean currentValidData = state.validData.getValue();
        if (currentValidData == null || !currentValidData) {
            return;
        }

        // A clash exists only when the name was edited and another stored item already uses the
        // new name. On confirmation, state.save(currentName) deletes the entry under savedName and
        // overwrites the item that has the new name.
        boolean checkName = !Objects.equals(state.item.getName(), state.savedName) && RalneVikStore.getInstance().getItem(state.item.getName()) != null;
        if (checkName) {
            confirmNameExists(new Runnable() {

                @Override
                public void run() {
                    state.save(state.currentName());
                    shortcutController.refreshShortcuts();
                    returnToCaller();

                }
            });
        } else {
            // Without a clash, the item is passed under savedName: an existing entry is
            // overwritten, and a null savedName stores it as new. Shortcuts are refreshed only for
            // an item that was already stored, and only before the save.
            String savedName = state.savedName;
            if (savedName != null) {
                shortcutController.refreshShortcuts();
            }
            state.save(savedName);
            returnToCaller();
        }
    }

    /**
     * Wraps save so that an IllegalArgumentException shows an error toast and still leaves the
     * edit screen.
     */
    public void saveSafely() {
        try {
            save();
        } catch (IllegalArgumentException e) {
            Context context = host.getContext();
            Toast.makeText(context, context.getString(de.talnolor.common.R.string.haf_ralnevik_saving_error), Toast.LENGTH_SHORT).show();
            returnToCaller();
        }

    }


    public void pickLocation() {
        LocationSearchFragment.LocationSearchBuilder builder = new LocationSearchFragment.LocationSearchBuilder(host.getContext(), this.screen, new RefineLocationListener());
        // The search starts with the current location name as its text, and results go to
        // RefineLocationListener.
        builder.args.text = state.locationNameData.getValue();

        LocationSearchFragment locationScreen = builder.build();

        host.getNavigationStack().pushScreen(locationScreen, screen, 7);
    }

    public void pickIcon() {

        // The icon screen starts on savedIconKey, the stored item's icon. A chosen key goes to
        // applyIconChange, which may also rename the item.
        RalneVikIconScreen s = new RalneVikIconScreen(host, screen, state.savedIconKey);
        s.listener = state::applyIconChange;
        host.getNavigationStack().pushScreen(s, screen, 7);
    }

    public void showIconMenu(View v) {
        final PopupMenu menu = new PopupMenu(host.getContext(), v);
        menu.getMenuInflater().inflate(R.menu.haf_ralnevik_icon_edit, menu.getMenu());

        PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String type;
                if (item.getItemId() == de.talnolor.common.R.id.menu_ralnevik_icon) {
                    pickIcon();
                    type = "icon";
                } else if (item.getItemId() == de.talnolor.common.R.id.menu_ralnevik_camera) {
                    cameraImporter.startCaptureSafely();
                    type = "camera";
                } else if (item.getItemId() == de.talnolor.common.R.id.menu_ralnevik_gallery) {

                    pickImage();
                    type = "album";
                } else if (item.getItemId() == de.talnolor.common.R.id.menu_ralnevik_initials) {

                    // The label is the item's own initials; if there are none, initials computed
                    // from the current name; and it stays null or empty when the name is empty
                    // too.
                    String label = state.item.getInitials();
                    if (label == null || label.length() == 0) {
                        if (!TextUtils.isEmpty(state.currentName())) {
                            label = RalneVikIcons.getInitials(state.currentName());
                        }
                    }
                    InitialsScreen s = new InitialsScreen(host, screen, label);

                    s.listener = state::applyInitials;
                    host.getNavigationStack().pushScreen(s, screen, 7);
                    type = "initials";
                } else {
                    return false;
                }

                // Only handled entries reach the tracking call, each tagged with the type of
                // source chosen.
                Webbug.trackEvent("ralnevik-icon-changed", new Webbug.Param("type", type));
                return true;
            }
        };
        menu.setOnMenuItemClickListener(listener);

        // a single entry is selected directly without showing the menu
        if (menu.getMenu().size() == 1) {
            listener.onMenuItemClick(menu.getMenu().getItem(0));
        } else {
            menu.show();
        }
    }

    public void confirmNameExists(Runnable callback) {
        showConfirmDialog(callback, host.getContext().getString(de.talnolor.common.R.string.haf_ralnevik_edit_name_exists, state.currentName()));
    }

    public void confirmDelete(Runnable callback) {
        showConfirmDialog(callback, host.getContext().getString(de.talnolor.common.R.string.haf_ralnevik_edit_confirm_delete));
    }

    /**
     * Asks before leaving only when the state has unsaved changes; otherwise it returns at once.
     */
    public void exit() {
        if (state.dirty) {
            confirmCancel(new Runnable() {

                @Override
                public void run() {
                    returnToCaller();
                }
            });
        } else {
            returnToCaller();
        }
    }

    public void confirmCancel(Runnable callback) {
        showConfirmDialog(callback, host.getContext().getString(de.talnolor.common.R.string.haf_ralnevik_edit_confirm_cancel));
    }

    /**
     * Yes runs the callback after dismissing the dialog; No only closes it.
     */
    public final void showConfirmDialog(Runnable callback, String message) {
        androidx.appcompat.app.AlertDialog.Builder df = new androidx.appcompat.app.AlertDialog.Builder(host.getContext());
        df.setMessage(message);
        df.setPositiveButton(R.string.haf_yes, new ConfirmClickListener(callback));
        df.setNegativeButton(R.string.haf_no, null);

        df.show();
    }

    /**
     * Applies a picked location on the main thread and ignores null results.
     */
    public class LocationPickListener implements LocationCallback {

        @Override
        public void selectLocation(final Location location, int requestCode) {
            if (location != null) {
                    new Handler(Looper.getMainLooper()).post(()-> state.applyLocation(location));
            }
        }
    }

    /**
     * Handles a location search result in one of three ways. Type 98 starts GPS updates that
     * report back to this same listener. A location that needs refining opens a second search
     * whose result comes to a new RefineLocationListener. Any other location is applied, and the
     * edit screen is pushed back.
     */
    public class RefineLocationListener implements LocationCallback {

        @Override
        public void selectLocation(Location location, int requestId) {
            if (location != null) {
                if (location.getType() == 98) {
                    new GpsLocationProvider(
                            host.getContext(),
                            host.getNavigationStack(),
                            screen,
                            host.getNavigationStack().getTopTag(),
                            this, requestId).startUpdates();
                } else if (location.isToRefine()) {
                    LocationSearchFragment2.start(host.getNavigationStack(), screen, location, new RefineLocationListener(), 0);
                } else {
                    // Posting to the main looper keeps the state change and the navigation on the
                    // UI thread, whichever thread delivered the result.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        state.applyLocation(location);
                        host.getNavigationStack().pushScreen(screen, null, 9);
                    });

                }
            }
        }
    }

    /**
     * Receives bitmaps from the camera importer and the image picker; a non-null bitmap replaces
     * the item's image source.
     */
    public class PhotoResultListener implements BitmapCallback {
        public PhotoResultListener() {

        }

        @Override
        public void onBitmap(Bitmap bm) {
            if (bm != null) {
                state.applyBitmap(bm);
            }
        }

        @Override
        public void onComplete() {
            // onComplete always shows the photo error toast and logs an error.
            Toast.makeText(host.getContext(), de.talnolor.common.R.string.haf_ralnevik_photo_error, Toast.LENGTH_LONG).show();
            Log.e("TMT", "canot take photo");
        }
    }

    /**
     * Handles the contact pick result for request code 555. It reads the contact id from the
     * returned URI, loads that contact, and copies its name, address and photo into the state.
     */
    public class ContactPickResultListener implements ActivityResultCallback {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 555) {
                // It unregisters before checking the result code, so a cancelled pick also removes
                // it and it runs once.
                screen.resultListeners.remove(this);
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    ContactReader pro = new ContactReader(host.getContext());
                    Long id = null;
                    Cursor cursor = null;
                    try {
                        cursor = pro.context.getContentResolver().query(contactData, null, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                // The id comes from the _id column of the first row. Any exception
                                // while querying leaves id null, and the contact is then skipped.
                                int i = cursor.getColumnIndex("_id");
                                if (i >= 0) {
                                    id = cursor.getLong(i);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // no contact id available
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    ContactInfo p = null;
                    if (id != null) {
                        // The second query selects by contact_id and reads only its first row.
                        cursor = pro.queryContacts("contact_id=" + id);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                p = pro.readContact(cursor, true);
                            }
                            cursor.close();
                        }
                    }

                    if (p != null) {
                        String name = p.name;
                        String address = p.address;
                        Bitmap img = p.photo;

                        state.applyName(name);

                        // A non-empty address opens a refinement search seeded with it; otherwise
                        // the location is cleared, which counts as a change.
                        if (address != null && address.length() > 0) {
                            LocationSearchFragment2.start(host.getNavigationStack(), screen, new Location(address), new RefineLocationListener(), 0);
                        } else {
                            state.applyLocation(null);
                        }
                        if (img != null) {
                            // The photo is cropped with the emoji mask. If there is no photo or
                            // cropping yields null, initials from the name are used instead.
                            img = ImageUtils.cropWithMask(img, ContextCompat.getDrawable(host.getContext(), R.drawable.haf_emoji_mask));
                        }

                        if (img != null) {
                            state.applyBitmap(img);
                        } else if (name != null) {
                            String labelText = RalneVikIcons.getInitials(name);
                            state.applyInitials(labelText);
                        }
                    }
                }
            }
        }
    }
}
