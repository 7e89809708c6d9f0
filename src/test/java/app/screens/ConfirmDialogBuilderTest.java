/*
 * Builds three dialogs whose listener appends the confirmed flag to one list, then answers each
 * one in a different way: the positive button, the negative button, and cancel. Two constructors
 * are covered, one taking a string resource and one taking the title, message and button texts.
 * The list order follows the order of the answers.
 */
package app.screens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogBuilderTest {

    @Test
    public void eachButtonAndCancellingReportTheirAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();

        // The listener ignores its second argument, which button was used, and keeps only the
        // confirmed flag.
        ConfirmDialogBuilder yes = new ConfirmDialogBuilder(activity, (confirmed, which) -> answers.add(confirmed), de.talnolor.android.R.string.haf_yes, 0);
        yes.dialog.show();
        yes.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The string constructor takes the title, message and both button labels directly.
        ConfirmDialogBuilder no = new ConfirmDialogBuilder(activity, (confirmed, which) -> answers.add(confirmed), "title", "message", 0, "ok", "cancel");
        no.dialog.show();
        no.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ConfirmDialogBuilder back = new ConfirmDialogBuilder(activity, (confirmed, which) -> answers.add(confirmed), de.talnolor.android.R.string.haf_yes, 0);
        back.dialog.show();
        back.dialog.cancel();
        // Dialog.cancel posts its cancel callback through a Handler, so the answer is recorded
        // only after the looper is idled.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(true, false, false), answers);
    }
}
