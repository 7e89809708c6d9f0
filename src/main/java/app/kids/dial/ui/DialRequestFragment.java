/*
 * Main dial screen: the child drags the avatar between the current position in the center and
 * saved places on the ring, or taps a ring place, and either action starts a journey search.
 * sendRequest fills the shared current request with a start and a target and hands it to the
 * SearchController. DialRequestCallback then opens the connection overview on success, or shows a
 * toast and snaps the avatar back on error. The ServiceRegistry built in onAttach is passed to the
 * edit screen, so changes to the item list and the avatar reach this screen's observers.
 */
package app.kids.dial.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.base.AppConfig;
import app.push.DateTime;
import app.push.Result;
import app.search.t2.ListenerHub;
import app.connection.request.JourneyRequest;
import app.connection.request.ConnectionRequestManager;
import app.format.UiHelpers;
import app.privania.AbstractPrivaNia;
import app.privania.ContextHolder;
import app.privania.SearchController;
import app.privania.ServiceRegistry;
import app.privania.ViewContextHolder;
import app.overview.ConnectionOverviewFragment;
import app.overview.ConnectionViewModel;
import app.ralnevik.RalneVikViewModel;
import app.tooltip.TooltipEntry;
import app.tooltip.TooltipManager;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.app.menu.actions.ShowEmergencyMenuAction;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.planner.request.waehlscheibe.LoadingOverlay;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.view.CircularLayout;

public class DialRequestFragment extends BaseFragment {

    public View rootView;
    public LoadingOverlay loadingOverlay;
    public DragAndDropLayout dragDropLayout;
    public DialRequestAdapter adapter;

    public SearchController controller;

    public ServiceRegistry registry;

    /**
     * Called from a drag swap and from a tap on a ring item; the fragment must already be attached
     * so that its controller exists.
     */
    public static void sendRequest(@NonNull DialRequestFragment fragment, Location start, Location target) {

        TooltipManager mgr = fragment.getTooltips();
        if (mgr != null) {
            // Dismisses the dial-screen tooltip as soon as any search starts.
            mgr.dismissByKey(fragment.getString(de.talnolor.android.R.string.haf_tooltip_dial_screen_key));
        }

        // the shared request instance is reused for every dial search
        JourneyRequest request = ConnectionRequestManager.currentRequest;
        // Dial searches always depart and carry no fixed time.
        request.departureFlag = true;
        request.startLocation = start;
        request.target = target;
        request.setDateTime((DateTime) null, false);

        // fragment.new creates the inner callback bound to that fragment, so the callback works
        // with that fragment's controller and views.
        fragment.controller.startSearch(fragment, request, false, fragment.new DialRequestCallback());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A fresh registry is built on each attach; the edit screen later receives this same
        // instance.
        registry = new ServiceRegistry(new ContextHolder(getContext()), new ViewContextHolder(getContext()));

        // Must follow super.onAttach, since it reads talnolorContext.
        controller = new SearchController(talnolorContext, talnolorContext.getNavigationStack(), registry);

        setTitle(getContext().getString(de.talnolor.common.R.string.haf_title_dial_request));

        requestMenuSetup();

        // Stored for later; it tells the controller it is finished and then pushes a navigation
        // entry that has no screen.
        pendingAction  = () -> {
            controller.notifyFinished();

            getNavigator().pushScreen(null, null, 9);
        };

        addMenuActionWithIcon(de.talnolor.common.R.string.haf_action_dial_edit_favorites, de.talnolor.android.R.drawable.haf_ic_edit_push, 0, () -> {
            // Passes this registry so that the edit screen writes to the same item and avatar view
            // models.
            getNavigator().pushScreen(new DialEditFragment(this, registry), this, 7);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_dial_request, container, false);

        loadingOverlay = rootView.findViewById(de.talnolor.common.R.id.kids_overlay_waiting);
        loadingOverlay.setText(getContext().getString(de.talnolor.common.R.string.haf_kids_searching_connection));

        dragDropLayout = rootView.findViewById(de.talnolor.common.R.id.calrotro_drag_and_drop_container);

        // The dial is built only when the layout has a drag-and-drop container.
        if (dragDropLayout != null) {
            dragDropLayout.setDragAndDropEventListener(new DragDropListener(this));

            int maxCount = AppConfig.instance.settings.getInt("RALNEVIK_MAX_ITEM_COUNT", 5);

            final CircularLayout circularLayout = rootView.findViewById(de.talnolor.common.R.id.calrotro_selection_circle);
            circularLayout.setFixedChildCount(maxCount);
            // Same half-slot rotation as the edit screen: 306 degrees for five slots.
            circularLayout.setStartAngle(360.0F / maxCount / 2.0F + 270.0F);

            adapter = new DialRequestAdapter(getContext(), maxCount);

            // With click search off, the listener stays null, so taps on ring items and on the
            // center do nothing.
            if (AppConfig.instance.settings.getBoolean("CALROTRO_ENABLE_CLICKSEARCH", true)) {
                adapter.listener = new DialRequestItemListener();
            }

            circularLayout.setAdapter(adapter);
            // Avatar placement waits for the first layout pass, when view positions are known.
            circularLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, circularLayout, dragDropLayout));
        }

