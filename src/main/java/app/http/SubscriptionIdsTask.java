/*
 * Runs a prepared subscription search request and returns the ids of the subscriptions found, as
 * strings. The caller supplies the request, the client, the handler and the session whose parser
 * validates the reply. Only the first service result is read, and it must be a search result whose
 * status is OK.
 */
package app.http;

import app.base.ErrorException;
import app.base.ServerException;
import app.talnolor.parse.SubscriptionParser;
import app.talnolor.request.SubscriptionRequests;
import app.talnolor.journey.HciClient;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch;
import de.talnolor.hci.model.HCISubscrResultCode;
import de.talnolor.hci.model.HCISubscrResultCon;
import de.talnolor.hci.model.HCISubscrResultIntvl;
import de.talnolor.hci.model.HCISubscrResultJourney;
import de.talnolor.hci.model.HCISubscrResultRSS;
import de.talnolor.hci.model.HCISubscrResultStatistics;
import de.talnolor.hci.model.HCISubscrResultStatus;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public final class SubscriptionIdsTask implements Task<List<String>> {
    public final SubscriptionRequests session;
    public final HciClient executor;
    public final Cancellable handler;
    /**
     * Built by the caller before construction; run passes it to the executor as given.
     */
    public final HCIRequest request;

    @Override
    @SneakyThrows
    public List<String> run() throws ServerException, ErrorException {
        HCIRequest request = this.request;
        SubscriptionParser parser = this.session.parser;

        HCIResult result = executor.execute(handler, request, null);

        parser.checkNotEmpty(result);
        parser.checkServiceErrors(result);

        // Starts empty, so a search that finds no subscriptions of any kind returns an empty list.
        List<String> output = new ArrayList<String>();

        HCIServiceResult res = result.getSvcResL().get(0).getRes();

        if (!(res instanceof HCIServiceResult_SubscrSearch))
            throw new ErrorException(-2, "Invalid result");

        HCIServiceResult_SubscrSearch talnolorResult = (HCIServiceResult_SubscrSearch) res;
        HCISubscrResultStatus status = talnolorResult.getResult();

        if (status.getResultCode() != HCISubscrResultCode.OK)
            parser.throwForStatus(status, "Result error");

        // Ids are appended by kind in a fixed order: connection, interval, RSS, journey, then
        // statistics. With two interval subscriptions and one RSS subscription, the list is [i1,
        // i2, r1]. Equal ids from different kinds are all kept.
        for (HCISubscrResultCon con : talnolorResult.getConSubscrL())
            output.add(String.valueOf(con.getSubscrId()));
        for (HCISubscrResultIntvl intvl : talnolorResult.getIntvlSubscrL())
            output.add(String.valueOf(intvl.getSubscrId()));
        for (HCISubscrResultRSS rss : talnolorResult.getRssSubscrL())
            output.add(String.valueOf(rss.getSubscrId()));
        for (HCISubscrResultJourney journey : talnolorResult.getJnySubscrL())
            output.add(String.valueOf(journey.getSubscrId()));
        for (HCISubscrResultStatistics statistics : talnolorResult.getStatSubscrL())
            output.add(String.valueOf(statistics.getSubscrId()));

        return output;
    }

    @Override
    public void cancel() {

    }

    public SubscriptionIdsTask(SubscriptionRequests session, HciClient executor, Cancellable handler, HCIRequest request) {
        this.session = session;
        this.executor = executor;
        this.handler = handler;
        this.request = request;
    }
}
