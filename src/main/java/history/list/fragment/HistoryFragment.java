/*
 * Hosts the history list: onCreateView builds the RecyclerView and adapter, then keeps the
 * adapter's items in step with the view model's itemsLiveData by diffing the old key list against
 * the new one while holding the scroll position. The view model must be set, as newInstance does,
 * before onAttach, which reads it. A deletion reported through the source's latest-entry LiveData
 * shows a snackbar with undo, and SnackbarUndoCallback clears that latest entry when the snackbar
 * goes away. When the view model starts with a section, a main-thread handler refreshes the list
 * at each whole minute until the view is destroyed.
 */
package history.list.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.base.ScreenHost;
import c.a.r.cache.FilteredHistory;
import c.a.r.cache.HistoryEntry;
import app.history.key.Key;
import app.pushconfig.ProgressListener;
import app.ui.BaseFragment;
import history.list.adapter.HistoryAdapter;
import app.history.model.HistoryListViewModel;
import app.history.model.VisibleItemFilter;
import app.screens.ConfirmDialogBuilder;
import ralnevik.edit.ItemClickHandler;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.ui.ralnevik.view.RalneVikItemView;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    /**
     * Read in onAttach and onCreateView, so it must be assigned before the fragment is attached.
     */
    public HistoryListViewModel viewModel;

    public HistoryAdapter adapter;

    /**
     * Copied into the adapter in onCreateView, so values set after that do not reach the adapter.
     */
    public HistoryAdapter.HistoryItemClickListener itemClickListener;
    public View.OnClickListener emptyListClickListener;
    public RalneVikView.OnItemSelectedListener ralneVikListener;
    public RalneVikItemView.OnEditItemListener ralneVikItemListener;

    public RalneVikView ralneVikView;

    /**
     * Bound to the main looper so the timed refresh touches the adapter on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public AutoUpdateRunnable autoUpdateRunnable = new AutoUpdateRunnable();

    public HistoryFragment(ScreenHost screenHost) {
        super(screenHost);
    }

    /**
     * Displays a dialog to confirm/cancel the deleting of all visible history items.
     */
    public final void showDeleteConfirmation() {
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(boolean success, int which) {
                if (success) {
                    // Only entries that pass VisibleItemFilter are deleted, each by removing its
                    // value from the underlying source.
                    FilteredHistory<Object> filteredHistory = new FilteredHistory<>(viewModel.source, VisibleItemFilter.INSTANCE);
                    for (HistoryEntry<Object> entry : filteredHistory.getEntries()) {
                        filteredHistory.source.remove(entry.getValue());
                    }
                }
            }
        };
        new ConfirmDialogBuilder(getContext(), listener, de.talnolor.common.R.string.haf_delete_history_confirm, 0).dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requestMenuSetup();
        scheduleShow(null);
        // The delete-all action is offered only when the view model includes unavailable entries.
        if (viewModel.includeUnavailable) {
            addMenuAction(de.talnolor.common.R.string.haf_delete_history, 15, this::showDeleteConfirmation)
                    .setShowAsActionIfRoom(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_history_list, container, false);

        // A non-scrolling RalneVik bar and its divider are inflated from view stubs into the fixed
        // layout; otherwise ralneVikView stays null and the wiring below skips it.
        if(viewModel.showRalneVik && !viewModel.ralneVikScrolling) {
            ViewStub stub = view.findViewById(de.talnolor.common.R.id.viewstub_history_list_tmt_nonscrolling);
            stub.inflate();
            ViewStub stubDiv = view.findViewById(de.talnolor.common.R.id.viewstub_history_list_tmtdiv_nonscrolling);
            stubDiv.inflate();
            ralneVikView = view.findViewById(de.talnolor.common.R.id.list_take_me_there);
        }
        RecyclerView recyclerView = view.findViewById(de.talnolor.android.R.id.history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);

        // The snackbar setting defaults to true when absent.
        boolean showSnackbar = AppConfig.instance.settings.getBoolean("HISTORY_DELETE_SHOW_SNACKBAR", true);
        if(showSnackbar) {
            viewModel.source.getLiveLatest().observe(getViewLifecycleOwner(), historyEntry -> {
                // A null latest entry means there is no pending deletion, for example after
                // clearLatest.
                if (historyEntry != null) {
                    Snackbar snackbar = ViewUtils.makeSnackbarFromResource(requireActivity().findViewById(android.R.id.content), de.talnolor.common.R.string.haf_history_item_deleted, Snackbar.LENGTH_LONG);
                    if (snackbar != null) {
                        snackbar.setAction(de.talnolor.common.R.string.haf_undo, (v) -> viewModel.source.restoreLatest());
                        // This callback clears the pending deletion when the snackbar is
                        // dismissed, unless another snackbar replaced it.
                        SnackbarUndoCallback undoCallback = new SnackbarUndoCallback(HistoryFragment.this);
                        snackbar.addCallback(undoCallback);
                        snackbar.show();
                    }
                }
            });
        }

        viewModel.itemsLiveData.observe(getViewLifecycleOwner(), (Observer<List<Key>>) keys -> {
            // Remember the first completely visible item and its offset to keep the scroll position
            LinearLayoutManager layoutManager = adapter.layoutManager;
            View firstVisibleChild;
            int firstVisiblePosition;
            // If no item is fully visible, findViewByPosition gets -1 and returns null, so the
            // position becomes -1 and no scroll restore happens.
            if (layoutManager != null && (firstVisibleChild = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())) != null) {
                firstVisiblePosition = layoutManager.getPosition(firstVisibleChild);
            } else {
                firstVisiblePosition = -1;
            }
            int offset = 0;
            if (firstVisiblePosition != -1 && adapter.layoutManager != null) {
                View firstVisibleView = adapter.layoutManager.findViewByPosition(firstVisiblePosition);
                if (firstVisibleView != null) {
                    // This offset is what DataUpdateCallback passes to scrollToPositionWithOffset
                    // when the diff contains moves.
                    offset = adapter.layoutManager.getDecoratedTop(firstVisibleView) - adapter.layoutManager.getTopDecorationHeight(firstVisibleView);
                }
            }
            // The diff must be computed against adapter.items before it is cleared, since clearing
            // first would diff against an empty list; a null key list counts as empty.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new HistoryAdapter.DiffCallback(adapter.items, keys != null ? keys : new ArrayList<>()));
            adapter.items.clear();
            if (keys != null) {
                adapter.items.addAll(keys);
            }
            // Dispatched only after items holds the new list, because the notify calls make
            // RecyclerView read it.
            result.dispatchUpdatesTo(adapter.new DataUpdateCallback(firstVisiblePosition, offset));
        });


        // Created fresh for each view and dropped again in onDestroyView.
        ralneVikItemListener = new ItemClickHandler(talnolorContext);

        adapter.itemClickListener = itemClickListener;
        adapter.emptyListClickListener = emptyListClickListener;
        adapter.ralneVikListener = ralneVikListener;
        adapter.ralneVikItemListener = ralneVikItemListener;
        if(ralneVikView != null) {
            ralneVikView.setListener(ralneVikListener, ralneVikItemListener, "tripplanner");
        }

        if (viewModel.startsWithSection()) {
            // The first delay is the time left until the next whole minute; for example, at 12,345
            // ms past a minute the first run comes 47,655 ms later, and each later run waits
            // 60,000 ms.
            handler.postDelayed(autoUpdateRunnable, 60000L - System.currentTimeMillis() % 60000L);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed from the adapter and the fixed bar, and the minute refresh is
        // cancelled, so nothing calls into the fragment after its view is gone.
        ralneVikItemListener = null;
        if (adapter != null) {
            adapter.itemClickListener = null;
            adapter.ralneVikListener = null;
            adapter.ralneVikItemListener = null;
        }
        if (ralneVikView != null) {
            ralneVikView.setListener(null, null, "tripplanner");
        }
        handler.removeCallbacks(autoUpdateRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds every row when the fragment becomes visible again.
        adapter.notifyDataSetChanged();
    }

    public class AutoUpdateRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("TimetableApp", "historyfragmentautoupdate");
            adapter.notifyDataSetChanged();
            // Reposting stops once the view model no longer starts with a section; onDestroyView
            // also removes any pending run.
            if (viewModel.startsWithSection()) {
                handler.postDelayed(this, 60000L);
            }
        }
    }

    public static HistoryFragment newInstance(ScreenHost screenHost, HistoryListViewModel viewModel) {
        HistoryFragment fragment = new HistoryFragment(screenHost);
        // Set right after construction so it is in place before onAttach reads it.
        fragment.viewModel = viewModel;
        return fragment;
    }
}
