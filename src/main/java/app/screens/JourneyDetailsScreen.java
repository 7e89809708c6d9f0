/*
 * Shows one journey (a Stop) either as a stop list (JourneyDetailsFragment) or as a map
 * (BasicMapScreen), swapping the two inside one child container through showFragment. The
 * constructor builds the list fragment and the map, list and refresh menu actions. onCreateView
 * inflates the layout once, wires the take-as-my-train and use-as-departure buttons and starts
 * loading the journey, either through a JourneyDetailsTask whose JourneyListener feeds results
 * back or through the list's own request. The flags mapShown and addToBackStack, both set in
 * showFragment, drive updateMenuVisibility and block the map and list actions while an animated
 * switch is pending.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.connection.request.JourneyRequest;
import app.privania.SearchSource;
import app.talnolor.convert.HciSource;
import app.talnolor.convert.Journey;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.JourneyDetailsTask;
import app.http.DefaultTaskFactory;
import app.map.layer.MapOverlay;
import app.push.DateTime;
import app.push.Stop;
import app.push.StopInfo;
import c.a.r.listener.ResultListener;
import app.search.t2.ServiceResult;
import c.a.state.AppStateHolder;
import app.stationtable.BoardType;
import app.stationtable.StationTableScreen;
import app.trm.TrmScreen;
import app.trm.TrmState;
import app.ui.BaseFragment;
import app.ui.MenuActionBase;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.JourneyDetailsImageView;
import de.talnolor.ui.view.JourneyDirectionView;

public class JourneyDetailsScreen extends BaseFragment {
    /**
     * True from an animated showFragment call until its transaction commits; the map and list
     * actions do nothing while it is set, and markResumed also clears it.
     */
    public boolean addToBackStack;
    /**
     * True when the last showFragment call swapped in a BasicMapScreen; it picks the visible menu
     * actions and whether onCreateView restores the map or the list.
     */
    public boolean mapShown;
    /**
     * Replaced by JourneyListener.notifyRequest when the details task delivers a result.
     */
    public Stop journey;
    /**
     * Overlay that handleMapScreen added to a map screen, kept so it can be removed before a new
     * one is added or when a map screen attaches.
     */
    public MapOverlay mapData;
    public JourneyDetailsFragment journeyList;
    public BaseFragment parentScreen;
    public ViewGroup rootView;
    public JourneyDirectionView directionView;
    public JourneyDetailsImageView imageView;
    public View takeAsTrainButton, useAsDepartureButton;
    public View offlineText;
    /**
     * Created lazily by showMap on first use and reused after that.
     */
    public BasicMapScreen mapScreen;
    public SimpleMenuAction mapAction, listAction;
    public MenuActionBase refreshAction;

    public JourneyDetailsScreen(ScreenHost talnolorContext, BaseFragment parent, Stop journey, StopInfo stopInfo) {
        super(talnolorContext);
        this.parentScreen = parent;
        this.journey = journey;
        // The list fragment and its stop click listener are set up before the menu actions,
        // because updateMenuVisibility at the end reads journeyList.
        journeyList = new JourneyDetailsFragment(talnolorContext, journey, stopInfo, this, new EmptyListener());
        journeyList.itemListener = createStopClickListener();
        setTitle(getContext().getString(de.talnolor.common.R.string.haf_title_journey_details));
        scheduleShow(parent);
        requestMenuSetup();
        // Ignored while addToBackStack is set, i.e. while an animated switch is not yet done.
        mapAction = addMenuActionWithIcon(de.talnolor.common.R.string.haf_show_map, de.talnolor.android.R.drawable.haf_action_map, 0, () -> {
            if (!addToBackStack) {
                showMap();
            }
        });
        listAction = addMenuActionWithIcon(de.talnolor.common.R.string.haf_show_list, de.talnolor.android.R.drawable.haf_action_connection, 0, () -> {
            if (!addToBackStack) {
                showFragment(journeyList, true);
            }
        });
        // Refresh asks the list fragment to request the journey again; it does nothing while the
        // map is shown, where the action is also hidden.
        RefreshMenuAction action = new RefreshMenuAction(5, () -> {
            if (!mapShown) {
                journeyList.requestJourney();
            }
        });
        addMenuItem(action);
        refreshAction = action;
        // Runs only after all three actions are assigned, since it calls setVisible on each of
        // them.
        updateMenuVisibility();
    }

    public JourneyDetailsFragment.ItemClickListener createStopClickListener() {
        JourneyDetailsFragment.ItemClickListener listener = new JourneyDetailsFragment.ItemClickListener() {
            @Override
            public void onItemClick(StopInfo stop, View view) {
                // This setting turns off stop taps completely.
                if (AppConfig.instance.settings.getBoolean("JOURNEY_DETAIL_STOPS_NOT_CLICKABLE", false)) {
                    return;
                }
                if (stop == null) {
                    return;
                }
                Location loc = stop.getLocation();
                // With MAIN_MAST_SUPPORT on, the board opens for the stop's main mast location
                // when it has one instead of the stop itself.
                if (AppConfig.instance.settings.getBoolean("MAIN_MAST_SUPPORT", false) && loc.getMainMast() != null) {
                    loc = loc.getMainMast();
                }
                // Opens an INFO board at the stop's time; a null screen from the helper leaves
                // navigation unchanged.
                StationTableScreen tableScreen = HciHelper.createScreenForLocation(getContext(), JourneyDetailsScreen.this, new StationTableScreen.TabSelection(null, BoardType.INFO), loc, createTimeForStop(stop));
                if (tableScreen != null) {
                    talnolorContext.getNavigationStack().pushScreen(tableScreen, JourneyDetailsScreen.this, 7);
                }

            }

            // The time value comes from getPlannedArrivalTime, falling back to getPlannedDepartureTime; -1 means
            // absent for both. With neither present, REQUEST_NOW_SETS_NOW_MODE (default true)
            // gives null, otherwise the current time.
            private DateTime createTimeForStop(StopInfo stop) {
                int planned;
                if (stop.getPlannedArrivalTime() > -1) {
                    planned = stop.getPlannedArrivalTime();
                } else if (stop.getPlannedDepartureTime() > -1) {
                    planned = stop.getPlannedDepartureTime();
                } else if (AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                    return null;
                } else {
                    return new DateTime();
                }
                // The day comes from the journey's start time and the planned value from the stop,
                // e.g. a day count of 3 and a planned arrival of 600 give new DateTime(3, 600);
                // with no start time the result is null.
                DateTime refTime = journey.getPlatform().getStartTime();
                if (refTime != null) {
                    return new DateTime(refTime.getDayCount(), planned);
                }
                return null;
            }
        };
        return listener;
    }

    /**
     * Requires an arrival journey whose platform has content.
     */
    public boolean canTakeAsMyTrain() {
        return journey != null && journey.isArrival() && journey.getPlatform().hasContent();
    }

    /**
     * Online actions are off when the search method is OFFLINE, or when the take-as-my-train case
     * applies while online access is blocked.
     */
    public boolean canUseOnline() {
        return journey != null && !(canTakeAsMyTrain() && AppConfig.instance.isOnlineBlocked()) && AppConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE;
    }

    /**
     * Skipped until the screen is resumed; markResumed posts this method to the main thread again.
     */
    public void updateButtons() {
        if (!resumed) {
            return;
        }
        if (directionView != null) {
            directionView.setJourney(journey);
        }
        ViewUtils.setVisibilityOr(takeAsTrainButton, this.isTakeAsMyTrainVisible(), View.GONE);
        // The offline note needs the take-as-my-train condition and a search method other than
        // OFFLINE.
        ViewUtils.setVisibilityOr(offlineText, canTakeAsMyTrain()&& MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE, View.GONE);
        // Visibility follows isExtraViewHidden, which returns false in this class.
        ViewUtils.setVisibilityOr(useAsDepartureButton, isExtraViewHidden(), View.GONE);
    }

    public boolean isExtraViewHidden() {
        return false;
    }

    /**
     * Builds a JourneyRequest starting at the journey's first stop, sets the journey and that stop
     * as request and reference stop, and opens it through SearchSource.DefaultSearchParams.
     */
    public final void useAsDeparture() {
        JourneyRequest filter = new JourneyRequest(journey.getPlatform().getStop(0).getLocation(), null, null);
        filter.request = journey;
        filter.referenceStop = journey.getPlatform().getStop(0);
        SearchSource.DefaultSearchParams ctx = new SearchSource.DefaultSearchParams(talnolorContext);
        ctx.request = filter;
        ctx.nextLocationField = 200;
        ctx.show(getNavigator());

    }
    
    /**
     * The map and its journey overlay are built and zoomed only once; later calls reuse mapScreen
     * as it is.
     */
    public final void showMap() {
        if (mapScreen == null) {
            mapScreen = new BasicMapScreen(null, talnolorContext, this);
            MapOverlay overlay = mapScreen.addJourneyMapData(journey, false);
            mapScreen.zoomToMapDataWithOptions(overlay, false, null);
        }
        Webbug.trackScreen(getActivity(), "map", new Webbug.Param("type", "routedetails"));
        showFragment(mapScreen, true);
    }

    /**
     * Hidden when TRAININFO_SHOW_TAKE_AS_MY_TRAIN is "0" (its default), when the journey is not an
     * arrival, or when its platform has no start time.
     */
    public boolean isTakeAsMyTrainVisible() {
        if (AppConfig.instance.settings.getString("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0").equals("0")) {
            return false;
        }
        if (!journey.isArrival()) {
            return false;
        }
        DateTime departure = journey.getPlatform().getStartTime();
        return departure != null;
    }

    /**
     * While the map is shown only the list action is visible. Otherwise refresh needs the refresh
     * button allowed and canUseOnline, and the map action needs JOURNEY_DETAILS_MAP_COMMAND on, a
     * ready list and AppUtils.enabled false.
     */
    public final void updateMenuVisibility() {
        if (mapShown) {
            mapAction.setVisible(false);
            refreshAction.setVisible(false);
            listAction.setVisible(true);
        } else {
            refreshAction.setVisible(AppConfig.instance.isButtonRefreshAllowed() && canUseOnline());
            mapAction.setVisible(!AppConfig.instance.settings.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) || !journeyList.isReady() || AppUtils.enabled ? false : true);
            listAction.setVisible(false);
        }
    }

    public final void updateViaVisibility() {
        if (directionView != null) {
            // The direction text is shown only for a non-null, non-empty direction.
            boolean hasVia = journey.getDirection() != null && !journey.getDirection().isEmpty();
            ViewUtils.setVisibilityOr(directionView.textDirection, hasVia, View.GONE);
        }
    }

    @Override
    public void onMapScreenAttached(BasicMapScreen mapScreen) {
        // Drops the overlay added earlier by handleMapScreen from the attaching map screen;
        // mapData itself keeps its reference.
        if (mapData != null) {
            mapScreen.removeMapData(mapData);
        }
    }

    @Override
    public boolean handleMapScreen(BasicMapScreen mapScreen) {
        // Returns false when there is no journey; otherwise it removes the previous overlay, adds
        // and zooms to a new one for arrival journeys, and returns whether mapData is set.
        if (journey == null) {
            return false;
        }
        if (mapData != null) {
            mapScreen.removeMapData(mapData);
        }
        if (journey.isArrival()) {
            MapOverlay overlay = mapScreen.addJourneyMapData(journey, false);
            mapData = overlay;
            mapScreen.zoomToMapDataWithOptions(overlay, true, null);
        }
        return mapData != null;
    }

    @Override
    public View createContentView() {
        return rootView;
    }

    @Override
    public TrmState createTooltipInfo() {
        return new TrmState(TrmScreen.JOURNEY_DETAILS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, button wiring and the journey load happen only once; later calls reuse
        // rootView and only restore the list or the map.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_journey_details, container, false);
            directionView = rootView.findViewById(de.talnolor.common.R.id.journey_details_head);
            imageView = rootView.findViewById(de.talnolor.common.R.id.view_journey_details_image);
            takeAsTrainButton = rootView.findViewById(de.talnolor.common.R.id.button_journey_details_take_as_my_train);
            useAsDepartureButton = rootView.findViewById(de.talnolor.common.R.id.button_my_train_use_as_departure);
            offlineText = rootView.findViewById(de.talnolor.common.R.id.text_offline);
            if (takeAsTrainButton != null) {
                takeAsTrainButton.setOnClickListener(v -> {
                    // The journey is stored in AppStateHolder.store before either branch runs.
                    AppStateHolder.store = journey;
                    if (AppConfig.instance.settings.getBoolean("TRAININFO_TAKE_AS_MY_TRAIN_SETS_START", false)) {
                        useAsDeparture();
                    } else {
                        // Two pushes in order: parentScreen with this screen under the current
                        // tag, then a MyTrainScreen under the my_train tag.
                        getNavigator().pushScreenWithTag(parentScreen, this, getNavigator().getCurrentTag(), 9);
                        getNavigator().pushScreenWithTag(new MyTrainScreen(talnolorContext, journey), null, "my_train", 12);
                    }

                });
            }
            if (useAsDepartureButton != null) {
                useAsDepartureButton.setOnClickListener(v -> useAsDeparture());
            }
            ViewUtils.setVisibilityOr(imageView, false, View.GONE);
            if (journey != null) {
                // Non-arrival journeys still need their details: a Journey is fetched by its jid
                // through a JourneyDetailsTask, any other Stop through the list's requestJourney.
                // Arrival journeys only update the direction text.
                if (!journey.isArrival()) {
                    if (directionView != null) {
                        ViewUtils.setVisibilityOr(directionView.textDirection, false, View.GONE);
                    }
                    if (journey instanceof Journey) {
                        // The list is marked loading before the task starts, so it does not show
                        // an empty result meanwhile.
                        journeyList.loading = true;
                        DefaultTaskFactory factory = DefaultTaskFactory.getInstance(getContext());
                        JourneyDetailsTask task = new JourneyDetailsTask(factory.context, new HciSource(((Journey) journey).journey.getJid()), new JourneyListener());
                        task.execute();
                    } else {
                        journeyList.requestJourney();
                    }
                } else {
                    updateViaVisibility();
                }
            } else {
                // With no journey the list is only marked as loading.
                journeyList.loading = true;
            }
        }
        // Restores whichever view was shown last, and the list without animation.
        if (mapShown) {
            showMap();
        } else {
            showFragment(journeyList, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the map child with the view; showFragment attaches it again when the map is
        // shown.
        if (mapScreen != null) {
            removeChild(mapScreen);
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(getActivity(), "route-details");
        // Posted to the main thread; clearing addToBackStack makes the map and list actions
        // respond again.
        AppUtils.runOnMainThread(this::updateButtons);
        addToBackStack = false;
    }

    /**
     * The map screen is attached as a child only while it is the shown fragment. Animated switches
     * update the menu visibility once the transaction is committed.
     */
    public final void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Attaching or detaching the map child happens before the transaction, so only the shown
        // fragment is a child.
        if (mapScreen != null) {
            if (fragment == mapScreen) {
                addChild(mapScreen);
            } else {
                removeChild(mapScreen);
            }
        }
        // Only animated switches fade, and only they leave the menu update to the commit callback
        // below.
        if (addToBackStack) {
            ft.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out);
        }
        ft.replace(de.talnolor.common.R.id.fragment_journeydetails, fragment);
        // Runs once the transaction has executed, clearing the pending flag and updating the menu.
        ft.runOnCommit(() -> {
            this.addToBackStack = false;
            updateMenuVisibility();
        });
        ft.commit();
        // Set after commit() because commit is asynchronous, so the runOnCommit callback still
        // clears it later.
        this.addToBackStack = addToBackStack;
        // Follows the fragment type, so switching to the list clears it.
        mapShown = fragment instanceof BasicMapScreen;
        if (!addToBackStack) {
            updateMenuVisibility();
        }
    }

    /**
     * Host handed to the list fragment in the constructor; it only exposes the outer screen.
     */
    public class EmptyListener implements JourneyDetailsFragment.DetailsHost {
        public final JourneyDetailsScreen screen = JourneyDetailsScreen.this;
    }

    /**
     * Receives the result of the JourneyDetailsTask started in onCreateView.
     */
    public class JourneyListener implements ResultListener {

        @Override
        public void notifyRequest(Stop journey) {
            JourneyDetailsScreen.this.journey = journey;
            // With at least one alias and an image view, an image is loaded for the first alias
            // and the list is not notified in this branch; otherwise the list receives the journey
            // directly.
            if (journey.getAliases().size() > 0 && JourneyDetailsScreen.this.imageView != null) {
                String id = journey.getAliases().get(0);
                JourneyDetailsScreen.this.imageView.setImageLoadingCallback(new JourneyDetailsImageCallback(JourneyDetailsScreen.this));
                JourneyDetailsScreen.this.imageView.new ImageLoadTask().execute(id);
            } else {
                JourneyDetailsScreen.this.journeyList.notifyRequest(journey);
            }
            // Buttons are updated on the main thread, while updateViaVisibility runs on the
            // calling thread.
            AppUtils.runOnMainThread(() -> JourneyDetailsScreen.this.updateButtons());
            JourneyDetailsScreen.this.updateViaVisibility();
        }

        @Override
        public void notifyLocation(ServiceResult location) {
            // The service result is passed on to the list fragment unchanged.
            JourneyDetailsScreen.this.journeyList.notifyLocation(location);
        }

    }
}
