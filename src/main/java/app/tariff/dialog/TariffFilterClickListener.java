/*
 * Click handler that opens a single-choice dialog for one tariff filter, titled with the filter's
 * label and preselecting the option index held in the owner's selection store. A new
 * TariffDialogListener, which belongs to the owning TariffFilterDialogs, handles item taps and the
 * OK and cancel buttons, so a choice only takes effect on OK.
 */
package app.tariff.dialog;

import android.view.View;
import android.widget.TextView;

import app.format.UiHelpers;

import de.talnolor.android.R;
import de.talnolor.tariff.filters.config.TariffFilter;

import androidx.appcompat.app.AlertDialog;

public class TariffFilterClickListener implements View.OnClickListener {
    public final TariffFilterDialogs owner;
    public final TariffFilter filter;
    public final CharSequence[] options;
    public final TextView textView;

    public TariffFilterClickListener(TariffFilterDialogs owner, TariffFilter filter, TextView textView, CharSequence[] options) {
        this.owner = owner;
        this.filter = filter;
        this.textView = textView;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        // This is -1 when the stored value isn't among the options, and a single-choice list given
        // -1 starts with no item checked.
        int selectedItem = owner.selectionStore.selectedIndex(filter);
        // A new listener for each click makes its tentative choice start again from the stored
        // index every time the dialog opens.
        TariffFilterDialogs.TariffDialogListener dialogListener = owner.new TariffDialogListener(filter, textView, options);
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        CharSequence title = UiHelpers.getTariffFilterLabel(v.getContext(), filter);
        // dialog title
        builder.setTitle(title);
        builder.setSingleChoiceItems(options, selectedItem, dialogListener);
        builder.setPositiveButton(R.string.haf_ok, dialogListener);
        builder.setNegativeButton(de.talnolor.common.R.string.haf_cancel, dialogListener);
        builder.show();
    }
}
