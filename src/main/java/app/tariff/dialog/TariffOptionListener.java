/*
 * Reports a radio-group choice for one tariff filter to the owner's controller, turning the
 * checked button id into an option index by its position in radioButtonIds. An id not in that
 * array, such as -1 when the group is cleared, is reported as -1.
 */
package app.tariff.dialog;

import android.widget.RadioGroup;

import de.talnolor.tariff.filters.config.TariffFilter;

public class TariffOptionListener implements RadioGroup.OnCheckedChangeListener {

    public final TariffFilterDialogs owner;
    public final TariffFilter filter;

    public TariffOptionListener(TariffFilterDialogs owner, TariffFilter filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int optionNumber = -1;
        for (int i = 0; i < TariffFilterDialogs.radioButtonIds.length; i++) {
            if (TariffFilterDialogs.radioButtonIds[i] == checkedId) {
                optionNumber = i;
                break;
            }
        }
        owner.controller.onFilterSelected(filter, optionNumber);
    }
}
