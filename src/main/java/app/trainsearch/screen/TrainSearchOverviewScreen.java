/*
 * Shows the journeys found for a train search and opens a journey's details on tap. The request
 * screen creates this screen, sets searchRequest and the offline flag, attaches overviewCallback
 * to a journey request service and turns on progress. The callback then stores the journeys in
 * both results and the adapter, and reports errors and cancellation through the adapter's empty
 * view. When the search finishes with exactly one result and the instant-details setting is on,
 * the details screen opens on its own.
 */
package app.trainsearch.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.screens.JourneyDetailsScreen;
import app.push.Segment;
import app.push.Stop;
import app.search.t2.ServiceResult;
import app.journey.request.JourneyListener;
import app.journey.request.JourneyRequestParams;
import app.trainsearch.JourneyResultAdapter;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public class TrainSearchOverviewScreen extends BaseFragment {

    /**
     * The request screen that opened this one; a details screen opened automatically gets it as
     * parent instead of this screen.
     */
    public final BaseFragment parentScreen;
    public TextView header;
    public JourneyResultAdapter adapter;
    public List<Segment> results;
    public OverviewCallback overviewCallback;
    public JourneyRequestParams searchRequest;
    public View offlineView;
    /**
     * True when the fallback service ended on its secondary service; drives the offline notice.
     */
    public boolean offline;

    public TrainSearchOverviewScreen(ScreenHost talnolorContext, BaseFragment parentScreen) {
        super(talnolorContext);
        this.parentScreen = parentScreen;
        setTitle(talnolorContext.getContext().getResources().getString(R.string.haf_nav_title_trainsearch));

        overviewCallback = new OverviewCallback();
        adapter = new JourneyResultAdapter(talnolorContext.getContext());
        results = new ArrayList<>(0);

        requestMenuSetup();

        scheduleShow(parentScreen);
    }

    /**
     * The change runs through AppUtils.runOnMainThread, and the parameter is final so the
     * anonymous Runnable can capture it.
     */
    public final synchronized void setEmptyProgress(final boolean progress) {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adapter.emptyView.setProgressMode(progress);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_train_search_overview, container, false);

        ListView resultList = (ListView) root.findViewById(R.id.list_train_search_result);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new ResultClickListener());

        header = (TextView) root.findViewById(R.id.header_trainsearch_overview);

        offlineView = root.findViewById(R.id.text_offline);
        // Set both here and in onJourneysFound, so the notice follows the offline flag whether the
        // view is built before or after journeys arrive.
        ViewUtils.setVisibilityOr(offlineView, offline, View.GONE);

        return root;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // searchRequest must be set by now, since it stays null until the request screen assigns
        // it; input 123 gives the header text followed by a space and "123" in quotes.
        String headerText = getContext().getResources().getString(R.string.haf_trainsearch_overview_header) +
                " \"" + searchRequest.inputText + '"';
        header.setText(headerText);
    }

    /**
     * Receives the results of the journey request and shows them in the list.
     */
    public class OverviewCallback implements JourneyListener {
        @Override
        public void onCancel() {
            // Cancelling only stops the progress display; the empty view keeps its current text.
            setEmptyProgress(false);
        }

        @Override
        public void onError(ServiceResult serviceResult) {
            // The error text goes into the empty view, which is the only row shown while no
            // journeys have arrived.
            CharSequence errorText = UiHelpers.getErrorText(getContext(), serviceResult);
            adapter.emptyView.setText(errorText);
            setEmptyProgress(false);
        }

        @Override
        public void onFinish() {
            setEmptyProgress(false);
            // If there's exactly one result, go directly to the details screen.
            if (results.size() == 1 && AppConfig.instance.settings.getBoolean("TRAINSEARCH_INSTANT_DETAILS", true)) {
                Stop stop = results.get(0);
                JourneyDetailsScreen motdScreen = new JourneyDetailsScreen(talnolorContext, parentScreen, stop, null);
                talnolorContext.getNavigationStack().pushScreen(motdScreen, TrainSearchOverviewScreen.this, 9);
            }
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onJourneysFound(List<Segment> journeys) {
            // The screen and the adapter share the same list instance, so onFinish checks the size
            // of what the adapter shows.
            results = journeys;
            adapter.results = journeys;
            adapter.notifyDataSetChanged();

            ViewUtils.setVisibilityOr(offlineView, offline, View.GONE);
        }
    }

    public class ResultClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
            Object item = adapter.getItem(position);
            // The placeholder row gives null from getItem and fails this check, so tapping it does
            // nothing.
            if (item instanceof Stop) {
                Stop stop = (Stop) item;
                JourneyDetailsScreen motdScreen = new JourneyDetailsScreen(talnolorContext, TrainSearchOverviewScreen.this, stop, null);
                talnolorContext.getNavigationStack().pushScreen(motdScreen, TrainSearchOverviewScreen.this, 7);
            }
        }
    }

}
