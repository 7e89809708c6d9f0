/*
 * Shows a journey's stop sequence in a RecyclerView and keeps the list, its header and footer
 * message lists, the refresh indicator and the direction view's spoken description in step with
 * the journey's load state. The constructor builds three message-list sources from the journey's
 * TripDetails and registers the fragment. onCreateView inflates the layout, attaches the
 * JourneyDetailsAdapter and binds click listeners. requestJourney sets the shared loading flag and
 * asks the Stop to load details with this fragment as listener. The callbacks notifyRequest (new
 * Stop) and notifyLocation (error result) clear that flag and redraw through updateViews and
 * updateDetails, which post their work to the main thread.
 */
package app.screens;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.config.messages.MessagesMapping;
import app.connection.details.JourneyDetailsAdapter;
import app.connection.details.ProviderHolder;
import app.connection.details.ViewListAdapter;
import app.format.UiHelpers;
import app.http.DefaultTaskFactory;
import app.push.Stop;
import app.push.StopInfo;
import app.push.TripDetails;
import app.push.abo.AboBoardingFragment;
import app.search.t2.ServiceResult;
import app.util.AppUtils;
import app.util.FragmentRegistry;
import app.util.ImageUtils;
import app.util.ProductIcon;
import app.util.ViewUtils;
import c.a.r.listener.ResultListener;
import c.a.r.listener.StateListener;

import app.convert.ConverterUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopSequenceHeaderView;

import shared.text.builder.support.ItemHelper;

/**
 * Fragment showing the stop sequence of a journey.
 */
