/*
 * Fragment showing the journeys found for a search, laid out ungrouped, as tabbed groups or as
 * expandable groups; the constructor fixes the mode, and a shown push subscription forces
 * ungrouped. A request enters through setConnectionRequest, onAdded or onRemoved and starts either
 * one SearchController or a ConnectionGroupManager holding one search per group.
 * SearchResultListener receives their events and updates searchResult, the adapter, message lists,
 * matrix and buttons, posting view work to the main thread. onCreateView builds the view once and
 * wires the listeners, and the push controls subscribe, unsubscribe, edit or pause the
 * subscription for today.
 */
package app.connection.details2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.talnolor.hcihelper.HciHelper;
import app.map.layer.MapOverlay;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.journey.push.SnoozePushTask;
import app.journey.push.PushSendTask;
import app.alert.storage.PushEventStorage;
import app.format.UiHelpers;
import app.sot.view.SotView;
import androidx.core.app.NotificationManagerCompat;
import app.base.AppConfig;
import app.base.HomeSettings;
import app.base.NavigationStack;
import app.config.messages.MessagesMapping;
import app.shortcuts.ShortcutTarget;
import app.shortcuts.ShortcutUsageTask;
import app.shortcuts.ShortcutDao;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.PushAbo;
import app.push.Trip;
import c.a.r.client.VersionCheckResult;
import c.a.r.cache.HistoryRegistry;
import app.search.t2.RequestParams;
import app.search.t2.ServiceResult;
import app.request.p2w.RelationLoadCallback;
import app.connection.request.DualConnectionRequestService;
import app.connection.request.SearchController;
import app.connection.request.SearchListener;
import app.connection.request.JourneyRequest;
import app.connection.group.ConnectionGroupSearch;
import app.connection.group.ConnectionGroupManager;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.ui.BaseFragment;
import app.ui.MenuActionBase;
import app.trm.TrmState;
import app.trm.TrmScreen;
import app.connection.details.TextItemBase;
import app.connection.details.ConnectionGroupAdapters;
import app.connection.details.ConnectionOverviewAdapter;
import app.connection.details.ProviderHolder;
import app.connection.details.ViewListAdapter;
import app.connection.overview.ConnectionOverviewController;
import app.connection.overview.ConnectionExpandViews;
import app.history.expand.ExpandDescriptionUpdater;
import app.history.expand.DetailsDialogListener;
import app.push.abo.SubscriptionEditScreen;
import app.push.abo.PushMessageListFragment;
import app.connection.options.OverviewGroupAdapter;
import app.connection.options.ExpandViewAdapter;
import app.matrix.model.MatrixBox;
import app.matrix.model.MatrixColumn;
import app.screens.ShortcutEditorFragment;
import app.permission2.DividerItemDecoration;
import app.permission2.PenaltyEditorHolder;
import app.util.BackgroundExecutor;
import app.util.ImageUtils;
import app.util.TextLength;
import app.util.GridDividerDecoration;
import app.util.ProductResourceProvider;
import app.util.AppUtils;
import app.util.ViewUtils;
import app.ui.binding.ThreadSafeLiveData;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.common.R;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.Location;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.shortcuts.ShortcutType;
import de.talnolor.tracking.Webbug;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.ui.view.ConnectionHintView;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.OptionDescriptionView;

import androidx.lifecycle.MutableLiveData;
import g.y.ScreenHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This screen displays connections for a search.
 */
public class ConnectionOverviewScreen extends BaseFragment implements ConnectionDetailScreen.ConnectionChangeListener, ListCallback, PushSetupHost {

    /**
     * Built by the first onCreateView call and handed back by later ones; null until then, so
     * updatePushSection returns without doing anything before the view exists.
     */
    public ViewGroup contentView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CustomListView connectionList;
    public ConnectionSortOptionsLayout sortOptionsLayout;
    /**
     * Created only in tabbed mode when OVERVIEW_SHOW_SORT_BUTTONS is set; when null,
     * ConnectionGroupManager gets no sort type and sortConnections does nothing.
     */
    public ConnectionSortOptionsLayout.SortOptionsAdapter sortOptionsAdapter;
    public View sotHintLayout;
    public SotView sotHintPresenter;
    /**
     * Looked up only when MATRIX is enabled, so each matrix step checks it for null; updateMatrix
     * fills it from searchResult.
     */
    public MatrixView matrixView;
    public Button earlierButton;
    public Button nowButton;
    public Button laterButton;
    public Button firstButton;
    public Button lastButton;
    public Button resumeTodayButton;
    public Button pauseTodayButton;
    /**
     * reload sets it to null once the button is hidden for good, and the null checks that follow
     * then skip it.
     */
    public Button intervalSetupButton;
    public Button modifyButton;
    public Button messagesButton;
    public Switch pauseTodaySwitch;
    public ConnectionHintView connectionHint;
    public View offlineSearchView;
    public TextView offlineText;

    public View downloadP2wView;
    public View updateP2wView;
    public ProgressBar loadingBar;
    public TextView noteText;
    public TextView selectedGroupText;
    public ViewGroup sotLegendList;
    public OptionDescriptionView optionsDescription;

    public PenaltyEditorHolder penaltyEditor;

    /**
     * Present only when the list stub was inflated; updateGroupHeader gives it a new adapter for
     * every result it receives.
     */
    public CustomListView groupHeaderMessages;
    public CustomListView upperMessageList;
    /**
     * Both adapters start with no provider; SearchResultListener.updateMessageLists sets
     * searchResult as the provider of each one and redraws them.
     */
    public ProviderHolder<ConnectionList> upperMessageAdapter;
    public ProviderHolder<ConnectionList> lowerMessageAdapter;

    /**
     * Read by updateSelectedGroupText; off by default.
     */
    public final boolean showSelectedGroupName = AppConfig.instance.settings.getBoolean("OVERVIEW_SHOW_SELECTED_GROUP_NAME", false);

    public View connectionListHeader;
    public ConnectionOverviewHeaderView overviewHeader;
    /**
     * Checked only when onCreateView first builds the view, so setting it later leaves the header
     * as it is.
     */
    public boolean hideListHeader;

    /**
     * Created only in tabbed mode; prefs.homeName holds the selected group id, which selectGroup
     * writes and onGroupChanged and ResultItemClickListener read.
     */
    public ConnectionGroupAdapters groupSwitcher;
    /**
     * An ExpandViewAdapter in expandable mode and a ConnectionOverviewAdapter otherwise; its
     * connection field is the list on screen, which showSearchDateHint and sortConnections read in
     * tabbed mode.
     */
    public TextItemBase connectionAdapter;

    /**
     * Non-null when this overview belongs to a stored push subscription: it forces ungrouped mode,
     * marks the adapter as checked, hides the scroll buttons and shows the pause controls.
     * updatePushSection replaces it with the stored copy found by its subject.
     */
    public PushAbo itpPush;
    /**
     * Started in markResumed and cancelled and cleared in markPaused; it updates the matrix's
     * current time every 10 seconds.
     */
    public Timer refreshTimer;

    /**
     * The result of the active search; selectGroup clears it when another group's controller takes
     * over. Push decisions, the matrix and the first/last buttons read it.
     */
    public ConnectionList searchResult;
    /**
     * Set only when the mode is not ungrouped, and null otherwise.
     */
    public ConnectionGroupConfigurations groupConfigurations;
    /**
     * The group chosen by selectGroup; onCreateView and selectGroup pass it to the sort options
     * layout, where it may still be null before any group is chosen.
     */
    public ConnectionGroupConfiguration groupConfiguration;
    /**
     * Set by setConnectionRequest in grouped modes; while it is non-null, stopSearch cancels it
     * instead of the single controller, and refresh in expandable mode restarts each of its group
     * searches.
     */
    public ConnectionGroupManager groupedConnections;
    /**
     * In ungrouped mode this is the single search from ensureSearchController; in grouped modes
     * setConnectionRequest clears it and selectGroup points it at the chosen group's search.
     */
    public SearchController searchController;
    /**
     * The listener instance registered on the current controller; selectGroup removes this same
     * object from the old controller and adds it to the new one.
     */
    public SearchResultListener searchCallback;

    /**
     * Fixed at construction; it decides the adapter, the list layout, the group controls and how
     * requests are searched.
     */
    public final MainConfig.ConnectionGroupMode groupMode;

    /**
     * The last request given to setConnectionRequest or onAdded; updateTitle and updateMatrix read
     * its fields without a null check, so they expect it to be set.
     */
    public JourneyRequest connectionRequest = null;
    public BaseFragment parent;

    /**
     * When true, markResumed posts the loading state and progress visibility again.
     */
    public boolean stateRestorePending;
    /**
     * Changed through setSearching; while true, updateFirstLastButtons and updateOverlayVisibility
     * hide their buttons, and handleMapScreen reports no data in non-expandable modes.
     */
    public boolean searching = false;
    /**
     * Set by onSearchStarted and cleared by onSearchStopped, each followed by a posted
     * ProgressVisibilityRunnable.
     */
    public boolean backgroundLoading = false;
    /**
     * These two flags tell updateMatrix how to place the next columns: loaded-earlier takes
     * priority, loaded-later is used otherwise, and neither means a full replace. updateMatrix
     * resets both when it ends.
     */
    public boolean matrixLoadedEarlier;
    public boolean matrixLoadedLater;
    /**
     * Set when a row opens the detail screen or when the detail screen reports a change;
     * handleMapScreen draws this connection.
     */
    public Connection highlightedConnection;
    /**
     * The overlay last added to the map; it is removed from a map screen before a new one is added
     * and when a map screen attaches.
     */
    public MapOverlay mapData;
    /**
     * Counts result frames delivered for reason ordinals 3 and 4.
     */
    public int scrollCount = 0;
    /**
     * Set by reload so that onCreateView hides the interval button again after finding it.
     */
    public boolean intervalSetupHidden = false;
    /**
     * The MATRIX setting; without it matrixView is not looked up and the matrix menu action is not
     * added.
     */
    public boolean matrixEnabled;
    public boolean penaltyEditorEnabled;
    /**
     * Its visibility is first set in the attached block and then by updateMatrixButton, which also
     * takes the matrix state into account.
     */
    public MenuActionBase refreshAction;
    public SimpleMenuAction matrixAction;
    public MenuActionBase shortcutAction;
    /**
     * Store opened under the name ConnectionOverview; it holds matrixVisbility as "1" or "0".
     */
    public KeyValueStore settingsStore;

    /**
     * Whether subscribing to a connection is possible
     */
    public final MutableLiveData<Boolean> subscriptionAllowed = new ThreadSafeLiveData<>(false);

    /**
     * Returned by enabledState for PushSetupHost; starts as false.
     */
    public final MutableLiveData<Boolean> pushSetupLoading = new ThreadSafeLiveData<>(false);

