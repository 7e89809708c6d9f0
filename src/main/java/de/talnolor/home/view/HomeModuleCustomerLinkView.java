/*
 * Home module that shows a single link view and hands its clicks to a CustomerLinkClickListener
 * that gets this module.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;

import app.home.modules.CustomerLinkClickListener;

import de.talnolor.android.R;

public class HomeModuleCustomerLinkView extends HomeModuleView {

	public HomeModuleCustomerLinkView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_customerlink);
        View linkView = contentView.findViewById(de.talnolor.common.R.id.home_module_customerlink_view);
        if (linkView != null)
        	linkView.setOnClickListener(new CustomerLinkClickListener(this));
	}
	
	/**
	 * Only checks that the module is non-null and throws NullPointerException otherwise.
	 */
	public static void requireView(HomeModuleCustomerLinkView module) {
		if (module == null)
			throw new NullPointerException();
	}

}
