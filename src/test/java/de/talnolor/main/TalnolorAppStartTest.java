/*
 * Tests the app's launch and start-up, and holds static helpers that other tests use. runStartUp
 * pumps the main looper while the start-up coordinator works on other threads, and it denies the
 * start-up's permission request. answerPermissions delivers such an answer through the activity's
 * own result dispatch. tapDrawerEntry, findShown, tap, backToRoot, setPosition and drawFrames
 * drive the UI as a user or the system would. The helpers expect an activity built by
 * Robolectric.buildActivity(...).setup(), and the stack helpers expect runStartUp to have
 * finished.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;

import app.storage.StorageManager;

import de.talnolor.app.TalnolorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TalnolorAppStartTest {

    @Test
    public void theLauncherStartsTheApp() {
        // The test application set in robolectric.properties extends TalnolorApplication, so the
        // check holds for it as well.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TalnolorApplication);
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theStartUpTasksFinishWithTheMainStackShown() throws InterruptedException {
        // StorageManager keeps the first context it is given; an earlier test's stores would carry over
        StorageManager.appContext = RuntimeEnvironment.getApplication();
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        boolean answered = runStartUp(activity);
        // the end of the start-up handles the intent or shows the main stack
        shadowOf(Looper.getMainLooper()).idle();
        // answered is true only if the start-up asked for permissions and received the denial.
        assertTrue(answered);
        assertTrue(activity.initialized.get());
        assertTrue(activity.startupManager.stopped);
        // haf_config_base.properties: MAIN_STACK=connection
        assertEquals("connection", activity.currentStackName);
        assertNotNull(activity.getTopScreen());
        // The top screen must be the top of the main stack, not a screen left over from the
        // start-up.
        assertSame(activity.getScreenStack("connection").peek(), activity.getTopScreen());
        // on a phone the request form's inputs that show have a size
        ViewGroup form = activity.findViewById(de.talnolor.common.R.id.connection_request_header);
        // Only inputs that are shown and clickable are checked. The resource name in the message
        // identifies the input that has no size.
        for (int i = 0; i < form.getChildCount(); i++) {
            View input = form.getChildAt(i);
            if (input.isShown() && input.isClickable()) {
                String name = activity.getResources().getResourceEntryName(input.getId());
                assertTrue(name, input.getWidth() > 0 && input.getHeight() > 0);
            }
        }
    }
    /**
     * Runs the start-up queue to its end, answering its permission request as the system would
     * (denied, see answerPermissions); true when the request came.
     */
    public static boolean runStartUp(TalnolorApp activity) throws InterruptedException {
        // The loop runs at most 400 rounds of 25 ms plus idling, about ten seconds. It ends
        // silently when initialized stays false, so callers check the state themselves.
        boolean answered = false;
        // the serial tasks run on the coordinator's thread and the others on its executor; both post
        // to the main looper, and the permission check waits for the system's answer
        for (int i = 0; i < 400 && !activity.initialized.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // the request is recorded before its activity is started, which the answer needs
            if (request != null && !answered && shadowOf(activity).peekNextStartedActivityForResult() != null) {
                // Every permission in the request is denied.
                answerPermissions(activity, PackageManager.PERMISSION_DENIED);
                answered = true;
            }
            Thread.sleep(25);
        }
        return answered;
    }

    /**
     * Answers the activity's last permission request with the result for each of its permissions
     * as the system does: through the activity's dispatch of the request's result, which closes the
     * request, so that a later request is asked in turn. A grant is kept by the application.
     */
    public static void answerPermissions(android.app.Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Builds one result per requested permission, all of them set to the same value.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is made before the result is delivered, so the activity's callback already
            // sees the permission.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The extras carry the names and results under the keys that the system's permission
        // result uses, which the activity's result dispatch reads.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Taking the started-for-result intent removes it from the queue. The result is matched to
        // the request through that intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, answer);
    }

    /**
     * Opens the drawer by the toolbar's button and taps its entry of the given title, as a user
     * does; an entry's intent for a stack of the launcher is handed to it, as the system does for
     * this single-top activity. Returns the intent that the entry started.
     */
    public static Intent tapDrawerEntry(TalnolorApp activity, String title) {
        // Idling first lets pending layout and posts finish before the toolbar is searched.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(de.talnolor.common.R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, and the drawer's toggle is among
        // them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Frames are drawn so the drawer slides open before its list is read.
        drawFrames(activity);
        RecyclerView list = activity.findViewById(de.talnolor.android.R.id.drawer_list);
        // Each position is scrolled to in turn, so entries off screen get bound. Idling for 500 ms
        // lets the scroll settle.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // All visible rows are scanned, not only the one at the position, because several rows
            // show at once.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(de.talnolor.android.R.id.drawer_item_text);
                if (text != null && title.equals(text.getText().toString())) {
                    assertTrue(title, text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
                    list.getChildAt(i).performClick();
                    Intent started = shadowOf(activity).getNextStartedActivity();
                    // Any other started intent, such as one for a separate activity, is returned
                    // to the caller without being handled.
                    if (started != null && "ACTION_SHOW_STACK".equals(started.getAction())) {
                        activity.onNewIntent(started);
                    }
                    drawFrames(activity);
                    return started;
                }
            }
        }
        // Reached only after every position of the adapter has been scanned without a match.
        throw new AssertionError("no drawer entry " + title);
    }

    /** The first view under the given one that shows the text. */
    public static View findShown(View view, String text) {
        // Only a shown TextView with the exact text matches. The search is depth-first, so the
        // first match in child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findShown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Grants the location permission and gives the device a position fix at the coordinate. */
    public static void setPosition(android.app.Activity activity, double latitude, double longitude) {
        // The permission is granted before the position is set, so the app is allowed to read it.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The accuracy is set in metres, and the time is the current wall clock.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Only the GPS provider's last known location is set; no location updates are delivered.
        shadowOf((android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Taps the view as a finger does: a touch down and up at its centre, dispatched to its window
     * (performClick skips the enabled check that a tap passes through).
     */
    public static void tap(View view) {
        assertTrue(view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is in window coordinates: a view at (100, 200) that is 80 by 40 is tapped at
        // (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share the down time, so they form one gesture, with meta state 0.
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            // The events are dispatched from the root, so they pass through the hierarchy's touch
            // routing, its enabled checks and listeners included, as a real touch does.
            view.getRootView().dispatchTouchEvent(event);
            // Hands the event back to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Goes back to the current stack's first screen, as the back key does. */
    public static void backToRoot(TalnolorApp activity) {
        // Each back press pops one screen, until only the stack's first screen is left.
        while (activity.getScreenStack(activity.currentStackName).size() > 1) {
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the window's frames for a while: the drawer slides as they are drawn. */
    private static void drawFrames(TalnolorApp activity) {
        View window = activity.getWindow().getDecorView();
        // The bitmap has the decor view's size, so the window must already be laid out;
        // createBitmap refuses a width or height of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms each advance the clock by about 640 ms.
        for (int frame = 0; frame < 40; frame++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
