/*
 * Keeps the options overlay's selection and the filter menu icon in step with the
 * selected-products mask. Any nonzero mask picks the active filter icon, and 0 or null picks the
 * plain one. The menu is then invalidated so the changed icon is drawn.
 */
package app.stationtable;

import de.talnolor.android.R;

import androidx.lifecycle.Observer;

public class FilterIconObserver implements Observer<Integer> {
    public final StationTableScreen fragment;


    public FilterIconObserver(StationTableScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer itemSelected) {
        final int _itemSelected = itemSelected != null ? itemSelected : 0;
        fragment.optionsOverlay.setSelectedProducts(_itemSelected);
        if (_itemSelected != 0) {
            fragment.optionsMenuItem.setIconResId(R.drawable.haf_action_stationtable_filter_active);
        } else {
            fragment.optionsMenuItem.setIconResId(R.drawable.haf_action_stationtable_filter);
        }
        fragment.getActivity().invalidateOptionsMenu();
    }
}
