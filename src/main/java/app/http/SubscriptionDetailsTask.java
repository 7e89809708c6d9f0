/*
 * Downloads the details of the subscriptions reachable through one push channel and converts them
 * into app objects. run loads the stored channel for pushId, builds a search request from pushId,
 * the given channels list and the channel id, and sends it with a fresh HttpRequestTask as
 * handler. A first pass turns each subscription details result into a PushAboImpl, filled
 * according to which subscription kind is present. A second pass over the same result collects RSS
 * subscriptions as address and id pairs. Both lists are returned together with a
 * SubscriptionResult wrapping the raw reply.
 */
package app.http;

import android.content.Context;

import app.base.BaseConfig;
import app.base.ErrorException;
import app.base.ServerException;
import app.talnolor.parse.LocationParser;
import app.talnolor.request.SubscriptionRequests;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.push.PushAbo;
import app.push.DateTime;
import app.push.JourneyData;
import app.push.LineCode;
import app.push.PushAboImpl;
import app.push.PushInfo;
import app.push.Tuple;
import app.connection.request.JourneyRequest;
import app.talnolor.convert.SubscriptionResult;

import app.convert.ConverterUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.hci.model.HCISubscrResultCode;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public final class SubscriptionDetailsTask implements Task<JourneyData> {
    public final String pushId;
    public final Context context;
    /**
     * Passed unchanged to buildSearchRequest. The list is raw, so its element type is not fixed
     * here.
     */
    public final List channels;

    @Override
    @SneakyThrows
    public JourneyData run() throws ServerException, ErrorException {
        PushInfo channel = HciHelper.loadChannel(pushId);

        if (channel == null) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        SubscriptionRequests session = HciHelper.createPushConfig(context);
        var request = session.buildSearchRequest(pushId, channels, channel.getId());

        var executor = new HciClient(context);

        // No caller-supplied Cancellable is used here; a new HttpRequestTask built from the
        // context is passed instead.
        var result = executor.execute(new HttpRequestTask(context), request, null);

        var parser = session.parser;
        parser.checkNotEmpty(result);
        parser.checkServiceErrors(result);

        var output = new ArrayList<PushAboImpl>();

        for (var svcRes : result.getSvcResL()) {
            var content = svcRes.getRes();

            // Service results of other types are skipped, so the output holds one entry per
            // details result, not one per service result.
            if (!(content instanceof HCIServiceResult_SubscrDetails)) continue;

            var talnolorResult = (HCIServiceResult_SubscrDetails) content;

            var status = talnolorResult.getResult();

            // Status is checked for each details result, so a single non-OK entry among OK ones
            // still reaches throwForStatus.
            if (status.getResultCode() != HCISubscrResultCode.OK)
                parser.throwForStatus(status, "Result error");

            var builder = new PushAboImpl.Builder();

            var details = talnolorResult.getDetails();

            // When details are missing, the builder is built with nothing set, so an entry is
            // still added to the output for that result.
            if (details != null) {
                var subject = String.valueOf(details.getSubscrId());
                // checkNotBuilt is called before each direct write to builder.abo, so every field
                // assignment keeps that pairing.
                builder.checkNotBuilt();
                builder.abo.subject = subject;
                // The name of the details' status enum constant is stored through withCustomerId.
                builder.withCustomerId(details.getStatus().name());

                var tags = new ArrayList<String>();
                // Each channel id the subscription is bound to becomes a tag, and SnoozeTodayTask
                // later looks these tags up as channels.
                for (var subscrChannel : details.getChannels())
                    tags.add(subscrChannel.getChannelId());
                builder.checkNotBuilt();
                builder.abo.tags = tags;

                // At most one subscription kind is read per entry, checked in the order
                // connection, interval, journey, statistics. An RSS entry matches none of them and
                // keeps just subject, customer id and tags.
                if (details.getConSubscr() != null) {
                    var subscription = details.getConSubscr();
                    // A connection subscription carries its journey request as a reconstruction
                    // context string, which is turned back into a JourneyRequest.
                    var journeyRequest = JourneyRequest.fromReconstructionString(subscription.getCtxRecon());

                    builder.checkNotBuilt();
                    builder.abo.request = journeyRequest;

                    var weekdays = parser.toRepeatedDays(subscription.getServiceDays());
                    builder.checkNotBuilt();
                    builder.abo.weekdays = weekdays;
                    builder.withFilter(parser.joinMonitorFlags(subscription.getMonitorFlags()));

                    if (subscription.getHysteresis() != null) {
                        parser.applyHysteresis(builder, subscription.getHysteresis());
                    }

                } else if (details.getIntvlSubscr() != null) {
                    var interval = details.getIntvlSubscr();

                    var helper = new LocationParser();

                    var origin = helper.parseLocation(interval.getDepLoc(), null);
                    var destination = helper.parseLocation(interval.getArrLoc(), null);
                    // The via array always has BaseConfig's maximum length. Slots beyond the
                    // server's list stay null, and server vias beyond the maximum are not read.
                    // With a maximum of 2 and one via, vias is [via0, null].
                    var vias = new Location[BaseConfig.instance.getMaxVias()];

                    for (int i = 0; i < BaseConfig.instance.getMaxVias(); i++)
                        if (i < interval.getViaLocL().size())
                            vias[i] = helper.parseLocation(interval.getViaLocL().get(i), null);

                    // The start time combines the service days' begin date with the interval's
                    // time of day.
                    var startTime = ConverterUtils.parseDateTime(interval.getServiceDays().getBeginDate(), interval.getTime());

                    var journeyRequest = new JourneyRequest(origin, destination, vias, startTime);
                    journeyRequest.period = interval.getPeriod();

                    var fltr = new ArrayList<LineCode>();

                    for (var f : interval.getJnyFltrL()) {
                        var jnyType = new LineCode();
                        // Filter type and mode are stored as their string forms, value as the
                        // number, meta as the destination and locIdx as the sequence.
                        jnyType.provider = f.getType().toString();
                        jnyType.line = f.getMode().toString();
                        jnyType.number = f.getValue();
                        jnyType.destination = f.getMeta();
                        jnyType.sequence = f.getLocIdx();

                        fltr.add(jnyType);
                    }

                    journeyRequest.pushJourneyFilters = fltr;
                    builder.checkNotBuilt();
                    builder.abo.request = journeyRequest;

                    // Interval weekdays come from the selected-weekdays mask, whereas connection
                    // and journey subscriptions pass the whole service days to toRepeatedDays.
                    var days = parser.parseDayMask(interval.getServiceDays().getSelectedWeekdays());

                    builder.checkNotBuilt();
                    builder.abo.weekdays = days;
                    builder.withFilter(parser.joinMonitorFlags(interval.getMonitorFlags()));

                    var endDate = interval.getServiceDays().getEndDate();
                    var pauseUntil = interval.getServiceDays().getPauseEnd();

                    if (endDate != null) {
                        var dateTime = ConverterUtils.parseDate(endDate);
                        builder.checkNotBuilt();
                        // The service end date is stored in defaultTime as a date without a time
                        // of day.
                        builder.abo.defaultTime = dateTime;
                    }

                    if (pauseUntil != null) {
                        // The Z character is removed from the text before DateTime.parseIso reads
                        // it, and the pause end becomes validUntil.
                        var pauseEnd = DateTime.parseIso(pauseUntil.replace("Z", ""));
                        builder.checkNotBuilt();
                        builder.abo.validUntil = pauseEnd;
                    }

                    if (interval.getHysteresis() != null) {
                        parser.applyHysteresis(builder, interval.getHysteresis());
                    }
                } else if (details.getJnySubscr() != null) {
                    var subscription = details.getJnySubscr();

                    var helper = new LocationParser();

                    var jid = subscription.getJid();
                    builder.checkNotBuilt();
                    // For journey subscriptions, the journey id goes into refId, the departure
                    // time into the fallback time and the arrival time into the last time.
                    builder.abo.refId = jid;
                    builder.withFallbackTime(ConverterUtils.parseDateTime(subscription.getServiceDays().getBeginDate(), subscription.getDTime()));
                    var startLocation = helper.parseLocation(subscription.getDLoc(), null);
                    builder.checkNotBuilt();
                    builder.abo.startLocation = startLocation;
                    // The arrival time is combined with the day count of the service begin date,
                    // the same date used for the departure time above.
                    builder.withLastTime(DateTime.fromTalnolorTime(ConverterUtils.parseDate(subscription.getServiceDays().getBeginDate()).getDayCount(), ConverterUtils.parseTime(subscription.getATime())));
                    var endLocation = helper.parseLocation(subscription.getALoc(), null);
                    builder.checkNotBuilt();
                    builder.abo.endLocation = endLocation;

                    var weekdays = parser.toRepeatedDays(subscription.getServiceDays());
                    builder.checkNotBuilt();
                    builder.abo.weekdays = weekdays;
                    builder.withFilter(parser.joinMonitorFlags(subscription.getMonitorFlags()));

                    if (subscription.getHysteresis() != null) {
                        parser.applyHysteresis(builder, subscription.getHysteresis());
                    }
                } else if (details.getStatSubscr() != null) {
                    var subscription = details.getStatSubscr();

                    // A nonzero regional extension id marks a regional statistics subscription.
                    // That id is kept in repeatCount, and only the monitor flags are read besides
                    // it.
                    var isRegional = subscription.getRegExtId() != 0;

                    if (isRegional) {
                        int regExtId = subscription.getRegExtId();
                        builder.checkNotBuilt();
                        builder.abo.repeatCount = regExtId;
                        builder.withFilter(parser.joinMonitorFlags(subscription.getMonitorFlags()));
                    } else {
                        var hasPidFilter = false;

                        for (var fltr : subscription.getJnyFltrL()) {
                            if (fltr.getType() == HCIJourneyFilterType.PID) {
                                hasPidFilter = true;
                                break;
                            }
                        }

                        // Without a PID filter, a non-regional statistics subscription keeps only
                        // the common fields set before the kind checks.
                        if (hasPidFilter) {
                            var serviceDays = subscription.getServiceDays();

                            if (serviceDays != null) {
                                if (serviceDays.getEndDate() != null) {
                                    var endDate = serviceDays.getEndDate();
                                    var dateTime = ConverterUtils.parseDate(endDate);

                                    builder.checkNotBuilt();
                                    builder.abo.defaultTime = dateTime;
                                }

                                var weekdays = parser.parseDayMask(serviceDays.getSelectedWeekdays());
                                builder.checkNotBuilt();
                                builder.abo.weekdays = weekdays;

                                if (serviceDays.getBeginTime() != null && serviceDays.getEndTime() != null) {
                                    // Begin and end times are parsed against the fixed date "0".
                                    // They are stored only when both are present.
                                    var startTime = ConverterUtils.parseDateTime("0", serviceDays.getBeginTime());
                                    builder.checkNotBuilt();
                                    builder.abo.startTime = startTime;

                                    var endTime = ConverterUtils.parseDateTime("0", serviceDays.getEndTime());
                                    builder.checkNotBuilt();
                                    builder.abo.endTime = endTime;
                                }
                            }

                            HCIJourneyFilter journeyFilter;
                            {
                                HCIJourneyFilter pidFilter = null;

                                // This loop has no break, so when several PID filters exist the
                                // last one is used, while the earlier scan stopped at the first.
                                for (var fltr : subscription.getJnyFltrL()) {
                                    if (fltr.getType() == HCIJourneyFilterType.PID) {
                                        pidFilter = fltr;
                                    }
                                }

                                journeyFilter = pidFilter;
                            }

                            if (journeyFilter != null) {
                                var pid = journeyFilter.getValue();

                                builder.checkNotBuilt();
                                // The PID filter's value is stored in subscriptionUrl.
                                builder.abo.subscriptionUrl = pid;
                            }
                        }
                    }
                }
            }

            output.add(builder.build());
        }

        // Copied into a list typed by the PushAbo interface, as JourneyData takes it.
        List<PushAbo> subscriptions = new ArrayList<>(output);

        // RSS subscriptions are read from the same result
        parser.checkNotEmpty(result);
        parser.checkServiceErrors(result);

        // The second pass repeats the type and status checks and keeps an address and id pair for
        // each RSS subscription.
        var channelViews = new ArrayList<Tuple>();

        for (var svcRes : result.getSvcResL()) {
            var content = svcRes.getRes();

            if (!(content instanceof HCIServiceResult_SubscrDetails)) continue;

            var talnolorResult = (HCIServiceResult_SubscrDetails) content;

            if (talnolorResult.getResult().getResultCode() != HCISubscrResultCode.OK)
                parser.throwForStatus(talnolorResult.getResult(), "Result error");

            var details = talnolorResult.getDetails();

            if (details != null && details.getRssSubscr() != null) {
                var address = details.getRssSubscr().getRssAddress();
                var id = details.getSubscrId().toString();

                channelViews.add(new Tuple(address, id));
            }
        }

        // The raw result is wrapped as well and returned alongside both converted lists.
        var query = new SubscriptionResult(result);

        return new JourneyData(subscriptions, channelViews, query);
    }

    @Override
    public void cancel() {

    }

    public SubscriptionDetailsTask(String pushId, Context context, List channels) {
        this.pushId = pushId;
        this.context = context;
        this.channels = channels;
    }
}
