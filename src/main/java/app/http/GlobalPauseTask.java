/*
 * Pauses or resumes push delivery on one channel by flipping its active flag and sending a channel
 * update. run loads the stored channel for pushId, sets active to the opposite of paused, and lets
 * the push config build the update request. It sends the request and checks the reply through the
 * config's parser before reading the first service result.
 */
package app.http;

import android.content.Context;

import app.base.ErrorException;
import app.base.ServerException;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelUpdate;
import de.talnolor.hci.model.HCISubscrError;
import de.talnolor.hci.model.HCISubscrResultCode;

import lombok.SneakyThrows;

public final class GlobalPauseTask implements Task<Boolean> {
    public final String pushId;
    public final Context context;
    public final boolean paused;
    public final Cancellable handler;

    @Override
    @SneakyThrows
    public Boolean run() throws ServerException, ErrorException {
        var pushChannel = HciHelper.loadChannel(pushId);

        if (pushChannel == null) {
            throw new ErrorException(-4, context.getString(R.string.haf_error_push_global_pause_failed));
        }

        // paused true gives active false, and paused false reactivates the channel.
        pushChannel.setActive(!paused);

        var config = HciHelper.createPushConfig(context);
        var request = config.buildUpdateChannelRequest(pushId, pushChannel);

        var executor = new HciClient(context);

        var parser = config.parser;

        var result = executor.execute(handler, request, null);

        parser.checkNotEmpty(result);
        parser.checkServiceErrors(result);

        // Starts as true and is cleared when the first reply is not a channel update result or its
        // result code is not OK.
        boolean output = true;

        var response = result.getSvcResL().get(0).getRes();

        if (response instanceof HCIServiceResult_SubscrChannelUpdate) {
            var inner = (HCIServiceResult_SubscrChannelUpdate) response;
            var status = inner.getResult();

            // A missing channel or a missing user goes to throwForStatus, while any other non-OK
            // code only makes run return false.
            if (status.getResultCode() != HCISubscrResultCode.OK && (status.getExternalError() == HCISubscrError.NO_SUCH_CHANNEL || status.getExternalError() == HCISubscrError.NO_SUCH_USER))
                parser.throwForStatus(status, "Result error");

            if (status.getResultCode() != HCISubscrResultCode.OK) {
                output = false;
            }
        } else {
            output = false;
        }

        return output;
    }

    @Override
    public void cancel() {

    }

    public GlobalPauseTask(String pushId, Context context, boolean paused, Cancellable handler) {
        this.pushId = pushId;
        this.context = context;
        this.paused = paused;
        this.handler = handler;
    }
}
