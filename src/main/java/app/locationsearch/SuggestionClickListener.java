/*
 * Handles a tap on a suggestion row by branching on the location type. Nearby and POI nearby
 * entries go to the selection listener with request codes, NFC starts a tag scan behind a progress
 * dialog, and the map and calendar entries push picker screens. Any other named location is
 * tracked and passed to LocationSearchFragment.handleLocationSelected. Before any of this, the
 * fragment's view model is cleared and the keyboard hidden. The listener is read from the adapter
 * at click time and must be a LocationSearchFragment.ResultClickCallback, because it is cast to
 * reach the fragment.
 */
package app.locationsearch;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import c.a.r.cache.HistoryRegistry;
import app.location.item.DetailedLocationItem;
import app.nfc.NfcScanController;
import app.screens.CalendarScreen;
import app.screens.LocationSearchFragment;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.input.nfc.NfcTagListener;
import de.talnolor.maps.screen.ExpandingMapScreen;
import de.talnolor.tracking.Webbug;

public class SuggestionClickListener implements View.OnClickListener {
    /**
     * The holder is kept only to reach the adapter's listener when the row is clicked.
     */
    public final LocationSearchAdapter.LocationViewHolder holder;
    public final DetailedLocationItem suggestion;
    /**
     * The adapter position at bind time, used to look up the history flag for tracking.
     */
    public final int position;

    public SuggestionClickListener(LocationSearchAdapter.LocationViewHolder holder, DetailedLocationItem suggestion, int position) {
        this.holder = holder;
        this.suggestion = suggestion;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Location suggestedLocation = suggestion.location;
        LocationSearchAdapter.SelectionListener listener = holder.getAdapter().listener;
        // Without a listener or a location the click does nothing.
        if (listener != null && suggestedLocation != null) {
            int position = this.position;
            // Precondition: the listener must be a ResultClickCallback, or this cast throws.
            LocationSearchFragment.ResultClickCallback parent = (LocationSearchFragment.ResultClickCallback) listener;
            parent.fragment.viewModel.clear();
            AppUtils.hideKeyboard(parent.fragment.getContext(), parent.fragment.rootView);
            boolean nearbyItem = (suggestedLocation.getType() == Location.TYP_SEARCH_NEARBY);
            if (nearbyItem) {
                Webbug.trackEvent("locationsearch-stationsnearby-pressed");
                parent.onSelected(suggestedLocation, 2);
            } else if (suggestedLocation.getType() == Location.TYP_DUMMY_NFC) {
                NfcScanController ctrl = new NfcScanController(parent.fragment.talnolorContext, parent.fragment.new RefinedLocationCallback(), 0);
                // close a scan dialog that is still open
                Dialog previousDialog = ctrl.dialog;
                if (previousDialog != null) {
                    previousDialog.dismiss();
                    ctrl.tagListener.disableNfcDispatch();
                }
                NfcTagListener tagListener = ctrl.tagListener;
                // Each NDEF action of the tag listener is registered with the screen navigator
                // before dispatch is enabled.
                for (String action : tagListener.getNdefActions()) {
                    tagListener.talnolorContext.getScreenNavigator().registerIntentHandler(tagListener.intentHandler, action);
                }
                tagListener.enableNfcDispatch();
                ProgressDialog dialog = new ProgressDialog(ctrl.context);
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMessage(ctrl.context.getString(R.string.haf_nfc_input_message));
                // The dialog can be cancelled with back or an outside touch, and every dismissal
                // notifies the controller's DismissCallback.
                dialog.setOnDismissListener(ctrl.new DismissCallback());
                ctrl.dialog = dialog;
                dialog.show();
            } else if (suggestedLocation.getType() == Location.TYP_DUMMY_QR) {
                androidx.appcompat.app.AlertDialog.Builder dialogbuilder = new androidx.appcompat.app.AlertDialog.Builder(parent.fragment.getContext());
                dialogbuilder.setTitle("D\'oh!");
                dialogbuilder.setMessage(R.string.haf_qr_not_implemented);
                dialogbuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
                dialogbuilder.show();
            } else if (suggestedLocation.getType() == Location.TYP_SEARCH_MAP) {
                Webbug.trackEvent("locationsearch-frommap-pressed");
                ExpandingMapScreen picker = new ExpandingMapScreen("picker", parent.fragment.talnolorContext, parent.fragment, false, true);
                picker.setCenter(parent.fragment.args.location, 100, 200);
                picker.setTitle(parent.fragment.getContext().getString(R.string.haf_location_search_map));
                // The fragment is the target, with request code 7, the same code the calendar
                // picker uses.
                parent.fragment.getNavigator().pushScreen(picker, parent.fragment, 7);
            } else if (suggestedLocation.getType() == Location.TYP_DUMMY_CALENDAR) {
                Webbug.trackEvent("locationsearch-fromcalendar-pressed");
                LocationSearchFragment _parent = parent.fragment;
                CalendarScreen picker = new CalendarScreen(_parent, _parent.args.location, _parent.args.date);
                // While AppUtils.enabled is set, the calendar screen is pushed without the
                // fragment as target.
                if (AppUtils.enabled)
                    _parent.getNavigator().pushScreen(picker, null, 7);
                else
                    _parent.getNavigator().pushScreen(picker, _parent, 7);
            } else if (suggestedLocation.getType() == Location.TYP_POI_NEARBY) {
                parent.onSelected(suggestedLocation, 4);
            } else if (suggestedLocation.getName().length() > 0) {
                if (suggestedLocation.getType() == Location.TYP_CURRENT_POS) {
                    Webbug.trackEvent("locationsearch-currentposition-selected");
                } else if (HistoryRegistry.isFavorite(suggestedLocation)) {
                    Webbug.trackEvent("locationsearch-favorite-selected");
                } else {
                    LocationSearchAdapter adapter = parent.fragment.adapter;
                    // The position is bounds-checked because the adapter list may have been
                    // replaced since binding; a missing item is tracked as a result.
                    SuggestionItem suggestedItem = position < adapter.items.size() ? adapter.items.get(position) : null;
                    final boolean isHistoryItem = suggestedItem != null && suggestedItem.historyFlag;
                    if (isHistoryItem) {
                        Webbug.trackEvent("locationsearch-history-selected");
                    } else {
                        Webbug.trackEvent("locationsearch-result-selected");
                    }
                }
                // Current position, favourites, history and results are all selected the same way;
                // only the tracked event differs.
                LocationSearchFragment.handleLocationSelected(parent.fragment, suggestedLocation);
            }
        }
    }
}
