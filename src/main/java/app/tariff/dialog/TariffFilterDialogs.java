/*
 * Holds the shared collaborators for tariff filter choices: the groups, the config, the stored
 * selections and the controller that is told about a choice. It also defines the dialog listener
 * that applies a choice. TariffFilterClickListener and TariffOptionListener reach the controller
 * and the selection store through an instance of this class.
 */
package app.tariff.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

import app.tariff.TariffFilterListener;
import app.tariff.TariffItemBuilder;
import app.tariff.filter.TariffFilterSettings;

import de.talnolor.common.R;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.util.List;

public class TariffFilterDialogs {

    public final TariffFilterListener controller;
    public final TariffFilterSettings selectionStore;
    public final TariffFilterConfig config;
    public final List<TariffItemBuilder.TariffGroup> groups;

    /**
     * An id's position in this array is the option number it stands for: the first id means option
     * 0 and the second means option 1.
     */
    public static int[] radioButtonIds = {
            R.id.radio_tariff_switch_1,
            R.id.radio_tariff_switch_2
    };

    public TariffFilterDialogs(List<TariffItemBuilder.TariffGroup> groups, TariffFilterConfig config, TariffFilterSettings selectionStore, TariffFilterListener controller) {
        this.groups = groups;
        this.config = config;
        this.selectionStore = selectionStore;
        this.controller = controller;
    }

    public class TariffDialogListener implements DialogInterface.OnClickListener {
        public final TariffFilter filter;
        public final CharSequence[] options;
        public final TextView textView;
        /**
         * The tentative choice starts from the stored index and changes with each item tap. Only
         * OK passes it on to the view and the controller.
         */
        public int selected;

        public TariffDialogListener(TariffFilter filter, TextView textView, CharSequence[] options) {
            this.textView = textView;
            this.options = options;
            this.filter = filter;
            this.selected = selectionStore.selectedIndex(filter);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    textView.setText(options[selected]);
                    // OK shows the chosen option's text and reports its index to the controller;
                    // this listener doesn't write the selection store itself.
                    controller.onFilterSelected(filter, selected);
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    // Any value other than the two buttons is a 0-based item position from the
                    // single-choice list; tapping item 2 records 2 and leaves the dialog open.
                    selected = which;
                    break;
            }
        }
    }

}
