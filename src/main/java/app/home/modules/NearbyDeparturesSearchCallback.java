/*
 * Reacts only to cancellation and errors, storing the matching text in the view's filterEmptyText.
 * Data, finish and cancel calls are ignored.
 */
package app.home.modules;

import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.format.UiHelpers;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;

public class NearbyDeparturesSearchCallback implements ResponseListener {

    public final HomeModuleNearbyDeparturesView view;

    public NearbyDeparturesSearchCallback(HomeModuleNearbyDeparturesView view) {
        this.view = view;
    }

    @Override
    public void onData(byte[] data) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCancelled() {
        // Only the text is stored; nothing here updates the screen.
        view.filterEmptyText = view.screen.getContext().getString(R.string.haf_search_cancelled);
    }

    @Override
    public void onError(ServiceResult serviceResult) {
        view.filterEmptyText = UiHelpers.getErrorText(view.screen.getContext(), serviceResult);
    }
}