    /**
     * Sets mode and configuration at once and defers all work that needs a context to
     * runWhenAttached. A non-null itpPush or a true forceUngrouped both give UNGROUPED, and then
     * groupConfigurations stays null. Example: with tabbed groups configured, itpPush null and
     * forceUngrouped false, the mode is TABBED_GROUPS and the group list is loaded.
     */
    public ConnectionOverviewScreen(BaseFragment parent, PushAbo itpPush, boolean forceUngrouped) {
        this.parent = parent;
        this.itpPush = itpPush;

        // Interval pushes always show the connections ungrouped
        groupMode = itpPush == null && !forceUngrouped
                ? AppConfig.instance.getConnectionGroupMode()
                : MainConfig.ConnectionGroupMode.UNGROUPED;

        if (groupMode != MainConfig.ConnectionGroupMode.UNGROUPED) {
            groupConfigurations = MainConfig.instance.getConnectionGroupConfigurations();
        }

        // Opened here because onCreateView calls isMatrixVisible, which reads this store.
        settingsStore = StorageManager.openStore("ConnectionOverview");

        matrixEnabled = AppConfig.instance.settings.getBoolean("MATRIX", false);
        penaltyEditorEnabled = AppConfig.instance.settings.getBoolean("PERL_PENALTY_EDITOR_ENABLED", false);

        // Adapters, message lists and menu entries need a context, so they are created once the
        // fragment is attached.
        runWhenAttached(() -> {
            setTitleRes(R.string.haf_title_conn_overview);

            if (groupMode == MainConfig.ConnectionGroupMode.TABBED_GROUPS) {
                Context context = requireContext();

                groupSwitcher = new ConnectionGroupAdapters(context);
            }

            // Expandable mode starts with an empty expand-view adapter that onGroupChanged fills
            // group by group; the other modes use a list adapter that is flagged when a push is
            // shown.
            if (groupMode == MainConfig.ConnectionGroupMode.EXPANDABLE_GROUPS) {
                connectionAdapter = new ExpandViewAdapter(talnolorContext, null);
            } else {
                Context context = requireContext();

                connectionAdapter = new ConnectionOverviewAdapter(context, null, this.itpPush != null);

                // Sort buttons exist only in tabbed mode with the flag set. The adapter starts on
                // the group whose id is HomeSettings.homeName. Example: a stored id b with groups
                // a and b picks b, while no stored id or an unknown id picks a. Both fallbacks
                // read index 0, so the group list must not be empty.
                if (groupMode == MainConfig.ConnectionGroupMode.TABBED_GROUPS
                        && AppConfig.instance.settings.getBoolean("OVERVIEW_SHOW_SORT_BUTTONS", false)) {
                    Context c = requireContext();
                    List<ConnectionGroupConfiguration> groups = MainConfig.instance.getConnectionGroupConfigurations().getGroups();

                    String storedGroupId = HomeSettings.getInstance().homeName;
                    ConnectionGroupConfiguration storedGroup = null;

                    if (storedGroupId != null) {
                        // Find the group with the given group id, or null otherwise
                        for (ConnectionGroupConfiguration group : groups) {
                            if (storedGroupId.equals(group.getId())) {
                                storedGroup = group;
                                break;
                            }
                        }
                    } else {
                        storedGroup = groups.get(0);
                    }

                    // Fall back to the first group if the stored one is unknown
                    if (storedGroup == null) {
                        storedGroup = groups.get(0);
                    }

                    sortOptionsAdapter = new ConnectionSortOptionsLayout.SortOptionsAdapter(c, storedGroup);
                }
            }

            // Header and footer message containers come from MessagesMapping; their provider stays
            // null until a result arrives.
            MessagesMapping messagesMapping = MessagesMapping.getInstance(getContext());
            upperMessageAdapter = new ViewListAdapter<>(getContext(), messagesMapping.containers.get("ConnectionOverviewHeader"), null);
            lowerMessageAdapter = new ViewListAdapter<>(getContext(), messagesMapping.containers.get("ConnectionOverviewFooter"), null);

            // Rows are shown as checked when the screen belongs to a push.
            connectionAdapter.checked = this.itpPush != null;

            requestMenuSetup();

            // Refresh shows only when online and with online widgets enabled; updateMatrixButton
            // recomputes this once the matrix state is known.
            refreshAction = new RefreshMenuAction(0, this::refresh);
            addMenuItem(refreshAction);
            refreshAction.setVisible(isOnline() && AppConfig.instance.isOnlineWidgetsEnabled());

            if (matrixEnabled) {
                // The matrix toggle starts with the icon and title for showing the matrix;
                // onCreateView sets them again from the actual visibility.
                matrixAction = addMenuAction(0, 5, this::onMatrixToggled);
                updateMatrixButton(false);
            }

            if (AppConfig.instance.isHomeScreenShortcutAvailable(getContext())) {
                // Added only where home screen shortcuts are supported; updateShortcutVisibility
                // hides it for requests with vnParameter.
                shortcutAction = addMenuAction(R.string.haf_shortcut_menu_item, 15, this::addShortcut)
                        .setShowAsActionIfRoom(false);
            }

            if (penaltyEditorEnabled) {
                // The edit action flips the penalty editor between VISIBLE and GONE; penaltyEditor
                // is created in onCreateView when the editor stub exists.
                addMenuActionWithIcon(0, de.talnolor.android.R.drawable.haf_ic_edit_push, 20, () -> {
                    if (penaltyEditor.penaltyEditorView.getVisibility() != View.VISIBLE) {
                        penaltyEditor.penaltyEditorView.setVisibility(View.VISIBLE);
                    } else {
                        penaltyEditor.penaltyEditorView.setVisibility(View.GONE);
                    }
                });
            }

        });

        // Stored on the base fragment: it stops any running search and then opens the parent
        // screen.
        pendingAction = () -> {
            stopSearch();
            getNavigator().pushScreen(parent, parent, 9);
        };
    }