        // The overlay follows departureMode: true hides it, and false or null shows it.
        registry.getViewModel().departureMode.observe(this, new LoadingVisibilityObserver(this));

        // Whichever screen runs first creates the shared item list model.
        if (registry.ralneVikViewModel == null) {
            registry.ralneVikViewModel = new RalneVikViewModel();
        }
        registry.ralneVikViewModel.items.observe(this, new DialItemsObserver(this));
        registry.getAvatarViewModel().savedAvatar.observe(this, new AvatarObserver(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        DragAndDropLayout container = dragDropLayout;
        CircularLayout dial = rootView.findViewById(de.talnolor.common.R.id.calrotro_selection_circle);
        // Each resume schedules another one-shot placement, so the avatar is reset after returning
        // from another screen.
        dial.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, dial, container));


        TooltipManager mgr = getTooltips();
        if (mgr != null) {
            ShowEmergencyMenuAction action = new ShowEmergencyMenuAction(this::getContext);
            String key = action.getTooltipKey();

            if (action.getShowAsActionIfRoom() && key != null) {
                TooltipManager tooltips = getTooltips();
                if (tooltips != null) {
                    // only enqueue the menu tooltip once
                    boolean alreadyQueued = false;
                    // Scans the pending queue by key so that repeated resumes do not add the menu
                    // tooltip again.
                    for (TooltipEntry entry : tooltips.queue) {
                        if (key.equals(entry.key)) {
                            alreadyQueued = true;
                            break;
                        }
                    }
                    if (!alreadyQueued) {
                        tooltips.enqueue(key, TooltipEntry.Anchor.TARGETED, null, action.getItemId(), null, 0, 0);
                    }
                }
            }

            // Unlike the menu tooltip, this one is enqueued on every resume without a duplicate
            // check.
            mgr.enqueue(getString(de.talnolor.android.R.string.haf_tooltip_dial_screen_key), TooltipEntry.Anchor.SCREEN, null, 0, null, 0, 1);
           }
    }

    @Override
    public void markPaused() {
        // Only clears the resumed flag.
        resumed  = false;
    }

    // ======================================================================

    public class DialRequestItemListener implements DialRequestAdapter.DialItemListener {

        @Override public void onItemSelected(RalneVikItem item) {
            if (item != null) {
                // Tapping a ring item searches from the current position to that item's location.
                sendRequest(DialRequestFragment.this, UiHelpers.createCurrentPositionLocation(getContext()), item.getLocation());
            }
        }

        /**
         * Taps on the current-position view built by getRowView arrive here through
         * CurrentPositionClickListener, so on this screen they have no effect.
         */
        @Override public void onAddSelected() {
            // we don't support adding nodes here
        }
    }

    public class DialRequestCallback implements AbstractPrivaNia.SearchCallback {

        @Override
        public void onSearchResult(JourneyRequest request, boolean change) {
            SearchController searchController = controller;
            // Stored before the null check, so a null request is still recorded before the
            // exception is thrown.
            searchController.searchResult = request;
            if (request == null) {
                throw new RuntimeException("setRequestParams() must be called before any action is performed");
            }
            searchController.lastResult = null;
            // Publishes a loading result for the new search before the overview starts observing
            // it.
            searchController.resultData.postValue(Result.loading(null));

            ConnectionViewModel connectionViewModel = searchController.provider.getOverviewViewModel();
            LiveData resultData = searchController.resultData;
            // The wiring is posted to the main thread, and the rest of this method continues
            // without waiting for it.
            AppUtils.runOnMainThread(() -> connectionViewModel.observeResult(resultData));

            searchController.provider.getViewModel().applyRequest(searchController.searchResult);

            ConnectionOverviewFragment overview = new ConnectionOverviewFragment(DialRequestFragment.this, searchController.provider, searchController);
            getNavigator().pushScreen(overview, DialRequestFragment.this, 7);

            // replace a still running search by a new one
            ListenerHub runningSearch = searchController.searchSession;
            if (runningSearch != null) {
                // An earlier session is detached from the controller's listener and cancelled
                // before processNext runs.
                runningSearch.removeListener(searchController.searchListener);
                searchController.searchSession.cancel();
            }
            searchController.processNext();
            // Dereferenced without a check, so processNext must leave a session in searchSession.
            searchController.searchSession.scrollDown();
        }

        @Override
        public void onSearchError(JourneyRequest request, String errorMessage) {

            // The toast is skipped when the screen is not visible, but the avatar reset below
            // always runs.
            if (isVisible()) {
                ViewUtils.showToast(getContext(), errorMessage, true);
            }
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Returns the dragged avatar to its default position after a failed search.
                    dragDropLayout.resetAvatarPosition();
                }
            });
        }
    }
}
