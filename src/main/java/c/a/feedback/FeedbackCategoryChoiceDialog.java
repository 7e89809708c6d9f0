/*
 * Shows a titled single-choice list in an AlertDialog and reports the outcome through
 * CategoryChoiceListener. Tapping an item only records it; the positive button reports the
 * recorded item or a cleared selection, and the negative button reports a cancel. Button labels
 * fall back to resource strings when not set before onCreate, and each instance registers itself
 * with FragmentRegistry when constructed.
 */
package c.a.feedback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.util.FragmentRegistry;

import de.talnolor.common.R;

public class FeedbackCategoryChoiceDialog extends androidx.fragment.app.DialogFragment {

    public final CategoryChoiceListener listener;

    public CharSequence[] items;

    public String title;

    public int selectedIndex;

    public String positiveText;

    public String negativeText;

    /**
     * Set only by tapping an item; a preselected index alone leaves it null, so confirming without
     * a tap reports a cleared selection.
     */
    public String selectedItem;

    public FeedbackCategoryChoiceDialog(String title, CharSequence[] items, int selectedIndex, CategoryChoiceListener listener) {
        super();
        this.items = items;
        this.title = title;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        FragmentRegistry.getInstance().register(this);
    }

    public interface CategoryChoiceListener {
        void onCategorySelected(String category);

        void onSelectionCleared();

        void onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults are loaded in onCreate rather than in the constructor because getResources
        // needs the fragment attached to a context.
        if (positiveText == null) {
            positiveText = getResources().getString(R.string.haf_dialog_choice_positive_button);
        }
        if (negativeText == null) {
            negativeText = getResources().getString(R.string.haf_dialog_choice_negative_button);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cast to String holds for arrays from getStringArray; any other CharSequence
                // here would throw ClassCastException.
                selectedItem = (String) items[which];
            }
        });
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectedItem == null)
                    listener.onSelectionCleared();
                else
                    listener.onCategorySelected(selectedItem);
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        return builder.create();
    }
}
