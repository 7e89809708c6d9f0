/*
 * Each click is first recorded by trackPress and then handed, with the module view, to
 * HomeModuleCustomerLinkView.requireView.
 */
package app.home.modules;

import android.view.View;

import de.talnolor.home.view.HomeModuleCustomerLinkView;

/**
 * Click listener of the customer link module.
 */
public class CustomerLinkClickListener implements View.OnClickListener {
    public final HomeModuleCustomerLinkView view;

    public CustomerLinkClickListener(HomeModuleCustomerLinkView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.trackPress();
        HomeModuleCustomerLinkView.requireView(view);
    }
}
