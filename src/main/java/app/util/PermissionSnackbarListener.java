/*
 * Click handler for the storage permission snackbar action; it opens the app settings for the
 * activity of the given ImagePicker.
 */
package app.util;

import android.view.View;

public class PermissionSnackbarListener implements View.OnClickListener {
        public final ImagePicker imagePicker;

        public PermissionSnackbarListener(ImagePicker imagePicker) {
            this.imagePicker = imagePicker;
        }

        @Override
        public void onClick(View view) {
            AppUtils.openAppSettings(imagePicker.activity);
        }
}
