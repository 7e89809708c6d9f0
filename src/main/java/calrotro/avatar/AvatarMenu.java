/*
 * Handles the avatar edit bottom sheet. Choose pushes the selection grid, while Camera and Gallery
 * start an image import with an overlay. A returned bitmap becomes a new avatar with a generated
 * name and is selected in the shared view model. Because its name differs from the saved one, the
 * view model turns dirty and the edit screen's save button is enabled.
 */
package calrotro.avatar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import app.base.ScreenHost;
import app.ui.BaseFragment;
import app.util.BitmapCallback;
import app.util.CameraImporter;
import app.util.ImagePicker;

import com.google.android.material.navigation.NavigationView;

import de.talnolor.common.R;

public class AvatarMenu {

    public final ScreenHost screen;
    public final AvatarEditViewModel viewModel;

    public AvatarMenu(ScreenHost screen, AvatarEditViewModel viewModel) {
        this.screen = screen;
        this.viewModel = viewModel;
    }

    /**
     * Navigates to the avatar selector screen or launches the camera to capture a new avatar.
     */
    public class MenuListener implements NavigationView.OnNavigationItemSelectedListener, BitmapCallback {

        /**
         * The edit screen this listener serves; it is passed on to AvatarSelectFragment so that
         * its confirm button returns there.
         */
        public final BaseFragment navigator;

        public MenuListener(BaseFragment navigator) {
            this.navigator = navigator;
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            final int itemId = menuItem.getItemId();

            if (itemId == R.id.calrotro_action_choose_avatar) {
                screen.getNavigationStack().pushScreen(new AvatarSelectFragment(navigator, viewModel), navigator, 7);
            } else if (itemId == R.id.calrotro_action_camera) {
                // Camera
                final Drawable overlay = androidx.core.content.ContextCompat.getDrawable(screen.getContext(), de.talnolor.android.R.drawable.haf_emoji_mask);
                CameraImporter importer = new CameraImporter(screen.getContext(), screen.getSettings(), screen.getActivityResults(), this, overlay);
                importer.startCaptureSafely();
            } else if (itemId == R.id.calrotro_action_gallery) {
                // Gallery
                ImagePicker picker = new ImagePicker(screen.getMapDialogs(), screen.getActivityResults(), screen.getNavigationStack(), this);
                picker.withOverlay(de.talnolor.android.R.drawable.haf_emoji_mask);
                picker.pickImage();
            }
            // Returns true for every item, including ids that match none of the branches and do
            // nothing.
            return true;
        }

        @Override
        public void onBitmap(Bitmap result) {
            // A null bitmap is ignored. Otherwise the null name makes Avatar generate one, so the
            // selection normally differs from the saved avatar and marks the view model dirty.
            if (result != null) {
                BitmapDrawable drawable = new BitmapDrawable(screen.getContext().getResources(), result);
                viewModel.selectAvatar(new Avatar(null, drawable));
            }
        }

        @Override
        public void onComplete() {
            // This implementation treats onComplete as a failure: it shows an error toast and logs
            // it, while successful results arrive through onBitmap.
            Toast.makeText(screen.getContext(), R.string.haf_ralnevik_photo_error, Toast.LENGTH_LONG).show();
            Log.e("CalroTroAvatar", "cant take photo");
        }

    }

}
