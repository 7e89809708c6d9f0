/*
 * Shows the status messages for one line. The constructor sets an adapter with no messages, and
 * onCreateView starts a LineInfoLoader on a new thread. The loader builds a LINE_DETAILS HCI
 * request from the line's subject and shortText, runs it, and posts the parsed product into a new
 * list adapter on the main thread. LineInfoVisibilityRunnable switches between the loading view
 * and the list before and after the request.
 */
package app.screens;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ScreenHost;
import app.base.ServerException;
import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.talnolor.convert.LineProductProvider;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.talnolor.parse.LineDetailsParser;
import app.talnolor.request.ExtraRequestBuilder;
import app.history.expand.DetailsDialogListener;
import app.http.HttpRequestTask;
import app.journey.data.Notice;
import app.push.MessageSource;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LineDetails;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.EmptyAdapterView;

public class LineInfoScreen extends BaseFragment {

    public Notice line;
    public CustomListView lineList;
    public EmptyAdapterView loadingView;
    public ViewListAdapter<MessageSource> adapter;

    public LineInfoScreen(ScreenHost talnolorContext, BaseFragment parent, Notice product) {
        super(talnolorContext);
        setTitle(getContext().getString(R.string.haf_lineinfo_title_prefix));
        this.line = product;
        // Starts with no product, so the list has an adapter before any result arrives.
        this.adapter = new ViewListAdapter<>(getContext(), MessagesMapping.getInstance(getContext()).getContainer("LineInfo"), null);
        requestMenuSetup();
        scheduleShow(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_line_info, container, false);
        LineStatusLineView statusView = view.findViewById(R.id.line_status_head);
        if (statusView != null) {
            statusView.setProduct(line);
            statusView.setNextIconVisibility(View.GONE);
        }
        lineList = view.findViewById(R.id.line_status_message_list);
        lineList.setAdapter(adapter);
        lineList.setOnItemClickListener(new DetailsDialogListener(getContext()));
        loadingView = view.findViewById(R.id.line_status_loading_view);
        // The request runs off the main thread; each view change is posted back through
        // AppUtils.runOnMainThread.
        Thread thread = new Thread(new LineInfoLoader());
        thread.start();
        return view;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(getActivity(), "lineinfo");
    }

    public class LineInfoLoader implements Runnable {

        @Override
        public void run() {

            Context c = getContext();
            Resources res = c.getResources();
            ExtraRequestBuilder requestBuilder = new ExtraRequestBuilder(AppUtils.getHciVersion(), res.getString(R.string.haf_config_language_key3),
                    HciHelper.createAuthConfig(), HciHelper.createConfigOptions(), HciHelper.createClientConfig(c));
            LineDetailsParser parser = requestBuilder.extraHelper;
            Notice prod = line;
            String lineId = prod.subject;
            String pid = prod.shortText;
            // At least one of line id and pid must be present; with both empty the thread ends
            // with an IllegalArgumentException.
            if (TextUtils.isEmpty(lineId) && TextUtils.isEmpty(pid)) {
                throw new IllegalArgumentException();
            }
            HCIServiceRequest_LineDetails details = new HCIServiceRequest_LineDetails();
            details.setReslvHimMsgs(true);
            details.setPid(pid);
            details.setLineId(lineId);
            HCIRequest request = requestBuilder.buildServiceRequest(details, HCIServiceMethod.LINE_DETAILS);
            // Without a parser or request the loading view is never shown and the list keeps its
            // initial adapter.
            if (parser == null || request == null) {
                return;
            }
            // Switches to the loading view before the network call.
            AppUtils.runOnMainThread(new LineInfoVisibilityRunnable(LineInfoScreen.this, true));
            try {
                HciClient client = new HciClient(getContext());
                HttpRequestTask downloader = new HttpRequestTask(getContext());
                // Runs the request and parses the response; a null product or null product list
                // leaves the current adapter in place.
                final LineProductProvider product = parser.parseLineDetails(client.execute(downloader, request, null));
                if (product != null && product.getProduct() != null) {
                    // Views are changed only on the main thread; product is final so the runnable
                    // can capture it.
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            lineList.setAdapter(new ViewListAdapter<>(getContext(), MessagesMapping.getInstance(getContext()).getContainer("LineInfo"), product.getProduct()));
                            lineList.setOnItemClickListener(new DetailsDialogListener(getContext()));
                        }
                    });
                }
            } catch (ServerException e) {
            }
            // Reached after success, a null product or a ServerException, so in those cases the
            // list is shown again.
            AppUtils.runOnMainThread(new LineInfoVisibilityRunnable(LineInfoScreen.this, false));


        }

    }

}
