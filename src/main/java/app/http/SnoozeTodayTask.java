/*
 * Sets or clears the snoozed-today status of one stored interval subscription on the server. run
 * loads the subscription by subscrId from PushEventStorage, looks up its tags as channels, and
 * rebuilds the interval definition through the push config. It sends a single SUBSCR_UPDATE frame
 * carrying status SNOOZED_TODAY or ACTIVE. The config's parser checks the reply, and run reduces
 * it to a boolean.
 */
package app.http;

import android.content.Context;

import app.alert.storage.PushEventStorage;
import app.base.ErrorException;
import app.base.ServerException;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.push.PushAboImpl;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrError;
import de.talnolor.hci.model.HCISubscrResultCode;
import de.talnolor.hci.model.HCISubscrStatus;

import java.util.ArrayList;

import lombok.SneakyThrows;

public final class SnoozeTodayTask implements Task<Boolean> {
    public final Context context;
    public final String subscrId;
    public final String userId;
    public final boolean snooze;
    public final Cancellable handler;

    @Override
    @SneakyThrows
    public Boolean run() throws ServerException, ErrorException {
        var abo = (PushAboImpl) PushEventStorage.loadEvent(context, subscrId);

        if (abo == null) {
            throw new ErrorException(-4, context.getString(R.string.haf_error_push_snooze_today_failed));
        }

        // The subscription's tags hold channel ids, so they are queried as channels whose ids are
        // copied into the request below.
        var channels = HciHelper.queryChannelsByIds(context, abo.getTags());

        var config = HciHelper.createPushConfig(context);

        var userId = this.userId;
        var snooze = this.snooze;
        context.getString(R.string.haf_config_language_key2);
        var channelList = channels;

        // type 3: interval subscription
        if (abo.getType() != 3) {
            throw new IllegalArgumentException("Snooze today only supported by interval subscriptions");
        }

        var requestPayload = new HCIServiceRequest_SubscrUpdate();

        var subscrChannels = new ArrayList<HCISubscrChannel>();

        for (var channel : channelList) {
            var filler = new HCISubscrChannel();
            filler.setChannelId(channel.getId());

            subscrChannels.add(filler);
        }

        requestPayload.setUserId(userId);
        // abo.subject holds the numeric subscription id as text, and Integer.parseInt throws
        // NumberFormatException if it is not a whole number.
        requestPayload.setSubscrId(Integer.parseInt(abo.subject));

        // The interval is rebuilt from the stored subscription, with monitor flags derived from
        // it, so the update carries the full interval definition along with the new status.
        var interval = config.buildInterval(abo, config.buildMonitorFlags(abo));

        // When unsnoozing, the pause end built from stored data is dropped from the request. When
        // snoozing, it is sent as built.
        if (!snooze) {
            interval.getServiceDays().setPauseEnd(null);
        }

        requestPayload.setIntvlSubscr(interval);
        requestPayload.setChannels(subscrChannels);
        requestPayload.setStatus(snooze ? HCISubscrStatus.SNOOZED_TODAY : HCISubscrStatus.ACTIVE);

        var frame = new HCIServiceRequestFrame();
        frame.setCfg(config.createRequestConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_UPDATE);
        frame.setReq(requestPayload);

        var request = new ArrayList<HCIServiceRequestFrame>();
        request.add(frame);

        var builder = config.createBaseRequest();
        builder.setSvcReqL(request);

        var executor = new HciClient(context);

        var parser = config.parser;

        var result = executor.execute(handler, builder, null);

        parser.checkNotEmpty(result);
        parser.checkServiceErrors(result);

        // Starts false and becomes true only for a subscription update result with code OK. A
        // missing channel or user is passed to throwForStatus instead.
        boolean output = false;

        var response = result.getSvcResL().get(0).getRes();

        if (response instanceof HCIServiceResult_SubscrUpdate) {
            var inner = (HCIServiceResult_SubscrUpdate) response;
            var resultStatus = inner.getResult();

            if (resultStatus.getResultCode() != HCISubscrResultCode.OK && (resultStatus.getExternalError() == HCISubscrError.NO_SUCH_CHANNEL || resultStatus.getExternalError() == HCISubscrError.NO_SUCH_USER))
                parser.throwForStatus(resultStatus, "Result error");

            if (resultStatus.getResultCode() == HCISubscrResultCode.OK) {
                output = true;
            }
        }

        return output;
    }

    @Override
    public void cancel() {

    }

    public SnoozeTodayTask(Context context, String subscrId, String userId, boolean snooze, Cancellable handler) {
        this.context = context;
        this.subscrId = subscrId;
        this.userId = userId;
        this.snooze = snooze;
        this.handler = handler;
    }
}
