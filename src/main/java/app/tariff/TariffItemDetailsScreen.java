/*
 * Shows the details of one tariff item in the shared tariff list layout. The constructor only
 * stores the item, its section and the parent screen and takes the title from the item.
 * onCreateView inflates the layout, hides the loading, filter and variant widgets and turns off
 * swipe-to-refresh, then fills the RecyclerView with an adapter built from the item's details. The
 * list mode is read from MainConfig under DETAILS_TARIFF_LIST_MODE, with UNGROUPED passed as the
 * default.
 */
package app.tariff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ScreenHost;
import app.format.UiHelpers;
import app.ui.BaseFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.main.TalnolorApp;

/**
 * Screen with the details of one tariff of the tariff info boxes: the tariff groups and fares of
 * the item, in the tariff list as the connection details show it.
 */
public class TariffItemDetailsScreen extends BaseFragment {
    public final BaseFragment parentScreen;
    public final TariffItemBuilder.TariffItem tariffItem;
    public final TariffItemBuilder.TariffSection section;

    public TariffItemDetailsScreen(ScreenHost host, BaseFragment parentScreen, TariffItemBuilder.TariffItem tariffItem,
                                   TariffItemBuilder.TariffSection section) {
        super(host);
        this.parentScreen = parentScreen;
        this.tariffItem = tariffItem;
        this.section = section;
        // tariffItem must not be null, since its title is read here.
        setTitle(tariffItem.title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_tariff_list, container, false);
        // The details are already loaded: no progress, no refresh, no filters or variants.
        view.findViewById(de.talnolor.common.R.id.progress_load_tariffs).setVisibility(View.GONE);
        view.findViewById(de.talnolor.common.R.id.header_tariff_filters).setVisibility(View.GONE);
        view.findViewById(de.talnolor.common.R.id.tariff_variant_selection).setVisibility(View.GONE);
        view.findViewById(de.talnolor.common.R.id.swipe_refresh).setEnabled(false);
        RecyclerView list = view.findViewById(de.talnolor.common.R.id.list_tariff_view);
        // Without a layout manager the RecyclerView would lay out no items.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The cast throws ClassCastException unless talnolorContext is a TalnolorApp. A new
        // adapter is built on every onCreateView, so the list is rebuilt whenever the view is
        // recreated.
        list.setAdapter(UiHelpers.createTariffList((TalnolorApp) talnolorContext, tariffItem.details, false, null,
                MainConfig.instance.getTariffListMode("DETAILS_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED)));
        return view;
    }
}
