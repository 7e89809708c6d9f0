/*
 * Builds every row view for one connection's detail screen up front and serves them by position.
 * The constructor reads the divider and recoloring switches and calls buildViews once. buildViews
 * walks the sections in order, adding stop rows through addStopRow and addLastStopRow around an
 * expandable container for each section, so getCount and getView only read the views list. The
 * progress manager is shared state: it gets the connection first, then each stop row's and change
 * line's perl view in the order they are added, and at the end its progress is either ranged or
 * set to 0. Hidden transfers are skipped throughout by way of isFootwalkVisible.
 */
package app.connection.details;

import de.talnolor.data.TalnolorDataTypes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.connection.request.SearchController;
import app.config.messages.MessagesMapping;
import app.history.expand.ExpandDescriptionUpdater;
import app.history.expand.ExpandTicketController;
import app.connection.details2.ConnectionDetailScreen;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.StopInfo;
import app.push.Transfer;
import app.push.Trip;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;
import app.util.PerlProgressManager;
import app.util.ProductIcon;
import app.util.ProductResourceProvider;
import app.util.ViewUtils;

import app.convert.ConverterUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.ui.view.ChangeLineView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;

import java.util.ArrayList;
import java.util.List;

public class ConnectionDetailsAdapter extends ConnectionAdapterBase {
    /**
     * When set, this must be a ConnectionDetailScreen.ConnectionUpdateListener, because
     * PreviewMapClickListener casts it to that type before reporting a map click.
     */
    public BaseListener listener;
    public ScreenHost host;
    /**
     * Filled once in the constructor, and getCount and getView read it directly. A changed
     * connection therefore shows only after a new result of buildViews is stored here.
     */
    public List<View> views;
    // recoloring, dividers
    public boolean recoloringEnabled;
    public boolean dividersEnabled;

    public interface OnStopsToggledListener {
        void onItemChanged(Connection connection, int sectionIndex, boolean expanded, int state);
    }

    /**
     * Ties a section's partial search (earlier or later, with a value) to the connection and that
     * section's index, and forwards it to refreshCallback. It does nothing while no callback is
     * set.
     */
    public class ProductLineListener implements ProductLineView.PartialSearchListener {

        public final Connection connection;
        public final int index;

        public ProductLineListener(Connection connection, int index) {
            this.connection = connection;
            this.index = index;
        }

        @Override
        public void onPartialSearch(boolean earlier, int value) {
            if (refreshCallback != null) {
                refreshCallback.loadPage(connection, index, earlier, value);
            }
        }
    }

    /**
     * Reports a map click for the section given at construction. Nothing happens while listener is
     * null.
     */
    public class PreviewMapClickListener implements View.OnClickListener {

        public ConnectionSection stop;

