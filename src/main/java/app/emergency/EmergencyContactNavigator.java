/*
 * Opens the contact edit screen and handles choosing a contact photo. openEditScreen loads the
 * contact into the module's shared edit view model before it pushes the fragment.
 * PhotoPickerListener is an inner class that starts either a camera capture or a gallery pick. It
 * posts the resulting bitmap into that same view model's photoDrawable, where the edit screen's
 * bindings and save-state observers pick it up.
 */
package app.emergency;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.Toast;

import app.base.ScreenHost;
import app.emergency.edit.EmergencyContactEditFragment;
import app.emergency.edit.EmergencyContactEditViewModel;
import app.ui.BaseFragment;
import app.util.BitmapCallback;
import app.util.CameraImporter;
import app.util.ImagePicker;

import com.google.android.material.navigation.NavigationView;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public class EmergencyContactNavigator
{
  public final ScreenHost host;
  public final Activity activity;
  public final EmergencyContactModule module;

  public EmergencyContactNavigator(ScreenHost host, Activity activity, EmergencyContactModule module)
  {
    this.host = host;
    this.activity = activity;
    this.module = module;
  }

  /**
   * opens the screen to edit or add a contact.
   *
   * @param page    returning to this page when leaving the edit fragment
   * @param contact the contact to edit. If null, new contact will be created
   */
  public void openEditScreen(BaseFragment page, EmergencyContact contact)
  {
    // The view model is shared through the module, so loading here replaces whatever form state an
    // earlier edit screen left behind. Passing null switches it to the new-contact state with
    // empty inputs and a default icon.
    EmergencyContactEditViewModel viewModel = module.getViewModel();
    viewModel.loadContact(contact);
    EmergencyContactEditFragment targetFragment = new EmergencyContactEditFragment(page, this, viewModel);
    host.getNavigationStack().pushScreen(targetFragment, page, 7);
  }

  public class PhotoPickerListener implements NavigationView.OnNavigationItemSelectedListener, BitmapCallback
  {
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
      int menuId = item.getItemId();
      if (menuId == R.id.emergency_contact_action_camera) {
        Drawable overlay = androidx.core.content.ContextCompat.getDrawable(host.getContext(), de.talnolor.android.R.drawable.haf_emoji_mask);
        CameraImporter executor = new CameraImporter(activity, host.getSettings(),
            host.getActivityResults(), this, overlay);
        executor.startCaptureSafely();
      } else if (menuId == R.id.emergency_contact_action_gallery) {
        ImagePicker imagePicker = new ImagePicker(activity, host.getActivityResults(), host.getNavigationStack(), this);
        imagePicker.withOverlay(de.talnolor.android.R.drawable.haf_emoji_mask);
        imagePicker.pickImage();
      }
      return true;
    }

    @Override
    public void onBitmap(Bitmap imageBitmap)
    {
      // A null bitmap is ignored and the current photo stays as it is. postValue lets this
      // callback run off the main thread.
      if (imageBitmap != null) {
        EmergencyContactEditViewModel viewModel = module.getViewModel();
        BitmapDrawable drawable = new BitmapDrawable(host.getContext().getResources(), imageBitmap);
        viewModel.photoDrawable.postValue(drawable);
      }
    }

    @Override
    public void onComplete() {
      // This callback only shows the photo error toast and changes no view model state.
      Toast.makeText(host.getContext(), R.string.haf_ralnevik_photo_error, Toast.LENGTH_LONG).show();
    }
  }
}
