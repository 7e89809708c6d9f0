/*
 * Shows a connection's tariff info boxes, driven by a TariffUpdateViewModel that must be assigned
 * before the view is created. onCreateView builds the adapter with click dependencies only if the
 * model already holds both a connection and a request. It then observes loading to switch between
 * the progress bar and the list. It also observes tariffResult to rebuild the sections and set the
 * connection header. Without a view model nothing is observed, and the list stays empty.
 */
package app.tariff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.format.UiHelpers;
import app.push.Connection;
import app.push.PushContent;
import app.connection.request.JourneyRequest;
import app.ui.BaseFragment;
import app.screen.ScreenModule;
import app.util.ViewUtils;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ConnectionView;

import java.util.List;

/**
 * Screen listing the tariff info boxes of a connection
 */
public class TariffDetailsFragment extends BaseFragment {
    public ScreenModule module;
    public TariffUpdateViewModel viewModel;
    public ConnectionView connectionView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public TariffOverviewAdapter adapter;

    /**
     * Requests menu setup and attaches whatever module was assigned to the field before the
     * fragment was attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requestMenuSetup();
        attachModule(module);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_tariff_infobox_list,
                container, false);
        connectionView = view.findViewById(de.talnolor.common.R.id.connection_tariff_infobox_list);
        progressBar = view.findViewById(de.talnolor.common.R.id.progress_load_tariffs);
        recyclerView = view.findViewById(de.talnolor.common.R.id.list_tariff_infobox_groups);
        TariffUpdateViewModel model;
        // tariff clicks are only handled once connection and request are known
        TariffOverviewAdapter overviewAdapter = adapter = new TariffOverviewAdapter(getContext(),
                (model = viewModel) != null && model.tariffResult.getValue() != null
                        && viewModel.tariffResult.getValue().first != null && viewModel.tariffResult.getValue().second != null
                        ? new TariffOverviewDependencies(talnolorContext, getNavigator(),
                        viewModel.tariffResult.getValue().first, viewModel.tariffResult.getValue().second)
                        : null);
        // The adapter starts with no rows. Rows only appear after tariffResult delivers a
        // connection that has a tariff.
        recyclerView.setAdapter(overviewAdapter);
        setTitle(getResources().getString(de.talnolor.common.R.string.haf_nav_title_tariff_infobox_list));
        TariffUpdateViewModel currentModel = viewModel;
        if (currentModel != null) {
            ProgressBar bar = progressBar;
            androidx.lifecycle.MutableLiveData<Boolean> loading = currentModel.loading;
            if (bar != null) {
                UiHelpers.bindVisibility(bar, this, loading);
            }
            // The list is visible only when loading is explicitly false. Both true and null hide
            // it with GONE.
            viewModel.loading.observe(this, isLoading -> ViewUtils.setVisibilityOr(recyclerView,
                    isLoading != null && !isLoading.booleanValue(), View.GONE));
            // LiveData hands its current value to a new active observer, so a result that is
            // already loaded is shown without waiting for a new one.
            viewModel.tariffResult.observe(this, pair -> {
                if (pair != null) {
                    Connection first = pair.first;
                    JourneyRequest second = pair.second;
                    if (first != null) {
                        // Only setData is called here; the adapter keeps the listener it was built
                        // with. If that listener was null, tariff clicks stay without effect.
                        if (recyclerView != null && adapter != null) {
                            PushContent tariff = first.getTariff();
                            if (tariff != null) {
                                List<TariffItemBuilder.TariffSection> list = new TariffItemBuilder()
                                        .buildSections(talnolorContext.getContext(), getNavigator(), tariff, first);
                                // setData replaces every row, so a full data-set change
                                // notification follows.
                                adapter.setData(list, tariff.getItems());
                                adapter.notifyDataSetChanged();
                            }
                        }
                        ConnectionView currentConnectionView = connectionView;
                        // The header is filled only when both the request and the connection are
                        // present.
                        if (currentConnectionView != null && second != null) {
                            currentConnectionView.setConnection(second, first);
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Reports the screen to tracking each time it is marked resumed.
     */
    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(getActivity(), "tariffgroup-overview");
    }
}
