package app.screens;

import app.format.UiHelpers;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;

import de.talnolor.common.R;

/**
 * Shows the result of a nearby locations search on its screen.
 */
public class NearbyStopsListener implements ResponseListener
{
    public final NearbyLocationsScreen view;
    public boolean hasResults;


    public NearbyStopsListener(NearbyLocationsScreen view)
    {
        this.view = view;
        hasResults = false;
    }


    @Override
    public void onCancel()
    {
        // The refresh indicator is switched off when the search is cancelled.
        NearbyLocationsScreen.setRefreshing(view, false);
    }


    @Override
    public void onError(ServiceResult mgateResponse)
    {
        CharSequence errorText = UiHelpers.getErrorText(view.getContext(), mgateResponse);
        // An error counts as a result, so onFinish does not overwrite the error text with the "no
        // locations" message.
        hasResults = true;
        NearbyLocationsScreen.showMessage(view, errorText);
    }


    @Override
    public void onData(byte[] o)
    {
    }


    @Override
    public void onFinish()
    {
        // The "no locations nearby" text is set only if nothing else has marked the search as
        // having results.
        if (hasResults == false)
        {
            view.emptyView.setText(view.getContext().getString(R.string.haf_no_locations_nearby));
        }
    }
}
