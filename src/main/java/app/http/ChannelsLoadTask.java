/*
 * Sends one HCI request and turns its first service result into a list of PushInfo channel
 * entries. HciClient sends the request through a new HttpRequestTask. The parser shared by the
 * given SubscriptionRequests then runs the empty and service-error checks, handles a non-OK status
 * and converts each channel. Only a subscription user-details result is accepted, and any other
 * result type ends in an ErrorException.
 */
package app.http;

import android.content.Context;

import app.base.ErrorException;
import app.base.ServerException;
import app.talnolor.journey.HciClient;
import app.push.PushInfo;
import app.talnolor.parse.SubscriptionParser;
import app.talnolor.request.SubscriptionRequests;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserDetails;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrResultCode;
import de.talnolor.hci.model.HCISubscrResultStatus;
import de.talnolor.hci.model.HCISubscrUserDetails;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public final class ChannelsLoadTask implements Task {
    public final SubscriptionRequests client;
    public final HciClient requestSender;
    public final Context context;
    public final HCIRequest request;

    public ChannelsLoadTask( final SubscriptionRequests client, final HciClient requestSender, final Context context,
                               final HCIRequest request ) {
        this.client = client;
        this.requestSender = requestSender;
        this.context = context;
        this.request = request;
    }

    @Override
    public void cancel() {
        // nothing to cancel
    }

    @Override
    @SneakyThrows
    public Object run() throws ServerException, ErrorException {
        final SubscriptionParser parser = client.parser;
        final HCIResult result = requestSender.execute( new HttpRequestTask( context ), request, null );
        // Both checks run before the service result list is read at index 0 below.
        parser.checkNotEmpty( result );
        parser.checkServiceErrors( result );
        List<HCISubscrChannel> channelMap = null;
        final List<PushInfo> pushInfo = new ArrayList<PushInfo>();
        // Only the first service result is used, and any further entries in the list are ignored.
        final HCIServiceResult root = result.getSvcResL().get( 0 ).getRes();
        if ( root instanceof HCIServiceResult_SubscrUserDetails ) {
            final HCIServiceResult_SubscrUserDetails detailsResult = (HCIServiceResult_SubscrUserDetails) root;
            final HCISubscrResultStatus status = detailsResult.getResult();
            // Any result code other than OK is handed to the parser together with the message
            // "Result error".
            if ( status.getResultCode() != HCISubscrResultCode.OK )
                parser.throwForStatus( status, "Result error" );
            final HCISubscrUserDetails details = detailsResult.getDetails();
            // Missing details leave channelMap null, which produces an empty list later rather
            // than an error.
            channelMap = details != null ? details.getAvailableChannels() : null;
        } else {
            // Every result type other than subscription user details is rejected here.
            throw new ErrorException( -2, "Invalid result" );
        }
        if ( channelMap != null ) {
            for ( final HCISubscrChannel curInfo : channelMap ) {
                pushInfo.add( parser.convertChannel( curInfo ) );
            }
        }
        // Returned as Object to fit the Task interface. The list is empty when no channels are
        // available and is never null.
        return pushInfo;
    }
}
