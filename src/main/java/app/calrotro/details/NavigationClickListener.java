/*
 * Starts navigation for the loaded connection; without a loaded connection the click does nothing.
 * The connection is first stored as journeyData in the navigation view model, so that the
 * NavigateFragment pushed next finds it.
 */
package app.calrotro.details;

import android.view.View;

import app.privania.SearchController;
import app.kids.navigate.NavigateFragment;
import app.push.Connection;

public class NavigationClickListener implements View.OnClickListener {
    public final ConnectionDetailsFragment fragment;

    public NavigationClickListener(ConnectionDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.registry.getDetailsViewModel().connection.getValue() != null) {
            SearchController controller = fragment.controller;
            Connection connection = fragment.registry.getDetailsViewModel().connection.getValue();
            controller.provider.getNavigationViewModel().journeyData.setValue(connection);
            // The new screen gets the controller's provider and the controller itself, and is
            // pushed above the details fragment.
            NavigateFragment navigateFragment = new NavigateFragment(fragment, controller.provider, controller);
            controller.viewNavigation.pushScreen(navigateFragment, fragment, 7);
        }
    }
}