        public PreviewMapClickListener(ConnectionSection section) {
            stop = section;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                ((ConnectionDetailScreen.ConnectionUpdateListener) listener).onMapClicked(stop);
            }
        }
    }

    public class WalkListener implements StateListener {
        public WalkListener() {
        }

        @Override
        public void notifyLocation(ServiceResult location) {

        }

        @Override
        public void onClose() {
        }
    }

    public OnStopsToggledListener stopsToggledListener;
    /**
     * Runs the partial search of a section (earlier or later); set by the detail screen when it
     * has a search controller.
     */
    public SearchController refreshCallback;
    /**
     * Shared by every section provider, stop row and change line built here. setData runs in the
     * constructor before buildViews registers any view.
     */
    public PerlProgressManager progressManager = new PerlProgressManager();

    public ConnectionDetailsAdapter(ScreenHost host, Connection detail) {
        super(host.getContext(), detail);

        this.host = host;
        dividersEnabled = context.getResources().getBoolean(R.bool.haf_oldlist_dividers_enabled);
        // PERL_ENABLE_RECOLORING defaults to false, and then buildViews sets all progress to 0
        // instead of computing ranges.
        recoloringEnabled = AppConfig.instance.settings.getBoolean("PERL_ENABLE_RECOLORING", false);
        progressManager.setData(detail);
        // The views are built right away, so host's context must already give access to resources
        // and inflation.
        views = buildViews(null);
    }

    /**
     * Appends to the given list, or to a new one when views is null, and returns it. Example for
     * Trip, Trip, Transfer (last): stop row 0, container 0, last-stop row 0, change line; then
     * stop row 1, container 1, last-stop row 1; then container 2 and last-stop row 2. The transfer
     * gets no departure row of its own because the previous visible section is a Trip.
     */
    public final List<View> buildViews(List<View> views) {
        List<View> viewList;
        if (views == null) {
            viewList = new ArrayList<>();
        } else {
            viewList = views;
        }

        for (int i = 0; i < connection.getTrainCount(); i++) {
            ConnectionSection section = connection.getSection(i);
            if (section instanceof Trip) {
                // For trip: header, content, footer
                addStopRow(viewList, section, i);

                Trip trip = (Trip) section;

                ExpandView container = new ExpandView(context);
                // dividers
                if (dividersEnabled) {
                    container.setContentDividerMode(ExpandView.DividerMode.ALLWAYS);
                    container.setTitleDividerMode(ExpandView.DividerMode.EXPANDED_ONLY);
                    container.setLastDividerMode(ExpandView.DividerMode.NEVER);
                }
                container.clickListenersAttached = true;
                container.applyClickListeners();
                // The section view model gets the shared progress manager and a partial-search
                // listener for index i. Its productLine is then given the expand button set up
                // below.
                app.connection.details.ConnectionSection connSection = new app.connection.details.ConnectionSection(host, this.connection, i, progressManager, new ProductLineListener(this.connection, i));
                container.dividerProvider = connSection;
                container.refreshViews();

                // Counts the trip's stops, leaving out stops without times when the main config
                // hides them. With one stop or fewer and no details on the product line, the icon
                // becomes -1, so no expand button is shown.
                int stops = ConverterUtils.countStops(trip, MainConfig.instance.isHideStopsWithNoTimes(), false, -1);
                int drawableRes = de.talnolor.android.R.drawable.haf_ic_expand;
                // no button when there is nothing to expand
                if (stops <= 1 && !connSection.productLine.hasDetails()) {
                    drawableRes = -1;
                }
                connSection.productLine.setRightCommandButtonIcon(drawableRes);
                connSection.productLine.setRightCommandButtonDescription(host.getContext().getString(R.string.haf_descr_stops_show));
                ExpandDescriptionUpdater updater = new ExpandDescriptionUpdater(container, trip, host);
                updater.showDescRes = R.string.haf_descr_stops_show;
                updater.hideDescRes = R.string.haf_descr_stops_hide;
                connSection.productLine.setRightCommandButtonListener(updater);

                container.setTag(trip);
                viewList.add(container);

                addLastStopRow(viewList, section, i);
                // A trip followed directly by another trip gets a change line between them. The
                // change line registers with the progress manager using -1 for both position
                // arguments, while stop rows pass the section index.
                if (isChangeLineAt(i)) {

                    ChangeLineView changeLine = new ChangeLineView(host.getContext());
                    viewList.add(changeLine);

                    progressManager.addViewAfter(changeLine.perlView, null, -1, -1);
                }
            } else if (section instanceof Transfer) {
                // For transfer: add header
                Transfer transfer = (Transfer) section;
                // A hidden transfer adds no rows at all. The neighbouring stop rows look past it
                // through findPreviousStop and the forward scan in addLastStopRow.
                boolean isVisible = this.isFootwalkVisible(transfer);
                if (isVisible) {
                    // A transfer gets its own departure row only when it is first, or when the
                    // previous visible section is also a Transfer that is not a check-in and this
                    // one is not a check-out. After a Trip, the trip's arrival row already marks
                    // where the transfer starts. Example: plain transfers at indexes 0 and 1 each
                    // get a stop row.
                    boolean addDepTerminal = i != 0 && (findPreviousStop(i) instanceof Transfer && ((Transfer) findPreviousStop(i)).getType() != TalnolorDataTypes.IVGisType.CHECKIN && transfer.getType() != TalnolorDataTypes.IVGisType.CHECKOUT);
                    boolean createStopContainer = i == 0 || addDepTerminal;
                    if (createStopContainer) {
                        addStopRow(viewList, section, i);
                    }

                    ExpandView container = new ExpandView(host.getContext());
                    // dividers
                    if (dividersEnabled) {
                        container.setContentDividerMode(ExpandView.DividerMode.ALLWAYS);
                        container.setTitleDividerMode(ExpandView.DividerMode.EXPANDED_ONLY);
                        container.setLastDividerMode(ExpandView.DividerMode.NEVER);
                    }
                    ConnectionLineSection lineProvider = new ConnectionLineSection(host, this.connection, i, progressManager, new ProductLineListener(this.connection, i));
                    container.dividerProvider = lineProvider;
                    container.refreshViews();

                    // A transfer that cannot be biked loses its title divider and is marked
                    // prepared on the line provider.
                    if (!transfer.isBikeable())
                        container.setTitleDividerMode(ExpandView.DividerMode.NEVER);
                    lineProvider.prepared = !transfer.isBikeable();

                    // no extra product button on checkin/checkout
                    if (transfer.getType() != TalnolorDataTypes.IVGisType.CHECKIN && transfer.getType() != TalnolorDataTypes.IVGisType.CHECKOUT) {
                        // A bikeable transfer, or any transfer with details, gets an expand button
                        // driven by ExpandTicketController, which asks for confirmation only when
                        // the transfer is bikeable. A walkable transfer with neither gets the
                        // static map icon.
                        if (transfer.isBikeable() || lineProvider.productLine.hasDetails()) {
                            lineProvider.productLine.setRightCommandButtonIcon(de.talnolor.android.R.drawable.haf_ic_expand);
                            ExpandTicketController footwalkUpdater = new ExpandTicketController(container, transfer, host, new WalkListener());
                            footwalkUpdater.confirmationEnabled = transfer.isBikeable();
                            footwalkUpdater.showDescRes = R.string.haf_descr_walk_show;
                            footwalkUpdater.hideDescRes = R.string.haf_descr_walk_hide;
                            lineProvider.productLine.setRightCommandButtonListener(footwalkUpdater);
                            lineProvider.productLine.setRightCommandButtonDescription(host.getContext().getString(R.string.haf_descr_walk_show));
                        } else if (!transfer.isBikeable() && !transfer.isWalkable() && lineProvider.productLine.hasDetails()) {
                            lineProvider.productLine.setRightCommandButtonIcon(de.talnolor.android.R.drawable.haf_ic_expand);
                            lineProvider.productLine.setRightCommandButtonListener(new ExpandDescriptionUpdater(container, transfer, host));
                        } else if (transfer.isWalkable()) {
                            // show static (non-clickable) button for walks with no details
                            lineProvider.productLine.setRightCommandButtonIcon(de.talnolor.android.R.drawable.haf_ic_map);
                            lineProvider.productLine.setRightCommandButtonClickable(false);
                            lineProvider.productLine.setRightCommandButtonBackground(null);
                            lineProvider.productLine.setRightCommandButtonDescription(host.getContext().getString(R.string.haf_descr_map_show));
                        }
                    }

                    // The product line itself does not take clicks. Only its preview map responds,
                    // opening the map for this transfer through PreviewMapClickListener.
                    lineProvider.productLine.setClickable(false);
                    lineProvider.productLine.setPreviewMapClickListener(new PreviewMapClickListener(transfer));
                    lineProvider.productLine.setPreviewMapContentDescription(host.getContext().getString(R.string.haf_descr_map_walk_show));

                    container.setTag(transfer);
                    viewList.add(container);
                    // Only a transfer that ends the connection gets an arrival row here. Otherwise
                    // the rows of the following sections continue from it.
                    if (i == connection.getTrainCount() - 1) {
                        addLastStopRow(viewList, section, i);
                    }
                }
            }
        }

        // Runs after every view has been registered. With recoloring on, progress ranges are
        // computed; with it off, the progress of every registered view is set to 0.
        if (recoloringEnabled) {
            progressManager.updateProgressRanges();
        } else {
            progressManager.setProgressAll(0);
        }

        return viewList;
    }


    /**
     * Adds a section's departure row and registers it with (index, 0). The upper line takes the
     * colour and style of the previous visible section when that section is a Transfer. It takes
     * the walk colour and default walk style when the previous index and this one are both trips,
     * and otherwise is left unset here. The lower line follows this section's product style.
     */
    public final void addStopRow(List<View> views, final ConnectionSection section, int index) {
        StopLineView stopLine = (StopLineView) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false);
        stopLine.setMinimumHeight(host.getContext().getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        stopLine.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));

        ViewUtils.hideKeyboard(stopLine);


        // arrStop holds the section's departure stop here. It feeds both displays and becomes the
        // row's tag.
        StopInfo arrStop = section.getDepartureStop();
        ProductIcon lineData = new ProductIcon(context, section, section.getDestination());

        MessagesMapping messagesMapping = MessagesMapping.getInstance(host.getContext());
        ViewListAdapter arrivalDisplay = new ViewListAdapter<>(context, messagesMapping.containers.get("ConnectionDetailsLocation"), arrStop, false);
        SectionSpannableText departureDisplay = new SectionSpannableText<>(context, messagesMapping.containers.get("ConnectionDetailsLocationInfo"), arrStop);
        boolean showTickets = false;
        boolean cancelled = false;
        // Only a Trip can show as cancelled; transfers always pass false.
        if (section instanceof Trip) {
            Trip t = (Trip) section;
            cancelled = t.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
        }
        stopLine.setStop(arrStop, lineData, false, true, showTickets, null, cancelled, section instanceof Transfer, arrivalDisplay, departureDisplay);

        ConnectionSection previousSection = findPreviousStop(index);
        if (previousSection instanceof Transfer) {
            ProductIcon prevData = ProductIcon.create(context, previousSection);
            stopLine.perlView.setUpperLineColor(prevData.getProductCode());
            stopLine.perlView.setUpperLineStyle(prevData.getLineStyle());
        } else if (index > 0 && isChangeLineAt(index - 1)) {
            stopLine.perlView.setUpperLineColor(new ProductResourceProvider(host.getContext(), host.getContext().getResources().getString(R.string.haf_prodkey_walk)).getColor());
            stopLine.perlView.setUpperLineStyle(UiHelpers.getDefaultWalkLineStyle());
        }

        stopLine.perlView.setLowerLineStyle(lineData.getLineStyle());

        stopLine.setTag(arrStop);
        views.add(stopLine);

        progressManager.addViewAfter(stopLine.perlView, null, index, 0);
    }

    /**
     * Walks back from index - 1 and returns the first section that is not a hidden transfer. It
     * returns null when there is none, which includes index 0. Example: for Trip, hidden Transfer,
     * Transfer, findPreviousStop(2) returns the Trip at index 0.
     */
    public final ConnectionSection findPreviousStop(int index) {
        ConnectionSection previousSection = null;
        for (int i = index - 1; i >= 0; i--) {
            ConnectionSection currentSection = connection.getSection(i);
            if (!(currentSection instanceof Transfer) || isFootwalkVisible((Transfer) currentSection)) {
                previousSection = currentSection;
                break;
            }
        }
        return previousSection;
    }

    /**
     * True only when index is not the last section and both it and the next section are trips. The
     * next section is read directly, without skipping hidden transfers.
     */
    public final boolean isChangeLineAt(int index) {

        return (index < connection.getTrainCount() - 1 &&
                connection.getSection(index) instanceof Trip &&
                connection.getSection(index + 1) instanceof Trip);

    }

    /**
     * Adds a section's arrival row and registers it with (index, -1). The row for the last section
     * gets no bottom divider.
     */
    public final void addLastStopRow(List<View> views, final ConnectionSection section, int index) {
        StopLineView stopLine = (StopLineView) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false);
        stopLine.setMinimumHeight(host.getContext().getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        // no bottom divider for last row
        if (index < connection.getTrainCount() - 1) {
            stopLine.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
        }

        ViewUtils.hideKeyboard(stopLine);

        StopInfo arrStop = section.getArrivalStop();
        ProductIcon lineData = new ProductIcon(context, section, section.getDestination());

        MessagesMapping messagesMapping = MessagesMapping.getInstance(host.getContext());
        ViewListAdapter arrivalDisplay = new ViewListAdapter<>(context, messagesMapping.containers.get("ConnectionDetailsLocation"), arrStop, false);
        SectionSpannableText departureDisplay = new SectionSpannableText<>(context, messagesMapping.containers.get("ConnectionDetailsLocationInfo"), arrStop);
        boolean showTickets = false;
        boolean cancelled = false;
        if (section instanceof Trip) {
            Trip t = (Trip) section;
            cancelled = t.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
        }
        stopLine.setStop(arrStop, lineData, true, false, showTickets, null, cancelled, section instanceof Transfer, arrivalDisplay, departureDisplay);

        // Find out if there is another transfer stop visible next, so we can use this as the
        // destination of our perl's line
        ConnectionSection nextConnectionSection = null;
        // The scan leaves nextConnectionSection null when index is the last section or every later
        // section is a hidden transfer. A skipped hidden transfer therefore never colours the
        // lower line.
        for (int i = index + 1; i < connection.getTrainCount(); i++) {
            nextConnectionSection = connection.getSection(i);
            if (nextConnectionSection instanceof Transfer && !isFootwalkVisible((Transfer) nextConnectionSection)) {
                // Section not visible -> Skip
                nextConnectionSection = null;
                continue;
            } else {
                break;
            }
        }

        // We can use the next visible ConnectionSection as a destination of our perl's line
        if (nextConnectionSection instanceof Transfer) {
            ProductIcon nextProductIcon = ProductIcon.create(context, nextConnectionSection);
            stopLine.perlView.setLowerLineColor(nextProductIcon.getProductCode());
            stopLine.perlView.setLowerLineStyle(nextProductIcon.getLineStyle());
        } else if (isChangeLineAt(index)) { // or it is a change
            stopLine.perlView.setLowerLineColor(new ProductResourceProvider(host.getContext(), host.getContext().getResources().getString(R.string.haf_prodkey_walk)).getColor());
            stopLine.perlView.setLowerLineStyle(UiHelpers.getDefaultWalkLineStyle());
        }
        // The upper line follows this section's own style, mirroring addStopRow, where the lower
        // line does.
        stopLine.perlView.setUpperLineStyle(lineData.getLineStyle());

        stopLine.setTag(arrStop);
        views.add(stopLine);

        progressManager.addViewAfter(stopLine.perlView, null, index, -1);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public View getFooterView(ViewGroup parent) {
        // Each call returns a new empty view.
        return new View(parent.getContext());
    }

    @Override
    public View getView(int index, ViewGroup container) {
        return views.get(index);
    }

    public final boolean isFootwalkVisible(Transfer transfer) {
        // hidden footwalks are only shown when configured
        return !transfer.isCarAllowed() || AppConfig.instance.settings.getBoolean("SHOW_HIDDEN_FOOTWALKS", false);
    }
}