public class JourneyDetailsFragment extends Fragment implements StateListener, ResultListener,
        JourneyDetailsAdapter.StopClickHandler
{
    /**
     * Supplies the Context, the navigation stack used by openSection and the map screen refreshed
     * after new data arrives.
     */
    public ScreenHost hostActivity;
    /**
     * Root view inflated in onCreateView; ScrollToStopTask waits on its ViewTreeObserver when the
     * list has not been laid out yet.
     */
    public ViewGroup container;

    /**
     * Source of all displayed data through getPlatform(); null means nothing to show, and
     * notifyRequest replaces it with the loaded Stop.
     */
    public Stop journey;
    /**
     * Stop whose location scrollToCurrentStop looks for in the adapter's stop list; when null, no
     * scrolling happens.
     */
    public StopInfo connection;
    /**
     * Its canUseOnline() decides, together with the pull-to-refresh setting, whether loading is
     * shown by the SwipeRefreshLayout or by a progress row in the list.
     */
    public JourneyDetailsScreen controller;

    /**
     * Must be a JourneyDetailsScreen.EmptyListener, because the animation end, the map footer and
     * updateViews cast it to reach its screen.
     */
    public DetailsHost detailsHost;

    public JourneyDetailsAdapter adapter;
    public RecyclerView recyclerView;
    public View pushSetView;
    public SwipeRefreshLayout refreshLayout;
    public JourneyDirectionView directionView;
    public StopSequenceHeaderView headerView;

    /**
     * True from requestJourney until notifyRequest or notifyLocation; it drives the refresh
     * spinner, the progress row, the error row and isReady().
     */
    public boolean loading;

    /**
     * Created lazily in updateViews and then reused, so the adapter keeps the same callback across
     * redraws.
     */
    public QuickActionsCallback quickActions;

    /**
     * Header, footer and header-info sources are only built when a journey exists; notifyRequest
     * rebuilds all three because each is constructed around one TripDetails provider.
     */
    public ProviderHolder<TripDetails> headerSource;
    public ProviderHolder<TripDetails> footerSource;
    public ProviderHolder<TripDetails> headerInfoSource;

    public ItemClickListener itemListener;


    public JourneyDetailsFragment(ScreenHost hostActivity, Stop journey, StopInfo connection,
            JourneyDetailsScreen controller, DetailsHost detailsHost)
    {
        this.hostActivity = hostActivity;
        this.journey = journey;
        this.connection = connection;
        this.controller = controller;
        this.detailsHost = detailsHost;

        // With a null journey the three sources stay null until notifyRequest supplies a Stop.
        if (journey != null)
        {
            MessagesMapping messages = MessagesMapping.getInstance(hostActivity.getContext());
            headerSource = new ViewListAdapter<>(hostActivity.getContext(), messages.containers.get("JourneyDetailsHeader"), getJourneyData());
            footerSource = new ViewListAdapter<>(hostActivity.getContext(), messages.containers.get("JourneyDetailsFooter"), getJourneyData());
            headerInfoSource = new ViewListAdapter<>(hostActivity.getContext(), messages.containers.get("JourneyDetailsHeaderInfo"), getJourneyData());
        }

        FragmentRegistry.getInstance().register(this);
    }


    /**
     * Clears loading first, so that updateViews shows the error row (errorVisible needs !loading
     * and no data) instead of a spinner.
     */
    @Override
    public void notifyLocation(ServiceResult response)
    {
        loading = false;
        CharSequence errorText = UiHelpers.getErrorText(hostActivity.getContext(), response);

        // The adapter is only created in onCreateView, so a callback arriving earlier just skips
        // storing the text.
        if (adapter != null) {
            adapter.errorText = errorText;
        }

        TripDetails data = getJourneyData();
        if (data != null) {
            // show fail msg only if there is something (e.g. a previous journey)
            if(isVisible()) {
                ViewUtils.showToast(getContext(), errorText, false);
            }
        }

        // Views are only refreshed while the fragment is attached to its activity.
        if(isAdded())
        {
            updateViews();
        }
    }


    /**
     * A non-negative position is the one passed by the adapter's item click; -1 comes from the
     * push row and pushSetView and shows the subscription screen instead of submitting.
     */
    public void openSection(int pos)
    {
        AboBoardingFragment fragmentC = new AboBoardingFragment(hostActivity, journey, controller, pos);
        if (pos >= 0) {
            // submit directly
            fragmentC.submitSubscription();
        } else {
            // The screen is pushed with the controller as its owner and the code 7.
            hostActivity.getNavigationStack()
                                        .pushScreen(fragmentC, controller, 7);
        }
    }

    // ########################
    // ## journey stuff
    // ########################

    @Override
    public void onClose()
    {
        // Runs on the main thread because it touches the adapter and views; it feeds the current
        // TripDetails into the adapter and all three sources, then refreshes details, map and
        // list.
        AppUtils.runOnMainThread(() -> {
            loading = false;
            adapter.setJourneys(getJourneyData());

            // update viewlist
            headerSource.setProvider(getJourneyData());
            headerSource.onDataChanged();

            footerSource.setProvider(getJourneyData());
            footerSource.onDataChanged();

            // Unlike the header and footer sources, the header-info source is null-checked before
            // use.
            if (headerInfoSource != null) {
                headerInfoSource.setProvider(getJourneyData());
                headerInfoSource.onDataChanged();
            }

            updateDetails();
            hostActivity.getMapScreen().refreshMap();
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Every source, the adapter and isReady() read the data through this, so a null journey
     * consistently means no data.
     */
    public final TripDetails getJourneyData()
    {
        return journey != null ? journey.getPlatform() : null;
    }

    /**
     * Checks, if the journey data is available and no request is running.
     *
     * @return true, if not loading and data is present
     */
    public boolean isReady()
    {
        // Gates the map button and the push views, so neither is offered while a request runs or
        // before data exists.
        return !loading && getJourneyData() != null;
    }


    /**
     * Requires a non-null journey, since it calls loadDetails on it. Loading is set before the
     * request and updateViews then shows the spinner or progress row.
     */
    public void requestJourney()
    {
        loading = true;
        journey.loadDetails(DefaultTaskFactory.getInstance(hostActivity.getContext()), this);
        updateViews();
    }

    // #######################
    // ## animation stuff
    // #######################

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // A zero resource id means no custom transition, so the framework default is used.
        if (nextAnim == 0)
        {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        // The loaded animation gets a listener that updates the host screen's menu when the
        // transition ends.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                ((JourneyDetailsScreen.EmptyListener) detailsHost).screen.updateMenuVisibility();

                // A Handler built with no arguments uses the calling thread's Looper; animation
                // callbacks arrive on the main thread.
                final Handler h = new Handler();

                Runnable checkUpdate = new Runnable() {
                    @Override
                    public void run() {
                        ((JourneyDetailsScreen.EmptyListener) detailsHost).screen.addToBackStack = false;
                        // After 300 ms the screen's addToBackStack flag is cleared; the runnable
                        // then removes any further posts of itself.
                        h.removeCallbacks(this);
                    }
                };
                h.postDelayed(checkUpdate, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        // The single animation is wrapped in an AnimationSet whose children share its
        // interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(anim);
        return set;
    }

    // #############################
    // ## basic creation methods
    // #############################

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup outerContainer, Bundle savedInstanceState)
    {
        // Inflated without attaching, since the fragment manager adds the returned view itself.
        container = (ViewGroup) inflater.inflate(R.layout.haf_screen_journey_details_container, outerContainer, false);
        recyclerView = container.findViewById(R.id.rv_journey_details);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // Must follow the RecyclerView setup, because setupAdapter calls recyclerView.setAdapter.
        setupAdapter();

        // The refresh layout is optional; swipe refresh is enabled only when pull-to-refresh is
        // allowed and the controller can go online.
        refreshLayout = container.findViewById(de.talnolor.common.R.id.swipe_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshListener());
            ViewUtils.setAccentColors(refreshLayout);
            refreshLayout
                    .setEnabled(AppConfig.instance.isPullToRefreshAllowed() && controller.canUseOnline());
        }

        // Looked up from the root view rather than the container, because the direction header
        // sits outside this fragment's layout; it may be null.
        directionView = container.getRootView().findViewById(de.talnolor.common.R.id.journey_details_head);
        pushSetView = container.findViewById(de.talnolor.common.R.id.text_journey_set_push);
        if (pushSetView != null) {
            updatePushVisibility(pushSetView);
        }

        headerView = container.findViewById(de.talnolor.common.R.id.connection_overview_summary_header);

        // Runs again because setupAdapter bound its listeners before pushSetView was looked up, so
        // only this call gives pushSetView its click listener.
        bindListeners();

        updateViews();

        return container;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // cleanup
        recyclerView.setAdapter(null);
    }


    @Override
    public void onPause()
    {
        // Stop-line updates are cancelled while paused and requested again in onResume after the
        // details are redrawn.
        adapter.stopLineCache.cancelUpdates();
        super.onPause();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        updateDetails();
        adapter.stopLineCache.requestUpdate();
    }

    /**
     * The adapter is created once; later calls, such as from notifyRequest, only swap in the
     * rebuilt header and footer sources.
     */
    public final void setupAdapter()
    {
        if (adapter == null) {
            adapter = new JourneyDetailsAdapter(getActivity(), headerSource, footerSource);
        }
        else {
            adapter.upperAdapter = headerSource;
            adapter.lowerAdapter = footerSource;
        }

        // Without a journey the adapter is neither attached nor given listeners here.
        if (journey == null) {
            return;
        }

        adapter.displayOptions = new ProductIcon(getContext(), journey, journey.getDestination());
        // Trip details are only pushed into the adapter here when journey.isArrival() is true.
        if (journey.isArrival()) {
            adapter.setJourneys(getJourneyData());
        }
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    /**
     * bind event listeners to adapter and push view
     */
    public final void bindListeners()
    {
        // Push row and pushSetView both lead to openSection(-1), the map footer opens the host
        // screen's map, and an item click passes its stop value to openSection, where a
        // non-negative value submits directly.
        if (adapter != null) {
            adapter.pushListener = new ReloadClickListener();
            adapter.mapListener = new FooterClickListener();
            adapter.clickHandler = this;
            adapter.itemClickListener = (trip, stop) -> openSection(stop);
        }

        if (pushSetView != null) {
            pushSetView.setOnClickListener(new ReloadClickListener());
        }
    }


    /**
     * Refreshes header, notes, list flags and direction description on the main thread.
     */
    public final void updateDetails()
    {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run()
            {
                // updateViews runs even when hidden, so loading and error state stay current; the
                // rest needs a visible fragment.
                updateViews();

                if (isVisible() == false)
                {
                    return;
                }

                if(journey != null) {
                    if (headerView != null) {
                        headerView.setData(getJourneyData());
                    }

                    if (adapter != null) {
                        Context context = hostActivity.getContext();
                        Resources resources = context.getResources();
                        // Each legal note and the cancelled-stop notice is appended in the shared
                        // content format only when its string is non-empty; for example, with only
                        // the no-guarantee text set, notes holds one formatted entry.
                        int length = resources.getString(de.talnolor.common.R.string.haf_note_without_liability).length();
                        String notes = "";
                        if (length > 0) {
                            StringBuilder builder = ItemHelper.newBuilder("");
                            notes = ItemHelper.appendFormatted(resources, de.talnolor.common.R.string.haf_note_content_format,
                                    new Object[]{resources.getString(de.talnolor.common.R.string.haf_note_without_liability)},
                                    builder);
                        }
                        if (resources.getString(de.talnolor.common.R.string.haf_note_no_guarantee).length() > 0) {
                            StringBuilder builder = ItemHelper.newBuilder(notes);
                            notes = ItemHelper.appendFormatted(resources, de.talnolor.common.R.string.haf_note_content_format,
                                    new Object[]{resources.getString(de.talnolor.common.R.string.haf_note_no_guarantee)},
                                    builder);
                        }
                        if (resources.getString(de.talnolor.common.R.string.haf_note_copyright).length() > 0) {
                            StringBuilder builder = ItemHelper.newBuilder(notes);
                            notes = ItemHelper.appendFormatted(resources, de.talnolor.common.R.string.haf_note_content_format,
                                    new Object[]{resources.getString(de.talnolor.common.R.string.haf_note_copyright, AppUtils.getBuildYear())},
                                    builder);
                        }
                        if (journey.isArrival() && UiHelpers.hasCancelledStop(journey.getPlatform())) {
                            StringBuilder builder = ItemHelper.newBuilder(notes);
                            notes = ItemHelper.appendFormatted(resources, de.talnolor.common.R.string.haf_note_content_format,
                                    new Object[]{resources.getString(de.talnolor.common.R.string.haf_stop_cancelled_html)},
                                    builder);
                        }
                        // The note heading is only prefixed when at least one note was added;
                        // images in the HTML are resolved through DrawableImageGetter.
                        adapter.noteText = Html.fromHtml(notes.length() > 0
                                ? resources.getString(de.talnolor.common.R.string.haf_note_head_format,
                                resources.getString(de.talnolor.common.R.string.haf_note_head)) + notes : notes,
                                new ImageUtils.DrawableImageGetter(context), null);
                    }
                }
                if(adapter != null)
                {
                    // Upper and lower message lists show only for an arrival journey whose source
                    // has at least one item.
                    adapter.upperListVisible = journey != null && journey.isArrival() && headerSource.getCount() > 0;
                    adapter.lowerListVisible = journey != null && journey.isArrival() && footerSource.getCount() > 0;
                }

                // Scrolling to the selected stop is on unless the JOURNEY_DETAILS_SCROLL_TO_STOP
                // setting is false.
                if ( AppConfig.instance.settings.getBoolean("JOURNEY_DETAILS_SCROLL_TO_STOP", true) ) {
                    scrollToCurrentStop(JourneyDetailsFragment.this);
                }

                // update direction text
                if (directionView != null && journey != null) {
                    Context context = hostActivity.getContext();
                    Stop journey = JourneyDetailsFragment.this.journey;
                    // The label is the section prefix plus the spoken line name, then an arrow and
                    // the direction when one exists, and finally "; " with the header-info
                    // summary.
                    String label = context.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) + " " + ConverterUtils.toSpokenText(journey.getName());
                    if (journey.getDirection() != null) {
                        label = ItemHelper.joinToBuilder(label, " ")
                                .append(context.getString(de.talnolor.common.R.string.haf_descr_arrow_right)).append(" ").append(journey.getDirection()).toString();
                    }

                    SpannableStringBuilder combined = new SpannableStringBuilder(label);
                    if (headerInfoSource != null) {
                        combined.append("; ").append(headerInfoSource.getSummaryText());
                    }

                    directionView.setContentDescription(combined);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void updateViews()
    {
        AppUtils.runOnMainThread(() ->
        {
            // With swipe refresh usable the spinner reflects loading, posted so it applies once
            // the layout is ready; otherwise the adapter shows its own progress row.
            if (AppConfig.instance.isPullToRefreshAllowed() && controller.canUseOnline()) {
                if (refreshLayout != null) {
                    refreshLayout.post(() -> refreshLayout.setRefreshing(loading));
                }
            }
            else {
                adapter.progressVisible = loading;
            }
            if (directionView != null) {
                directionView.setMessageAdapter(headerInfoSource);
            }
            if (adapter != null) {
                // The error row appears only when nothing is loading and no data exists, e.g.
                // after notifyLocation with a null journey.
                adapter.errorVisible = !loading && getJourneyData() == null;

                if (quickActions == null) {
                    quickActions = new QuickActionsCallback();
                }
                adapter.quickActionListener = quickActions;
                // check whether the state of the buttons may have changed
                adapter.mapButtonEnabled = isReady();
            }

            // Push visibility depends on isReady(), so it is recomputed whenever loading changes.
            if (pushSetView != null) {
                updatePushVisibility(pushSetView);
            }

            ((JourneyDetailsScreen.EmptyListener) detailsHost).screen.updateMenuVisibility();

            // update adapter
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Visible only with push flag 4, journey push allowed for ALL or NORMAL, a ready journey and
     * journey.isCancelled(). isReady() implies a non-null journey, so the isCancelled call is
     * reached only then.
     */
    public final void updatePushVisibility(View pushSetView)
    {
        MainConfig appConfig = AppConfig.instance;
        boolean pushVisibility = appConfig.hasPushFlag(4);
        pushVisibility = pushVisibility && (appConfig.isJourneyPushAllowed(MainConfig.JourneyPushFilter.ALL)
                        || appConfig.isJourneyPushAllowed(MainConfig.JourneyPushFilter.NORMAL));

        pushVisibility = pushVisibility && isReady() && journey.isCancelled();
        pushSetView.setVisibility(pushVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the subscription screen through openSection(-1).
     */
    public class ReloadClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            openSection(-1);
        }
    }

    /**
     * Opens the host screen's map.
     */
    public class FooterClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            ((JourneyDetailsScreen.EmptyListener) detailsHost).screen.showMap();
        }
    }

    /**
     * A swipe starts requestJourney, which sets loading and redraws.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
    {
        @Override
        public void onRefresh()
        {
            requestJourney();
        }
    }

    /**
     * Decides which quick actions (push, map) are shown.
     */
    public class QuickActionsCallback extends QuickactionView.ButtonState {

        /**
         * Configuration captured when the callback is created in updateViews.
         */
        public AppConfig config = AppConfig.instance;

        @Override
        public boolean isMapVisible()
        {
            // With default settings the map action stays hidden, because
            // JOURNEY_DETAILS_MAP_COMMAND defaults to true; it needs USE_MAPS true,
            // AppUtils.enabled false and that setting false.
            return config.settings.getBoolean("USE_MAPS", true)
                    && !AppUtils.enabled
                    && !config.settings.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true);
        }

        @Override
        public boolean isPushVisible()
        {
            // Same conditions as updatePushVisibility, so the quick action and pushSetView agree.
            boolean pushVisibility = config.hasPushFlag(4)
                            && (config.isJourneyPushAllowed(MainConfig.JourneyPushFilter.ALL) || config.isJourneyPushAllowed(MainConfig.JourneyPushFilter.NORMAL));

            return pushVisibility && isReady() && journey.isCancelled();
        }
    }

    @Override
    public void notifyRequest(final Stop journey)
    {
        AppUtils.runOnMainThread(() ->
        {
            // the fragment may have been destroyed meanwhile -> leave now
            if (Lifecycle.State.DESTROYED.equals(((LifecycleRegistry) getLifecycle()).getCurrentState()))
            {
                return;
            }

            // The loaded Stop replaces the current one and loading ends before any redraw.
            JourneyDetailsFragment.this.journey = journey;
            loading = false;

            // update viewlist
            MessagesMapping messages = MessagesMapping.getInstance(hostActivity.getContext());
            // New sources are needed because each ViewListAdapter is built around the TripDetails
            // of the new journey.
            headerSource = new ViewListAdapter<>(hostActivity.getContext(), messages.containers.get("JourneyDetailsHeader"), getJourneyData());
            footerSource = new ViewListAdapter<>(hostActivity.getContext(), messages.containers.get("JourneyDetailsFooter"), getJourneyData());
            headerInfoSource = new ViewListAdapter<>(hostActivity.getContext(), messages.containers.get("JourneyDetailsHeaderInfo"), getJourneyData());

            // re-attach the adapter
            setupAdapter();
            if (directionView != null) {
                directionView.setMessageAdapter(headerInfoSource);
            }

            // Redraws notes, list flags and direction text from the new journey, then refreshes
            // the map.
            updateDetails();

            hostActivity.getMapScreen().refreshMap();
        });
    }

    /**
     * Linear search for the first adapter stop whose location equals the connection's; with no
     * connection or no match the index stays -1 and nothing scrolls.
     */
    public static void scrollToCurrentStop(final JourneyDetailsFragment self)
    {
        // find the list position of the selected stop
        int stopIndex = -1;
        if (self.connection != null) {
            for (int i = 0; i < self.adapter.stops.size(); i++) {
                if (self.adapter.stops.get(i).stop.getLocation().equals(self.connection.getLocation())) {
                    stopIndex = i;
                    break;
                }
            }
        }

        if (stopIndex >= 0) {
            // Posted as a task so it can wait for the list's first layout if needed.
            AppUtils.runOnMainThread(new ScrollToStopTask(self, stopIndex));
        }
    }

    /**
     * Callback type for a click on a stop with its view.
     */
    public interface ItemClickListener
    {
        void onItemClick(StopInfo info, View view);
    }

    /**
     * Declares no methods; the fragment always casts it to JourneyDetailsScreen.EmptyListener.
     */
    public interface DetailsHost {

    }
}
