package c.a.feedback;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import g.l.a.a;
import g.l.a.s;

/**
 * Opens the camera from a headless fragment so that the activity result comes back to a fragment
 * that can remove itself.
 */
public class CameraPhotoClickListener implements View.OnClickListener {

    public final FeedbackConnectionFragment owner;
    public final View view;

    public CameraPhotoClickListener(FeedbackConnectionFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Assumes the view's context is the hosting activity; any other context makes this cast
        // fail.
        final g.l.a.d activity = (g.l.a.d) view.getContext();
        g.l.a.i_2 fragmentManager = activity.q();
        Fragment cameraFragment = new Fragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.e("Camera onActivityResult", "requestCode: " + requestCode + " resultCode: " + resultCode);
                super.onActivityResult(requestCode, resultCode, data);
                // Removes the headless fragment once the result arrives, so repeated clicks do not
                // leave fragments behind.
                s transaction = new a((g.l.a.j) fragmentManager);
                transaction.b(this);
                transaction.a();
            }
        };
        // add a headless fragment and start the camera from it

        s transaction = new a((g.l.a.j) fragmentManager);
        transaction.a(0, cameraFragment, "CAMERA_REQUEST_TAG", 1);
        transaction.a();
        // The transaction is executed before startActivityForResult, because the fragment has to
        // be attached before it can start an activity.
        fragmentManager.a();

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFragment.startActivityForResult(i, 3231);
    }
}
