/*
 * Shows the RSS channels loaded by a ChannelListModel over an RssSyncLoader. The repository and
 * the model are created once in onAttach, which also starts the first load, and they outlive view
 * recreation. Each new view observes the model's result and rebuilds the adapter's row cache. The
 * menu action and a swipe both call load again, and markResumed copies the latest result into the
 * adapter.
 */
package app.news.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.rss.push.RssSyncLoader;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.util.ViewUtils;
import app.news.adapter.NewsFeedListAdapter;
import c.a.news.subscription.ChannelListModel;
import c.a.news.subscription.SubscriptionActions;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.ui.view.CustomListView;

public class NewsFeedFragment extends BaseFragment {

    public RssSyncLoader repository;
    public ChannelListModel viewModel;
    public NewsFeedListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null checks keep an existing repository and model when the fragment is attached
        // again, so an earlier result is not thrown away.
        if (repository == null) {
            repository = new RssSyncLoader(getContext());
        }
        setTitle(context.getString(R.string.haf_nav_title_news));
        SubscriptionActions.createInstance(context);
        requestMenuSetup();
        scheduleShow(null);

        if (AppConfig.instance.isButtonRefreshAllowed()) {
            // The lambda reads viewModel only when the action runs, so it works even though the
            // model is created below.
            addMenuItem(new RefreshMenuAction(0, () -> viewModel.load()));
        }

        if (viewModel == null) {
            viewModel = new ChannelListModel(repository);
            viewModel.load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new adapter for each view, since it holds this view's lifecycle owner. With item still
        // null, getCount is zero, so the unset views array is never read before the first result.
        adapter = new NewsFeedListAdapter(requireContext(), getViewLifecycleOwner());
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_news_feed_list, container, false);
        CustomListView listView = rootView.findViewById(R.id.news_list_view);
        listView.setAdapter(adapter);
        UiHelpers.bindVisibility(rootView.findViewById(R.id.news_loading_indicator),
                getViewLifecycleOwner(), viewModel.loading);
        View tryAgain = rootView.findViewById(R.id.new_empty_view);
        UiHelpers.bindVisibility(tryAgain, getViewLifecycleOwner(), viewModel.canRetry);
        // Each result swaps in the channel list and allocates one empty slot per channel before
        // the list is notified.
        viewModel.result.observe(getViewLifecycleOwner(), channels -> {
            adapter.item = channels;
            adapter.views = new View[adapter.getCount()];
            adapter.onDataChanged();
        });
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_news);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new RefreshListener());
            ViewUtils.setAccentColors(swipeRefresh);
            swipeRefresh.setEnabled(AppConfig.instance.isPullToRefreshAllowed());
        }
        return rootView;
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            viewModel.load();
            // The spinner is cleared at once, and progress is then shown only by the bound loading
            // indicator.
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The swipe container is optional in the layout, so it is checked before its spinner and
        // animation state are cleared.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Reads the latest value directly, so the rows match a load that finished even if the
        // observer has not yet delivered it. A null value gives an empty list.
        adapter.item = viewModel.result.getValue();
        adapter.views = new View[adapter.getCount()];
        adapter.onDataChanged();
    }
}
