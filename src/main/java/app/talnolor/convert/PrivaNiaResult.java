/*
 * Collects trip search results for a journey request into a connection list and into score groups
 * keyed by name. The constructor hands the HCI result to addResults, which is public and can take
 * further pages. Each trip search adds its new connections, merges its score groups into
 * connectionGroups and is recorded in tripSearches. A reconstruction adds one connection and marks
 * the list as reconstructed. The first and last recorded searches supply the backward and forward
 * scroll contexts, and replaceConnection repoints group entries at a replaced connection.
 */
package app.talnolor.convert;

import de.talnolor.data.TalnolorDataTypes;

import app.push.Connection;
import app.push.DateTime;
import app.push.ItemGroup;
import app.push.MessageSource;
import app.push.Sectioned;
import app.push.ServiceInfo;
import app.push.SortedRoute;
import app.push.Tariff;
import app.push.TimedConnection;
import app.journey.data.SimpleConnectionList;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCISOTContext;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_SearchOnTrip;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The sections, messages, complete and calcTime fields used here are inherited from the
 * superclass.
 */
public class PrivaNiaResult extends SimpleConnectionList implements ItemGroup, Sectioned {

    /**
     * Kept in arrival order: index 0 supplies the backward scroll context and the last element the
     * forward one.
     */
    public List<HCIServiceResult_GenericTripSearch> tripSearches;
    public List<ConnectionGroupImpl> connectionGroups;
    /**
     * Holds the error of the last frame that addResults read, not of the first failing one; for
     * example, frames with errors X then OK leave OK.
     */
    public HCIServiceError error = HCIServiceError.OK;
    public HCIResult result;
    /**
     * Set once any frame holds a reconstruction and never cleared; after that, isComplete and
     * isEmpty both return false.
     */
    public boolean reconstructed;

    public PrivaNiaResult(JourneyRequest request, HCIResult result) {
        super(request);
        this.complete = false;
        this.result = result;
        this.reconstructed = false;
        this.tripSearches = new LinkedList<>();
        this.connectionGroups = new ArrayList<>();
        // tripSearches and connectionGroups must exist before this call, because addResults writes
        // into both. Connections go into the inherited sections list.
        addResults(this.result, true, true, this.sections);
    }

    @Override
    public boolean isComplete() {
        // True only when the last page has a forward scroll context and no reconstruction was
        // seen.
        return getScrollContext(true) != null && !reconstructed;
    }

    @Override
    public List<? extends MessageSource> getChildren() {
        return sections;
    }

    @Override
    public boolean isEmpty() {
        // Applies the same rule as isComplete, using the backward context of the first page.
        return getScrollContext(false) != null && !reconstructed;
    }

