/*
 * Builds and sends one HCI subscription create or update request for a PushAboImpl, then returns
 * the subscription id parsed from the response. run looks up the channels for the callback's tags.
 * It builds exactly one subscription kind (interval, journey, connection or statistics) from the
 * push type and attaches every channel id. A null subject creates a new subscription, while any
 * other subject is parsed as the id to update. The held Cancellable is passed to HciClient as the
 * request handle, so cancel stops that same request.
 */
package app.http;

import android.content.Context;

import app.base.ServerException;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.push.DateTime;
import app.push.PushAboImpl;
import app.push.PushInfo;
import app.talnolor.request.SubscriptionRequests;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrCon;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrIntvl;
import de.talnolor.hci.model.HCISubscrJourney;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrStatistics;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class SubscriptionRequestTask implements Task {
    public final Context context;
    public final PushAboImpl callback;
    public final String userId;
    public final Cancellable dataRequest;

    public SubscriptionRequestTask( final Context context, final PushAboImpl callback, final String userId, final Cancellable dataRequest ) {
        this.context = context;
        this.callback = callback;
        this.userId = userId;
        this.dataRequest = dataRequest;
    }

    @Override
    public void cancel() {
        // Cancelling stops the held request.
        dataRequest.cancel();
    }

    @Override
    public Object run() throws ServerException {
        // Channel records are looked up by the callback's tags, and each one's id becomes a
        // channel entry in the request below.
        final List<PushInfo> info = HciHelper.queryChannelsByIds( context, callback.getTags() );
        final SubscriptionRequests request = HciHelper.createPushConfig( context );
        final String userId = this.userId;
        final PushAboImpl push = callback;
        context.getString( R.string.haf_config_language_key2 );
        final LinkedList<HCIServiceRequestFrame> frames = new LinkedList<HCIServiceRequestFrame>();
        final HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg( request.createRequestConfig() );
        // Prepare request data
        HCISubscrIntvl intvlSubscr = null;
        HCISubscrJourney jnySubscr = null;
        HCISubscrCon conSubscr = null;
        HCISubscrStatistics statSubscr = null;
        // Each push type fills one of the four subscription variables and leaves the others null.
        // An unsupported type throws IllegalArgumentException before anything is sent. For type 3
        // the monitor flags are built first and then handed to buildInterval.
        if ( push.getType() == 3 ) {
            intvlSubscr = request.buildInterval(push, request.buildMonitorFlags(push));
        } else if ( push.getType() == 1 ) {
            // Journey
            final List<HCISubscrMonitorFlags> flags = request.buildMonitorFlags(push);
            final HCISubscrHysteresisCon hysteresisCon = request.buildHysteresis(push);
            jnySubscr = new HCISubscrJourney();
            // The journey is identified by its route identity key, and it departs from
            // startLocation at fallbackTime.
            jnySubscr.setJid( push.journey.getRouteIdentity().getKey() );
            jnySubscr.setDLoc( ConverterUtils.toLocation( push.startLocation ) );
            jnySubscr.setDTime( ConverterUtils.toHciTime( push.fallbackTime ) );

            // The arrival time is optional. When lastTime is present, it is converted relative to
            // fallbackTime.
            if ( push.lastTime != null ) {
                jnySubscr.setATime( ConverterUtils.toHciTimeRelative( push.lastTime, push.fallbackTime, true ) );
            }
            jnySubscr.setALoc( ConverterUtils.toLocation( push.endLocation ) );
            jnySubscr.setMonitorFlags( flags );
            jnySubscr.setHysteresis( hysteresisCon );
            // Service days begin on the departure date. With weekdays selected, they run to the
            // date of defaultTime with a bitfield of selected days. Otherwise they end on the same
            // date, covering a single day.
            final HCISubscrDays serviceDays = new HCISubscrDays();
            serviceDays.setBeginDate( ConverterUtils.toHciDate( push.fallbackTime ) );
            if ( push.hasWeekdays() ) {
                serviceDays.setEndDate( ConverterUtils.toHciDate( push.defaultTime ) );
                serviceDays.setSelectedDays( request.buildBitfield( push ) );
            } else
                serviceDays.setEndDate( ConverterUtils.toHciDate( push.fallbackTime ) );
            jnySubscr.setServiceDays( serviceDays );
        } else if ( push.getType() == 2 ) {
            final List<HCISubscrMonitorFlags> flags = request.buildMonitorFlags(push);
            final HCISubscrHysteresisCon hysteresisCon = request.buildHysteresis(push);
            // Connection
            conSubscr = new HCISubscrCon();
            // The connection is identified only by its reconstruction key.
            conSubscr.setCtxRecon( push.connection.getReconstructionKey() );
            conSubscr.setMonitorFlags( flags );
            conSubscr.setHysteresis( hysteresisCon );
            // Servicedays
            final HCISubscrDays serviceDays = new HCISubscrDays();
            // Same service-day rule as for journeys, but the single-day date comes from the
            // request time of the push's search request.
            serviceDays.setBeginDate( ConverterUtils.toHciDate( push.getRequest().requestTime ) );
            if ( push.hasWeekdays() ) {
                serviceDays.setEndDate( ConverterUtils.toHciDate( push.defaultTime ) );
                serviceDays.setSelectedDays( request.buildBitfield( push ) );
            } else
                serviceDays.setEndDate( ConverterUtils.toHciDate( push.getRequest().requestTime ) );
            conSubscr.setServiceDays( serviceDays );
        } else if ( push.getType() == 4 ) {
            final List<HCISubscrMonitorFlags> flags = request.buildMonitorFlags(push);
            statSubscr = new HCISubscrStatistics();
            // For type 4, repeatCount is sent as the regExtId together with the monitor flags, and
            // no service days are set.
            statSubscr.setRegExtId( push.repeatCount );
            statSubscr.setMonitorFlags( flags );
        } else if ( push.getType() == 5 ) {
            // Type 5 also uses a statistics subscription, but with a PID include filter whose
            // value is subscriptionUrl, and it builds no monitor flags.
            statSubscr = new HCISubscrStatistics();
            final HCIJourneyFilter jnyFltr = new HCIJourneyFilter();
            jnyFltr.setType( HCIJourneyFilterType.PID );
            jnyFltr.setMode( HCIJourneyFilterMode.INC );
            jnyFltr.setValue( push.subscriptionUrl );
            statSubscr.getJnyFltrL().add( jnyFltr );
            // Servicedays
            final HCISubscrDays serviceDays = new HCISubscrDays();
            // Each weekday flag becomes one character. For example, true five times then false
            // twice gives "1111100". The capacity of 7 is only a hint, so a longer array still
            // fits.
            final StringBuilder builder = new StringBuilder( 7 );
            for ( boolean weekday : push.weekdays ) {
                builder.append( weekday ? "1" : "0" );
            }
            // Begin date is always today. Begin and end times are set only when present, and the
            // end time is converted relative to the start time.
            serviceDays.setBeginDate( ConverterUtils.toHciDate( new DateTime() ) );
            serviceDays.setSelectedWeekdays( builder.toString() );
            if ( push.getStartTime() != null )
                serviceDays.setBeginTime( ConverterUtils.toHciTime( push.getStartTime(), false ) );
            if ( push.getEndTime() != null )
                serviceDays.setEndTime( ConverterUtils.toHciTimeRelative( push.getEndTime(), push.getStartTime(), false ) );
            statSubscr.setServiceDays( serviceDays );
        } else
            throw new IllegalArgumentException( "Push Type not Supported" );
        // The same channel list is attached whether the request creates or updates a subscription.
        final List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
        for ( final PushInfo curInfo : info ) {
            final HCISubscrChannel curChannel = new HCISubscrChannel();
            curChannel.setChannelId( curInfo.getId() );
            channels.add( curChannel );
        }
        // A null subject means no subscription exists yet, so SUBSCR_CREATE is used. Otherwise
        // SUBSCR_UPDATE targets that id.
        if ( push.subject == null ) {
            frame.setMeth( HCIServiceMethod.SUBSCR_CREATE );
            final HCIServiceRequest_SubscrCreate req = new HCIServiceRequest_SubscrCreate();
            req.setUserId( userId );
            // The subscription kinds not built above are null, so only one of these four setters
            // carries data.
            req.setIntvlSubscr( intvlSubscr );
            req.setJnySubscr( jnySubscr );
            req.setConSubscr( conSubscr );
            req.setStatSubscr( statSubscr );
            req.setChannels( channels );
            frame.setReq( req );
        } else {
            frame.setMeth( HCIServiceMethod.SUBSCR_UPDATE );
            final HCIServiceRequest_SubscrUpdate req = new HCIServiceRequest_SubscrUpdate();
            // Integer.parseInt throws NumberFormatException if the subject is not a plain decimal
            // integer, which stops run before anything is sent.
            req.setSubscrId( Integer.parseInt( push.subject ) );
            req.setUserId( userId );
            req.setIntvlSubscr( intvlSubscr );
            req.setJnySubscr( jnySubscr );
            req.setConSubscr( conSubscr );
            req.setStatSubscr( statSubscr );
            req.setChannels( channels );
            frame.setReq( req );
        }
        // This frame, with id "0", is the only entry in the service request list.
        frame.setId( "0" );
        frames.add( frame );
        final HCIRequest raw = request.createBaseRequest();
        raw.setSvcReqL( frames );
        final HciClient client = new HciClient( context );
        // dataRequest is the handle that cancel() stops. The parser extracts the subscription id
        // from the raw response.
        return request.parser.parseSubscriptionId( client.execute( dataRequest, raw, null ) );
    }
}
