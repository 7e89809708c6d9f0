/*
 * Walks from the start-up to a shared request log the way a user does. Robolectric only records
 * started activities, so each screen is built by hand from the intent that the previous one
 * started: the app, then DebugInfoActivity, then LogDetailsActivity, then the chooser. waitFor
 * polls for posted and background work, find locates the pass dialog's text field, and assertShown
 * demands a laid-out view. The overflow popup's share entry is reached through the window list,
 * because it lives in a window of its own.
 */
package de.talnolor.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.config.HciStandInRule;
import app.screens.AppInfoFragment;

import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ui.view.ComplexSettingsButton;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * With request logging on, the app's start-up requests to the HCI stand-in are logged;
 * three taps on the imprint's legal line and the log pass open the log viewer, which lists them by
 * day, and a request's details show its address and body and share it from their action bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DebugInfoActivityTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    /**
     * Polls up to 200 times with 20 ms sleeps, about four seconds, so background threads get real
     * time while idle() runs what they posted. It returns silently on timeout, and the caller's
     * next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The text field in the given view. */
    private static EditText find(View view) {
        // The search is depth-first, and the first EditText in child order wins. It returns null
        // when there is none, and the caller's assertShown would then throw.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertShown(View view) {
        // isShown alone passes for views that were never laid out; also requiring a width and
        // height catches views of zero size.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theLoggedRequestsOfTheStartAreListedAndShown() throws Exception {
        // the log screen's switch, turned on earlier (LoggingSwitchListener)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("logging_enabled", true).commit();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(app);

        // the more hub's imprint: three taps on its legal line ask for the log pass (LOG_SCREEN_PASS / 2)
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(de.talnolor.android.R.string.haf_nav_title_more));
        // The imprint entry is taken by position, the fourth child of the container's first child.
        // The title check right after makes a reordered hub fail there instead of tapping the
        // wrong entry.
        View imprint = ((android.view.ViewGroup) ((android.view.ViewGroup) app.getTopScreen().getView()
                .findViewById(de.talnolor.android.R.id.container_more_screen)).getChildAt(0)).getChildAt(3);
        assertEquals(app.getString(de.talnolor.android.R.string.haf_settings_about), ((ComplexSettingsButton) imprint).titleView.getText().toString());
        imprint.performClick();
        // Opening the imprint is posted, so the test waits for the stack's top to change.
        waitFor(() -> app.getTopScreen() instanceof AppInfoFragment);
        View legal = app.getTopScreen().getView().findViewById(de.talnolor.common.R.id.text_app_info_legal);
        assertShown(legal);
        legal.performClick();
        legal.performClick();
        legal.performClick();
        // Idling lets the pass dialog be shown before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pass = (AlertDialog) ShadowDialog.getLatestDialog();
        // The field is searched for within the dialog's decor view, so no id is needed to reach
        // it.
        EditText input = find(pass.getWindow().getDecorView());
        assertShown(input);
        input.setText("1984");
        pass.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the pass starts the viewer from the app activity. The test builds the viewer
        // from that recorded intent.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class, viewer).setup().get();

        // the logging tab: today's day, expanded with the start's requests, newest first
        RecyclerView list = activity.findViewById(de.talnolor.common.R.id.list_logs);
        // Index 0 is the day row, so a second child means the first request row has been bound.
        waitFor(() -> list.getChildCount() > 1);
        assertShown(list.getChildAt(1));
        list.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // Only the target class is checked. The intent is passed on whole, with whatever extras
        // the row set.
        assertEquals(LogDetailsActivity.class.getName(), details.getComponent().getClassName());

        LogDetailsActivity request = Robolectric.buildActivity(LogDetailsActivity.class, details).setup().get();
        TextView url = request.findViewById(de.talnolor.common.R.id.text_log_request_url);
        TextView body = request.findViewById(de.talnolor.common.R.id.text_log_request_body);
        // The body's text marks the moment the entry has loaded; the URL is read after it.
        waitFor(() -> body.getText().length() > 0);
        // The URL is the request's address on HciStandInRule's local server. The text is passed as
        // the message so that a failure shows it.
        assertTrue(url.getText().toString(), url.getText().toString().startsWith("https://localhost:"));
        assertTrue(body.getText().toString(), body.getText().toString().contains("svcReqL"));
        assertShown(url);

        // its action bar's menu, above the tabs: "Share log" hands the log's files to a chooser
        Toolbar bar = request.findViewById(androidx.appcompat.R.id.action_bar);
        assertShown(bar);
        // The loop keeps the last ActionMenuView among the toolbar's children. If there is none,
        // menu stays null and the next line throws.
        ActionMenuView menu = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ActionMenuView) {
                menu = (ActionMenuView) bar.getChildAt(i);
            }
        }
        // The overflow button is the menu view's last child.
        View more = menu.getChildAt(menu.getChildCount() - 1);
        assertShown(more);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The overflow popup opens as the newest window in WindowManagerGlobal's list, so the
        // search starts there and not in the activity's window.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View share = TalnolorAppStartTest.findShown(windows.get(windows.size() - 1), request.getString(de.talnolor.common.R.string.haf_log_share));
        // The matching TextView sits inside an item layout. Climbing to the ListView's direct
        // child gives the row that performItemClick needs.
        while (!(share.getParent() instanceof ListView)) {
            share = (View) share.getParent();
        }
        ListView items = (ListView) share.getParent();
        items.performItemClick(share, items.getPositionForView(share), 0);
        // The wait peeks rather than takes, so the chooser stays queued for getNextStartedActivity
        // below.
        waitFor(() -> shadowOf(request).peekNextStartedActivity() != null
                && Intent.ACTION_CHOOSER.equals(shadowOf(request).peekNextStartedActivity().getAction()));
        Intent chooser = shadowOf(request).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The log is handed over as a list of stream URIs, hence a multi-send inside the chooser.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size() > 0);
    }
}
