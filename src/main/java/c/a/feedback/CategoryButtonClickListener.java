/*
 * Opens a single-choice dialog of feedback categories and mirrors its outcome on the category
 * button. A chosen category becomes the button's summary, a confirmed empty selection clears it,
 * and cancelling leaves it unchanged.
 */
package c.a.feedback;

import android.view.View;

import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexButton;

public class CategoryButtonClickListener implements View.OnClickListener {

    public final FeedbackConnectionFragment owner;
    public final ComplexButton categoryButton;

    public CategoryButtonClickListener(FeedbackConnectionFragment owner, ComplexButton categoryButton) {
        this.owner = owner;
        this.categoryButton = categoryButton;
    }

    @Override
    public void onClick(View v) {
        String title = owner.getResources().getString(R.string.haf_feedback_category_choice_dialog_title);
        CharSequence[] items = owner.getResources().getStringArray(de.talnolor.android.R.array.haf_feedback_category_choice);
        // -1 means no item is checked when the dialog opens, so the user must tap one for a
        // category to be reported.
        int selected = -1;
        FeedbackCategoryChoiceDialog.CategoryChoiceListener
                listener = new FeedbackCategoryChoiceDialog.CategoryChoiceListener() {
            @Override
            public void onCategorySelected(String category) {
                categoryButton.setSummaryText(category);
            }

            @Override
            public void onSelectionCleared() {
                categoryButton.setSummaryText("");
            }

            @Override
            public void onCancel() {
            }
        };
        FeedbackCategoryChoiceDialog choiceDialog = new FeedbackCategoryChoiceDialog(title, items, selected, listener);
        // requireFragmentManager throws IllegalStateException if the owner fragment is not
        // associated with a fragment manager.
        choiceDialog.show(owner.requireFragmentManager(), "FeedbackCategoryChoiceDialog");
    }
}
