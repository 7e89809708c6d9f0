/*
 * Home module that loads a ticket overview fragment by class name through reflection and places it
 * in its container. If the class is not on the classpath or cannot be built, the exception is
 * caught and the container stays empty.
 */
package de.talnolor.home.view;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.home.modules.FragmentHostModule;

import de.talnolor.android.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class HomeModuleEosTicketsView extends HomeModuleView implements FragmentHostModule {
    public HomeModuleEosTicketsView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_eos_tickets);
    }

    @Override
    public void attachFragmentManager(FragmentManager activity) {
        try {
            // Loaded by name, so the module compiles without that library; the fragment needs a
            // public no-argument constructor.
            Class overviewClazz = Class.forName("de.eosuptrade.mticket.overview.TICKeosOverviewListFragment");

            FragmentTransaction ft = activity.beginTransaction();
            ft.replace(de.talnolor.common.R.id.home_module_eos_tickets_fragment, (Fragment)overviewClazz.getConstructor().newInstance());
            ft.commit();
            // Runs the transaction right away instead of leaving it queued.
            activity.executePendingTransactions();
        }
        catch (Exception e) {
            // Any failure stops here with nothing shown and nothing logged.
            e.getMessage();
        }
    }

}
