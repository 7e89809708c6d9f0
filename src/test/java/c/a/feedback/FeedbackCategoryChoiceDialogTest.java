/*
 * Opens a connection's details in TalnolorApp and clicks its feedback button, then waits for
 * FeedbackConnectionFragment. It clicks the form's category ComplexButton, chooses the second
 * entry of the list dialog and confirms with the positive button. The button's summary must then
 * show "Cleanliness". The controller field keeps the activity so that endActivity can run its
 * lifecycle down after the test.
 */
package c.a.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionDetailScreenTest;

import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.ComplexButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A section's feedback button in a connection's details opens the feedback form; its
 * category button offers the categories, and the chosen one is shown on the button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FeedbackCategoryChoiceDialogTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    /**
     * Set in the test and read by endActivity, so the activity built by the test is the one torn
     * down.
     */
    private ActivityController<TalnolorApp> controller;

    /** The details screen listens on the app-wide local broadcasts; the activity ends here. */
    @After
    public void endActivity() {
        // Runs pause, stop and destroy in lifecycle order on the activity that the test built.
        controller.pause().stop().destroy();
    }

    /**
     * isShown alone accepts a view that was never laid out, so a non-zero width and height are
     * also required.
     */
    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theChosenCategoryIsShownOnTheFeedbackForm() throws Exception {
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        ConnectionDetailScreenTest.openDetails(activity);
        View feedback = activity.findViewById(de.talnolor.android.R.id.haf_feedback_button);
        // The button gets a width only once the details have loaded and been laid out.
        HciStandInRule.idleUntil(() -> feedback.getWidth() > 0);
        assertShown(feedback);
        feedback.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof FeedbackConnectionFragment);

        ComplexButton category = activity.getTopScreen().getView().findViewById(de.talnolor.android.R.id.haf_feedback_category_button);
        assertShown(category);
        category.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog is the category choice that the click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // res/values/arrays_config.xml: haf_feedback_category_choice
        assertEquals("Cleanliness", dialog.getListView().getAdapter().getItem(1).toString());
        // Selects position 1 with id 1; only the positive button then commits the choice, and
        // idling lets the summary update.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Cleanliness", category.summaryView.getText().toString());
        assertShown(category.summaryView);
    }
}
