package c.a.feedback;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedbackCategoryChoiceDialogTest {

    private final List<String> answers = new ArrayList<>();

    private final FeedbackCategoryChoiceDialog.CategoryChoiceListener listener =
            new FeedbackCategoryChoiceDialog.CategoryChoiceListener() {
                @Override
                public void onCategorySelected(String category) {
                    answers.add(category);
                }

                @Override
                public void onSelectionCleared() {
                    answers.add("cleared");
                }

                @Override
                public void onCancel() {
                    answers.add("cancel");
                }
            };

    private AlertDialog show(FragmentActivity activity) {
        FeedbackCategoryChoiceDialog dialog = new FeedbackCategoryChoiceDialog("Feedback",
                new CharSequence[] {"Delay", "Crowding"}, -1, listener);
        dialog.show(activity.getSupportFragmentManager(), "feedback");
        ShadowLooper.idleMainLooper();
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void theCategoryReachesTheListenerOnlyThroughThePositiveButton() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FragmentActivity activity = controller.setup().get();

        AlertDialog picked = show(activity);
        picked.getListView().performItemClick(null, 1, 1);
        picked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        show(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog cancelled = show(activity);
        cancelled.getListView().performItemClick(null, 0, 0);
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("Crowding", "cleared", "cancel"), answers);
    }
}
