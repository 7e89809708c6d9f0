/*
 * Opens the device camera when clicked. A temporary fragment with no view is added to the hosting
 * activity, and the capture intent is started from it so the result comes back to that fragment.
 * On any result, the fragment logs the request and result codes and removes itself.
 */
package c.a.feedback;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

public class CameraPhotoClickListener implements View.OnClickListener {

    public final FeedbackConnectionFragment owner;
    public final View view;

    public CameraPhotoClickListener(FeedbackConnectionFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The view must belong to a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        final androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) view.getContext();
        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment cameraFragment = new Fragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.e("Camera onActivityResult", "requestCode: " + requestCode + " resultCode: " + resultCode);
                super.onActivityResult(requestCode, resultCode, data);
                // Removal uses commitAllowingStateLoss so it does not throw if the result arrives
                // after the activity has saved its state.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
            }
        };
        // add a headless fragment and start the camera from it

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(cameraFragment, "CAMERA_REQUEST_TAG");
        transaction.commitAllowingStateLoss();
        // Runs the add at once so the fragment is attached before startActivityForResult, which
        // throws IllegalStateException on a fragment that is not attached.
        fragmentManager.executePendingTransactions();

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFragment.startActivityForResult(i, 3231);
    }
}
