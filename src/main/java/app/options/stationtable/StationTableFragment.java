/*
 * Options screen for station table queries that plugs a DirectionOptionAdapter into the base
 * options fragment. createController wraps the stored query in a StationTableState, which the
 * adapter and the CurrentLocationHandler share. Group taps push a nested fragment for that
 * sub-group, and taps on the direction text open a location search. The option group comes from
 * the constructor or, when none was given, is loaded from a raw resource on first use and then
 * kept.
 */
package app.options.stationtable;

import android.content.Context;
import android.view.View;

import app.connection.details.OptionViewBuilder;
import app.location.input.CurrentLocationHandler;
import app.optionui.OptionUiUtil;
import app.options.direction.DirectionOptionAdapter;
import app.screens.BaseOptionsFragment;
import app.screens.LocationSearchFragment;
import app.search.t2.ResultHolder;
import app.stationtable4.StationTableQuery;
import app.stationtable4.StationTableState;
import app.stationtable4.StationTableStateSource;
import app.ui.BaseFragment;

import de.talnolor.android.R;
import de.talnolor.data.request.options.ui.OptionUiGroup;

public class StationTableFragment extends BaseOptionsFragment<StationTableQuery> {

    public CurrentLocationHandler presenter;
    public OptionUiGroup optionGroup;

    public StationTableFragment(BaseFragment host, ResultHolder<StationTableQuery> stateHolder, OptionUiGroup group) {
        super(host, stateHolder);
        optionGroup = group;
    }

    /**
     * optionGroup stays null here, so createUiGroup loads the default group from the raw resource.
     */
    public StationTableFragment(BaseFragment host, StationTableStateSource query) {
        super(host, query);
        optionGroup = null;
    }

    @Override
    public OptionViewBuilder<StationTableQuery> createController(Context context) {
        // The adapter and the presenter get this same state instance, so a location chosen through
        // the presenter reaches the direction row.
        StationTableState stateHolder = new StationTableState(optionsStore.getResult());
        DirectionOptionAdapter controller = new DirectionOptionAdapter(context, stateHolder, this, createUiGroup(context));
        controller.groupClickListener = this::showOptionGroup;
        controller.textClickListener = new StationHintClickListener();
        // presenter is assigned only here, so StationHintClickListener relies on createController
        // having run before any tap.
        presenter = new CurrentLocationHandler(talnolorContext, this, stateHolder, null);
        return controller;
    }

    @Override
    public OptionUiGroup createUiGroup(Context context) {
        // The loaded group is stored in optionGroup, so later calls return the same instance
        // without reloading.
        if (optionGroup == null) {
            optionGroup = OptionUiUtil.loadGroup(context, R.raw.haf_gui_station_table_options);
        }
        return optionGroup;
    }

    public final void showOptionGroup(OptionUiGroup group) {
        // The nested fragment receives the controller's state holder and the tapped group, so it
        // edits the same held query through a different set of options.
        StationTableFragment fragment = new StationTableFragment(this, optionsController.stateHolder, group);
        getNavigator().pushScreen(fragment, this, 7);
    }

    public class StationHintClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LocationSearchFragment.LocationSearchBuilder b = new LocationSearchFragment.LocationSearchBuilder(requireContext(), StationTableFragment.this, presenter);
            LocationSearchFragment.LocationSearchArgs options = b.args;
            // These settings are written into the builder's args and options objects before
            // build() is called.
            options.requestCode = 300;
            options.searchOnEnter = true;
            b.options.showCurrentPosition = false;
            b.args.hint = requireContext().getString(de.talnolor.common.R.string.haf_hint_station);
            LocationSearchFragment fragment = b.build();

            getNavigator().pushScreen(fragment, StationTableFragment.this, 7);
        }
    }
}