    /**
     * Returns true when at least one frame held a trip search or a reconstruction; other result
     * types are skipped. The trips flag decides whether searches are recorded for scrolling, and
     * the groups flag whether score groups are merged. A null result returns false before any
     * sorting.
     */
    public final boolean addResults(HCIResult result, boolean trips, boolean groups, List<Connection> out) {
        boolean found = false;
        if (result == null) {return false;}
        // getSvcResL must be non-null. An empty list still sorts the sections and returns false.
        if (result.getSvcResL().size() > 0) {
            for (HCIServiceResultFrame serviceData : result.getSvcResL()) {
                // Overwritten for every frame, including frames of skipped types.
                error = serviceData.getErr();
                if (serviceData.getRes() instanceof HCIServiceResult_GenericTripSearch) {
                    HCIServiceResult_GenericTripSearch tripSearchResult = (HCIServiceResult_GenericTripSearch) serviceData.getRes();
                    HCISOTContext ctx = tripSearchResult.getSotCtxt();
                    if (ctx != null) {
                        // calcTime ends up as the calculation date and time of the last frame that
                        // has a search context.
                        calcTime = DateTime.fromTalnolorTime(ConverterUtils.parseDate(ctx.getCalcDate()).getDayCount(), ConverterUtils.parseTime(ctx.getCalcTime()));
                    }

                    if (groups && tripSearchResult.getOutConGrpSettings() != null) {
                        List<HCIConnectionScoreGroup> grps = tripSearchResult.getOutConGrpSettings().getConGrpL();
                        for (int igrp = 0; igrp < grps.size(); igrp++) {
                            // A group whose name is already present is merged into the existing
                            // one through initScores rather than added, so names stay unique in
                            // connectionGroups.
                            ConnectionGroupImpl addedPage = new ConnectionGroupImpl(tripSearchResult, igrp);
                            String sectionId = addedPage.getName();
                            ConnectionGroupImpl existing = null;
                            for (ConnectionGroupImpl candidate : connectionGroups) {
                                if (candidate.getName().equals(sectionId)) {
                                    existing = candidate;
                                    break;
                                }
                            }

                            if (existing == null) {
                                connectionGroups.add(addedPage);
                            } else {
                                existing.initScores(addedPage);
                            }
                        }
                    }
                    if (trips) {
                        tripSearches.add(tripSearchResult);
                    }
                    for (int i = 0; i < tripSearchResult.getOutConL().size(); i++) {
                        TalnolorConnection connection = new TalnolorConnection(tripSearchResult, i);
                        // A connection that is already present is kept, unless the new one has the
                        // id "MASTERCON-0". In that case the new one takes the old one's slot; for
                        // example, a duplicate found at index 3 is replaced at index 3.
                        int masterConPosition = ConverterUtils.indexOfConnection(out, connection);
                        if (masterConPosition == -1) {
                            out.add(connection);
                        } else if ("MASTERCON-0".equals(connection.getId())) {
                            out.remove(masterConPosition);
                            out.add(masterConPosition, connection);
                        }
                    }
                    //add messages
                    HCICommon common = tripSearchResult.getCommon();
                    // Outbound and return global messages of every trip search are appended to the
                    // inherited message list.
                    ConverterUtils.addMessages(this.messages, tripSearchResult.getOutGlobMsgL(), common, true, null);
                    ConverterUtils.addMessages(this.messages, tripSearchResult.getRetGlobMsgL(), common, true, null);
                } else if (serviceData.getRes() instanceof HCIServiceResult_Reconstruction) {
                    reconstructed = true;
                    HCIServiceResult_Reconstruction recon = (HCIServiceResult_Reconstruction) serviceData.getRes();
                    HCISOTContext ctx = recon.getSotCtxt();
                    if (ctx != null) {
                        calcTime = DateTime.fromTalnolorTime(ConverterUtils.parseDate(ctx.getCalcDate()).getDayCount(), ConverterUtils.parseTime(ctx.getCalcTime()));
                    }
                    // A reconstruction is appended without the duplicate check that trip-search
                    // connections get.
                    out.add(new TalnolorConnection(recon));
                } else {
                    continue;
                }
                found = true;
            }
        }
        // Sorts the inherited sections list by TIME_AUTO after every call. When out is a different
        // list, out itself is not sorted.
        Collections.sort(this.sections, createComparator(TalnolorDataTypes.ConnectionSortType.TIME_AUTO));
        return found;
    }

    public String getScrollContext(boolean forward) {
        // Null when no trip search has been recorded, for example for a reconstruction only or
        // when addResults ran with trips set to false.
        if (tripSearches.size() == 0) {
            return null;
        } else if (forward) {
            return tripSearches.get(tripSearches.size() - 1).getOutCtxScrF();
        } else {
            return tripSearches.get(0).getOutCtxScrB();
        }
    }

    @Override
    public Tariff getTariffs() {
        // Only the first frame is read, so the frame list must have an entry. Only a
        // search-on-trip result supplies common and the context; for any other result both are
        // passed as null.
        HCIServiceResult srv = result.getSvcResL().get(0).getRes();
        HCICommon common = null;
        HCISOTContext ctx = null;
        if (srv instanceof HCIServiceResult_SearchOnTrip) {
            HCIServiceResult_SearchOnTrip sot = (HCIServiceResult_SearchOnTrip) srv;
            common = sot.getCommon();
            ctx = sot.getSotCtxt();
        }
        return ConverterUtils.parseTariff(common, ctx);
    }

    @Override
    public ServiceResult getStops() {
        return ConverterUtils.parseServiceResult(result, error);
    }

    @Override
    public Iterable<ServiceInfo> getSections() {
        if (connectionGroups != null) {
            // A copy, so callers cannot change connectionGroups through it.
            return new ArrayList<>(connectionGroups);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public boolean replaceConnection(Connection connection) {
        // The index is looked up in the inherited sections list.
        int index = ConverterUtils.indexOfConnection(this.sections, connection);
        // an already known MASTERCON-0 connection is never replaced
        if (index >= 0  && "MASTERCON-0".equals(this.sections.get(index).getId())) {
            return false;
        }

        // Group entries are updated only when the superclass reports an insert. Each timed
        // connection whose note equals the new connection's note is then pointed at the new one,
        // so stored connections must have non-null notes.
        final boolean insert = super.replaceConnection(connection);
        if (insert) {
            for (ConnectionGroupImpl section : this.connectionGroups) {
                Collection<SortedRoute> sortedRoutes = section.scoresBySortType.values();
                for (SortedRoute sortedRoute : sortedRoutes) {
                    Iterable<TimedConnection> timedConnection = sortedRoute.getEntries();
                    for (TimedConnection tc : timedConnection) {
                        if (tc.connection.getNote().equals(connection.getNote())) {
                            tc.connection = connection;
                        }
                    }
                }
            }
        }

        return insert;
    }
}