    /**
     * Updates the visibility of the update and download button based on
     * whether the data are updated or not.
     */
    public static void updateOverlayVisibility(ConnectionOverviewScreen screen) {
        // An update can be offered only when offline data is not in use, push HCI is enabled and
        // the request supports offline search. Download then also needs a live search with no
        // alternative, and update needs a live search reporting an update; both stay hidden while
        // searching. Example: with offline data in use, both are hidden.
        boolean offlineData = AppConfig.instance.isOfflineDataUsed();
        boolean updateAvailable = !offlineData
                && AppConfig.instance.isPushHciEnabled()
                && screen.connectionRequest != null
                && screen.connectionRequest.supportsOfflineSearch();

        if (screen.downloadP2wView != null) {
            boolean show = !screen.searching
                    && updateAvailable
                    && screen.getLiveSearch() != null
                    && !screen.getLiveSearch().hasAlternative();
            screen.downloadP2wView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (screen.updateP2wView != null) {
            boolean showOverlay = !screen.searching
                    && updateAvailable
                    && screen.getLiveSearch() != null
                    && screen.getLiveSearch().isUpdateAvailable();
            screen.updateP2wView.setVisibility(showOverlay
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Grouped searches are cancelled through their manager; otherwise the single controller is
     * read once into a local, so the null check and the cancel use the same object.
     */
    public final void stopSearch() {
        if (groupedConnections != null) {
            groupedConnections.cancel();
        } else {
            SearchController task = searchController;
            if (task != null) {
                task.cancel();
            }
        }
    }

    /**
     * Only a DualConnectionRequestService has the live and secondary sources; for any other
     * controller or none this returns null, which callers treat as no live handling.
     */
    public final DualConnectionRequestService getLiveSearch() {
        if (searchController instanceof DualConnectionRequestService) {
            return (DualConnectionRequestService) searchController;
        }
        return null;
    }

    /**
     * Does nothing without a request; the search is stopped before the editor opens with a target
     * built from the current request.
     */
    public final void addShortcut() {
        if (connectionRequest != null) {
            stopSearch();
            ShortcutEditorFragment shortcutScreen = new ShortcutEditorFragment(this, new ShortcutTarget(connectionRequest));
            talnolorContext.getNavigationStack().pushScreen(shortcutScreen, this, 7);
        }
    }

    /**
     * toggleMatrix runs first, so the stored value is the new state: "1" once the matrix is
     * visible, "0" once it is hidden. The event records vertical for the matrix and horizontal for
     * the list.
     */
    public final void onMatrixToggled() {
        toggleMatrix();
        if (matrixView != null) {
            settingsStore.put("matrixVisbility", (matrixView.getVisibility() == View.VISIBLE) ? "1" : "0");
        }
        Webbug.trackEvent("tripplanner-overview-mode-changed",
                new Webbug.Param("type", (matrixView.getVisibility() == View.VISIBLE) ? "vertical" : "horizontal"));
    }

    /**
     * True only when push channels are disabled in the configuration, the result holds at least
     * one connection, and the result knows an id for the first connection's key; all other cases
     * give false.
     */
    public final boolean canSubscribeToConnection() {
        boolean canSubscribe = false;

        if (AppConfig.instance.isPushChannelsDisabled() && searchResult != null && searchResult.getCount() > 0) {
            canSubscribe = searchResult.hasId(searchResult.getKeyOf(searchResult.getConnectionAt(0)));
        }

        return canSubscribe;
    }

    public final boolean isOnline() {
        return AppConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE;
    }

    /**
     * Besides setting the title, this records usage. For a NORMAL request without vnParameter, the
     * request and its vias go to history when start and target exist and request is null; a
     * background scan then looks for a RalneVik item at the target. A match records a
     * TAKE_ME_THERE shortcut use, otherwise a CONNECTION use keyed by the request. The title is
     * set on the fragment directly and again on the activity via the main thread.
     */
    public final void updateTitle() {
        if (connectionRequest.vnParameter == null && connectionRequest.mode == JourneyRequest.SearchMode.NORMAL) {
            if (connectionRequest.startLocation != null && connectionRequest.target != null && connectionRequest.request == null) {
                HistoryRegistry.getConnectionStore().recordUse(connectionRequest);
                for (Location loc : connectionRequest.getVias().values()) {
                    HistoryRegistry.recordLocation(loc);
                }
            }
            final Location target = connectionRequest.target;
            // The store scan runs off the main thread; the shortcut tasks are started back on it.
            BackgroundExecutor.executor.execute(() -> {
                RalneVikItem tmtItem = null;

                for (RalneVikItem item : RalneVikStore.getInstance().getAll()) {
                    if (item.getLocation().equals(target)) {
                        tmtItem = item;
                        break;
                    }
                }

                if (tmtItem != null) {
                    RalneVikItem tmt = tmtItem;
                    AppUtils.runOnMainThread(() -> {
                        Context context = getContext();
                        ShortcutDao shortcutDao = AppDatabase.getInstance(context).getShortcutDao();

                        new ShortcutUsageTask(context, shortcutDao, ShortcutType.TAKE_ME_THERE,
                                () -> ShortcutType.createRalneVikShortcut(tmt))
                                .execute();
                    });
                } else {
                    AppUtils.runOnMainThread(() -> {
                        Context context = getContext();
                        ShortcutDao shortcutDao = AppDatabase.getInstance(context).getShortcutDao();
                        // Reads connectionRequest when the runnable runs, which may be a newer
                        // request than the one updateTitle started with.
                        JourneyRequest request = connectionRequest;

                        new ShortcutUsageTask(context, shortcutDao, ShortcutType.CONNECTION,
                                () -> ShortcutType.createConnectionShortcut(request),
                                request::getKey)
                                .execute();
                    });
                }
            });
        }
        // Screen readers hear that loading has started.
        if (connectionList != null) {
            connectionList.announceForAccessibility(getContext().getString(R.string.haf_descr_conn_loading));
        }
        // An alternative search built on an earlier request without vnParameter gets the
        // alternatives heading; any other request gets the normal overview title.
        if (connectionRequest.alternativeSearch && connectionRequest.request != null && connectionRequest.vnParameter == null) {
            setTitle(getContext().getString(R.string.haf_sot_alternatives_head));
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    requireActivity().setTitle(getContext().getString(R.string.haf_sot_alternatives_head));
                }
            });
        } else {
            setTitle(getContext().getString(R.string.haf_title_conn_overview));
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    requireActivity().setTitle(getContext().getString(R.string.haf_title_conn_overview));
                }
            });
        }
    }

    /**
     * Builds a push subscription for the first connection, keyed by its key in the result, and
     * opens the editor; when the editor finishes, the navigator returns to this screen. Expects a
     * non-empty searchResult.
     */
    public final void subscribeToConnection() {
        Connection connection = searchResult.getConnectionAt(0);
        PushAbo itpPush = HciHelper.createPushSubscription(getContext(), connection, connectionRequest, false, searchResult.getKeyOf(connection));
        // Kept in a local so the completion callback uses the stack that opened the editor.
        final NavigationStack currentScreenSequence = getNavigator();
        SubscriptionEditScreen editScreen = new SubscriptionEditScreen(talnolorContext,
                itpPush, true, this, responseData ->
                currentScreenSequence.pushScreenWithTag(this, this, null, 9));
        currentScreenSequence.pushScreen(editScreen, this, 7);
    }

    /**
     * Expandable mode stops the swipe spinner at once, resets the request tracker and restarts
     * every group from its first page. Otherwise a controller that can refresh restarts its first
     * page, and in any other case the current request runs again through setConnectionRequest.
     */
    public void refresh() {
        Webbug.trackEvent("tripplanner-request-triggered", new Webbug.Param("type", "refresh"));

        if (groupMode == MainConfig.ConnectionGroupMode.EXPANDABLE_GROUPS) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (groupedConnections != null) {
                groupedConnections.requestTracker.reset();
                for (ConnectionGroupSearch controller : groupedConnections.groupSearches.values()) {
                    controller.searchFirst();
                }
            }
        } else if (searchController != null && searchController.canRefresh()) {
            searchController.searchFirst();
        } else {
            setConnectionRequest(connectionRequest);
        }
    }

    public final void showSearchDateHint() {
        /*
         * Show hint that the search date is shown if the connections
         * do not start on the requested day
         */
        if (!AppConfig.instance.settings.getBoolean("OVERVIEW_SHOW_HINT_NO_CON_FOUND_SEARCH_DATE", true)) {
            return;
        }

        // Tabbed mode checks the selected group's list held by the adapter; other modes check
        // searchResult.
        ConnectionList activeSearchResult;
        if (groupMode == MainConfig.ConnectionGroupMode.TABBED_GROUPS) {
            activeSearchResult = connectionAdapter.connection;
        } else {
            activeSearchResult = searchResult;
        }
        if (activeSearchResult != null && activeSearchResult.getCount() > 0
                && activeSearchResult.getSortedList() != null) {
            DateTime requestTime;
            // Without a recorded request time the current time is used, so the hint is judged
            // against today.
            if (activeSearchResult.getSortedList().requestTime == null) {
                requestTime = new DateTime();
            } else {
                requestTime = activeSearchResult.getSortedList().requestTime;
            }

            // Both outcomes change the view on the main thread, and connectionHint may still be
            // null if the view has not been built yet.
            if (!ScreenHelpers.hasConnectionOnDay(requestTime, activeSearchResult)) {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (connectionHint != null) {
                            connectionHint.setDateText(requestTime);
                            connectionHint.setHintText(R.string.haf_no_connection_date_of_search);
                            connectionHint.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (connectionHint != null) {
                            connectionHint.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing without a live search, or when it offers neither an update nor an alternative.
     * Otherwise it switches to the secondary source and loads there while holding the search
     * object's lock, so another thread using the same lock cannot split the check from the switch.
     * The offline button is hidden afterwards.
     */
    public final void cancelLiveSearch() {
        if (getLiveSearch() == null) {
            return;
        }

        synchronized (getLiveSearch()) {
            if (!getLiveSearch().isUpdateAvailable() && !getLiveSearch().hasAlternative()) {
                return;
            }
            getLiveSearch().switchTo(true);
            getLiveSearch().secondary.scrollDown();
        }
        offlineSearchView.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the matrix. When shown, the list behind it is hidden from accessibility, the
     * menu is rebuilt with the off icon and the matrix is redrawn; hiding uses INVISIBLE, which
     * keeps its layout space. A CombinedResultScreen parent then gets compactStyle true only when
     * the matrix was just shown, and updates its app bar flags.
     */
    public final void toggleMatrix() {
        boolean matrixNotify = false;
        if (matrixView != null) {
            if (matrixView.getVisibility() != View.VISIBLE) {
                matrixView.setVisibility(View.VISIBLE);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
                updateMatrixButton(true);
                requireActivity().invalidateOptionsMenu();
                matrixView.refreshMatrix();
                matrixNotify = true;
            } else {
                matrixView.setVisibility(View.INVISIBLE);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
                updateMatrixButton(false);
                requireActivity().invalidateOptionsMenu();
            }

            // gibt dem Screen Bescheid, dass die Matrix angezeigt wird
            BaseFragment container = parent;
            if (container instanceof CombinedResultScreen) {
                CombinedResultScreen plannerScreen = (CombinedResultScreen) container;
                plannerScreen.compactStyle = matrixNotify;
                plannerScreen.setAppBarScrollFlags(plannerScreen.getView());
            }
        }
    }

    public final void updateFirstLastButtons() {
        // Buttons need a finished result and the feature flag; each one appears only when the
        // result has no marker for it and can search that journey. The list gives the first
        // journey's marker as getLastConnection and the last one's as getFirstConnection (see
        // SimpleConnectionList), as ConnectionOverviewController reads them.
        boolean showButtons = !searching
                && searchResult != null
                && AppConfig.instance.settings.getBoolean("FIRST_AND_LAST_JOURNEY", false);

        ViewUtils.setVisibilityOr(firstButton, showButtons
                && searchResult.getLastConnection() == null
                && searchResult.isEmpty(), View.GONE);

        ViewUtils.setVisibilityOr(lastButton, showButtons
                && searchResult.getFirstConnection() == null
                && searchResult.isComplete(), View.GONE);
    }

    /**
     * Returns before the view exists. A shown push is reloaded from storage by its subject. If it
     * is still there, its schedule and selected types are shown, the scroll buttons are hidden,
     * and either the pause/resume pair (push mode two) or the pause switch reflects hasValidUntil.
     * Without a push, the push controls are hidden, and the interval button and
     * subscriptionAllowed follow canSubscribeToConnection.
     */
    public final void updatePushSection() {
        if (contentView == null) {
            return;
        }

        if (itpPush != null) {
            // When storage returns null, the code below takes the no-push branch.
            itpPush = PushEventStorage.loadEvent(requireContext(), itpPush.getSubject());
        }

        if (itpPush != null) {
            TextView timeTextView = contentView.findViewById(R.id.text_intervall);
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(UiHelpers.describePushSchedule(getContext(), itpPush));

            String flagText = UiHelpers.joinSelectedTypeNames(getContext(), itpPush);
            if (!flagText.isEmpty()) {
                OptionDescriptionView flagsDescView = contentView.findViewById(R.id.flag_description);
                flagsDescView.setVisibility(View.VISIBLE);
                flagsDescView.setDescriptionText(flagText);
            }

            if (earlierButton != null) {
                earlierButton.setVisibility(View.GONE);
            }

            if (laterButton != null) {
                laterButton.setVisibility(View.GONE);
            }

            if (firstButton != null) {
                firstButton.setVisibility(View.GONE);
            }

            if (lastButton != null) {
                lastButton.setVisibility(View.GONE);
            }

            if (AppConfig.instance.isPushModeTwoEnabled()) {
                pauseTodaySwitch.setVisibility(View.GONE);
                contentView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.VISIBLE);

                // When hasValidUntil is true only resume shows, and when false only pause; in the
                // other mode the switch uses the same flag as its checked state.
                if (itpPush.hasValidUntil()) {
                    contentView.findViewById(R.id.button_push_ov_pausetoday).setVisibility(View.GONE);
                    contentView.findViewById(R.id.button_push_ov_resumetoday).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.button_push_ov_pausetoday).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.button_push_ov_resumetoday).setVisibility(View.GONE);
                }
            } else {
                contentView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.GONE);
                pauseTodaySwitch.setVisibility(View.VISIBLE);
                pauseTodaySwitch.setChecked(itpPush.hasValidUntil());
            }

            if (intervalSetupButton != null) {
                // push already active > don't show the interval setup button
                intervalSetupButton.setVisibility(View.GONE);
            }
            // subscriptionAllowed feeds visibilityState for PushSetupHost; while a push is shown
            // it is false.
            subscriptionAllowed.setValue(Boolean.valueOf(false));
        } else {
            // no push active > don't show pause switch and buttons
            pauseTodaySwitch.setVisibility(View.GONE);
            contentView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.GONE);
            ViewUtils.setVisibilityOr(intervalSetupButton, canSubscribeToConnection(), View.GONE);
            subscriptionAllowed.setValue(Boolean.valueOf(canSubscribeToConnection()));
        }
    }

    /**
     * Shows the localized name of the selected group if the display of the
     * name is enabled in the app configuration.
     */
    public final void updateSelectedGroupText() {
        // selectedGroupText is looked up only in the tabbed branch of onCreateView, so once it is
        // set, groupSwitcher exists too. An unknown stored id gives null text and hides the view.
        if (selectedGroupText != null && showSelectedGroupName) {
            ConnectionGroupAdapters switcher = this.groupSwitcher;
            ConnectionGroupConfiguration configuration = ConnectionGroupAdapters.findGroupById(switcher.prefs.homeName);
            String groupName;
            if (configuration != null) {
                groupName = UiHelpers.getGroupName(switcher.context, configuration);
            } else {
                groupName = null;
            }
            selectedGroupText.setText(groupName);
            ViewUtils.setVisibilityOr(selectedGroupText, groupName != null, View.GONE);
        }
    }

    public final void updateShortcutVisibility() {
        // Hidden for requests carrying vnParameter; with no request, the action keeps its state.
        if (shortcutAction != null) {
            JourneyRequest request = connectionRequest;
            if (request != null) {
                shortcutAction.setVisible(request.vnParameter == null);
            }
        }
    }

    public final boolean isMatrixVisible() {
        // Reads the value stored by onMatrixToggled; a missing key counts as hidden, and with the
        // matrix disabled this is false.
        return matrixEnabled && "1".equals(settingsStore.getString("matrixVisbility"));
    }

    public void setRequest(RequestParams request) {
        // The cast expects a JourneyRequest.
        setConnectionRequest((JourneyRequest) request);
    }

    /** The request is shown without a new search. */
    @Override
    public void onRemoved(RequestParams request) {
        setRequest(request);
    }

    /**
     * Deferred until attached. Grouped modes build a new ConnectionGroupManager with the current
     * sort type, attach a new listener, clear the single controller, start every group search, and
     * report each configured group to each listener on the main thread, which drives
     * onGroupChanged. Ungrouped mode reuses or creates the single controller, tries the live
     * source with an offline fallback, and loads the first page.
     */
    public void setConnectionRequest(final JourneyRequest request) {
        runWhenAttached(() -> {
            connectionRequest = request;
            updateShortcutVisibility();
            invalidateMenu();

            if (groupMode != MainConfig.ConnectionGroupMode.UNGROUPED) {
                /*
                 * Set the title again because the connection search and the message
                 * parsing can take a few seconds
                 */
                updateTitle();

                if (connectionList != null) {
                    connectionList.announceForAccessibility(getContext().getString(R.string.haf_descr_conn_loading));
                }

                groupedConnections = new ConnectionGroupManager(getContext(), connectionRequest,
                        groupConfigurations,
                        sortOptionsAdapter != null ? sortOptionsAdapter.getCurrentSortType() : null);
                searchCallback = new SearchResultListener();
                groupedConnections.addListener(searchCallback);

                // Cleared here; selectGroup later points it at the chosen group's search.
                searchController = null;
                groupedConnections.requestTracker.reset();
                for (String id : groupedConnections.groupSearches.keySet()) {
                    groupedConnections.groupSearches.get(id).scrollDown();
                }
                for (ConnectionGroupConfiguration group : groupedConnections.configurations.getGroups()) {
                    for (ConnectionGroupManager.ConnectionGroupListener listener : groupedConnections.listeners) {
                        AppUtils.runOnMainThread(() -> listener.onGroupChanged(group));
                    }
                }
                return;
            }

            ensureSearchController(request);

            // switchTo(false) is tried first; the && reaches switchTo(true) only when that ends in
            // DEVICE_OFFLINE, and the fallback toast shows only if switchTo(true) succeeds.
            if (getLiveSearch() != null
                    && getLiveSearch().switchTo(false).status == ServiceResult.Status.DEVICE_OFFLINE
                    && getLiveSearch().switchTo(true).isSuccess()) {
                String text = getString(R.string.haf_offline_fallback_hint);
                ViewUtils.showToast(getContext(), text, false);
            }

            /*
             * Set the title again because the connection search and the message
             * parsing can take a few seconds
             */
            updateTitle();

            if (searchController != null) {
                searchController.scrollDown();
            }
        });
    }

    @Override
    public MutableLiveData<Boolean> enabledState() {
        return pushSetupLoading;
    }

    @Override
    public void onPushClick() {
        // first search for commuters > try to subscribe
        if (searchResult != null && searchResult.getCount() != 0) {
            // Decides between subscribing at once, a warning that only some connections qualify,
            // and a warning that none do. foundRtQuery means at least one connection qualifies,
            // and allPushChannelsUsed means all connections seen so far do; the scan stops as soon
            // as the mixed case is certain.
            boolean foundRtQuery = false;
            boolean allPushChannelsUsed = true;
            // With push flags disabled, the subscription state ordinal decides: 0 clears
            // allPushChannelsUsed, 1 clears it and sets foundRtQuery, 2 sets foundRtQuery, and any
            // other ordinal changes neither.
            if (AppConfig.instance.isPushFlagsDisabled()) {
                for (int i = 0; i < searchResult.getCount(); i++) {
                    int ordinal = searchResult.getConnectionAt(i).getSubscriptionState().ordinal();
                    if (ordinal == 0) {
                        allPushChannelsUsed = false;
                    } else if (ordinal == 1) {
                        allPushChannelsUsed = false;
                        foundRtQuery = true;
                    } else if (ordinal == 2) {
                        foundRtQuery = true;
                    }
                    if (foundRtQuery && !allPushChannelsUsed) {
                        break;
                    }
                }
            } else {
                // Otherwise a connection qualifies when any of its sections is a Trip. Example: a
                // walk followed by a Trip qualifies, while a walk-only connection clears
                // allPushChannelsUsed.
                for (int i = 0; i < searchResult.getCount(); i++) {
                    Connection connection = searchResult.getConnectionAt(i);
                    boolean connectionUseRtChannels = false;
                    for (int j = 0; j < connection.getTrainCount(); j++) {
                        if (connection.getSection(j) instanceof Trip) {
                            connectionUseRtChannels = true;
                            foundRtQuery = true;
                            break;
                        }
                    }
                    allPushChannelsUsed &= connectionUseRtChannels;
                    if (foundRtQuery && !allPushChannelsUsed) {
                        break;
                    }
                }
            }

            // Both warning dialogs still subscribe the first connection if the user presses OK.
            if (allPushChannelsUsed) {
                subscribeToConnection();
            } else if (foundRtQuery) {
                showAlertDialog(getString(R.string.haf_interval_subscription_sub));
            } else {
                showAlertDialog(getString(R.string.haf_interval_subscription_none));
            }
        }
    }

    @Override
    public void reload() {
        // Hides the interval button for good: INVISIBLE when push channels are disabled in the
        // configuration, GONE otherwise. Dropping the reference makes later null-checked updates
        // skip it, and the flag lets onCreateView repeat this for the button it finds.
        intervalSetupHidden = true;
        if (intervalSetupButton != null) {
            intervalSetupButton.setVisibility(AppConfig.instance.isPushChannelsDisabled()
                    ? View.INVISIBLE : View.GONE);
        }
        intervalSetupButton = null;
    }

    @Override
    public TrmState createTooltipInfo() {
        // A tooltip anchored on the destination is given only outside the unified planner and when
        // a request exists; otherwise the result is null.
        if (!AppConfig.instance.settings.getBoolean("USE_UNIFIED_PLANNER", false) && connectionRequest != null) {
            return new TrmState(TrmScreen.CONNECTION_OVERVIEW, TrmLocationType.DESTINATION, connectionRequest.target);
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The whole layout is built on the first call and cached in contentView, so listeners are
        // wired once; later calls hand back the same view. The adapters used here come from the
        // constructor's attached block.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_overview, container, false);

            swipeRefreshLayout = contentView.findViewById(R.id.swipe_refresh);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
                ViewUtils.setAccentColors(swipeRefreshLayout);
            }

            /*
             * Insert one of several list views into the stub depending on
             * the current connection group mode
             */
            ViewStub stubListContent = contentView.findViewById(R.id.stub_item_content);
            // The list stub gets the grouped layout in expandable mode and the plain list
            // otherwise; groupHeaderMessages is only looked up when the stub exists.
            if (stubListContent != null) {
                if (groupMode == MainConfig.ConnectionGroupMode.EXPANDABLE_GROUPS) {
                    stubListContent.setLayoutResource(de.talnolor.android.R.layout.haf_view_connection_overview_grouped_list);
                } else {
                    stubListContent.setLayoutResource(de.talnolor.android.R.layout.haf_view_connection_overview_list);
                }
                stubListContent.inflate();

                groupHeaderMessages = contentView.findViewById(R.id.connection_group_header_messages);
            }

            // With the default true, only the stub below the list is used, with the plain
            // scroll-button layout; false uses the separate below layout and also fills the stub
            // above the list.
            boolean scrollButtonsOnlyBelowList = AppConfig.instance.settings.getBoolean("OVERVIEW_SCROLLBUTTONS_ONLY_BELOW_LIST", true);

            // stub, to be inflated below list
            ViewStub stubContentBelow = contentView.findViewById(R.id.buttons_scrolling_below);
            if (stubContentBelow != null) {
                stubContentBelow.setLayoutResource(scrollButtonsOnlyBelowList
                        ? de.talnolor.android.R.layout.haf_view_connection_scroll_buttons
                        : de.talnolor.android.R.layout.haf_view_connection_scroll_buttons_below);
                stubContentBelow.inflate();
            }

            // stub, to be inflated above list
            ViewStub stubContentAbove = contentView.findViewById(R.id.buttons_scrolling_above);
            if (stubContentAbove != null && !scrollButtonsOnlyBelowList) {
                stubContentAbove.setLayoutResource(de.talnolor.android.R.layout.haf_view_connection_scroll_buttons_above);
                stubContentAbove.inflate();
            }

            earlierButton = contentView.findViewById(R.id.button_earlier);
            nowButton = contentView.findViewById(R.id.button_now);
            laterButton = contentView.findViewById(R.id.button_later);
            firstButton = contentView.findViewById(R.id.button_first);
            lastButton = contentView.findViewById(R.id.button_last);
            messagesButton = contentView.findViewById(R.id.button_push_ov_messages);
            pauseTodayButton = contentView.findViewById(R.id.button_push_ov_pausetoday);
            resumeTodayButton = contentView.findViewById(R.id.button_push_ov_resumetoday);
            modifyButton = contentView.findViewById(R.id.button_push_ov_modify);
            pauseTodaySwitch = contentView.findViewById(R.id.switch_push_pause_today);
            intervalSetupButton = contentView.findViewById(R.id.button_push_interval_setup);
            // reload may have run before the view existed, so its hiding is applied to the button
            // just found.
            if (intervalSetupHidden) {
                reload();
            }
            downloadP2wView = contentView.findViewById(R.id.button_download_p2w);
            updateP2wView = contentView.findViewById(R.id.button_update_p2w);
            offlineSearchView = contentView.findViewById(R.id.button_search_offline);
            offlineText = contentView.findViewById(R.id.text_offline);
            loadingBar = contentView.findViewById(R.id.progress_planner_loading);
            noteText = contentView.findViewById(R.id.text_note);
            sotLegendList = contentView.findViewById(R.id.sot_legend_list);
            optionsDescription = contentView.findViewById(R.id.options_description);

            ViewStub penaltyEditorSignetStub = contentView.findViewById(R.id.signet_penalty_editor);
            // Built only when enabled and when the layout has the stub; the menu toggle from the
            // attached block works on this holder.
            if (penaltyEditorEnabled && penaltyEditorSignetStub != null) {
                penaltyEditorSignetStub.setLayoutResource(de.talnolor.android.R.layout.haf_signet_penalty_editor);
                penaltyEditorSignetStub.inflate();
                penaltyEditor = new PenaltyEditorHolder(contentView, connectionAdapter);
            }

            if (matrixEnabled) {
                matrixView = contentView.findViewById(R.id.matrix);
            }

            if (matrixView != null) {
                // The matrix shows loading until updateMatrix ends. The stored preference sets its
                // start state; when it is visible, the list behind it is hidden from accessibility
                // and a CombinedResultScreen parent switches to its compact style.
                matrixView.setLoading(true);

                if (isMatrixVisible()) {
                    matrixView.setVisibility(View.VISIBLE);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }

                    // gibt dem Screen Bescheid, dass die Matrix angezeigt wird
                    BaseFragment containerFragment = parent;
                    if (containerFragment instanceof CombinedResultScreen) {
                        CombinedResultScreen plannerScreen = (CombinedResultScreen) containerFragment;
                        plannerScreen.compactStyle = true;
                        plannerScreen.setAppBarScrollFlags(plannerScreen.getView());
                    }
                }
                // The icon and the refresh visibility follow the actual start state.
                updateMatrixButton(matrixView.getVisibility() == View.VISIBLE);
            }

            connectionList = contentView.findViewById(R.id.list_connection);
            if (groupMode == MainConfig.ConnectionGroupMode.EXPANDABLE_GROUPS) {
                // Expandable group views handle their own clicks, so the list must not set its
                // item click listener on them.
                connectionList.suppressClicks = true;
            }
            connectionList.setAdapter(connectionAdapter);
            connectionHint = contentView.findViewById(R.id.connection_hint_view);

            upperMessageList = contentView.findViewById(R.id.rt_upper_message_list);
            if (upperMessageList != null) {
                upperMessageList.setAdapter(upperMessageAdapter);
                // Tapping a message opens its details dialog.
                upperMessageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
            }
            CustomListView lowerMessageList = contentView.findViewById(R.id.rt_lower_message_list);
            if (lowerMessageList != null) {
                lowerMessageList.setAdapter(lowerMessageAdapter);
                lowerMessageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
            }
            connectionListHeader = contentView.findViewById(R.id.layout_connection_list_header);
            if (hideListHeader) {
                connectionListHeader.setVisibility(View.GONE);
            }

            overviewHeader = contentView.findViewById(R.id.connection_overview_summary_header);

            // A result that arrived before the view existed is handed to the SOT presenter at
            // once.
            sotHintLayout = contentView.findViewById(R.id.sot_hint_layout);
            sotHintPresenter = new SotView(talnolorContext, sotHintLayout);
            if (searchResult != null) {
                sotHintPresenter.journey = searchResult;
                sotHintPresenter.sotState = searchResult.getSortedList();
            }

            sortOptionsLayout = contentView.findViewById(R.id.connection_sort_options_layout);
            // The sort adapter exists only in tabbed mode with sort buttons; the configuration is
            // passed even when no group has been chosen yet.
            if (sortOptionsAdapter != null) {
                sortOptionsLayout.setAdapter(sortOptionsAdapter);
            }
            sortOptionsLayout.setConfiguration(groupConfiguration);

            View connectionGroupDivider = contentView.findViewById(R.id.divider_top_group_toggle);
            RecyclerView connectionGroupToggleLayout = contentView.findViewById(R.id.connection_group_toggle_layout);
            RecyclerView connectionGroupListLayout = contentView.findViewById(R.id.connection_group_list_layout);
            Space clusteringSpace = contentView.findViewById(de.talnolor.android.R.id.cluster_space);

            // Group controls are set up only when the toggle list exists and either the dropdown
            // list exists or no dropdown adapter is in use. Tabs show only in tabbed mode, without
            // a push, and with more than one group; otherwise the toggle, divider and dropdown are
            // hidden.
            if (connectionGroupToggleLayout != null
                    && (connectionGroupListLayout != null || groupSwitcher.getGroupAdapter() == null)) {
                if (groupMode == MainConfig.ConnectionGroupMode.TABBED_GROUPS
                        && itpPush == null && groupConfigurations.getGroups().size() > 1) {
                    if (connectionGroupListLayout != null) {
                        connectionGroupListLayout.addItemDecoration(new DividerItemDecoration(getContext(), de.talnolor.style.R.drawable.haf_divider));
                    }

                    selectedGroupText = contentView.findViewById(R.id.text_selected_connection_group);
                    updateSelectedGroupText();
                    ViewUtils.setVisibilityOr(clusteringSpace, true, View.GONE);

                    connectionGroupToggleLayout.setAdapter(groupSwitcher.getExpandAdapter());
                    // One grid column per group column. Example: icon over text without forced
                    // dividers gives the first column a 0-pixel divider; any other combination
                    // uses the normal divider width for both.
                    int groupToggleSpanCount = groupSwitcher.columnCount;
                    connectionGroupToggleLayout.setLayoutManager(
                            new GridLayoutManager(getContext(), groupToggleSpanCount));

                    boolean groupIconOverText = getContext().getResources()
                            .getBoolean(de.talnolor.android.R.bool.haf_connection_group_icon_over_text);
                    boolean groupForceDividers = getContext().getResources()
                            .getBoolean(de.talnolor.android.R.bool.haf_connection_group_force_dividers);
                    int dividerDefaultWidth = getContext().getResources()
                            .getDimensionPixelSize(de.talnolor.style.R.dimen.haf_divider_normal);
                    int dividerFirstColumnWidth = groupIconOverText && !groupForceDividers
                            ? 0
                            : dividerDefaultWidth;

                    connectionGroupToggleLayout.addItemDecoration(new GridDividerDecoration(
                            groupToggleSpanCount, dividerFirstColumnWidth, dividerDefaultWidth));

                    ConnectionGroupAdapters switcher = groupSwitcher;
                    // One listener handles selections from both the tab row and the dropdown.
                    ConnectionListenerHolder groupListener = new ConnectionListenerHolder(this);
                    switcher.getExpandAdapter().selectionListener = groupListener;
                    if (switcher.getGroupAdapter() != null) {
                        switcher.getGroupAdapter().selectionListener = groupListener;
                    }

                    if (groupSwitcher.getGroupAdapter() != null) {
                        // With a dropdown, the dark background gets ActionClickListener, and
                        // ListVisibilityCallback, driven by the expand adapter, controls the
                        // background and the list.
                        View optsBlackBackground = contentView.findViewById(R.id.opts_blackbg);
                        optsBlackBackground.setOnClickListener(new ActionClickListener(this));

                        connectionGroupListLayout.setAdapter(groupSwitcher.getGroupAdapter());

                        ListVisibilityCallback dropdownListener =
                                new ListVisibilityCallback(this, optsBlackBackground, connectionGroupListLayout);
                        groupSwitcher.getExpandAdapter().listener = dropdownListener;
                    }
                } else {
                    connectionGroupToggleLayout.setVisibility(View.GONE);
                    ViewUtils.setVisibilityOr(connectionGroupDivider, false, View.GONE);
                    ViewUtils.setVisibilityOr(connectionGroupListLayout, false, View.GONE);
                }
            }

            connectionList.setOnItemClickListener(new ResultItemClickListener());
            // Earlier and later share one class keyed by isLater; the same instances go to the
            // matrix, so its earlier and later taps act like the buttons.
            ScrollButtonListener earlierButtonListener = new ScrollButtonListener(false);
            ScrollButtonListener laterButtonListener = new ScrollButtonListener(true);
            SearchClickListener nowButtonListener = new SearchClickListener(this);
            if (earlierButton != null) {
                earlierButton.setOnClickListener(earlierButtonListener);
            }
            if (laterButton != null) {
                laterButton.setOnClickListener(laterButtonListener);
            }
            if (nowButton != null) {
                nowButton.setOnClickListener(nowButtonListener);
            }
            if (firstButton != null) {
                firstButton.setOnClickListener(new PrimaryActionClickListener(this));
            }
            if (lastButton != null) {
                lastButton.setOnClickListener(new SecondaryActionClickListener(this));
            }
            // One listener serves both p2w views; ActionButtonListener tells its four buttons
            // apart by identity.
            P2wDownloadClickListener offlineViewsListener = new P2wDownloadClickListener(this);
            ActionButtonListener actionButtonListener = new ActionButtonListener();
            if (messagesButton != null) {
                messagesButton.setOnClickListener(actionButtonListener);
            }
            if (pauseTodayButton != null) {
                pauseTodayButton.setOnClickListener(actionButtonListener);
            }
            if (resumeTodayButton != null) {
                resumeTodayButton.setOnClickListener(actionButtonListener);
            }
            if (modifyButton != null) {
                modifyButton.setOnClickListener(actionButtonListener);
            }

            // Clicks from a row's views go to ConnectionClickListener, which subscribes or
            // unsubscribes that connection.
            connectionAdapter.clickListener = new ConnectionClickListener();

            if (AppConfig.instance.settings.getBoolean("OVERVIEW_SHOW_TARIFF_BUTTON", false)) {
                // Set only when the tariff button setting is on.
                connectionAdapter.listener = new ConnectionActionListener(this);
            }

            if (pauseTodaySwitch != null) {
                pauseTodaySwitch.setOnCheckedChangeListener(new ConnectionCheckedListener());
            }

            if (intervalSetupButton != null) {
                intervalSetupButton.setOnClickListener(new HeaderClickListener(this));
            }

            if (downloadP2wView != null) {
                downloadP2wView.setOnClickListener(offlineViewsListener);
            }
            if (updateP2wView != null) {
                updateP2wView.setOnClickListener(offlineViewsListener);
            }
            if (offlineSearchView != null) {
                offlineSearchView.setOnClickListener(new OpenClickListener(this));
            }

            if (matrixView != null) {
                matrixView.setOnColumnTapListener(new MatrixListenerHolder(this));
                matrixView.setOnEarlierTapListener(new MatrixCellClickHolder(this, earlierButtonListener));
                matrixView.setOnLaterTapListener(new MatrixHeaderClickHolder(this, laterButtonListener));
            }

            if (sortOptionsAdapter != null) {
                sortOptionsAdapter.listener = new SortOptionsHolder(this);
            }

        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void markPaused() {
        resumed = false;

        // Searches stop when the screen is paused.
        stopSearch();

        // refreshTimer is created in markResumed, so this assumes shown and hidden calls come in
        // pairs.
        refreshTimer.cancel();
        refreshTimer = null;
    }

    @Override
    public void markResumed() {
        // Tracks the screen under the push or planner name, clears a notification by id, announces
        // loading again when a controller exists, and updates the header once the view exists. A
        // pending restore posts the loading state and progress visibility again. A timer then
        // keeps the matrix time current, and the matrix is aligned with its stored visibility.
        super.markResumed();

        String trackingContent = itpPush == null
                ? "tripplanner-overview"
                : "commuteralarm-trip-overview";
        Webbug.trackScreen(requireActivity(), trackingContent);

        NotificationManagerCompat.from(getContext()).cancel(2);

        if (searchController != null) {
            connectionList.announceForAccessibility(getContext().getString(R.string.haf_descr_conn_loading));
        }
        if (contentView != null) {
            AppUtils.runOnMainThread(new HeaderUpdateRunnable(this, true));
        }

        if (stateRestorePending) {
            boolean wasSearching = searching;
            SearchListener.SearchAction searchReason = SearchListener.SearchAction.SEARCH;
            searching = wasSearching;
            new Handler(Looper.getMainLooper()).postDelayed(new LoadingStateRunnable(this, wasSearching, searchReason), 50L);
            backgroundLoading = backgroundLoading;
            AppUtils.runOnMainThread(new ProgressVisibilityRunnable(this));
        }

        refreshTimer = new Timer();
        // The timer runs on its own thread, so each tick moves to the main thread before touching
        // the matrix; the first tick is immediate, then one every 10 seconds.
        refreshTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        AppUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (matrixView != null) {
                                    Calendar actualTime = Calendar.getInstance();
                                    matrixView.setCurrentTime(actualTime);
                                }
                            }
                        });
                    }
                },
                0L, // start immediately
                10000L); // interval 10s

        // Sync the matrix visibility with the stored setting
        if (matrixView != null && ((matrixView.getVisibility() == View.VISIBLE && !isMatrixVisible()) || (matrixView.getVisibility() != View.VISIBLE && isMatrixVisible()))) {
            toggleMatrix();
        }
    }

    @Override
    public boolean handleMapScreen(BasicMapScreen mapScreen) {
        // Data is usable in expandable mode, or once a search has finished with a result. A
        // highlighted connection, when AppUtils.enabled is set, replaces any earlier overlay so
        // only one is on the map, and the map zooms to the overlay. True is returned only when
        // data is usable and an overlay exists.
        boolean dataAvailable = false;

        // is any data available?
        if (groupMode == MainConfig.ConnectionGroupMode.EXPANDABLE_GROUPS
                || !(searching || searchResult == null)) {
            // add data to map if available
            if (highlightedConnection != null && AppUtils.enabled) {
                this.highlightedConnection = highlightedConnection;
                if (this.mapData != null) {
                    mapScreen.removeMapData(this.mapData);
                }
                this.mapData = mapScreen.addStationMapData(highlightedConnection, null);
            }

            if (this.mapData != null) {
                mapScreen.zoomToMapDataWithOptions(this.mapData, true, null);
                // check if data could be added
                dataAvailable = this.mapData != null;
            }
        }

        return dataAvailable;
    }

    @Override
    public MutableLiveData<Boolean> visibilityState() {
        return subscriptionAllowed;
    }

    @Override
    public void onAdded(RequestParams request) {
        // The offline search method goes through setConnectionRequest. Otherwise the request is
        // stored, a controller is ensured, and a live search is switched to its secondary source:
        // an error shows a toast, success sets the title and loads the first page. A controller
        // without a live search stops after setup without loading.
        JourneyRequest connectionRequest = (JourneyRequest) request;
        runWhenAttached(() -> {
            if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
                setConnectionRequest(connectionRequest);
                return;
            }

            this.connectionRequest = connectionRequest;
            updateShortcutVisibility();
            invalidateMenu();

            ensureSearchController(connectionRequest);

            if (getLiveSearch() == null) {
                return;
            }

            ServiceResult state = getLiveSearch().switchTo(true);
            if (state.hasError()) {
                CharSequence errorMessage = UiHelpers.getErrorText(getContext(), state);
                ViewUtils.showToast(getContext(), errorMessage, false);
            } else {
                /*
                 * Set the title again because the connection search and the message
                 * parsing can take a few seconds
                 */
                updateTitle();
                searchController.scrollDown();
            }
        });
    }

    public static void updateMatrix(ConnectionOverviewScreen screen) {
        // Turns searchResult into matrix columns, one per connection and one box per section, with
        // duration, changes and price text. The flags then decide placement: loaded-earlier passes
        // true and scrolls to column 0, loaded-later passes false and scrolls to the last column,
        // and a fresh load replaces the columns or shows the no-connection error. The final steps
        // run even when the matrix is skipped.
        if (screen.isAdded() && screen.matrixView != null && screen.matrixEnabled) {
            Calendar searchCal = Calendar.getInstance();
            // Without a request time, the search date is now.
            long searchDate = screen.connectionRequest.requestTime != null
                    ? screen.connectionRequest.requestTime.getMillis()
                    : new DateTime().getMillis();
            searchCal.setTimeInMillis(searchDate);

            screen.matrixView.setSearchDate(searchCal);

            ArrayList<MatrixColumn> columns = new ArrayList<>();

            for (int i = 0; screen.searchResult != null
                    && i < screen.searchResult.getCount(); i++) {
                ArrayList<MatrixBox> boxes = new ArrayList<>();
                Connection connection = screen.searchResult.getConnectionAt(i);
                // All sections of a connection share the day count of the connection's date; each
                // box's start and end join that day with the section's planned departure or
                // arrival.
                int baseDay = connection.getDate().getDayCount();
                for (int j = 0; j < connection.getTrainCount(); j++) {
                    ConnectionSection part = connection.getSection(j);

                    Calendar startCalendar = Calendar.getInstance();
                    int startRTime = part.getDepartureStop().getPlannedDepartureTime();
                    DateTime startTime = new DateTime(baseDay, startRTime);
                    startCalendar.setTimeInMillis(startTime.getMillis());

                    Calendar endCalendar = Calendar.getInstance();
                    int endRTime = part.getArrivalStop().getPlannedArrivalTime();
                    DateTime endTime = new DateTime(baseDay, endRTime);
                    endCalendar.setTimeInMillis(endTime.getMillis());

                    ProductResourceProvider productResources = new ProductResourceProvider(screen.getContext(), part);
                    Bitmap smallIcon;
                    if (productResources.hidden) {
                        smallIcon = null;
                    } else {
                        Context iconContext = productResources.context;
                        int iconResId = productResources.getIconResId();
                        // The small icon size is read from resources once and kept on the
                        // provider.
                        if (productResources.smallIconSize == null) {
                            productResources.smallIconSize = productResources.context.getResources().getDimensionPixelSize(R.dimen.haf_prod_icon_small_size);
                        }
                        smallIcon = ImageUtils.loadScaledBitmap(iconContext, iconResId, productResources.smallIconSize.intValue());
                    }

                    // Only Trip sections get a label; names longer than five characters keep five
                    // plus an ellipsis, so ABCDEFG becomes ABCDE….
                    String name = part instanceof Trip
                            ? ((Trip) part).getIcon().getShortText() : "";
                    if (name != null && name.length() > 5) {
                        name = name.substring(0, 5) + "\u2026";
                    }

                    MatrixBox box = new MatrixBox(startCalendar
                            .getTimeInMillis(), endCalendar.getTimeInMillis(),
                            name, productResources.getColor(), smallIcon);
                    boxes.add(box);
                }

                MatrixColumn column = new MatrixColumn(boxes);
                column.durationText = UiHelpers.formatDuration(screen.requireContext(),
                        connection.getDuration(),
                        TextLength.NORMAL);
                // getRideTime both chooses the plural form and gives the number shown.
                column.changesText = screen.getResources()
                        .getQuantityString(de.talnolor.android.R.plurals.haf_changes,
                                connection.getRideTime(),
                                Integer.valueOf(connection.getRideTime()));
                String currency = UiHelpers.getPriceText(screen.getContext(),
                        connection.getTariff());
                // Price text is set only when one is returned.
                if (currency != null) {
                    column.priceText = currency;
                }

                columns.add(column);
            }

            if (!screen.matrixLoadedEarlier) {
                if (screen.matrixLoadedLater) {
                    screen.matrixView.setMatrixConnections(columns, false);
                    screen.matrixView.scrollToColumn(columns.size() - 1, 3000);
                } else if (columns.isEmpty()) {
                    screen.matrixView.setErrorVisible(true);
                    screen.matrixView.setMatrixConnections(columns);
                    screen.matrixView.setErrorText(screen.getContext().getResources().getString(R.string.haf_no_connection));
                } else {
                    screen.matrixView.setErrorVisible(false);
                    screen.matrixView.setMatrixConnections(columns);

                    // Fit the viewport to the first column
                    MatrixView matrix = screen.matrixView;
                    // The viewport's vertical range runs from the first column's first box start
                    // to its last box end, with padding on both sides, and is then constrained to
                    // the content.
                    if (matrix.columns.size() > 0) {
                        matrix.resetViewport();
                        MatrixColumn firstColumn = matrix.columns.get(0);
                        int top = matrix.getPositionForTime(firstColumn.boxes.get(0).startTime);
                        ArrayList<MatrixBox> firstBoxes = firstColumn.boxes;
                        int bottom = matrix.getPositionForTime(firstBoxes.get(firstBoxes.size() - 1).endTime);
                        float padding = matrix.getViewportPadding(top, bottom);
                        RectF viewport = matrix.viewport;
                        viewport.top = top - padding;
                        viewport.bottom = bottom + padding;
                        matrix.constrainViewport();
                        if (matrix.contentBounds.width() != 0) {
                            float width = matrix.viewport.width();
                            matrix.moveViewportTo(matrix.horizontalScroll / matrix.contentBounds.width() * width * 0, matrix.viewport.bottom);
                            matrix.constrainViewport();
                            matrix.invalidateViewport();
                            matrix.constrainViewport();
                        }
                    }
                }
            } else {
                screen.matrixView.setMatrixConnections(columns, true);
                screen.matrixView.scrollToColumn(0, 3000);
            }
        }

        // This sits outside the first check, so loading ends and both flags reset even when no
        // columns were built.
        if (screen.matrixView != null) {
            screen.matrixView.setLoading(false);
            screen.matrixView.setCurrentTime(Calendar.getInstance());
        }
        screen.matrixLoadedEarlier = false;
        screen.matrixLoadedLater = false;

        if (screen.matrixView != null && screen.matrixView.getVisibility() == View.VISIBLE) {
            screen.matrixView.refreshMatrix();
        }
    }

    @Override
    public void onMapScreenAttached(BasicMapScreen mapScreen) {
        if (mapData != null) {
            mapScreen.removeMapData(mapData);
        }
    }

    public final void ensureSearchController(JourneyRequest request) {
        // Only the first call creates a controller and its listener; later requests reuse it.
        if (searchController == null) {
            searchController = ScreenHelpers.createConnectionSearch(getContext(), request);
            searchCallback = new SearchResultListener();
            searchController.addListener(searchCallback);
        }
    }

    public static void setSearching(ConnectionOverviewScreen screen, final boolean isSearching, final SearchListener.SearchAction reason) {
        // The flag changes at once, and the loading view is posted to the main looper 50 ms later,
        // so this may be called from any thread.
        screen.searching = isSearching;
        new Handler(Looper.getMainLooper()).postDelayed(new LoadingStateRunnable(screen, isSearching, reason), 50L);
    }

    public static void updateGroupHeader(ConnectionOverviewScreen screen, ConnectionList result) {
        // Each result gets a new header adapter; without a header view it is built but not shown.
        MessagesMapping messagesMapping = MessagesMapping.getInstance(screen.requireContext());
        ViewListAdapter<?> adapter = new ViewListAdapter<>(screen.requireContext(), messagesMapping.containers.get("ConnectionOverviewGroupHeader"), result, false);
        if (screen.groupHeaderMessages != null) {
            screen.groupHeaderMessages.setAdapter(adapter);
        }
    }

    // Selects a connection group and shows the connections of this group
    public static void selectGroup(ConnectionOverviewScreen screen, final ConnectionGroupConfiguration group) {
        // groupedConnections must already hold a search for this group id. The adapter is emptied
        // before the new controller loads, so rows of the old group are not shown in the meantime.
        screen.groupConfiguration = group;

        // Beende alten Controller für Verbindungssuche (falls vorhanden)
        SearchController oldController = screen.searchController;
        if (oldController != null) {
            // The shared callback is detached first, so later events of the old controller do not
            // reach this screen.
            oldController.removeListener(screen.searchCallback);
            screen.searchController.cancel();
        }

        // Setze Adapter für Verbindungsliste auf leer
        screen.searchResult = null;
        screen.connectionAdapter.connection = null;
        screen.connectionAdapter.onDataChanged();

        // Erfrage Controller für die neue Gruppe
        String groupId = group.getId();
        screen.searchController = screen.groupedConnections.groupSearches.get(groupId);

        // Registriere Callback bei diesem Controller
        screen.searchController.addListener(screen.searchCallback);

        // Lade Verbindungen über diesen Controller
        screen.searchController.scrollDown();

        // Selektiere Gruppe für den GroupSwitcher
        ConnectionGroupAdapters s = screen.groupSwitcher;
        String newGroup = group.getId();
        String currentGroup = s.prefs.homeName;

        // Only a real change stores the id (persisted when persistSelectedGroup is set) and
        // redraws the old and new entries in the tab row and the dropdown.
        if (!newGroup.equals(currentGroup)) {
            HomeSettings selection = s.prefs;
            selection.homeName = newGroup;
            if (selection.persistSelectedGroup) {
                selection.appSettings.put("selectedGroupId", newGroup);
            }

            ConnectionGroupAdapters.ExpandableGroupAdapter toggleListener = s.getExpandAdapter();
            toggleListener.notifyGroupChanged(currentGroup);
            toggleListener.notifyGroupChanged(newGroup);

            toggleListener.notifyDataSetChanged();

            if (s.getGroupAdapter() != null) {
                ConnectionGroupAdapters.GroupListAdapter dropdownListener = s.getGroupAdapter();
                dropdownListener.notifyGroupChanged(currentGroup);
                dropdownListener.notifyGroupChanged(newGroup);
            }
        }

        // Aktualisiere die Sortierungsoptionen, um die neue
        // Gruppe widerzuspiegeln
        if (screen.sortOptionsLayout != null) {
            screen.sortOptionsLayout.setConfiguration(screen.groupConfiguration);
        }

        // These panels depend on the selected group's list, so they are refreshed last.
        screen.updateSelectedGroupText();
        screen.updateFirstLastButtons();
        screen.updatePushSection();
        screen.showSearchDateHint();
    }

    public static void sortConnections(ConnectionOverviewScreen screen) {
        // Sorts the shown list in place and redraws it; the event name is the sort type's enum
        // name lower-cased with underscores as hyphens, so a type named A_B is tracked as a-b.
        if (screen.sortOptionsAdapter != null) {
            ConnectionList result = screen.connectionAdapter.connection;
            if (result != null) {
                result.sortBy(screen.sortOptionsAdapter.getCurrentSortType());
                Webbug.trackEvent("tripplanner-overview-sortmode-used",
                        new Webbug.Param("type", screen.sortOptionsAdapter.getCurrentSortType()
                                .name().toLowerCase().replaceAll("_", "-")));
                screen.connectionAdapter.onDataChanged();
            }
        }
    }

    /**
     * After a new sort mode the matrix shows the result's connections in the new order.
     */
    public static void updateSortViews(ConnectionOverviewScreen screen) {
        updateMatrix(screen);
    }

    public final void updateMatrixButton(boolean matrixShown) {
        // A shown matrix gets the off icon and title, a hidden one the on ones. Refresh shows when
        // online and either the matrix is shown or online widgets are enabled; for example, online
        // with widgets off shows it only beside the matrix.
        if (matrixShown && matrixAction != null) {
            matrixAction.setIconResId(de.talnolor.android.R.drawable.haf_action_matrix_off);
            matrixAction.setTitleResId(R.string.haf_descr_matrix_off);
        } else if (matrixAction != null) {
            matrixAction.setIconResId(de.talnolor.android.R.drawable.haf_action_matrix_on);
            matrixAction.setTitleResId(R.string.haf_descr_matrix_on);
        }
        boolean refreshVisible = isOnline() && (matrixShown || AppConfig.instance.isOnlineWidgetsEnabled());
        if (refreshAction != null) {
            refreshAction.setVisible(refreshVisible);
        }
    }

    public void onConnectionChanged(Connection connection) {
        // The detail screen reports the connection now shown, so the map highlights it.
        this.highlightedConnection = connection;
    }

    public void onPushChanged(SubscriptionEditScreen pushEditScreen) {
        // After the push was edited, a new overview holder for the parent receives the push's
        // request through onRemoved and is opened; itpPush must be set.
        JourneyRequest request = itpPush.getRequest();
        ScreenHolder screenHolder = UiHelpers.createOverviewScreenHolder(parent, itpPush);
        screenHolder.callback.onRemoved(request);
        talnolorContext.getNavigationStack().pushScreen(screenHolder.screen, parent, 7);
    }

    /**
     * pause=true pauses the alarm for today and false resumes it; the server is notified and
     * the request runs on a new thread that can be cancelled from the progress dialog.
     */
    public static void setPushPausedToday(ConnectionOverviewScreen screen, boolean pause) {
        Context context = screen.requireContext();
        ProgressDialog waitCancelAlertDialog = new ProgressDialog(context);
        Cancellable httpRequest = new HttpRequestTask(context);
        waitCancelAlertDialog.setOnCancelListener((dialog) -> httpRequest.cancel());
        // forceSync carries the pause flag and channelId the push subject; PushPauseCallback gets
        // the dialog and the flag. The task runs on its own thread.
        SnoozePushTask commuterManager = new SnoozePushTask(context, httpRequest);

        String tripId = screen.itpPush.getSubject();

        PushPauseCallback commuterCallback = new PushPauseCallback(screen, waitCancelAlertDialog, context, pause);

        commuterManager.forceSync = pause;
        commuterManager.silent = true;
        commuterManager.handler = commuterCallback;
        commuterManager.channelId = tripId;
        new Thread(commuterManager).start();
    }

    public final void showAlertDialog(String message) {
        // OK subscribes the first connection; an IllegalStateException from that is ignored, so
        // the dialog just closes.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setTitle(R.string.haf_pushdialog_set_commuter_alert);
        builder.setMessage(message);
        builder.setPositiveButton(de.talnolor.android.R.string.haf_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        try {
                            subscribeToConnection();
                        } catch (IllegalStateException ignored) {
                        }
                    }
                });
        builder.setNegativeButton(R.string.haf_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public final void onConnectionClicked(ConnectionView view) {
        // Builds a subscription from the clicked connection and the current request and sends it.
        // Cancelling the progress dialog cancels the HTTP request, and SubscriptionCallback shows
        // and closes the dialog. Missing data shows an error instead of sending; the tracked event
        // gets 1 when the subscription has no subject and 2 otherwise.
        Context context = getContext();
        Cancellable httpRequest = new HttpRequestTask(context);

        ProgressDialog saveMessageDialog = new ProgressDialog(getContext());
        saveMessageDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        httpRequest.cancel();
                    }
                });

        // create commuterAlarm request from connection and current request
        PushAbo connectionItp = HciHelper.createSubscriptionFromConnection(getContext(), view.connection, connectionRequest, false);

        if (connectionItp == null) {
            UiHelpers.showMissingDataError(getContext(), false);
            return;
        }
        UiHelpers.trackPushEvent(connectionItp.getSubject() == null ? 1 : 2,
                connectionItp.getType());

        new PushSendTask(getContext(), httpRequest).startSending(connectionItp, new SubscriptionCallback(this, saveMessageDialog, view));
    }

    /**
     * Updates the offline data buttons when a search ends.
     */
    public class RefreshingSearchListener extends RelationLoadCallback {

        public RefreshingSearchListener() {
            super(ConnectionOverviewScreen.this.getContext());
        }

        @Override
        public void onCancelled() {
            updateOfflineButtons();
        }

        @Override
        public void onError(ServiceResult state) {
            super.onError(state);
            updateOfflineButtons();
        }

        @Override
        public void onFinish() {
            updateOfflineButtons();
        }

        /**
         * Finish, cancel and error all re-enable both p2w buttons and recompute their visibility
         * on the main thread.
         */
        public final void updateOfflineButtons() {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    updateP2wView.setEnabled(true);
                    downloadP2wView.setEnabled(true);
                    updateOverlayVisibility(ConnectionOverviewScreen.this);
                }
            });
        }

    }

    /**
     * Click listener for the earlier/later buttons.
     */
    public class ScrollButtonListener implements View.OnClickListener {

        public boolean isLater;

        public ScrollButtonListener(boolean isLater) {
            this.isLater = isLater;
        }

        @Override
        public void onClick(View view) {
            Webbug.trackEvent(isLater ? "tripplanner-overview-later-pressed" : "tripplanner-overview-earlier-pressed");

            // Without a controller or a first result, a dialog explains that scrolling is not
            // possible. Otherwise searching is set with the matching reason, after which later
            // calls searchLast and earlier calls scrollUp.
            if (searchController == null || searchResult == null) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setMessage(R.string.haf_error_scroll_amount_reached);
                builder.setCancelable(true);
                builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
                builder.create().show();
            } else {
                setSearching(ConnectionOverviewScreen.this, true, isLater
                        ? SearchListener.SearchAction.SCROLL_DOWN
                        : SearchListener.SearchAction.SCROLL_UP);
                if (isLater) {
                    searchController.searchLast();
                } else {
                    searchController.scrollUp();
                }
            }
        }

    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A swipe runs the same refresh as the menu action.
            refresh();
        }

    }

    /**
     * Listener for user interaction results
     */
    public class ConnectionClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Runs after the user agreement is confirmed. A connection with no stored push id is
            // subscribed: it needs a subscribable part, and a warning reason asks for confirmation
            // first. One with an id is unsubscribed behind a progress dialog that cancels the
            // request.
            HciHelper.confirmUserAgreement(getContext(), new Runnable() {
                @Override
                public void run() {
                    final ConnectionView foundItem = (ConnectionView) v;
                    if (PushEventStorage.findPushId(getContext(), foundItem.connection) == null) {
                        if (!hasSubscribeableConnectionPart(foundItem)) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                            builder.setTitle(R.string.haf_pushdialog_set_connection_alert);
                            builder.setMessage(R.string.haf_connection_subscription_disabled);
                            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok,
                                    new DismissListener(ConnectionOverviewScreen.this));
                            builder.show();
                            return;
                        }
                        String reason = getReasonWhyConShouldNotBeCommutered(foundItem);
                        if (reason != null) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                            builder.setTitle(R.string.haf_pushdialog_set_connection_alert);

                            String reasonUserReadable = UiHelpers.getSubscriptionWarning(getContext(), reason);
                            builder.setMessage(reasonUserReadable);
                            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new ConfirmSelectListener(ConnectionOverviewScreen.this, foundItem));
                            builder.setNegativeButton(R.string.haf_cancel, new OverviewDismissListener(ConnectionOverviewScreen.this));
                            builder.show();
                        } else {
                            onConnectionClicked(foundItem);
                        }
                    } else {
                        UiHelpers.trackPushEvent(4, 2);
                        final String tid = PushEventStorage.findPushId(getContext(), foundItem.connection);
                        if (tid != null) {
                            Context context = getContext();
                            final HttpRequestTask httpRequest = new HttpRequestTask(context);
                            ProgressDialog waitCancelAlertDialog = new ProgressDialog(getContext());
                            waitCancelAlertDialog.setOnCancelListener(new CancelDialogListener(ConnectionOverviewScreen.this, httpRequest));
                            HciHelper.createRequestHandler(getContext(), httpRequest)
                                    .unsubscribeAsync(tid, new ConnectionDeleteCallback(ConnectionOverviewScreen.this, waitCancelAlertDialog, foundItem));
                        }
                    }
                }
            });
        }

        public boolean hasSubscribeableConnectionPart(ConnectionView connectionView) {
            // A Trip section qualifies; with push flags disabled it must also be cancelled.
            // Example: flags on and one Trip gives true, and walks only gives false.
            Connection c = connectionView.connection;
            for (int i = 0; i < c.getTrainCount(); i++) {
                ConnectionSection part = c.getSection(i);
                if (part instanceof Trip && (!AppConfig.instance.isPushFlagsDisabled() || part.isCancelled())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the reason why a connection should not be commuted or null.
         */
        public String getReasonWhyConShouldNotBeCommutered(ConnectionView connectionView) {
            Connection c = connectionView.connection;
            if (AppConfig.instance.isPushFlagsDisabled()) {
                // Only with push flags disabled: names of cancelled Trip sections are collected as
                // "A, B, ". With at least one uncancelled Trip, a subscription info setting other
                // than NEGATIVE and at least one name, they are returned without the trailing
                // separator as "A, B"; otherwise the result is null.
                StringBuilder reasonWalkSections = new StringBuilder();
                boolean shouldValidate = false;

                for (int i = 0; i < c.getTrainCount(); i++) {
                    ConnectionSection part = c.getSection(i);
                    if (part instanceof Trip) {
                        if (!part.isCancelled()) {
                            if (!TextUtils.isEmpty(((Trip) part).getDirection())) {
                                getContext().getString(R.string.haf_title_stationlist_direction);
                            }
                            shouldValidate = true;
                        } else {
                            reasonWalkSections.append(part.getName());
                            reasonWalkSections.append(", ");
                        }
                    }
                }

                if (shouldValidate
                        && !AppConfig.instance.getPushSubscriptionInfo().equals(MainConfig.PushSubscriptionInfo.NEGATIVE)
                        && reasonWalkSections.length() > 0) {
                    return reasonWalkSections.substring(0, reasonWalkSections.length() - 2);
                }
            }

            return null;
        }
    }

    public class ConnectionCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Acts only when the switch differs from the stored state, so setChecked in
            // updatePushSection sends no request; a mismatch toggles the stored state.
            if (isChecked != itpPush.hasValidUntil()) {
                setPushPausedToday(ConnectionOverviewScreen.this, !itpPush.hasValidUntil());
            }
        }
    }

    public class ActionButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Views are told apart by identity with the four push buttons.
            if (v == messagesButton) {
                PushMessageListFragment messageService = new PushMessageListFragment(talnolorContext,
                        ConnectionOverviewScreen.this, itpPush.getSubject());
                getNavigator().pushScreenWithTag(messageService, ConnectionOverviewScreen.this, "push", 7);

            } else if (v == pauseTodayButton) {
                setPushPausedToday(ConnectionOverviewScreen.this, true);

            } else if (v == resumeTodayButton) {
                setPushPausedToday(ConnectionOverviewScreen.this, false);

            } else if (v == modifyButton) {
                // The modify editor hands its result to onPushChanged.
                SubscriptionEditScreen pusherContainer = new SubscriptionEditScreen(talnolorContext, itpPush, false, ConnectionOverviewScreen.this, responseData -> onPushChanged(responseData));
                talnolorContext.getNavigationStack().pushScreen(pusherContainer, ConnectionOverviewScreen.this, 7);
            }
        }
    }

    public class ResultItemClickListener implements CustomListView.OnItemClickListener {
        @Override
        public void onItemClick(ViewGroup groupView, View childView, int localPosition) {
            // The selected group id is tracked when there is one. The tapped row opens the detail
            // screen with the adapter's list and the current controller, flagged when it is the
            // first or last row. The cast to ConnectionOverviewAdapter relies on expandable mode
            // suppressing these clicks.
            Webbug.Param confTrackingParam;
            if (groupSwitcher != null && groupSwitcher.prefs.homeName != null) {
                confTrackingParam = new Webbug.Param("type", groupSwitcher.prefs.homeName);
            } else {
                confTrackingParam = null;
            }
            Webbug.trackEvent("tripplanner-overview-result-pressed", confTrackingParam);

            ConnectionOverviewAdapter adapter = (ConnectionOverviewAdapter) connectionAdapter;
            Connection connection = adapter.getConnectionAt(localPosition);
            ConnectionList searchResult = adapter.connection;
            boolean firstOrLast = adapter.getPositionType(localPosition) == ConnectionOverviewAdapter.ConnectionPosition.FIRST
                    || adapter.getPositionType(localPosition) == ConnectionOverviewAdapter.ConnectionPosition.LAST;

            highlightedConnection = connection;
            ConnectionDetailScreen connectionDetails = new ConnectionDetailScreen(talnolorContext,
                    ConnectionOverviewScreen.this, connection, searchResult,
                    searchController, firstOrLast);
            connectionDetails.connectionChangeListener = ConnectionOverviewScreen.this;
            talnolorContext.getNavigationStack().pushScreen(connectionDetails, ConnectionOverviewScreen.this, 7);
        }
    }

    /**
     * Checks whether loading is running and passes new search results to the connection
     * overview adapter.
     */
    public class SearchResultListener implements SearchListener, ConnectionGroupManager.ConnectionGroupListener {
        public final ConnectionOverviewScreen screen = ConnectionOverviewScreen.this;

        @Override
        public void onCancelled() {
            // A cancelled search is reported in the same way as an error.
            showError(getContext().getString(R.string.haf_search_cancelled));
        }

        @Override
        public void onError(ServiceResult state) {
            showError(UiHelpers.getErrorText(getContext(), state));
            UiHelpers.runWithDialog(getContext(), VersionCheckResult.VersionState.DENIED, null);
        }

        @Override
        public void onSearchStarted() {
            backgroundLoading = true;
            AppUtils.runOnMainThread(new ProgressVisibilityRunnable(ConnectionOverviewScreen.this));
        }

        /**
         * Both message adapters take searchResult as their provider and redraw.
         */
        public final void updateMessageLists() {
            if (upperMessageAdapter != null) {
                upperMessageAdapter.setProvider(searchResult);
                upperMessageAdapter.onDataChanged();
            }

            if (lowerMessageAdapter != null) {
                lowerMessageAdapter.setProvider(searchResult);
                lowerMessageAdapter.onDataChanged();
            }
        }

        public final void showError(final CharSequence message) {
            // Searching ends and the message lists update. With connections shown, a toast appears
            // only while the fragment is visible and the list stays; with none, the message
            // replaces the list and the matrix, and the scroll buttons are hidden.
            setSearching(ConnectionOverviewScreen.this, false, SearchListener.SearchAction.SEARCH);

            updateMessageLists();

            if (searchResult != null && searchResult.getCount() > 0) {
                if (isVisible()) {
                    ViewUtils.showToast(getContext(), message, false);
                }
            } else {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        connectionAdapter.setText(message);
                        if (matrixView != null) {
                            matrixView.setMatrixConnections(new ArrayList<MatrixColumn>());
                            matrixView.setErrorVisible(true);
                            matrixView.setErrorText(message.toString());
                        }
                        if (earlierButton != null) {
                            earlierButton.setVisibility(View.GONE);
                        }
                        if (nowButton != null) {
                            nowButton.setVisibility(View.GONE);
                        }
                        if (laterButton != null) {
                            laterButton.setVisibility(View.GONE);
                        }
                        if (contentView != null) {
                            AppUtils.runOnMainThread(new HeaderUpdateRunnable(ConnectionOverviewScreen.this, true));
                        }
                    }
                });
            }
        }

        @Override
        public void onSearchActionDone(final SearchListener.SearchAction reason) {
            setSearching(ConnectionOverviewScreen.this, true, reason);

            // shows a "searching..." message
            connectionAdapter.setText("");
        }

        @Override
        public void onSearchStopped() {
            backgroundLoading = false;
            AppUtils.runOnMainThread(new ProgressVisibilityRunnable(ConnectionOverviewScreen.this));
        }

        @Override
        public void onSearchAction(SearchListener.SearchAction reason) {
            // displays a "no connection found" message
            connectionAdapter.setText(getContext().getText(R.string.haf_no_connection));

            // The matrix is rebuilt only when there is no result, which makes it show its
            // no-connection error.
            setSearching(ConnectionOverviewScreen.this, false, reason);

            if (searchResult == null || searchResult.getCount() == 0) {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMatrix(ConnectionOverviewScreen.this);
                    }
                });
            }

            UiHelpers.runWithDialog(getContext(), VersionCheckResult.VersionState.DENIED, null);
        }

        @Override
        public void onSearchActionWithFrame(SearchListener.SearchAction reason, ConnectionList result) {
            // Routed by reason ordinal: the first two post ResultsLoadedTask when the result is
            // non-null, 3 and 4 count a scroll and post ConnectionLoadedRunnable, and 5 and 6
            // replace the shown result here, which needs the list adapter. Every reason except NOP
            // refreshes the group header.
            int ordinal = reason.ordinal();
            if (ordinal == 0 || ordinal == 1) {
                if (result != null) {
                    AppUtils.runOnMainThread(new ResultsLoadedTask(this, result));
                }
            } else if (ordinal == 3 || ordinal == 4) {
                scrollCount++;
                AppUtils.runOnMainThread(new ConnectionLoadedRunnable(this, result));
            } else if (ordinal == 5 || ordinal == 6) {
                if (!(connectionAdapter instanceof ConnectionOverviewAdapter)) {
                    throw new IllegalStateException("Suche nach erster/letzter Fahrt darf nur im normalen Anfragemodus stattfinden!");
                }
                // In this branch searchResult, the adapter, the message lists and the date hint
                // are updated directly rather than through a posted task.
                searchResult = result;

                connectionAdapter.connection = result;
                connectionAdapter.setText(null);
                connectionAdapter.onDataChanged();
                updateMessageLists();
                if (connectionList != null) {
                    connectionList.announceForAccessibility(getContext().getString(R.string.haf_descr_conn_loaded));
                }
                showSearchDateHint();
            }
            if (reason != SearchListener.SearchAction.NOP) {
                updateGroupHeader(ConnectionOverviewScreen.this, result);
            }
        }

        @Override
        public void onSearchStarted(Connection origCon, ConnectionList result) {
            // Takes the same path as a first result frame.
            if (result != null) {
                AppUtils.runOnMainThread(new ResultsLoadedTask(this, result));
            }
            updateGroupHeader(ConnectionOverviewScreen.this, result);
        }

        @Override
        public void onGroupChanged(ConnectionGroupConfiguration group) {
            // Erfrage Controller für die Gruppe
            ConnectionGroupManager controller = groupedConnections;
            // setConnectionRequest calls this once per configured group. Tabbed example: with an
            // unknown stored id, the first group is selected and its id stored, so later groups no
            // longer match and the first stays selected.
            String groupId = group.getId();
            SearchController groupController = controller.groupSearches.get(groupId);

            // Wenn Expandable Config aktiv, dann neuen Expand-View hinzufügen.
            // Sonst Gruppe im GroupSwitcher anlegen und ggf. selektieren.
            if (groupMode == MainConfig.ConnectionGroupMode.EXPANDABLE_GROUPS) {
                // Each group becomes an ExpandView with its own header; the group's controller
                // feeds rows through OverviewGroupAdapter, and a ConnectionOverviewController is
                // added as expand listener unless an equal one is present. Auto-show groups open
                // at once.
                ExpandViewAdapter adapter = (ExpandViewAdapter) connectionAdapter;

                LayoutInflater inflater = LayoutInflater.from(adapter.host.getContext());
                ExpandView expandableGroup = (ExpandView) inflater.inflate(
                        de.talnolor.android.R.layout.haf_view_expandable_grouped_connection, null);

                ConnectionExpandViews groupHeader = new ConnectionExpandViews(adapter.host.getContext());
                groupController.addListener(new OverviewGroupAdapter(adapter, groupHeader));
                expandableGroup.dividerProvider = groupHeader;

                expandableGroup.rebuildViews();

                groupHeader.expandableView.setRightCommandButtonDescription(adapter.context.getString(R.string.haf_descr_details_hide));
                groupHeader.expandableView.setRightCommandButtonListener(new ExpandDescriptionUpdater(expandableGroup, null, adapter.host));
                groupHeader.expandableView.setTitleText(UiHelpers.getGroupName(adapter.context, group));

                ConnectionOverviewController emptyGroupInfo = new ConnectionOverviewController(expandableGroup, adapter.host, groupController, groupHeader, group);
                if (!expandableGroup.expandListeners.contains(emptyGroupInfo)) {
                    expandableGroup.expandListeners.add(emptyGroupInfo);
                }

                adapter.expandViews.add(expandableGroup);
                adapter.onDataChanged();

                // Expand the group directly if the corresponding option is enabled
                if (group.isAutoShow()) {
                    expandableGroup.setExpanded(true);
                }
            } else {
                // The switcher learns of the group; it is selected when it is the stored one, or
                // when the stored id names no configured group.
                groupSwitcher.selectGroup(group, groupController);

                if (groupConfigurations.containsGroup(groupSwitcher.prefs.homeName)) {
                    if (group.getId().equals(groupSwitcher.prefs.homeName)) { // Restore group selection if possible
                        selectGroup(ConnectionOverviewScreen.this, group);
                    }
                } else {
                    selectGroup(ConnectionOverviewScreen.this, group);
                }
            }

            // The message lists refresh after each group.
            updateMessageLists();
        }

        /**
         * The data, cancel and finish events need no action here.
         */
        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinish() {
        }
    }
}
