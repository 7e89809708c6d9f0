/*
 * Fills a TripSearchRequest from a JourneyRequest, handing the shared parts to a
 * RequestOptionsApplier built from the same flags, handlers and tariff request. Interval-push
 * searches take a reduced path: only locations, the data flags set by applyLocations and the
 * journey filters are written before returning. Other searches get the full applyOptions
 * treatment, then the live-search, baim, context-screen and paging fields.
 */
package app.trip.request;

import app.push.LineCode;
import app.connection.request.JourneyRequest;
import app.util.Flags;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCITariffRequest;

import app.convert.ConverterUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchRequestFiller {
    /**
     * Copied to ctxScr only when non-null.
     */
    public final String contextScreen;
    public final RequestOptionsApplier optionsApplier;
    /**
     * The same map the applier holds. It is read here only for the baim handler.
     */
    public final Map<String, HciOptionHandler> optionHandlers;

    public SearchRequestFiller(Flags flags, Map<String, HciOptionHandler> optionHandlers, HCITariffRequest tariffRequest, String contextScreen) {
        this.contextScreen = contextScreen;
        this.optionsApplier = new RequestOptionsApplier(flags, optionHandlers, tariffRequest);
        this.optionHandlers = optionHandlers;
    }

    public void fillRequest(TripSearchRequest tripSearch, JourneyRequest search) {
        // Date and time are both taken from requestTime. When it is null neither is set.
        if (search.requestTime != null) {
            tripSearch.setOutDate(ConverterUtils.toHciDate(search.requestTime));
            tripSearch.setOutTime(ConverterUtils.toHciTime(search.requestTime));
        }
        // A period of 0 or less leaves the period unset.
        if (search.period > 0) {
            tripSearch.setPeriod(Integer.valueOf(search.period));
        }
        if (search.mode == JourneyRequest.SearchMode.INTERVAL_PUSH) {
            this.optionsApplier.applyLocations(tripSearch, tripSearch, search);
            // Push filters are appended to whatever list the request already holds.
            List jnyFltrL = tripSearch.getJnyFltrL();
            // Push filters and regular filters are exclusive. Any non-null pushJourneyFilters,
            // even an empty list, means no product, line or handler filters are added.
            if (search.pushJourneyFilters != null) {
                Iterator it = search.pushJourneyFilters.iterator();
                while (it.hasNext()) {
                    LineCode lineCode = (LineCode) it.next();
                    try {
                        HCIJourneyFilter journeyFilter = new HCIJourneyFilter();
                        // Each LineCode field maps to a filter field: provider to type, line to
                        // mode, number to value and destination to meta.
                        journeyFilter.setType(HCIJourneyFilterType.fromValue(lineCode.provider));
                        journeyFilter.setMode(HCIJourneyFilterMode.fromValue(lineCode.line));
                        journeyFilter.setValue(lineCode.number);
                        journeyFilter.setMeta(lineCode.destination);
                        // A sequence of -1 means no location index is set.
                        if (lineCode.sequence != -1) {
                            journeyFilter.setLocIdx(Integer.valueOf(lineCode.sequence));
                        }
                        jnyFltrL.add(journeyFilter);
                    } catch (Exception unused) {
                        // filters with an unknown type or mode are skipped
                    }
                }
            } else {
                RequestOptionsApplier.addJourneyFilters(jnyFltrL, search);
                // GIS filters are passed as null, so handler GIS filters are dropped in push mode.
                RequestOptionsApplier.applyOptionHandlers(jnyFltrL, null, search, this.optionsApplier.optionHandlers);
            }
            tripSearch.setJnyFltrL(jnyFltrL);
            return;
        }
        this.optionsApplier.applyOptions(tripSearch, tripSearch, search);
        tripSearch.setLiveSearch(search.sotRequest);
        // Only the presence of a baim value matters: any non-null value sets baim to true. The
        // lookup uses false when the baim handler omits defaults, and true when it does not or
        // when there is no baim handler.
        Object optionValueOrDefault = (!this.optionHandlers.containsKey("baim") || !this.optionHandlers.get("baim").isOmitDefault()) ? search.getOptionValueOrDefault("baim", true) : search.getOptionValueOrDefault("baim", false);
        if (optionValueOrDefault != null) {
            tripSearch.setBaim(true);
        }
        if (this.contextScreen != null) {
            tripSearch.setCtxScr(this.contextScreen);
        }
        // Negative indices leave numB and numF unset.
        if (search.currentIndex >= 0) {
            tripSearch.setNumB(Integer.valueOf(search.currentIndex));
        }
        if (search.selectedIndex >= 0) {
            tripSearch.setNumF(Integer.valueOf(search.selectedIndex));
        }
    }
}
